package dratevan.gui;

/** TODO */
public class ControlPanel extends javax.swing.JPanel {
}
