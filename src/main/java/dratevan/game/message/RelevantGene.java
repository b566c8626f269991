package dratevan.game.message;

import java.io.Serializable;

import dratevan.game.GenePool;

/**
 * A gene that a log line is about, and the player who used it.
 */
public class RelevantGene implements Serializable {

    /**
     * Both ends of a serialized stream must use the same ID; change it only when the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public final GenePool.GENE gene;
    public final int playerID;

    public RelevantGene(GenePool.GENE gene, int playerID) {
        this.gene = gene;
        this.playerID = playerID;
    }
}
