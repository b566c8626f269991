package dratevan.gui.dialog;

/** TODO */
public class ParasitismTargetSelectionPanel extends javax.swing.JPanel {
    public void colorSelected(int panelNum, int colorIndex) {
    }
}
