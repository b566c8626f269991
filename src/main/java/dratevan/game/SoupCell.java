package dratevan.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One square of the soup: food cubes by colour, toxins by the colour of the player who left them,
 * and the amoebas in it.
 */
public class SoupCell implements Serializable {

    private static final long serialVersionUID = 1L;

    final int[] food;
    final int[] toxins;
    final List<Amoeba> amoebas = new ArrayList<Amoeba>();

    SoupCell(int colors) {
        food = new int[colors];
        // Both arrays are indexed by colour, in the order of the soup's food colours.
        toxins = new int[colors];
    }

    public int[] getFood() {
        return food;
    }

    /** The number of toxins in the square. */
    public int getDP() {
        // The sum over all colours: toxins {1, 0, 2} give 3.
        int n = 0;
        for (int t : toxins) {
            n += t;
        }
        return n;
    }

    public List<Amoeba> getAmoebas() {
        return amoebas;
    }
}
