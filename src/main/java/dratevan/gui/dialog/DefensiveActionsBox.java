/*
 * Shows a modeless, always-on-top choice box for an amoeba being attacked. The two Amoeba
 * arguments are shown as animated AmoebaLabels side by side, and the DEF and ESC buttons are
 * enabled only when the matching constructor flag is true, while the give-up button is always
 * available. Each button reports one choice to the DratevanGUI by calling DEFSelected, ESCSelected
 * or defenderGiveUpSelected, and then disposes the box. Because the window's close control does
 * nothing, one of those three buttons is the only way the box goes away and reports a result.
 */
package dratevan.gui.dialog;

import dratevan.game.Amoeba;
import dratevan.gui.DratevanGUI;

public class DefensiveActionsBox extends javax.swing.JDialog {

    /**
     * Receiver of the chosen action; each button handler calls one method on it before disposing
     * the box, so it must be non-null for any click to work.
     */
    private DratevanGUI _gui;

    /** Creates new form DefensiveActionsBox */
    public DefensiveActionsBox(java.awt.Frame parent, DratevanGUI gui, Amoeba attacker, Amoeba defender, boolean DEF, boolean ESC) {
        
        // Passing false makes the box modeless, so this constructor returns at once and the choice
        // reaches the caller only later, through the _gui callbacks.
        super(parent, false);
        // Must run before the lines below, because it creates the AmoebaLabels and buttons that
        // they use.
        initComponents();

        _gui = gui;

        // Each label gets its amoeba before its animation starts, so the animation has something
        // to draw.
        attackerAmoebaLabel.setAmoeba(attacker);
        defenderAmoebaLabel.setAmoeba(defender);
        attackerAmoebaLabel.startAnimation();
        defenderAmoebaLabel.startAnimation();

        // initComponents leaves both buttons disabled, so these flags alone decide which of them
        // can be pressed; with both false, give-up is the only choice left.
        defButton.setEnabled(DEF);
        escButton.setEnabled(ESC);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel3 = new javax.swing.JLabel();
        defensiveActionLabel = new javax.swing.JLabel();
        fightDisplayPanel = new javax.swing.JPanel();
        attackerLabel = new javax.swing.JLabel();
        attackerAmoebaLabel = new dratevan.gui.AmoebaLabel();
        defenderAmoebaLabel = new dratevan.gui.AmoebaLabel();
        defenderLabel = new javax.swing.JLabel();
        vsLabel = new javax.swing.JLabel();
        defButton = new javax.swing.JButton();
        escButton = new javax.swing.JButton();
        defLabel = new javax.swing.JLabel();
        escLabel = new javax.swing.JLabel();
        giveupButton = new javax.swing.JButton();
        giveupLabel = new javax.swing.JLabel();

        // All visible texts and fonts come from this resource map under the keys below, so wording
        // changes belong in the resource properties rather than in this code.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(DefensiveActionsBox.class);
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // Ignoring the window's close control forces a choice through one of the buttons, since
        // each handler is what notifies _gui.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(resourceMap.getString("dialog.def.title")); // NOI18N
        // Keeps the modeless box above the main frame so the pending choice stays visible.
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N
        setResizable(false);

        defensiveActionLabel.setFont(resourceMap.getFont("dialogEmphasized.font")); // NOI18N
        defensiveActionLabel.setText(resourceMap.getString("dialog.def.defensiveActionsLabel")); // NOI18N
        defensiveActionLabel.setName("defensiveActionLabel"); // NOI18N

        fightDisplayPanel.setName("fightDisplayPanel"); // NOI18N

        attackerLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        attackerLabel.setText(resourceMap.getString("dialog.def.attackerLabel")); // NOI18N
        attackerLabel.setName("attackerLabel"); // NOI18N

        attackerAmoebaLabel.setText(resourceMap.getString("attackerAmoebaLabel.text")); // NOI18N
        attackerAmoebaLabel.setName("attackerAmoebaLabel"); // NOI18N
        attackerAmoebaLabel.setPreferredSize(new java.awt.Dimension(30, 30));

        defenderAmoebaLabel.setText(resourceMap.getString("defenderAmoebaLabel.text")); // NOI18N
        defenderAmoebaLabel.setName("defenderAmoebaLabel"); // NOI18N
        defenderAmoebaLabel.setPreferredSize(new java.awt.Dimension(30, 30));

        defenderLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        defenderLabel.setText(resourceMap.getString("dialog.def.defenderLabel")); // NOI18N
        defenderLabel.setName("defenderLabel"); // NOI18N

        vsLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        vsLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        vsLabel.setText(resourceMap.getString("dialog.def.vsLabel")); // NOI18N
        vsLabel.setName("vsLabel"); // NOI18N

        // One row laid out left to right: the first amoeba's caption, its 30-pixel icon, the vs
        // label stretching to take any extra width (119 preferred), the second icon, and an
        // 83-pixel caption.
        javax.swing.GroupLayout fightDisplayPanelLayout = new javax.swing.GroupLayout(fightDisplayPanel);
        fightDisplayPanel.setLayout(fightDisplayPanelLayout);
        fightDisplayPanelLayout.setHorizontalGroup(
            fightDisplayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fightDisplayPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attackerLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attackerAmoebaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(vsLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(defenderAmoebaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(defenderLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Every item in the row is given about 30 pixels of height, so the captions line up with
        // the icons.
        fightDisplayPanelLayout.setVerticalGroup(
            fightDisplayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, fightDisplayPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fightDisplayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(vsLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(attackerLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(defenderAmoebaLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(defenderLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(attackerAmoebaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Starts disabled; the constructor turns it on only when DEF is true.
        defButton.setText(resourceMap.getString("dialog.def.defButton")); // NOI18N
        defButton.setEnabled(false);
        defButton.setName("defButton"); // NOI18N
        defButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defButtonActionPerformed(evt);
            }
        });

        // Starts disabled like defButton; the constructor enables it only when ESC is true.
        escButton.setText(resourceMap.getString("dialog.def.escButton")); // NOI18N
        escButton.setEnabled(false);
        escButton.setName("escButton"); // NOI18N
        escButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                escButtonActionPerformed(evt);
            }
        });

        defLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        defLabel.setText(resourceMap.getString("dialog.def.defLabel")); // NOI18N
        defLabel.setName("defLabel"); // NOI18N

        escLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        escLabel.setText(resourceMap.getString("dialog.def.escLabel")); // NOI18N
        escLabel.setName("escLabel"); // NOI18N

        // Never disabled anywhere in this class, so giving up is always possible.
        giveupButton.setText(resourceMap.getString("dialog.def.giveupButton")); // NOI18N
        giveupButton.setName("giveupButton"); // NOI18N
        giveupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                giveupButtonActionPerformed(evt);
            }
        });

        giveupLabel.setFont(resourceMap.getFont("dialog.font")); // NOI18N
        giveupLabel.setText(resourceMap.getString("dialog.def.giveupLabel")); // NOI18N
        giveupLabel.setName("giveupLabel"); // NOI18N

        // Title and fight panel on top, then a column of the three buttons, an 18-pixel gap, and a
        // column of their explanation labels; the button group is not resizable, so the buttons
        // share the width of the widest one (at least 80).
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fightDisplayPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(defensiveActionLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(giveupButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(escButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(defButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(giveupLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                            .addComponent(escLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                            .addComponent(defLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Top to bottom: title (33 pixels high), fight panel, then DEF, ESC and give-up rows, each
        // button level with its label; spare height goes to the bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(defensiveActionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fightDisplayPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(defButton)
                    .addComponent(defLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(escLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(escButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(giveupButton)
                    .addComponent(giveupLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the box to the preferred sizes worked out above; the box is not resizable, so this
        // size stays.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reports the DEF choice first and disposes afterwards, so the box closes only once the
     * callback has returned.
     */
    private void defButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defButtonActionPerformed
        _gui.DEFSelected();
        this.dispose();
    }//GEN-LAST:event_defButtonActionPerformed

    /**
     * Same order as the DEF handler: tell _gui about ESC, then close the box.
     */
    private void escButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_escButtonActionPerformed
        _gui.ESCSelected();
        this.dispose();
    }//GEN-LAST:event_escButtonActionPerformed

    /**
     * Reports giving up and closes the box; this handler is reachable whatever flags were passed.
     */
    private void giveupButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_giveupButtonActionPerformed
        _gui.defenderGiveUpSelected();
        this.dispose();
    }//GEN-LAST:event_giveupButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private dratevan.gui.AmoebaLabel attackerAmoebaLabel;
    private javax.swing.JLabel attackerLabel;
    /**
     * Enabled state is set once in the constructor from DEF and not changed later.
     */
    private javax.swing.JButton defButton;
    private javax.swing.JLabel defLabel;
    private dratevan.gui.AmoebaLabel defenderAmoebaLabel;
    private javax.swing.JLabel defenderLabel;
    private javax.swing.JLabel defensiveActionLabel;
    private javax.swing.JButton escButton;
    private javax.swing.JLabel escLabel;
    private javax.swing.JPanel fightDisplayPanel;
    private javax.swing.JButton giveupButton;
    private javax.swing.JLabel giveupLabel;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel vsLabel;
    // End of variables declaration//GEN-END:variables

}
