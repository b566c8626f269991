package dratevan.game;

import java.awt.Color;
import java.awt.Point;
import java.io.Serializable;

/**
 * The board: 5 columns by 4 rows of squares.
 */
public class Soup implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int WIDTH = 5;
    public static final int HEIGHT = 4;

    private final Color[] _foodColors;
    /**
     * Indexed [x][y]: x the column below WIDTH, y the row below HEIGHT.
     */
    private final SoupCell[][] _cells = new SoupCell[WIDTH][HEIGHT];

    /** Every square starts with the given number of cubes of each colour. */
    public Soup(Color[] foodColors, int initialFood) {
        _foodColors = foodColors;
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                // One food and one toxin slot per colour, so a colour has the same index in both.
                _cells[x][y] = new SoupCell(foodColors.length);
                java.util.Arrays.fill(_cells[x][y].food, initialFood);
            }
        }
    }

    public static boolean isValidLocation(Point loc) {
        return loc != null && isValidLocation(loc.x, loc.y);
    }

    public static boolean isValidLocation(int x, int y) {
        return 0 <= x && x < WIDTH && 0 <= y && y < HEIGHT;
    }

    public SoupCell getCell(Point loc) {
        // No bounds check: an invalid location throws, so check it with isValidLocation first.
        return _cells[loc.x][loc.y];
    }

    /** One colour per player, the same Color instance as the player's. */
    public Color[] getFoodColors() {
        return _foodColors;
    }
}
