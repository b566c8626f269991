package dratevan.game.message;

import java.io.Serializable;

/**
 * An event that the boards animate. MOVE: {Amoeba, Point from, Integer index there, Point to,
 * Integer index there}.
 */
public class GameEventMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum EVENT {
        MOVE
    }

    public final EVENT event;
    public final Object[] data;

    public GameEventMessage(EVENT event, Object... data) {
        this.event = event;
        // Kept as passed, so an array given directly is shared with the caller.
        this.data = data;
    }
}
