package dratevan.game.message;

import java.io.Serializable;

/**
 * An amoeba that a log line is about.
 */
public class RelevantAmoeba implements Serializable {

    /**
     * A fixed ID keeps serialized instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;
}
