/*
 * Checks that the board shows each amoeba of a game state in the label slots of its square, and
 * that only the squares handed to it accept clicks. The panel is built and given its state and
 * chosen squares on the Swing event thread, then read back cell by cell; a second call with null
 * turns the choice off again.
 */
package dratevan.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.game.GuiTestStates;

/** The board shows the amoebas of a state in their squares and takes clicks on chosen squares. */
public class SoupPanelTest {

    private SoupPanel _panel;

    @Test
    public void showsAmoebasAndEnablesGivenSquares() throws Exception {
        // Each array matches, field by field, the Amoeba the assertions expect: {0, 1, 2, 3}
        // becomes Amoeba(0, 1) at (2, 3), and {1, 2, 0, 0} becomes Amoeba(1, 2) at (0, 0).
        final GameState game = GuiTestStates.withAmoebas(
                new int[] { 0, 1, 2, 3 }, new int[] { 1, 4, 2, 3 }, new int[] { 1, 2, 0, 0 });
        // invokeAndWait returns only after setup has run on the event thread, so the checks below
        // see the finished panel.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _panel = new SoupPanel();
                _panel.setGameState(game);
                _panel.setEnabledCells(Arrays.asList(new Point(2, 3), new Point(0, 0)));
            }
        });
        SoupCellPanel cell = _panel.getCellPanel(new Point(2, 3));
        assertShows(cell.getAmoebaLabel(0), new Amoeba(0, 1, new Point(2, 3)));
        assertShows(cell.getAmoebaLabel(1), new Amoeba(1, 4, new Point(2, 3)));
        // Square (2, 3) holds two amoebas, so its third slot stays without an icon.
        assertNull(cell.getAmoebaLabel(2).getIcon());
        assertShows(_panel.getCellPanel(new Point(0, 0)).getAmoebaLabel(0), new Amoeba(1, 2, new Point(0, 0)));
        // No amoeba sits at (1, 1), so even its first slot is empty.
        assertNull(_panel.getCellPanel(new Point(1, 1)).getAmoebaLabel(0).getIcon());

        // Walks the whole 5 by 4 board; the coordinates in the message name any square that fails.
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 4; y++) {
                boolean chosen = x == 2 && y == 3 || x == 0 && y == 0;
                assertEquals(x + "," + y, chosen, _panel.getCellPanel(new Point(x, y)).isEnabled());
            }
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Passing null must leave no square enabled, including one chosen before.
                _panel.setEnabledCells(null);
            }
        });
        assertFalse(_panel.getCellPanel(new Point(2, 3)).isEnabled());
    }

    private static void assertShows(AmoebaLabel label, Amoeba amoeba) {
        assertEquals(amoeba, label.getAmoeba());
        assertNotNull(label.getIcon());
    }
}
