package dratevan.game;

import java.awt.Point;
import java.io.Serializable;

/**
 * One amoeba of a player, known by its owner's ID and its number (1 to 7).
 */
public class Amoeba implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only these two fields decide equality, so an amoeba is still found in lists after it moves
     * or takes damage.
     */
    public final int playerID;
    public final int number;
    Point location;
    /**
     * Package-private, so game code such as Attack changes it directly.
     */
    int dp;

    public Amoeba(int playerID, int number, Point location) {
        this.playerID = playerID;
        this.number = number;
        // Copies the point, so later changes to the caller's Point do not move the amoeba.
        this.location = new Point(location);
    }

    public Point getLocation() {
        // Returns the field itself, not a copy.
        return location;
    }

    /** The damage points the amoeba has taken. */
    public int getDP() {
        return dp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Amoeba && ((Amoeba) o).playerID == playerID && ((Amoeba) o).number == number;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal amoebas hash alike.
        return playerID * 31 + number;
    }

    @Override
    public String toString() {
        return "Amoeba " + number;
    }
}
