/*
 * Modal Swing dialog that asks for a port number and five game settings, then passes them to the
 * GUI so it can start a server. initComponents creates the labels and radio buttons, takes their
 * text and fonts from the application's ResourceMap, puts each set of choices in a ButtonGroup
 * with one choice preselected, and arranges everything with a GroupLayout. Pressing OK checks the
 * port, turns the parasitism choice into a GameOption.PARASITISM value, and calls
 * DratevanGUI.startServer with the port and a new GameOption. Cancel, or closing the window, only
 * disposes the dialog. The GUI reference is read only when OK is clicked, so storing it after
 * initComponents is enough.
 */
package dratevan.gui.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.DratevanResource;
import dratevan.game.GameOption;
import dratevan.gui.DratevanGUI;

/**
 * This class is the dialog where the server is spawned.
 */
public class StartServerBox
extends JDialog {

   /**
    * Receives the startServer request when OK is pressed. No other method of this dialog uses it.
    */
   private final DratevanGUI _gui;

   /**
    * Passing true to the JDialog constructor makes the dialog modal, so input to the parent frame
    * is blocked while it is shown. Components are built before _gui is assigned, which works
    * because the listeners added in initComponents read _gui only when a button is clicked, not
    * while they are being built.
    */
   public StartServerBox(Frame parent, DratevanGUI gui) {
      super(parent, true);
      initComponents();
      _gui = gui;
   }

    /**
     * Builds every component, gives each set of choices its default, wires the two buttons and
     * sizes the dialog. It is called once, from the constructor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Each of the five groups holds a pair of radio buttons (four for parasitism), so
        // selecting one button clears the others in its group. Clicking a button that is already
        // selected does not clear it, so each group keeps the default chosen below.
        extraGenesGroup = new ButtonGroup();
        parGroup = new ButtonGroup();
        sfsGroup = new ButtonGroup();
        sfsHOLGroup = new ButtonGroup();
        sfsBANGGroup = new ButtonGroup();
        serverSettingLabel = new JLabel();
        portLabel = new JLabel();
        portTextField = new JTextField();
        gameSettingLabel = new JLabel();
        parLabel = new JLabel();
        parRadioButtonOnlyOne = new JRadioButton();
        parRadioButtonTwoPlayers = new JRadioButton();
        parRadioButtonTwoAmoebas = new JRadioButton();
        parRadioButtonTwice = new JRadioButton();
        okButton = new JButton();
        cancelButton = new JButton();
        extraGenesLabel = new JLabel();
        extraGenesYesRB = new JRadioButton();
        extraGenesNoRB = new JRadioButton();
        sfsLabel = new JLabel();
        sfsStrictRB = new JRadioButton();
        sfsLooseRB = new JRadioButton();
        sfsHOLLabel = new JLabel();
        sfsHOLsuccessRButton = new JRadioButton();
        sfsHOLfailRButton = new JRadioButton();
        sfsBANGLabel = new JLabel();
        sfsBANGyesRButton = new JRadioButton();
        sfsBANGnoRButton = new JRadioButton();

        // With DISPOSE_ON_CLOSE, closing the window has the same effect as Cancel: the dialog is
        // disposed and no server is started.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // All visible text and both fonts ("dialog.font" and "dialogEmphasized.font") come from
        // the ResourceMap registered for this class in the DratevanApp context. Each is read once,
        // here, so a later change to the resources does not affect a dialog that is already built.
        ResourceMap resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(StartServerBox.class);
        setTitle(resourceMap.getString("startServerBox.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        serverSettingLabel.setFont(resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        serverSettingLabel.setText(resourceMap.getString("serverSettingLabel.text")); // NOI18N
        serverSettingLabel.setName("serverSettingLabel"); // NOI18N
        serverSettingLabel.setPreferredSize(new Dimension(100, 24));

        portLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        portLabel.setText(resourceMap.getString("portLabel.text")); // NOI18N
        portLabel.setName("portLabel"); // NOI18N

        // The starting port text is a resource string. It is only checked when OK is pressed, so a
        // bad value in the resources shows up as the invalid-port or out-of-range message.
        portTextField.setText(resourceMap.getString("portTextField.text")); // NOI18N
        portTextField.setName("portTextField"); // NOI18N
        portTextField.setPreferredSize(new Dimension(70, 19));

        gameSettingLabel.setFont(resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        gameSettingLabel.setText(resourceMap.getString("gameSettingLabel.text")); // NOI18N
        gameSettingLabel.setName("gameSettingLabel"); // NOI18N
        gameSettingLabel.setPreferredSize(new Dimension(100, 24));

        parLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        parLabel.setText(resourceMap.getString("parLabel.text")); // NOI18N
        parLabel.setName("parLabel"); // NOI18N
        parLabel.setPreferredSize(new Dimension(163, 24));

        // The parasitism group has four buttons. "OnlyOne" is preselected and maps to
        // PARASITISM.ONLY_ONCE in the OK handler.
        parGroup.add(parRadioButtonOnlyOne);
        parRadioButtonOnlyOne.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        parRadioButtonOnlyOne.setSelected(true);
        parRadioButtonOnlyOne.setText(resourceMap.getString("parRadioButtonOnlyOne.text")); // NOI18N
        parRadioButtonOnlyOne.setName("parRadioButtonOnlyOne"); // NOI18N

        parGroup.add(parRadioButtonTwoPlayers);
        parRadioButtonTwoPlayers.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        parRadioButtonTwoPlayers.setText(resourceMap.getString("parRadioButtonTwoPlayers.text")); // NOI18N
        parRadioButtonTwoPlayers.setName("parRadioButtonTwoPlayers"); // NOI18N

        parGroup.add(parRadioButtonTwoAmoebas);
        parRadioButtonTwoAmoebas.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        parRadioButtonTwoAmoebas.setText(resourceMap.getString("parRadioButtonTwoAmoebas.text")); // NOI18N
        parRadioButtonTwoAmoebas.setName("parRadioButtonTwoAmoebas"); // NOI18N

        parGroup.add(parRadioButtonTwice);
        parRadioButtonTwice.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        parRadioButtonTwice.setText(resourceMap.getString("parRadioButtonTwice.text")); // NOI18N
        parRadioButtonTwice.setName("parRadioButtonTwice"); // NOI18N

        // Both buttons share the "term.ok" and "term.cancel" keys, and neither gets a font from
        // the ResourceMap.
        okButton.setText(resourceMap.getString("term.ok")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        // The anonymous listener only forwards to okButtonActionPerformed, which holds all the
        // validation and the server request.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(resourceMap.getString("term.cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        extraGenesLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        extraGenesLabel.setText(resourceMap.getString("extraGenesLabel.text")); // NOI18N
        extraGenesLabel.setName("extraGenesLabel"); // NOI18N
        extraGenesLabel.setPreferredSize(new Dimension(214, 24));

        // Only extraGenesYesRB is read when OK is pressed. The No button matters because selecting
        // it clears Yes inside the group, and No is the default.
        extraGenesGroup.add(extraGenesYesRB);
        extraGenesYesRB.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        extraGenesYesRB.setText(resourceMap.getString("extraGenesYesRB.text")); // NOI18N
        extraGenesYesRB.setName("extraGenesYesRB"); // NOI18N

        extraGenesGroup.add(extraGenesNoRB);
        extraGenesNoRB.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        extraGenesNoRB.setSelected(true);
        extraGenesNoRB.setText(resourceMap.getString("extraGenesNoRB.text")); // NOI18N
        extraGenesNoRB.setName("extraGenesNoRB"); // NOI18N

        sfsLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsLabel.setText(resourceMap.getString("sfsLabel.text")); // NOI18N
        sfsLabel.setName("sfsLabel"); // NOI18N
        sfsLabel.setPreferredSize(new Dimension(36, 24));

        // Strict is the default here. The OK handler passes sfsStrictRB.isSelected(), so choosing
        // Loose sends false.
        sfsGroup.add(sfsStrictRB);
        sfsStrictRB.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsStrictRB.setSelected(true);
        sfsStrictRB.setText(resourceMap.getString("sfsStrictRB.text")); // NOI18N
        sfsStrictRB.setName("sfsStrictRB"); // NOI18N

        sfsGroup.add(sfsLooseRB);
        sfsLooseRB.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsLooseRB.setText(resourceMap.getString("sfsLooseRB.text")); // NOI18N
        sfsLooseRB.setName("sfsLooseRB"); // NOI18N

        sfsHOLLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsHOLLabel.setText(resourceMap.getString("sfsHOLLabel.text")); // NOI18N
        sfsHOLLabel.setName("sfsHOLLabel"); // NOI18N

        // HOL "success" is preselected, and the success button's state is what gets passed to
        // GameOption.
        sfsHOLGroup.add(sfsHOLsuccessRButton);
        sfsHOLsuccessRButton.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsHOLsuccessRButton.setSelected(true);
        sfsHOLsuccessRButton.setText(resourceMap.getString("sfsHOLsuccessRButton.text")); // NOI18N
        sfsHOLsuccessRButton.setName("sfsHOLsuccessRButton"); // NOI18N

        sfsHOLGroup.add(sfsHOLfailRButton);
        sfsHOLfailRButton.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsHOLfailRButton.setText(resourceMap.getString("sfsHOLfailRButton.text")); // NOI18N
        sfsHOLfailRButton.setName("sfsHOLfailRButton"); // NOI18N

        sfsBANGLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsBANGLabel.setText(resourceMap.getString("sfsBANGLabel.text")); // NOI18N
        // Minimum, maximum and preferred size are all set to 36x17, so GroupLayout cannot stretch
        // or shrink this label beyond that box, even though its group is given a wider default.
        sfsBANGLabel.setMaximumSize(new Dimension(36, 17));
        sfsBANGLabel.setMinimumSize(new Dimension(36, 17));
        sfsBANGLabel.setName("sfsBANGLabel"); // NOI18N
        sfsBANGLabel.setPreferredSize(new Dimension(36, 17));

        // BANG "yes" is preselected. Only the yes button's state reaches GameOption.
        sfsBANGGroup.add(sfsBANGyesRButton);
        sfsBANGyesRButton.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsBANGyesRButton.setSelected(true);
        sfsBANGyesRButton.setText(resourceMap.getString("sfsBANGyesRButton.text")); // NOI18N
        sfsBANGyesRButton.setName("sfsBANGyesRButton"); // NOI18N

        sfsBANGGroup.add(sfsBANGnoRButton);
        sfsBANGnoRButton.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        sfsBANGnoRButton.setText(resourceMap.getString("sfsBANGnoRButton.text")); // NOI18N
        sfsBANGnoRButton.setName("sfsBANGnoRButton"); // NOI18N

        // GroupLayout needs both a horizontal and a vertical group, and every component must
        // appear in both, or layout fails when the dialog is packed.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the extra-genes and sfs choices form a left column, the parasitism
        // label and its four options a right column, and the section labels span a default width
        // of 518. The second button of several rows is pushed right by fixed gaps.
        // sfsHOLfailRButton sits 10 + 281 = 291 px into the row, sfsBANGnoRButton 291, and
        // cancelButton 10 + 281 = 291, so all three line up. okButton is held at a width of 67.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(extraGenesYesRB)
                                .addGap(29, 29, 29)
                                .addComponent(extraGenesNoRB))
                            .addComponent(extraGenesLabel, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                            .addComponent(sfsLabel, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(sfsLooseRB)
                                    .addComponent(sfsStrictRB))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(parLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(parRadioButtonOnlyOne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                            .addComponent(parRadioButtonTwice, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                                            .addComponent(parRadioButtonTwoAmoebas, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                                            .addComponent(parRadioButtonTwoPlayers, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE))
                                        .addGap(4, 4, 4))))))
                    .addComponent(serverSettingLabel, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(portLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(gameSettingLabel, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(sfsHOLsuccessRButton)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(281, 281, 281)
                                .addComponent(sfsHOLfailRButton)))
                        .addGap(34, 34, 34))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(sfsHOLLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(249, 249, 249))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(sfsBANGLabel, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addGap(258, 258, 258))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(291, 291, 291)
                        .addComponent(sfsBANGnoRButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(281, 281, 281)
                                .addComponent(cancelButton))
                            .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                            .addComponent(sfsBANGyesRButton))))
                .addContainerGap())
        );
        // Vertical layout, top to bottom: the server label (24 px high), the port row aligned on
        // its baseline, a gap of 18, the game label, then the two columns side by side. Below them
        // come the HOL, BANG and button rows, each 18 px apart. The final container gap can grow
        // to Short.MAX_VALUE, so any extra height collects below the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(serverSettingLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(portLabel)
                    .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(gameSettingLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(extraGenesLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(extraGenesYesRB)
                            .addComponent(extraGenesNoRB))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(sfsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(sfsStrictRB)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(sfsLooseRB))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(parLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(parRadioButtonOnlyOne)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(parRadioButtonTwoPlayers)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(parRadioButtonTwoAmoebas)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(parRadioButtonTwice)))
                .addGap(18, 18, 18)
                .addComponent(sfsHOLLabel)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(sfsHOLsuccessRButton, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sfsHOLfailRButton))
                .addGap(18, 18, 18)
                .addComponent(sfsBANGLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(sfsBANGyesRButton)
                    .addComponent(sfsBANGnoRButton))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog to the layout's preferred sizes. Because setResizable(false) was
        // called earlier, this packed size is the final one.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Checks the port first and stops with a message, leaving the dialog open, when the text is
     * not an int or lies outside 1..65535. For example, "8080" passes, "0" and "70000" show the
     * out-of-range message, and "", "abc" or " 8080" (parseInt does not trim spaces) throw
     * NumberFormatException. After that it picks the parasitism value and asks the GUI to start
     * the server.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        try {
            int port = Integer.parseInt(portTextField.getText());
            // Port 0 is rejected along with negatives and values above the 16-bit maximum. Any
            // positive int above 65535, such as 99999, is caught here instead of by parseInt.
            if(port <= 0 || port > 65535) {
                JOptionPane.showMessageDialog(this, DratevanResource.getString("error.portOutOfRange"));
                return;
            }
            // The four checks are independent, so if more than one were selected the last true one
            // would win. The ButtonGroup lets only one be selected, so at most one assignment
            // runs.
            GameOption.PARASITISM par = null;
            if(parRadioButtonOnlyOne.isSelected())
                par = GameOption.PARASITISM.ONLY_ONCE;
            if(parRadioButtonTwoAmoebas.isSelected())
                par = GameOption.PARASITISM.DIFFERENT_AMOEBA;
            if(parRadioButtonTwoPlayers.isSelected())
                par = GameOption.PARASITISM.DIFFERENT_PLAYER;
            if(parRadioButtonTwice.isSelected())
                par = GameOption.PARASITISM.SAME_AMOEBA_TWICE;
            // This only happens if no parasitism button is selected. The handler then returns
            // without a message, and the dialog stays open.
            if(par == null) return;

            // The dialog is not disposed here: the GUI disposes it once the server runs and keeps it
            // open for another port when the server cannot start. The argument order must match the
            // GameOption constructor: extra genes, strict sfs, HOL success, BANG yes, then parasitism.
            _gui.startServer(port,
                    new GameOption(
                        extraGenesYesRB.isSelected(),
                        sfsStrictRB.isSelected(),
                        sfsHOLsuccessRButton.isSelected(),
                        sfsBANGyesRButton.isSelected(),
                        par
                    )
                );
        } catch (NumberFormatException nfe) {
            // Also shown for an empty field or a number too large for an int. In both cases the
            // user can correct the text and press OK again.
            JOptionPane.showMessageDialog(this, DratevanResource.getString("error.invalidPort"));
        }
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Only disposes the dialog. Neither the GUI nor any game setting is touched.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    /**
     * The five ButtonGroup fields only enforce exclusivity and are never read elsewhere in this
     * class.
     */
    private ButtonGroup extraGenesGroup;
    /**
     * The labels below carry text only. No handler reads them.
     */
    private JLabel extraGenesLabel;
    private JRadioButton extraGenesNoRB;
    private JRadioButton extraGenesYesRB;
    private JLabel gameSettingLabel;
    /**
     * Its only job is to trigger okButtonActionPerformed through the listener added in
     * initComponents.
     */
    private JButton okButton;
    private ButtonGroup parGroup;
    private JLabel parLabel;
    /**
     * These four buttons map, in order, to ONLY_ONCE, SAME_AMOEBA_TWICE, DIFFERENT_AMOEBA and
     * DIFFERENT_PLAYER in the OK handler.
     */
    private JRadioButton parRadioButtonOnlyOne;
    private JRadioButton parRadioButtonTwice;
    private JRadioButton parRadioButtonTwoAmoebas;
    private JRadioButton parRadioButtonTwoPlayers;
    private JLabel portLabel;
    /**
     * Holds the raw port text. It is parsed with Integer.parseInt only when OK is pressed, never
     * while the user is typing.
     */
    private JTextField portTextField;
    private JLabel serverSettingLabel;
    private ButtonGroup sfsBANGGroup;
    private JLabel sfsBANGLabel;
    /**
     * Never read directly. Selecting it matters only because it clears sfsBANGyesRButton in their
     * shared group.
     */
    private JRadioButton sfsBANGnoRButton;
    private JRadioButton sfsBANGyesRButton;
    private ButtonGroup sfsGroup;
    private ButtonGroup sfsHOLGroup;
    private JLabel sfsHOLLabel;
    private JRadioButton sfsHOLfailRButton;
    /**
     * Passed as the third GameOption argument. The fail button beside it only works by clearing
     * this one.
     */
    private JRadioButton sfsHOLsuccessRButton;
    private JLabel sfsLabel;
    /**
     * Never read directly. When it is selected, sfsStrictRB.isSelected() is false and that false
     * is what GameOption receives.
     */
    private JRadioButton sfsLooseRB;
    private JRadioButton sfsStrictRB;
    // End of variables declaration//GEN-END:variables
}
