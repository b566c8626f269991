package dratevan.gui;

/** TODO */
public class ChatPanel extends javax.swing.JPanel {
    public void setGUI(DratevanGUI gui) {
    }
}
