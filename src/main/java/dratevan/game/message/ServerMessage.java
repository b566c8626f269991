package dratevan.game.message;

import java.io.Serializable;

/**
 * A message of the server itself.
 */
public class ServerMessage implements Serializable {

    /**
     * Both ends of a serialized stream must use the same ID.
     */
    private static final long serialVersionUID = 1L;
}
