package dratevan.game;

import java.io.Serializable;

/**
 * The options the host chooses when it starts a server.
 */
public class GameOption implements Serializable {

    private static final long serialVersionUID = 1L;

    /** How often and on whom PAR may be used in one feeding. */
    public enum PARASITISM {
        ONLY_ONCE, DIFFERENT_AMOEBA, DIFFERENT_PLAYER, SAME_AMOEBA_TWICE
    }

    /**
     * When false, genes marked extra are neither sold nor offered for an ADA exchange
     * (GameState.isOnSale).
     */
    public final boolean extraGenes;
    public final boolean sfsStrict;
    /**
     * Read back through GameState.isESCchasableByHOLD.
     */
    public final boolean sfsHOLsuccess;
    /**
     * Read back through GameState.isBANGusableAgainstSFS.
     */
    public final boolean sfsBANG;
    public final PARASITISM par;

    public GameOption(boolean extraGenes, boolean sfsStrict, boolean sfsHOLsuccess, boolean sfsBANG, PARASITISM par) {
        this.extraGenes = extraGenes;
        this.sfsStrict = sfsStrict;
        this.sfsHOLsuccess = sfsHOLsuccess;
        this.sfsBANG = sfsBANG;
        this.par = par;
    }
}
