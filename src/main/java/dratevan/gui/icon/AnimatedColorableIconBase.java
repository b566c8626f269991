package dratevan.gui.icon;

/** TODO */
public class AnimatedColorableIconBase implements java.io.Serializable {
}
