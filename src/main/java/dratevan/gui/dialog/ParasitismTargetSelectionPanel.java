package dratevan.gui.dialog;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BoxLayout;

import dratevan.game.Player;

/**
 * Rows of ParasitismTargetPanel, one for each use of Parasitism. In each row the player clicks the
 * colour of the host; a second click on the same colour takes the choice back. Only the colours of
 * the players that may be hosts can be clicked.
 */
public class ParasitismTargetSelectionPanel extends javax.swing.JPanel {

    private final ParasitismTargetPanel[] _rows;
    /** The player ID of each colour index, or -1 for a colour that is no host. */
    private final int[] _colorOwners;
    /** The colour index chosen in each row, or -1. */
    private final int[] _selected;
    /** Told after every change of the choice. */
    private final Runnable _onChange;

    public ParasitismTargetSelectionPanel(Color[] colors, Collection<Player> hosts, int uses, Runnable onChange) {
        _onChange = onChange;
        _colorOwners = new int[colors.length];
        Arrays.fill(_colorOwners, -1);
        boolean[] availability = new boolean[colors.length];
        for (Player host : hosts) {
            for (int i = 0; i < colors.length; i++) {
                // Colours are compared by reference. A host whose Color is equal to, but not the
                // same object as, an entry in colors is never matched. If two hosts share a
                // colour, the later one owns it.
                if (colors[i] == host.getColor()) {
                    _colorOwners[i] = host.getID();
                    availability[i] = true;
                }
            }
        }
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // With uses 0 there are no rows, and getSelectedPlayerIDs always gives an empty array.
        _rows = new ParasitismTargetPanel[uses];
        _selected = new int[uses];
        Arrays.fill(_selected, -1);
        for (int i = 0; i < uses; i++) {
            _rows[i] = new ParasitismTargetPanel(this, i, colors, availability);
            add(_rows[i]);
        }
    }

    /**
     * Called by a row when one of its colours is clicked.
     */
    public void colorSelected(int panelNum, int colorIndex) {
        // Clicks on a row or colour out of range, or on a colour that is no host, are ignored, and
        // onChange is not called.
        if (panelNum < 0 || panelNum >= _rows.length || colorIndex < 0 || colorIndex >= _colorOwners.length
                || _colorOwners[colorIndex] < 0) {
            return;
        }
        // Clicking the chosen colour again clears the row. Clicking another colour replaces the
        // choice.
        _selected[panelNum] = _selected[panelNum] == colorIndex ? -1 : colorIndex;
        _rows[panelNum].setSelectedColor(_selected[panelNum]);
        if (_onChange != null) {
            _onChange.run();
        }
    }

    /**
     * The player IDs of the chosen hosts, one for each row with a choice, in row order.
     */
    public int[] getSelectedPlayerIDs() {
        int n = 0;
        // The array is sized for every row and then cut to the rows with a choice. Rows 0 and 2
        // chosen with row 1 empty give two IDs. The same player appears twice when chosen in two
        // rows.
        int[] ids = new int[_selected.length];
        for (int s : _selected) {
            if (s >= 0) {
                ids[n++] = _colorOwners[s];
            }
        }
        return Arrays.copyOf(ids, n);
    }
}
