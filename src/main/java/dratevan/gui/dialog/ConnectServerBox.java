/*
 * Collects the settings for joining a server in a modal dialog and hands them to
 * DratevanGUI.connectServer. The constructor builds the widgets through initComponents, which also
 * loads _resourceMap, and then fills in the given host and port. OK checks port, host and name in
 * that order, then, for a player, the two optional image paths; the first failure shows a message
 * and leaves the dialog open. Only a form that passes every check calls connectServer and disposes
 * the dialog. The radio buttons switch the image rows on and off through updateImageFields, the
 * Browse buttons fill a path from a file chooser, and Cancel or the window's close button dispose
 * without connecting.
 */
package dratevan.gui.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.DratevanResource;
import dratevan.gui.DratevanGUI;

/**
 * The dialog that joins a server: host, port and name, as a player or a spectator, and for a
 * player an optional amoeba image and background image.
 */
public class ConnectServerBox extends JDialog {

    /**
     * Receives the single connectServer call made when OK succeeds.
     */
    private final DratevanGUI _gui;
    /**
     * Assigned in initComponents and used afterwards by the validation messages and the file
     * filter, so nothing may read it before initComponents runs.
     */
    private ResourceMap _resourceMap;

    /**
     * The dialog is modal; the host and port fields start with the given values.
     */
    public ConnectServerBox(Frame parent, DratevanGUI gui, String host, int port) {
        // true makes the dialog modal, so while it is visible the parent frame takes no input.
        super(parent, true);
        // Creates the text fields, so it has to run before they are filled below.
        initComponents();
        _gui = gui;
        hostTextField.setText(host);
        // The port goes in as decimal text; OK parses it back and checks its range again.
        portTextField.setText(Integer.toString(port));
        // Runs after pack in initComponents, so the dialog already has its size when it is centred
        // on the parent.
        setLocationRelativeTo(parent);
    }

    /**
     * Checks the fields, joins the server and closes. A field that is not valid shows a message
     * and leaves the dialog open.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        int port;
        try {
            // The text is trimmed first, so " 8080 " is accepted; empty text, non-digit text or a
            // value beyond the int range throws NumberFormatException.
            port = Integer.parseInt(portTextField.getText().trim());
        } catch (NumberFormatException nfe) {
            // The two port messages come from DratevanResource; the other messages in this method
            // come from the dialog's own resource map.
            JOptionPane.showMessageDialog(this, DratevanResource.getString("error.invalidPort"));
            return;
        }
        // Accepts 1 to 65535. For example "70000" parses to an int but fails here, and "0" or "-1"
        // fail as well.
        if (port <= 0 || port > 65535) {
            JOptionPane.showMessageDialog(this, DratevanResource.getString("error.portOutOfRange"));
            return;
        }
        String host = hostTextField.getText().trim();
        // Only emptiness after trimming is checked; whether the host name resolves is not tested
        // here.
        if (host.length() == 0) {
            JOptionPane.showMessageDialog(this, _resourceMap.getString("error.emptyHost"));
            return;
        }
        String name = nameTextField.getText().trim();
        // The field starts with a default text from the resources, so a user who clears it or
        // leaves only spaces gets this message.
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, _resourceMap.getString("error.emptyName"));
            return;
        }
        // For a spectator both paths stay null, even when the disabled image fields still hold
        // text.
        boolean isSpect = spectatorRB.isSelected();
        String amoebaFile = null;
        String backgroundFile = null;
        if (!isSpect) {
            amoebaFile = getImagePath(amoebaImageTextField);
            backgroundFile = getImagePath(backgroundImageTextField);
            // Empty fields give null and are skipped; for a path that is given, isFile fails for a
            // missing file and for a directory, and only the first failing path is reported.
            for (String path : new String[] { amoebaFile, backgroundFile }) {
                if (path != null && !new File(path).isFile()) {
                    JOptionPane.showMessageDialog(this, _resourceMap.getString("error.noSuchFile", path));
                    return;
                }
            }
        }
        // Arguments go in the order host, name, port, spectator flag, amoeba image, background
        // image; each image path is null when its field was empty.
        _gui.connectServer(host, name, port, isSpect, amoebaFile, backgroundFile);
        // Reached only after connectServer returns normally; an exception from it would leave the
        // dialog open.
        dispose();
    }

    /** The path in the field; null when it is empty. */
    private String getImagePath(JTextField field) {
        // A field with only spaces counts as empty and yields null, which the OK check skips.
        String path = field.getText().trim();
        return path.length() == 0 ? null : path;
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    /** Lets the player pick an image file and puts its path into the field. */
    private void browse(JTextField field) {
        // A new chooser each time, so it starts in its default folder unless the field already
        // holds a path.
        JFileChooser chooser = new JFileChooser();
        // Lists files with one of these five extensions; FileNameExtensionFilter compares
        // extensions without regard to case.
        chooser.setFileFilter(new FileNameExtensionFilter(
                _resourceMap.getString("imageFilter.description"), "png", "gif", "jpg", "jpeg", "bmp"));
        String path = field.getText().trim();
        if (path.length() > 0) {
            // Preselects the typed path so the chooser opens at that file and folder.
            chooser.setSelectedFile(new File(path));
        }
        // Cancelling the chooser leaves the field's text unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            field.setText(chooser.getSelectedFile().getPath());
        }
    }

    /** The image choices apply to players only. */
    private void updateImageFields() {
        // Disabling does not clear the fields' text; OK ignores that text while the spectator
        // button is selected.
        boolean player = playerRB.isSelected();
        amoebaImageLabel.setEnabled(player);
        amoebaImageTextField.setEnabled(player);
        amoebaBrowseButton.setEnabled(player);
        backgroundImageLabel.setEnabled(player);
        backgroundImageTextField.setEnabled(player);
        backgroundBrowseButton.setEnabled(player);
    }

    private void initComponents() {
        // The group keeps exactly one of the two join buttons selected.
        joinGroup = new ButtonGroup();
        serverSettingLabel = new JLabel();
        hostLabel = new JLabel();
        hostTextField = new JTextField();
        portLabel = new JLabel();
        portTextField = new JTextField();
        playerSettingLabel = new JLabel();
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        joinLabel = new JLabel();
        playerRB = new JRadioButton();
        spectatorRB = new JRadioButton();
        amoebaImageLabel = new JLabel();
        amoebaImageTextField = new JTextField();
        amoebaBrowseButton = new JButton();
        backgroundImageLabel = new JLabel();
        backgroundImageTextField = new JTextField();
        backgroundBrowseButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes the dialog without calling connectServer, the same as
        // Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Loaded before any widget text is set, because every text, font and message below is read
        // from it.
        _resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(ConnectServerBox.class);
        setTitle(_resourceMap.getString("connectServerBox.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        serverSettingLabel.setFont(_resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        serverSettingLabel.setText(_resourceMap.getString("serverSettingLabel.text")); // NOI18N
        serverSettingLabel.setName("serverSettingLabel"); // NOI18N

        hostLabel.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        hostLabel.setText(_resourceMap.getString("hostLabel.text")); // NOI18N
        hostLabel.setName("hostLabel"); // NOI18N

        hostTextField.setName("hostTextField"); // NOI18N
        hostTextField.setPreferredSize(new Dimension(200, 19));

        portLabel.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        portLabel.setText(_resourceMap.getString("portLabel.text")); // NOI18N
        portLabel.setName("portLabel"); // NOI18N

        portTextField.setName("portTextField"); // NOI18N
        portTextField.setPreferredSize(new Dimension(70, 19));

        playerSettingLabel.setFont(_resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        playerSettingLabel.setText(_resourceMap.getString("playerSettingLabel.text")); // NOI18N
        playerSettingLabel.setName("playerSettingLabel"); // NOI18N

        nameLabel.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        nameLabel.setText(_resourceMap.getString("nameLabel.text")); // NOI18N
        nameLabel.setName("nameLabel"); // NOI18N

        nameTextField.setText(_resourceMap.getString("nameTextField.text")); // NOI18N
        nameTextField.setName("nameTextField"); // NOI18N
        nameTextField.setPreferredSize(new Dimension(200, 19));

        joinLabel.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        joinLabel.setText(_resourceMap.getString("joinLabel.text")); // NOI18N
        joinLabel.setName("joinLabel"); // NOI18N

        // One listener serves both radio buttons, so every change of selection updates the image
        // rows.
        ActionListener joinListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateImageFields();
            }
        };
        joinGroup.add(playerRB);
        playerRB.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        // Player starts selected, which matches the image fields starting enabled, so
        // updateImageFields is not needed at construction.
        playerRB.setSelected(true);
        playerRB.setText(_resourceMap.getString("playerRB.text")); // NOI18N
        playerRB.setName("playerRB"); // NOI18N
        playerRB.addActionListener(joinListener);

        joinGroup.add(spectatorRB);
        spectatorRB.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        spectatorRB.setText(_resourceMap.getString("spectatorRB.text")); // NOI18N
        spectatorRB.setName("spectatorRB"); // NOI18N
        spectatorRB.addActionListener(joinListener);

        amoebaImageLabel.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        amoebaImageLabel.setText(_resourceMap.getString("amoebaImageLabel.text")); // NOI18N
        amoebaImageLabel.setName("amoebaImageLabel"); // NOI18N

        amoebaImageTextField.setName("amoebaImageTextField"); // NOI18N
        amoebaImageTextField.setPreferredSize(new Dimension(200, 19));

        // Both Browse buttons read the same text key.
        amoebaBrowseButton.setText(_resourceMap.getString("browseButton.text")); // NOI18N
        amoebaBrowseButton.setName("amoebaBrowseButton"); // NOI18N
        amoebaBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browse(amoebaImageTextField);
            }
        });

        backgroundImageLabel.setFont(_resourceMap.getFont("dialog.font")); // NOI18N
        backgroundImageLabel.setText(_resourceMap.getString("backgroundImageLabel.text")); // NOI18N
        backgroundImageLabel.setName("backgroundImageLabel"); // NOI18N

        backgroundImageTextField.setName("backgroundImageTextField"); // NOI18N
        backgroundImageTextField.setPreferredSize(new Dimension(200, 19));

        backgroundBrowseButton.setText(_resourceMap.getString("browseButton.text")); // NOI18N
        backgroundBrowseButton.setName("backgroundBrowseButton"); // NOI18N
        backgroundBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browse(backgroundImageTextField);
            }
        });

        okButton.setText(_resourceMap.getString("term.ok")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(_resourceMap.getString("term.cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        // Pressing Enter in any field triggers OK and its checks.
        getRootPane().setDefaultButton(okButton);

        // Two columns under the two headings: the labels on the left, the fields on the right;
        // OK and Cancel at the bottom right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The two headings sit at the left; under them a 12-pixel indent leads to a column of
        // labels and, after an unrelated gap, a column of fields at their preferred width; Browse
        // buttons sit right of the image fields, and OK and Cancel line up at the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(serverSettingLabel)
                    .addComponent(playerSettingLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(hostLabel)
                            .addComponent(portLabel)
                            .addComponent(nameLabel)
                            .addComponent(joinLabel)
                            .addComponent(amoebaImageLabel)
                            .addComponent(backgroundImageLabel))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(hostTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(playerRB)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(spectatorRB))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(amoebaImageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(amoebaBrowseButton))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(backgroundImageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(backgroundBrowseButton))))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Gives OK and Cancel the same width and height, the larger of the two in each direction.
        layout.linkSize(okButton, cancelButton);
        // Each row aligns its label and field on the text baseline; 18-pixel gaps separate the
        // server part, the player part and the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(serverSettingLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(hostLabel)
                    .addComponent(hostTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(portLabel)
                    .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(playerSettingLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(joinLabel)
                    .addComponent(playerRB)
                    .addComponent(spectatorRB))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(amoebaImageLabel)
                    .addComponent(amoebaImageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(amoebaBrowseButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(backgroundImageLabel)
                    .addComponent(backgroundImageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(backgroundBrowseButton))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes set above; setResizable(false) keeps that size.
        pack();
    }

    private ButtonGroup joinGroup;
    private JLabel serverSettingLabel;
    private JLabel hostLabel;
    private JTextField hostTextField;
    private JLabel portLabel;
    /**
     * Holds free text until OK parses and range-checks it.
     */
    private JTextField portTextField;
    private JLabel playerSettingLabel;
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JLabel joinLabel;
    private JRadioButton playerRB;
    private JRadioButton spectatorRB;
    private JLabel amoebaImageLabel;
    /**
     * Free text; it is only checked for an existing file when OK is pressed with the player button
     * selected.
     */
    private JTextField amoebaImageTextField;
    private JButton amoebaBrowseButton;
    private JLabel backgroundImageLabel;
    private JTextField backgroundImageTextField;
    private JButton backgroundBrowseButton;
    private JButton okButton;
    private JButton cancelButton;
}
