package dratevan.game;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.Message;

import dratevan.game.GameState.DIRECTION;
import dratevan.game.GameState.PHASE1_ACTION;

/**
 * The rules of phase 1: the movement step, the extra movement step and the feeding step.
 */
final class Phase1 {

    private Phase1() {
    }

    /** Requests 310 to 319 but 313 (starving is GameState's). */
    static boolean handle(GameState game, int playerID, Message msg) {
        return false; // TODO
    }

    /** An SFS attack of the current amoeba is over: fed, or back to its feeding step without SFS. */
    static void afterSFS(GameState game, boolean fed) {
        // TODO
    }

    static List<PHASE1_ACTION> getAvailablePhase1Actions(GameState game, int playerID, int amoebaIndex) {
        return new ArrayList<PHASE1_ACTION>(); // TODO
    }

    static List<DIRECTION> getMovableDirection(GameState game, Progress.DICE_STATE state, int dice1, int dice2) {
        return new ArrayList<DIRECTION>(); // TODO
    }

    static int getMovementCost(GameState game, int playerID) {
        return 1; // TODO
    }

    static int getMovementDiceNum(GameState game, int playerID) {
        return 1; // TODO
    }

    static boolean canFeed(GameState game, Player p, Point loc, boolean wcat) {
        return false; // TODO
    }

    static boolean canFeedWithSUC(GameState game, Player p, Point loc, int reqNum, int reqCol, DIRECTION dir) {
        return false; // TODO
    }

    static int[] calculateFoodRequirement(GameState game, Player p, Point loc, boolean wcat, boolean poison) {
        return new int[]{3, 2}; // TODO
    }

    static List<int[]> getSubOptimalEatingCombinations(GameState game, Player p, Amoeba a, Point sucLoc, int[] sucFoods) {
        return new ArrayList<int[]>(); // TODO
    }

    static int getPARusableNum(GameState game, Player p, Point location) {
        return 0; // TODO
    }

    static Map<Player, Integer> getPARtargets(GameState game, Player p, Point location) {
        return new java.util.HashMap<Player, Integer>(); // TODO
    }

    static List<int[]> getPossiblePARcombinations(GameState game, Player p, Point loc) {
        return new ArrayList<int[]>(); // TODO
    }
}
