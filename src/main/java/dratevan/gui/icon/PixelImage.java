package dratevan.gui.icon;

/** TODO */
public class PixelImage implements java.io.Serializable {
}
