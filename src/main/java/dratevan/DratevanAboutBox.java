package dratevan;

/** TODO */
public class DratevanAboutBox extends javax.swing.JDialog {
    public DratevanAboutBox(java.awt.Frame parent) {
        super(parent);
    }
}
