package dratevan.gui;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

/**
 * The chat: a read-only pane with the messages so far above a text field. Enter in the field sends
 * its text through the DratevanGUI and empties it.
 */
public class ChatPanel extends javax.swing.JPanel {

    private DratevanGUI _gui;

    public ChatPanel() {
        initComponents();
    }

    public void setGUI(DratevanGUI gui) {
        _gui = gui;
    }

    /**
     * Appends one line in the given style (null for the default). May be called from any thread;
     * the pane is changed on the event thread.
     */
    public void addMessage(final String text, final SimpleAttributeSet attr) {
        // Calls from another thread are queued in order and come back here on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addMessage(text, attr);
                }
            });
            return;
        }
        Document doc = chatTextPane.getDocument();
        try {
            // A newline is added only when the text lacks one, so each message ends exactly one
            // line.
            doc.insertString(doc.getLength(), text.endsWith("\n") ? text : text + "\n", attr);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Moving the caret to the end scrolls the pane to the newest line.
        chatTextPane.setCaretPosition(doc.getLength());
    }

    /** Empty input and input before the GUI is set are dropped. */
    private void chatTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
        String text = chatTextField.getText();
        // The text stays in the field when it is dropped.
        if (_gui == null || text.trim().length() == 0) {
            return;
        }
        _gui.sendChatMessage(text);
        chatTextField.setText("");
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        chatTextPane = new javax.swing.JTextPane();
        chatTextField = new javax.swing.JTextField();

        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(360, 170));
        setLayout(new java.awt.BorderLayout(0, 2));

        // Without a horizontal scrollbar the pane wraps long lines to its width.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        chatTextPane.setEditable(false);
        // Not focusable, so clicking the messages leaves the keyboard focus in the text field.
        chatTextPane.setFocusable(false);
        chatTextPane.setName("chatTextPane"); // NOI18N
        jScrollPane1.setViewportView(chatTextPane);
        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        chatTextField.setName("chatTextField"); // NOI18N
        chatTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chatTextFieldActionPerformed(evt);
            }
        });
        add(chatTextField, java.awt.BorderLayout.SOUTH);
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextPane chatTextPane;
    private javax.swing.JTextField chatTextField;
}
