package dratevan.ai.basic;

/**
 * How a BasicAI player plays.
 */
public class BasicAIOption {
    /** Below this chance of reaching food by drifting, the amoeba moves instead. */
    public double moveProbabilityLB = 0.5;
    /** The BP kept back in phase 4. */
    public int BPSavedPhase4 = 2;
    /** The most MP the player buys genes up to. */
    public int maxMP = 9;
}
