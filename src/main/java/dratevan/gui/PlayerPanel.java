package dratevan.gui;

/** TODO */
public class PlayerPanel extends javax.swing.JPanel {
}
