package dratevan.ai.basic;

/**
 * How a BasicAI player plays.
 */
public class BasicAIOption {
    /** The amoeba moves when its chance of reaching food by moving is at least this. */
    public double moveProbabilityLB = 0.5;
    /** The BP kept back in phase 4. */
    public int BPSavedPhase4 = 2;
    /** The most MP the player buys genes up to. */
    public int maxMP = 9;
}
