package dratevan.gui;

/** TODO */
public class SoupPanel extends javax.swing.JPanel {
}
