/*
 * Wraps the host selection panel in a dialog and re-checks the choice after every click, so OK is
 * enabled only for an allowed combination; OK closes the dialog, then passes the chosen IDs to the
 * caller.
 */
package dratevan.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dratevan.game.Player;

/**
 * Non-modal dialog hosting a ParasitismTargetSelectionPanel. OK is enabled only while the chosen
 * hosts form one of the allowed combinations (the empty one means feeding without Parasitism), and
 * hands the chosen player IDs to the callback.
 */
public class ParasitismTargetBox extends JDialog {

    private final ParasitismTargetSelectionPanel _panel;
    /**
     * Each entry is a multiset of player IDs; the order inside an entry does not matter.
     */
    private final List<int[]> _combinations;
    private final JButton _okButton = new JButton("OK");

    public ParasitismTargetBox(java.awt.Frame parent, Color[] colors, Collection<Player> hosts, int uses,
            List<int[]> combinations, final Consumer<int[]> onOK) {
        super(parent, false);
        setTitle("Parasitism");
        _combinations = combinations;
        // The panel runs update after every click, keeping the OK button in step with the choice.
        _panel = new ParasitismTargetSelectionPanel(colors, hosts, uses, this::update);
        _okButton.addActionListener(e -> {
            dispose();
            onOK.accept(_panel.getSelectedPlayerIDs());
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(_okButton);
        setLayout(new BorderLayout());
        add(new JLabel("Choose the host of each use of Parasitism, or none."), BorderLayout.NORTH);
        add(_panel, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Sets the OK state before the dialog is first shown.
        update();
        pack();
    }

    private void update() {
        int[] chosen = _panel.getSelectedPlayerIDs();
        // Sorting makes row order irrelevant: chosen {5, 2} matches the combination {2, 5}.
        Arrays.sort(chosen);
        // With no combinations, only the empty choice is valid.
        boolean valid = _combinations.isEmpty() && chosen.length == 0;
        for (int[] c : _combinations) {
            // Sorts a copy so the caller's arrays keep their order.
            int[] sorted = c.clone();
            Arrays.sort(sorted);
            valid |= Arrays.equals(sorted, chosen);
        }
        _okButton.setEnabled(valid);
    }
}
