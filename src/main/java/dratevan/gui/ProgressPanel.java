/*
 * A fixed 120 by 120 Swing panel that shows the current round number, the phase number and a phase
 * name of up to two lines, all taken from a Progress value. The constructor builds and lays out
 * six labels once. After that, setProgress only changes label texts, choosing among four states:
 * not started, ended, an initial phase below 1, or a numbered phase. Fixed captions and the font
 * come from the resource map for this class. Phase names come from DratevanResource keys built
 * from the phase number.
 */
package dratevan.gui;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.DratevanResource;
import dratevan.game.Progress;

public class ProgressPanel extends JPanel {

    private JLabel phaseLabel;
    /**
     * The two name labels hold the first and second line of a phase caption, stacked under the
     * round and phase rows.
     */
    private JLabel phaseNameLabel1;
    private JLabel phaseNameLabel2;
    private JLabel phaseNumberLabel;
    private JLabel roundLabel;
    private JLabel roundNumberLabel;

    public ProgressPanel() {
        initComponents();
    }

    /**
     * Reads progress.started first, so a null argument throws NullPointerException. Because
     * started is checked before ended, a value marked ended but not started shows the not-started
     * state. For example, started with round 3 and phase 2 shows "3", "2" and the texts for keys
     * phase2.name.line1 and phase2.name.line2.
     */
    public void setProgress(Progress progress) {
        // Only the two number labels are cleared here; the name labels keep whatever text they
        // last had.
        if (!progress.started) {
            roundNumberLabel.setText(null);
            phaseNumberLabel.setText(null);
        } else if (progress.ended) {
            phaseNumberLabel.setText(null);
            phaseNameLabel1.setText(DratevanResource.getString("phase.gameend"));
            phaseNameLabel2.setText(null);
        } else if (progress.currentPhase < 1) {
            roundNumberLabel.setText(Integer.toString(progress.currentRound));
            phaseNumberLabel.setText("0");
            phaseNameLabel1.setText(DratevanResource.getString("phase.initial"));
            phaseNameLabel2.setText(null);
        } else {
            roundNumberLabel.setText(Integer.toString(progress.currentRound));
            phaseNumberLabel.setText(Integer.toString(progress.currentPhase));
            // The key is built by concatenation, so phase 4 reads "phase4.name.line1". Every phase
            // number that can be reached therefore needs both line keys in the resources.
            phaseNameLabel1.setText(DratevanResource.getString("phase" + progress.currentPhase + ".name.line1"));
            // The game-end and initial captions have no second line; those branches clear it.
            phaseNameLabel2.setText(DratevanResource.getString("phase" + progress.currentPhase + ".name.line2"));
        }
    }

    /**
     * Called only from the constructor. It must run before setProgress, because until then the
     * label fields are null.
     */
    private void initComponents() {

        roundLabel = new JLabel();
        phaseLabel = new JLabel();
        phaseNameLabel1 = new JLabel();
        roundNumberLabel = new JLabel();
        phaseNumberLabel = new JLabel();
        phaseNameLabel2 = new JLabel();

        // Minimum, preferred and maximum are all 120 by 120, so a layout manager that honours
        // these sizes cannot stretch or shrink the panel.
        setMaximumSize(new Dimension(120, 120));
        setMinimumSize(new Dimension(120, 120));
        setName("Form");
        setPreferredSize(new Dimension(120, 120));

        // One resource map supplies the shared font and the fixed captions for every label below.
        ResourceMap resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(ProgressPanel.class);
        roundLabel.setFont(resourceMap.getFont("dialog.font"));
        roundLabel.setText(resourceMap.getString("roundLabel.text")); // NOI18N
        roundLabel.setName("roundLabel"); // NOI18N
        phaseLabel.setFont(resourceMap.getFont("dialog.font"));
        phaseLabel.setText(resourceMap.getString("phaseLabel.text")); // NOI18N
        phaseLabel.setName("phaseLabel"); // NOI18N
        phaseNameLabel1.setFont(resourceMap.getFont("dialog.font"));
        phaseNameLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        phaseNameLabel1.setName("phaseNameLabel1"); // NOI18N
        roundNumberLabel.setFont(resourceMap.getFont("dialog.font"));
        roundNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        roundNumberLabel.setText(resourceMap.getString("roundNumberLabel.text")); // NOI18N
        roundNumberLabel.setName("roundNumberLabel"); // NOI18N
        phaseNumberLabel.setFont(resourceMap.getFont("dialog.font"));
        phaseNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        phaseNumberLabel.setText(resourceMap.getString("phaseNumberLabel.text")); // NOI18N
        phaseNumberLabel.setName("phaseNumberLabel"); // NOI18N
        phaseNameLabel2.setFont(resourceMap.getFont("dialog.font"));
        phaseNameLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        phaseNameLabel2.setText(resourceMap.getString("phaseNameLabel2.text")); // NOI18N
        phaseNameLabel2.setName("phaseNameLabel2"); // NOI18N

        // Horizontally, the caption labels form a left column and the number labels a right
        // column, split by an unrelated gap. The first name line spans both columns inside the
        // container gaps, while the second name line runs the full panel width with no gaps.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(phaseNameLabel1, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                .addComponent(phaseLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(roundLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(phaseNumberLabel, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                .addComponent(roundNumberLabel, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE))))
                .addContainerGap())
                .addComponent(phaseNameLabel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE));
        // Vertically, the round row comes first, then the phase row, then the two name lines. The
        // first name line is pinned at 18 pixels high, and the second may grow into any spare
        // height.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(roundNumberLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(roundLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(phaseNumberLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(phaseLabel, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(phaseNameLabel1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(phaseNameLabel2, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .addContainerGap()));
    }
}
