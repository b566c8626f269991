package dratevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * What the player can do now: a one-line message above a row of buttons that the controller puts
 * in. The buttons keep their width while they fit and narrow together when they do not; hovering
 * one shows its description through the DratevanGUI.
 */
public class ControlPanel extends javax.swing.JPanel {

    /** Pixels between two buttons. */
    private static final int BUTTON_GAP = 3;

    private DratevanGUI _gui;

    public ControlPanel() {
        initComponents();
    }

    public void setGUI(DratevanGUI gui) {
        _gui = gui;
    }

    /** Removes the message and every button. */
    public void clear() {
        // A space rather than an empty string keeps the label one line high, so the buttons do not
        // move up.
        messageLabel.setText(" ");
        buttonPanel.removeAll();
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    public void setMessage(String text) {
        messageLabel.setText(text == null || text.length() == 0 ? " " : text);
        // The tooltip shows the full text when the label cuts it off; null removes the tooltip.
        messageLabel.setToolTipText(text);
    }

    /** Adds a button at the end of the row; pressing it runs the action. */
    public void addButton(String label, final String description, final Runnable action) {
        // Names run controlButton0, 1, 2: with 0, 1 and 3 components already there, (count + 1) /
        // 2 gives 0, 1 and 2.
        JButton button = new JButton(label);
        button.setFont(buttonFont);
        button.setMargin(new java.awt.Insets(1, 2, 1, 2));
        // Buttons and the gaps between them alternate in the row.
        button.setName("controlButton" + (buttonPanel.getComponentCount() + 1) / 2); // NOI18N
        // A small minimum lets the row narrow the buttons when they do not fit side by side.
        button.setMinimumSize(new java.awt.Dimension(10, button.getPreferredSize().height));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs on the event thread; the action may clear this panel, including the button
                // itself.
                action.run();
            }
        });
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // A button without a description leaves the description pane as it is.
                if (_gui != null && description != null) {
                    _gui.setControlDescription(description);
                }
            }
        });
        // The gap goes before every button except the first, so n buttons take 2n - 1 components.
        if (buttonPanel.getComponentCount() > 0) {
            buttonPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(BUTTON_GAP, 0)));
        }
        buttonPanel.add(button);
        // The panel may already be on screen, so the new button needs a new layout.
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    private void initComponents() {
        messageLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();

        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(360, 44));
        setLayout(new java.awt.BorderLayout());

        messageLabel.setFont(messageLabel.getFont().deriveFont(java.awt.Font.BOLD, 11f));
        messageLabel.setText(" ");
        messageLabel.setName("messageLabel"); // NOI18N
        add(messageLabel, java.awt.BorderLayout.NORTH);

        buttonPanel.setName("buttonPanel"); // NOI18N
        // One row from the left; the buttons keep their preferred width while they fit and are
        // narrowed together when they do not, so none drops out of sight.
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.X_AXIS));
        add(buttonPanel, java.awt.BorderLayout.CENTER);

        // Derived after the message label's font is set, so the buttons use its family in plain
        // style; addButton relies on this being set.
        buttonFont = messageLabel.getFont().deriveFont(java.awt.Font.PLAIN, 11f);
    }

    private javax.swing.JLabel messageLabel;
    private javax.swing.JPanel buttonPanel;
    private java.awt.Font buttonFont;
}
