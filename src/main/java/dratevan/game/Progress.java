package dratevan.game;

import java.awt.Point;
import java.io.Serializable;

/**
 * Where the game stands: round, phase, whose turn it is and what is being decided.
 */
public class Progress implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What the dice on the table were rolled for. */
    public enum DICE_STATE {
        NONE, MOVE, MOVE_MV1, MOVE_MV2, DEF, ESC, ESC_MV1, ESC_MV2
    }

    public boolean started;
    public boolean ended;
    public int currentRound;
    public int currentPhase;
    public int currentOrder;
    public int currentAmoeba;
    public DICE_STATE diceState = DICE_STATE.NONE;
    public int dice1;
    public int dice2;
    public boolean HOLactive;
    /**
     * -1 stands for no player or amoeba, here and in the attacker and defender fields below.
     */
    public int HOLPlayerID = -1;
    public int HOLAmoebaIndex = -1;
    public GameState.DIRECTION HOLdirection;
    public Point HOLlocation;
    public boolean ESCSPDdecide;
    public boolean ESCfinished;
    public boolean defenderActive;
    public boolean defenderBANG;
    public boolean attackerHARD;
    public boolean attackerMOUexcretes;
    public boolean POPdecide;
    public boolean AGRactive;
    public int attackerID = -1;
    public int attackerAmoebaNum = -1;
    public int defenderID = -1;
    public int defenderAmoebaNum = -1;
    public int ackedScore;

    // phase 1 steps (Phase1)
    /** The amoeba and round that phase1Step and sfsFailed belong to; any other amoeba starts moving. */
    Amoeba phase1Amoeba;
    /**
     * Checked together with phase1Amoeba, so the same amoeba in a later round starts moving again.
     */
    int phase1Round;
    /** Phase1.STEP_MOVE, STEP_EXTRA or STEP_FEED. */
    int phase1Step;
    /** An SFS attack of the amoeba failed: its feeding step no longer offers SFS. */
    boolean sfsFailed;
    /** The amoebas that may still follow with HOL; the first one is being asked. */
    java.util.List<Amoeba> holFollowers = new java.util.ArrayList<Amoeba>();

    /** One line for the debug output. */
    public String dumpProgress() {
        // Flags show only when set, and the HOL details only while HOLactive.
        return "round " + currentRound + " phase " + currentPhase + " order " + currentOrder
                + " amoeba " + currentAmoeba + " dice " + diceState + "(" + dice1 + "," + dice2 + ")"
                + (HOLactive ? " HOL " + HOLPlayerID + "/" + HOLAmoebaIndex + " " + HOLdirection : "")
                + (ESCSPDdecide ? " ESCSPD" : "") + (ESCfinished ? " ESCfinished" : "")
                + (defenderActive ? " defender" : "") + (defenderBANG ? " BANG" : "")
                + (attackerHARD ? " HARD" : "") + (attackerMOUexcretes ? " MOU" : "")
                + (POPdecide ? " POP" : "") + (AGRactive ? " AGR" : "")
                + " attack " + attackerID + "/" + attackerAmoebaNum + "->" + defenderID + "/" + defenderAmoebaNum
                + (started ? "" : " not started") + (ended ? " ended" : "");
    }
}
