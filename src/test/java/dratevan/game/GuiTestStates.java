package dratevan.game;

import java.awt.Color;
import java.awt.Point;

/** Builds game states for the tests in dratevan.gui, which cannot reach the fields. */
public class GuiTestStates {

    /** Players 0 (red) and 1 (blue) on a soup; each amoeba is {playerID, number, x, y}. */
    public static GameState withAmoebas(int[]... amoebas) {
        // Player IDs here are 0 and 1, so the first entry of each amoeba must be one of them.
        GameState game = new GameState(new GameOption(false, false, false, false, GameOption.PARASITISM.ONLY_ONCE));
        Color[] colors = { Color.red, Color.blue };
        game.players.add(new Player(0, "A", colors[0]));
        game.players.add(new Player(1, "B", colors[1]));
        game.soup = new Soup(colors, 2);
        for (int[] a : amoebas) {
            Amoeba amoeba = new Amoeba(a[0], a[1], new Point(a[2], a[3]));
            game.getPlayerByID(a[0]).amoebas.add(amoeba);
            // Each amoeba goes into its player's list and also into the cell at its location.
            game.soup.getCell(amoeba.getLocation()).amoebas.add(amoeba);
        }
        return game;
    }
}
