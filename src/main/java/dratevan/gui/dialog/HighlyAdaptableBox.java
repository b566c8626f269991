/*
 * Lets a player swap one of their genes for another. The constructor puts a clickable label in the
 * exchange panel for each of the player's genes that GameState allows for exchange. Pressing a
 * label makes it the gene to give up and reports it to the GUI at once. The gene to gain arrives
 * from outside through newGeneSelected. Each change runs update, which shows the new gene's icon
 * and the extra BP cost and enables Exchange only once both genes are chosen; Exchange then passes
 * the pair to ADAexchangeSelected, and Cancel calls ADACanceled.
 */
package dratevan.gui.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.DratevanResource;
import dratevan.game.GameState;
import dratevan.game.Gene;
import dratevan.game.GenePool;
import dratevan.game.Player;
import dratevan.gui.DratevanGUI;
import dratevan.gui.icon.IconContainer;

/**
 * Dialog to exchange one of the player's genes for a new one.
 *
 */
public class HighlyAdaptableBox extends javax.swing.JDialog {
    
    /**
     * Receives the exchange gene as soon as it is picked, then either the final pair or the
     * cancel.
     */
    private DratevanGUI _gui;
    /**
     * Source of the exchange rules and costs: canUseForExchange, getExchangableGenes, getGeneCost
     * and the gene pool.
     */
    private GameState _game;
    private Player _player;
    /**
     * Gene to give up; null until a label in the exchange panel is pressed.
     */
    private GenePool.GENE _exchangeGene;
    /**
     * Gene to gain; set through newGeneSelected and reset to null when a newly picked exchange
     * gene no longer allows it.
     */
    private GenePool.GENE _newGene;
    
    /**
     * Creates new form HighlyAdaptableBox
     */
    public HighlyAdaptableBox(java.awt.Frame parent, DratevanGUI gui, GameState game, Player player) {
        // Non-modal, so the parent frame stays usable while the dialog is open.
        super(parent, false);
        initComponents();
        _gui = gui;
        _game = game;
        _player = player;
        // One label per gene that passes canUseForExchange; a player with no such gene gets an
        // empty panel, and Exchange can then never be enabled.
        for (Gene gene : _player.getGenes()) {
            if (!_game.canUseForExchange(player, gene.gene)) {
                continue;
            }
            JLabel label = new JLabel();
            label.setIcon(IconContainer.getIcon(GenePool.getIconFilename(gene.gene)));
            // The label text must stay the gene name, because exchangePanelPressed turns it back
            // into a GENE with GenePool.toGENE.
            label.setText(gene.name);
            // BOTTOM marks an unselected gene; the pressed one is switched to TOP.
            label.setVerticalAlignment(SwingConstants.BOTTOM);
            label.setPreferredSize(new Dimension(60, 120));
            // Only mousePressed acts; the other methods are required by the MouseListener
            // interface and left empty.
            label.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                }
                
                @Override
                public void mousePressed(MouseEvent e) {
                    exchangePanelPressed(e);
                }
                
                @Override
                public void mouseReleased(MouseEvent e) {
                }
                
                @Override
                public void mouseEntered(MouseEvent e) {
                }
                
                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
            exchangePanel.add(label);
        }
        
        // pack is repeated here because initComponents packed the dialog before the gene labels
        // existed.
        pack();
    }
    
    /**
     * Updates the new gene field.
     *
     * @param gene The new gene.
     */
    public void newGeneSelected(GenePool.GENE gene) {
        // May be called before or after an exchange gene is picked; until one is, update only
        // keeps Exchange disabled.
        _newGene = gene;
        update();
    }
    
    private void exchangePanelPressed(MouseEvent e) {
        // move the selected gene to the top and the rest to the bottom (visually).
        for (Component c : exchangePanel.getComponents()) {
            // The instanceof check skips any child of the panel that is not a label.
            if (c instanceof JLabel) {
                ((JLabel) c).setVerticalAlignment(SwingConstants.BOTTOM);
            }
        }
        // The event source is one of the labels added in the constructor, since only they carry
        // this listener.
        JLabel sel = (JLabel) e.getSource();
        sel.setVerticalAlignment(SwingConstants.TOP);
        
        // Update the gene field.
        _exchangeGene = GenePool.toGENE(sel.getText());
        // The GUI hears of each new exchange gene at once, before the chosen new gene is checked
        // against it.
        _gui.ADAexchangeGeneSelected(_exchangeGene);
        // if the new gene has already been selected, check whether it can still be gained
        if (_newGene != null) {
            // Which new genes can be gained depends on the gene given up, so a new gene that
            // fitted the previous exchange gene is checked again. For example, with gene A given
            // up and gene X to gain, switching to gene B drops X if the map marks X false for B.
            Map<GenePool.GENE, Boolean> avail = _game.getExchangableGenes(_player, _exchangeGene);
            if (!avail.get(_newGene).booleanValue()) {
                _newGene = null;
                exchangeButton.setEnabled(false);
            }
        }
        // Runs in both cases to refresh the icon, the cost text and the Exchange button.
        update();
    }
    
    /**
     * Exchange is enabled only here, and only when both picks are set.
     */
    private void update() {
        // Update the cost and icon fields.
        if (_exchangeGene != null) {
            // The given-up gene is valued at its base BP cost from the gene pool, while the new
            // gene's cost comes from getGeneCost for this player.
            int exValue = _game.getGenePool().getGene(_exchangeGene).getBPCost();
            if (_newGene != null) {
                int cost = _game.getGeneCost(_player, _newGene);
                newGeneIconLabel.setIcon(IconContainer.getIcon(GenePool.getIconFilename(_newGene)));
                // The extra cost is the new gene's cost minus the given-up gene's value, floored
                // at zero: cost 5 against value 3 shows 2, and cost 4 against value 6 shows 0.
                additionalBPcostLabel.setText(DratevanResource.getString("dialog.ada.additionalBPCost") + " : " + Math.max(0, cost - exValue));
                exchangeButton.setEnabled(true);
            } else {
                // Without a new gene, the icon is cleared and the cost shows a dash.
                newGeneIconLabel.setIcon(null);
                additionalBPcostLabel.setText(DratevanResource.getString("dialog.ada.additionalBPCost") + " : -");
                exchangeButton.setEnabled(false);
            }
        } else {
            // With no exchange gene picked, the icon and cost labels are left as they are.
            exchangeButton.setEnabled(false);
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        highlyAdaptableLabel = new javax.swing.JLabel();
        exchangePanel = new javax.swing.JPanel();
        exchangeButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        exchangeGeneLabel = new javax.swing.JLabel();
        newGeneLabel = new javax.swing.JLabel();
        newGenePanel = new javax.swing.JPanel();
        newGeneIconLabel = new javax.swing.JLabel();
        additionalBPcostLabel = new javax.swing.JLabel();

        // Closing the window does nothing; Cancel is the way out, and it calls ADACanceled.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        ResourceMap resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(HighlyAdaptableBox.class);
        setTitle(resourceMap.getString("dialog.ada.title")); // NOI18N
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N
        setResizable(false);

        highlyAdaptableLabel.setFont(resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        highlyAdaptableLabel.setText(resourceMap.getString("dialog.ada.label")); // NOI18N
        highlyAdaptableLabel.setName("highlyAdaptableLabel"); // NOI18N

        // The preferred size sets the room for the gene labels, each of which the constructor
        // gives a preferred size of 60 by 120.
        exchangePanel.setMinimumSize(new java.awt.Dimension(100, 130));
        exchangePanel.setName("exchangePanel"); // NOI18N
        exchangePanel.setPreferredSize(new java.awt.Dimension(376, 130));

        exchangeButton.setText(resourceMap.getString("dialog.ada.exchangeButton")); // NOI18N
        exchangeButton.setEnabled(false);
        exchangeButton.setName("exchangeButton"); // NOI18N
        exchangeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exchangeButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(resourceMap.getString("term.cancel")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        exchangeGeneLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        exchangeGeneLabel.setText(resourceMap.getString("dialog.ada.exchangeGeneLabel")); // NOI18N
        exchangeGeneLabel.setName("exchangeGeneLabel"); // NOI18N

        newGeneLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        newGeneLabel.setText(resourceMap.getString("dialog.ada.newGeneLabel")); // NOI18N
        newGeneLabel.setName("newGeneLabel"); // NOI18N

        newGenePanel.setName("newGenePanel"); // NOI18N

        newGeneIconLabel.setText(resourceMap.getString("newGeneIconLabel.text")); // NOI18N
        newGeneIconLabel.setName("newGeneIconLabel"); // NOI18N
        newGeneIconLabel.setPreferredSize(new java.awt.Dimension(60, 80));
        newGenePanel.add(newGeneIconLabel);

        additionalBPcostLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        // update replaces this text with the same label followed by the cost once an exchange gene
        // is picked.
        additionalBPcostLabel.setText(resourceMap.getString("dialog.ada.additionalBPCost")); // NOI18N
        additionalBPcostLabel.setName("additionalBPcostLabel"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Everything sits in one column: title, exchange label and panel, new gene label and
        // panel, cost line, then Exchange and Cancel in a row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(additionalBPcostLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                    .addComponent(highlyAdaptableLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(exchangeButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 306, Short.MAX_VALUE)
                        .addComponent(cancelButton))
                    .addComponent(exchangePanel, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                    .addComponent(exchangeGeneLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                    .addComponent(newGeneLabel, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                    .addComponent(newGenePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(highlyAdaptableLabel, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exchangeGeneLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(exchangePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(newGeneLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newGenePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addComponent(additionalBPcostLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(exchangeButton))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Only notifies the GUI; the picks held by this dialog are not reset.
        _gui.ADACanceled();
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    private void exchangeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exchangeButtonActionPerformed
        // update enables Exchange only with both genes set, and every path that clears a gene runs
        // update or disables the button, so both arguments are set when it is pressed.
        _gui.ADAexchangeSelected(_exchangeGene, _newGene);
    }//GEN-LAST:event_exchangeButtonActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel additionalBPcostLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton exchangeButton;
    private javax.swing.JLabel exchangeGeneLabel;
    private javax.swing.JPanel exchangePanel;
    private javax.swing.JLabel highlyAdaptableLabel;
    private javax.swing.JLabel newGeneIconLabel;
    private javax.swing.JLabel newGeneLabel;
    private javax.swing.JPanel newGenePanel;
    // End of variables declaration//GEN-END:variables
    
}
