/*
 * Drives a two-stage, non-modal choice of amoebas for the Healing2 ability. setAmoeba is fed each
 * clicked amoeba. It first records one of the current player's own amoebas with DP above zero as
 * the healed one. Then, if the player has at least 4 BP, it records a second amoeba on the same
 * location as the transferred one. The Heal and Transfer buttons are enabled step by step as these
 * picks are made, and both hand the picks to the GUI through heal2Selected. Cancel wipes both
 * picks, clears the labels and calls heal2Canceled, so the dialog starts again at the healed
 * stage.
 */
package dratevan.gui.dialog;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.DratevanResource;
import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.game.Player;
import dratevan.gui.DratevanGUI;

/**
 * Dialog for the Healing2 special ability.
 *
 */
public class Healing2SelectionBox extends javax.swing.JDialog {
    /**
     * Receives the result of the dialog: heal2Selected on Heal or Transfer, heal2Canceled on
     * Cancel.
     */
    private DratevanGUI _gui;
    /**
     * Used only to look up the owner of the transferred amoeba by its player ID, so the owner's
     * name can be shown.
     */
    private GameState _game;
    /**
     * The player using the ability; its ID limits the first pick and its BP gates the second.
     */
    private Player _player;
    
    /**
     * First pick; while it is null, every click passed to setAmoeba is tested for the healed
     * stage.
     */
    private Amoeba _healed;
    /**
     * Second pick; only set once _healed is set. A later valid click replaces it, and Cancel
     * resets it to null.
     */
    private Amoeba _transferred;
    
    /** Creates new form Healing2SelectionBox */
    public Healing2SelectionBox(java.awt.Frame parent, DratevanGUI gui, GameState game, Player player) {
        // false makes the dialog non-modal, so the parent frame keeps taking input while the
        // dialog is open.
        super(parent, false);
        // initComponents creates the buttons and labels that setAmoeba and the handlers change, so
        // it runs before anything else.
        initComponents();
        _gui = gui;
        _game = game;
        _player = player;
        
        // Both picks start empty, which puts the dialog in the healed stage with Heal and Transfer
        // still disabled by initComponents.
        _healed = null;
        _transferred = null;
    }
    
    /**
     * Sets the selected Amoeba.
     *
     * @param amoeba The selected Amoeba.
     */
    public void setAmoeba(Amoeba amoeba) {
        // Stage one accepts an amoeba only if it belongs to this player and has DP above zero; any
        // other click is ignored and the dialog stays in this stage. For example, the player's own
        // amoeba with DP 0 is skipped.
        if (_healed == null) {
            if(_player.getID() == amoeba.playerID && amoeba.getDP() > 0) {
                _healed = amoeba;
                healButton.setEnabled(true);
                // The healed label carries no owner name, since the first pick always belongs to
                // _player.
                healedAmoebaInfoLabel.setText(DratevanResource.getString("term.amoeba")+" #"+Integer.toString(amoeba.number));
            }
        } else {
            // Stage two needs at least 4 BP; with 3 BP every further click is dropped, and Heal
            // stays the only action.
            if (_player.getBP() < 4) return;
            // The second amoeba must share the healed one's location and differ from it by number
            // or by owner. If player 1's amoeba #2 is healed, player 2's amoeba #2 on the same
            // location qualifies, while clicking player 1's #2 again does not.
            if (amoeba.getLocation().equals(_healed.getLocation())
                && (amoeba.number != _healed.number || amoeba.playerID != _healed.playerID)) {
                _transferred = amoeba;
                transferButton.setEnabled(true);
                // Heal is switched off once a transferred amoeba exists, so Heal can only be
                // pressed while _transferred is null.
                healButton.setEnabled(false);
                // Unlike the healed label, this one names the owner, because the second amoeba may
                // belong to any player.
                transferredAmoebaInfoLabel.setText(_game.getPlayerByID(amoeba.playerID).getName()+" : "+
                        DratevanResource.getString("term.amoeba")+" #"+Integer.toString(amoeba.number));
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        healingSelectionLabel = new javax.swing.JLabel();
        healedAmoebaLabel = new javax.swing.JLabel();
        healedAmoebaInfoLabel = new javax.swing.JLabel();
        transferredAmoebaLabel = new javax.swing.JLabel();
        transferredAmoebaInfoLabel = new javax.swing.JLabel();
        healButton = new javax.swing.JButton();
        transferButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window does nothing; Cancel is the control in this dialog that calls
        // heal2Canceled.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N
        setResizable(false);

        // Fonts and texts come from the Swing Application Framework resource map for this class,
        // looked up by the keys below.
        ResourceMap resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(Healing2SelectionBox.class);
        healingSelectionLabel.setFont(resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        healingSelectionLabel.setText(resourceMap.getString("dialog.h2s.label")); // NOI18N
        healingSelectionLabel.setName("healingSelectionLabel"); // NOI18N

        healedAmoebaLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        healedAmoebaLabel.setText(resourceMap.getString("dialog.h2s.healedAmoebaLabel")); // NOI18N
        healedAmoebaLabel.setName("healedAmoebaLabel"); // NOI18N

        healedAmoebaInfoLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        healedAmoebaInfoLabel.setText(resourceMap.getString("healedAmoebaInfoLabel.text")); // NOI18N
        healedAmoebaInfoLabel.setName("healedAmoebaInfoLabel"); // NOI18N

        transferredAmoebaLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        transferredAmoebaLabel.setText(resourceMap.getString("dialog.h2s.transferredAmoebaLabel")); // NOI18N
        transferredAmoebaLabel.setName("transferredAmoebaLabel"); // NOI18N

        transferredAmoebaInfoLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        transferredAmoebaInfoLabel.setText(resourceMap.getString("transferredAmoebaInfoLabel.text")); // NOI18N
        transferredAmoebaInfoLabel.setName("transferredAmoebaInfoLabel"); // NOI18N

        healButton.setText(resourceMap.getString("healButton.text")); // NOI18N
        // Disabled until setAmoeba accepts the first pick.
        healButton.setEnabled(false);
        healButton.setName("healButton"); // NOI18N
        healButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                healButtonActionPerformed(evt);
            }
        });

        transferButton.setText(resourceMap.getString("transferButton.text")); // NOI18N
        // Disabled until setAmoeba accepts a second pick.
        transferButton.setEnabled(false);
        transferButton.setName("transferButton"); // NOI18N
        transferButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(resourceMap.getString("term.cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // Title label across the top, then one row each for the healed and transferred amoeba with
        // their info labels, and the three buttons on a shared baseline at the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(healingSelectionLabel, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(healButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                        .addComponent(transferButton)
                        .addGap(36, 36, 36)
                        .addComponent(cancelButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(transferredAmoebaLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(healedAmoebaLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(transferredAmoebaInfoLabel, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                            .addComponent(healedAmoebaInfoLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(healingSelectionLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(healedAmoebaLabel)
                    .addComponent(healedAmoebaInfoLabel, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(transferredAmoebaLabel)
                    .addComponent(transferredAmoebaInfoLabel, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(healButton)
                    .addComponent(transferButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // pack sizes the non-resizable dialog to the preferred sizes of this layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    private void healButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_healButtonActionPerformed
        // Heal is enabled only while _transferred is null, so this passes the healed amoeba with
        // null as the second argument.
        _gui.heal2Selected(_healed, _transferred);
    }//GEN-LAST:event_healButtonActionPerformed
    
    private void transferButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferButtonActionPerformed
        // Transfer is enabled only after both picks are made, and Cancel disables it again, so
        // both arguments are non-null here.
        _gui.heal2Selected(_healed, _transferred);
    }//GEN-LAST:event_transferButtonActionPerformed
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Selection state is cleared so the next setAmoeba starts again at the healed stage, and
        // the Heal and Transfer buttons wait for a new choice.
        _healed = null;
        _transferred = null;
        healButton.setEnabled(false);
        transferButton.setEnabled(false);
        healedAmoebaInfoLabel.setText(null);
        transferredAmoebaInfoLabel.setText(null);
         // The GUI is told only after the dialog's own picks and labels are reset.
         _gui.heal2Canceled();
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton healButton;
    private javax.swing.JLabel healedAmoebaInfoLabel;
    private javax.swing.JLabel healedAmoebaLabel;
    private javax.swing.JLabel healingSelectionLabel;
    private javax.swing.JButton transferButton;
    private javax.swing.JLabel transferredAmoebaInfoLabel;
    private javax.swing.JLabel transferredAmoebaLabel;
    // End of variables declaration//GEN-END:variables
    
}
