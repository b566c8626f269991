package dratevan.game;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import network.Message;

import dratevan.game.message.GameTextMessage;

/**
 * The whole game: players, soup, environment deck and progress, with the rules. The server holds
 * the authoritative copy and changes it through handle(); clients only read the copies they
 * receive.
 */
public class GameState implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum DIRECTION {
        NORTH, SOUTH, EAST, WEST, NONE
    }

    public enum PHASE1_ACTION {
        DRIFT, MOVE, HOLD, EAT, EAT_WITH_CHOICE, EAT_WITH_GENES, SFS, STARVE
    }

    public enum ATTACK_RESPONSE {
        BLOCKED, NO_DEFENSE, DEFENSE, ESCAPE, HARD_CRUST
    }

    final GameOption option;
    /** In joining order. */
    final List<Player> players = new ArrayList<Player>();
    final GenePool genePool = new GenePool();
    final Progress progress = new Progress();
    Soup soup;
    Environment environment;
    EnvironmentCard currentEnvironment;
    /** The attack in progress, or null. */
    Attack attack;
    /** Rolls the dice and shuffles the deck; only the server's copy uses it. */
    transient Random random = new Random();
    /** Where messages go; null in a client's copy. */
    transient Server server;

    public GameState(GameOption option) {
        this.option = option;
    }

    // ---------------------------------------------------------------- requests (server side)

    /**
     * Carries out a request of cmd 3 from a player; one that is not allowed changes nothing and
     * gets a notice. Returns true when the state changed.
     */
    boolean handle(int playerID, Message msg) {
        int type = msg.getMessageType();
        if (type >= 500) {
            return Attack.handle(this, playerID, msg);
        }
        if (type >= 310 && type <= 319) {
            if (attack != null && (type == 317 || type == 319)) {
                return Attack.handle(this, playerID, msg);
            }
            if (type != 313) {
                return Phase1.handle(this, playerID, msg);
            }
        }
        // TODO setup, 313 and phases 2 to 6
        return false;
    }

    // ---------------------------------------------------------------- helpers for the rules

    /** Sends a log line to every client. */
    void log(GameTextMessage m) {
        if (server != null) {
            server.broadcast(new Message(3, 210, m));
        }
    }

    /** Sends a notice (2/200) to one player. */
    void notice(int playerID, String text) {
        if (server != null) {
            server.notice(playerID, text);
        }
    }

    /** A die from 1 to 6. */
    int rollDie() {
        return random.nextInt(6) + 1;
    }

    /** The index of the player's colour in the soup's food colours. */
    int colorIndex(Player p) {
        java.awt.Color[] colors = soup.getFoodColors();
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == p.getColor()) {
                return i;
            }
        }
        return -1;
    }

    /** Moves an amoeba to another square and tells the clients (3/211 MOVE). */
    void moveAmoeba(Amoeba a, Point dst) {
        // TODO
    }

    /** The amoeba ends its phase 1 turn: the next amoeba, the next player or phase 2. */
    void endAmoebaTurn() {
        // TODO
    }

    /** AGR in phase 5 is over for the acting player (attacked or passed). */
    void afterAGR() {
        // TODO
    }

    /** Takes an amoeba off the board and out of its player's amoebas. */
    void removeAmoeba(Amoeba a) {
        // TODO
    }

    // ---------------------------------------------------------------- queries

    public Player getPlayerByID(int playerID) {
        for (Player p : players) {
            if (p.getID() == playerID) {
                return p;
            }
        }
        return null;
    }

    /** Order 0 is the leader: highest advance, ties by initial score. */
    public Player getPlayerByOrder(int order) {
        return null; // TODO
    }

    public List<Player> getPlayers() {
        return players;
    }

    /** The player of progress.currentOrder. */
    public Player getCurrentPlayer() {
        return getPlayerByOrder(progress.currentOrder);
    }

    /** The amoeba of progress.currentAmoeba of the current player, or null. */
    public Amoeba getCurrentAmoeba() {
        Player p = getCurrentPlayer();
        if (p == null || progress.currentAmoeba < 0 || progress.currentAmoeba >= p.getAmoebas().size()) {
            return null;
        }
        return p.getAmoebas().get(progress.currentAmoeba);
    }

    public EnvironmentCard getCurrentEnvironment() {
        return currentEnvironment;
    }

    /** The top card of the deck, for a player with the gene (MIG or ENV) that sees it. */
    public EnvironmentCard peekNextEnvironment(GenePool.GENE gene) {
        return environment == null ? null : environment.peek();
    }

    public Progress getProgress() {
        return progress;
    }

    public GenePool getGenePool() {
        return genePool;
    }

    public Soup getSoup() {
        return soup;
    }

    public int computeScore(Player p) {
        return 0; // TODO
    }

    public List<Integer> getRemainingAmoebaNumbers(int playerID) {
        return new ArrayList<Integer>(); // TODO
    }

    public int getPhase4Income() {
        return 0; // TODO
    }

    public int getDivisionCost(Player p) {
        return 0; // TODO
    }

    public int maximumAmoebaCount() {
        return 7;
    }

    public boolean isAmoebaDead(Player p, Amoeba a) {
        return false; // TODO
    }

    public Map<GenePool.GENE, Boolean> getPurchasableGenes(Player p) {
        return null; // TODO
    }

    public boolean canUseForExchange(Player p, GenePool.GENE gene) {
        return false; // TODO
    }

    public Map<GenePool.GENE, Boolean> getExchangableGenes(Player p, GenePool.GENE exchangeGene) {
        return null; // TODO
    }

    public int getGeneCost(Player p, GenePool.GENE gene) {
        return 0; // TODO
    }

    // ---------------------------------------------------------------- board geometry

    /** The square one step away; the same square when the step hits the wall or is NONE. */
    public Point getDestiation(Point loc, DIRECTION dir) {
        Point p = new Point(loc);
        switch (dir) {
            case NORTH: p.y--; break;
            case SOUTH: p.y++; break;
            case EAST: p.x++; break;
            case WEST: p.x--; break;
            default: break;
        }
        return Soup.isValidLocation(p) ? p : new Point(loc);
    }

    public boolean doesHitWall(Point loc, DIRECTION dir) {
        return dir != DIRECTION.NONE && getDestiation(loc, dir).equals(loc);
    }

    public DIRECTION getOppositeDirection(DIRECTION dir) {
        switch (dir) {
            case NORTH: return DIRECTION.SOUTH;
            case SOUTH: return DIRECTION.NORTH;
            case EAST: return DIRECTION.WEST;
            case WEST: return DIRECTION.EAST;
            default: return DIRECTION.NONE;
        }
    }

    /** The direction of a neighbouring square; NONE for the same square or any other. */
    public DIRECTION getDirectionToReachNewLocation(Point from, Point to) {
        for (DIRECTION d : DIRECTION.values()) {
            if (d != DIRECTION.NONE && !doesHitWall(from, d) && getDestiation(from, d).equals(to)) {
                return d;
            }
        }
        return DIRECTION.NONE;
    }

    public List<DIRECTION> getDirectionsToHitWall(Point loc) {
        List<DIRECTION> dirs = new ArrayList<DIRECTION>();
        for (DIRECTION d : DIRECTION.values()) {
            if (doesHitWall(loc, d)) {
                dirs.add(d);
            }
        }
        return dirs;
    }

    public static String getDirectionString(DIRECTION dir) {
        switch (dir) {
            case NORTH: return "North";
            case SOUTH: return "South";
            case EAST: return "East";
            case WEST: return "West";
            default: return "None";
        }
    }

    // ---------------------------------------------------------------- phase 1 (Phase1)

    public List<PHASE1_ACTION> getAvailablePhase1Actions(int playerID, int amoebaIndex) {
        return Phase1.getAvailablePhase1Actions(this, playerID, amoebaIndex);
    }

    public List<DIRECTION> getMovableDirection(Progress.DICE_STATE state, int dice1, int dice2) {
        return Phase1.getMovableDirection(this, state, dice1, dice2);
    }

    public int getMovementCost(int playerID) {
        return Phase1.getMovementCost(this, playerID);
    }

    public int getMovementDiceNum(int playerID) {
        return Phase1.getMovementDiceNum(this, playerID);
    }

    public boolean canFeed(Player p, Point loc, boolean wcat) {
        return Phase1.canFeed(this, p, loc, wcat);
    }

    public boolean canFeedWithSUC(Player p, Point loc, int reqNum, int reqCol, DIRECTION dir) {
        return Phase1.canFeedWithSUC(this, p, loc, reqNum, reqCol, dir);
    }

    public int[] calculateFoodRequirement(Player p, Point loc, boolean wcat, boolean poison) {
        return Phase1.calculateFoodRequirement(this, p, loc, wcat, poison);
    }

    public List<int[]> getSubOptimalEatingCombinations(Player p, Amoeba a, Point sucLoc, int[] sucFoods) {
        return Phase1.getSubOptimalEatingCombinations(this, p, a, sucLoc, sucFoods);
    }

    public int getPARusableNum(Player p, Point location) {
        return Phase1.getPARusableNum(this, p, location);
    }

    public Map<Player, Integer> getPARtargets(Player p, Point location) {
        return Phase1.getPARtargets(this, p, location);
    }

    public List<int[]> getPossiblePARcombinations(Player p, Point loc) {
        return Phase1.getPossiblePARcombinations(this, p, loc);
    }

    // ---------------------------------------------------------------- attacks (Attack)

    public List<ATTACK_RESPONSE> getAttackResponse(Player attacker, Amoeba aAmoeba, Player defender, Amoeba dAmoeba, boolean sfs) {
        return Attack.getAttackResponse(this, attacker, aAmoeba, defender, dAmoeba, sfs);
    }

    public boolean isBANGusableAgainstSFS() {
        return option.sfsBANG;
    }

    public boolean isESCchasableByHOLD() {
        return option.sfsHOLsuccess;
    }
}
