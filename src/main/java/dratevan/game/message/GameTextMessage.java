package dratevan.game.message;

import java.io.Serializable;

/**
 * A line of the game log, with how it is coloured, what it tells and the genes it is about.
 */
public class GameTextMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum COLOR_TYPE {
        STANDARD, PLAYER, EMPHASIZE
    }

    public enum MESSAGE_TYPE {
        INFO, ADA_EX_ASK, HARD_ASK, REB_ASK, TOX_ASK, BANG_ASK, ACCEPT_DEFEAT_ASK, MOVE, DRIFT,
        SCORE_STEP, GENE_TOX_HIT, STARVE, ADD_AMOEBA, TURN_SIGNAL, DIE_ROLL, DICE_ROLL, DICE_DEF
    }

    public final COLOR_TYPE colorType;
    /** The player whose colour the line takes, with COLOR_TYPE.PLAYER; the player it signals. */
    public final int colorID;
    public final MESSAGE_TYPE message;
    private final String _text;
    /**
     * Not set by the constructor; null until assigned.
     */
    public RelevantAmoeba[] amoebas;
    public RelevantGene[] genes;

    public GameTextMessage(COLOR_TYPE colorType, int colorID, MESSAGE_TYPE message, String text, RelevantGene... genes) {
        this.colorType = colorType;
        this.colorID = colorID;
        this.message = message;
        this._text = text;
        // With no gene arguments this is an empty array, not null.
        this.genes = genes;
    }

    /** The text shown in the log; empty shows nothing. */
    @Override
    public String toString() {
        return _text;
    }
}
