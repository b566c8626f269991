package dratevan.game;

import java.io.Serializable;

/**
 * An environment card: the direction of the drift and the most MP a player may hold.
 */
public class EnvironmentCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public final GameState.DIRECTION direction;
    public final int maxMP;

    public EnvironmentCard(GameState.DIRECTION direction, int maxMP) {
        this.direction = direction;
        this.maxMP = maxMP;
    }

    @Override
    public String toString() {
        // Prints as, for example, "NORTH 10"; GameState puts this text straight into its log
        // lines.
        return direction + " " + maxMP;
    }
}
