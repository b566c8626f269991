package dratevan.game;

import java.awt.Color;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import network.Message;

import dratevan.game.GenePool.GENE;
import dratevan.game.message.GameEventMessage;
import dratevan.game.message.GameTextMessage;
import dratevan.game.message.GameTextMessage.COLOR_TYPE;
import dratevan.game.message.GameTextMessage.MESSAGE_TYPE;
import dratevan.game.message.RelevantGene;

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
    /** Player IDs by order (0 = leader); the joining order until phase -2 is over. */
    final List<Integer> order = new ArrayList<Integer>();
    /** The initial scores nobody has picked yet in phase -2. */
    final List<Integer> remainingInitialScores = new ArrayList<Integer>();
    /** The players who exchanged a gene with ADA in this round. */
    final List<Integer> ADAused = new ArrayList<Integer>();
    /** The acting player chose POP in phase 4: its next division is free. */
    boolean POPfree;

    private static final int INITIAL_BP = 4;
    private static final int INITIAL_FOOD = 2;
    private static final int PHASE4_INCOME = 10;
    private static final int WINNING_ADVANCE = 50;
    /**
     * Indexed by amoeba count and capped at the last entry: 4 amoebas score 2, and 7 or more score
     * 6.
     */
    private static final int[] AMOEBA_SCORE = {0, 0, 0, 1, 2, 4, 5, 6};
    private static final String NOT_NOW = "That is not possible now.";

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
        // Tested before the 500 range, so passing AGR stays here instead of going to Attack.
        if (type == 511) {
            return passAGR(playerID);
        }
        if (type >= 500) {
            return Attack.handle(this, playerID, msg);
        }
        // In 310 to 319, 313 falls through to the switch. While an attack is in progress, 317 and
        // 319 go to Attack; otherwise they go to Phase1 like the rest.
        if (type >= 310 && type <= 319) {
            if (attack != null && (type == 317 || type == 319)) {
                return Attack.handle(this, playerID, msg);
            }
            if (type != 313) {
                return Phase1.handle(this, playerID, msg);
            }
        }
        // items[0] is not read here; the arguments start at items[1].
        Object[] items = msg.getItems();
        switch (type) {
            case 300: return selectInitialScore(playerID, (Integer) items[1]);
            case 301: return placeInitialAmoeba(playerID, (Integer) items[1], (Point) items[2]);
            case 313: return starve(playerID);
            case 320: return handleGeneDefect(playerID, (GENE[]) items[1]);
            case 321: return endGenePurchase(playerID);
            case 330: return purchaseGene(playerID, (GENE) items[1]);
            case 331: return exchangeGene(playerID, (GENE) items[1], (GENE) items[2]);
            case 340: return divide(playerID, (Integer) items[1], (Point) items[2]);
            case 341: return endPhase4(playerID);
            case 342: return decidePOP(playerID, (Boolean) items[1]);
            case 343: return heal(playerID, (Amoeba) items[1], (Amoeba) items[2]);
            case 350: return acknowledgeDeath(playerID, (Boolean) items[1]);
            case 360: return acknowledgeScore(playerID);
            default: return reject(playerID, NOT_NOW);
        }
    }

    // ---------------------------------------------------------------- setup (server side)

    /** Adds a player who joined before the start. */
    void addPlayer(int playerID, String name, Color color) {
        players.add(new Player(playerID, name, color));
        order.add(playerID);
    }

    /** Removes a player who left before the start. */
    void removePlayer(int playerID) {
        players.remove(getPlayerByID(playerID));
        // Integer.valueOf makes this remove the ID itself, not the element at that index.
        order.remove(Integer.valueOf(playerID));
    }

    /** Starts the game: BP, soup, deck and the first card; phase -2 begins. */
    void start() {
        // Colours in joining order give the soup one food colour per player.
        Color[] colors = new Color[players.size()];
        for (int i = 0; i < colors.length; i++) {
            Player p = players.get(i);
            colors[i] = p.getColor();
            p.bp = INITIAL_BP;
            // One initial score per player, from 1 to n: with 3 players, 1, 2 and 3.
            remainingInitialScores.add(i + 1);
        }
        soup = new Soup(colors, INITIAL_FOOD);
        environment = new Environment(random);
        // The first card is drawn at once, so 10 of the 11 remain in the deck.
        currentEnvironment = environment.draw();
        progress.started = true;
        progress.currentPhase = -2;
        // The order is still the joining order here, so scores are picked in joining order.
        progress.currentOrder = 0;
        log(new GameTextMessage(COLOR_TYPE.EMPHASIZE, -1, MESSAGE_TYPE.INFO,
                "The game starts. Environment: " + currentEnvironment));
        signalTurn("Pick an initial score");
    }

    private boolean selectInitialScore(int playerID, int score) {
        if (!isTurnOf(playerID, -2)) {
            return reject(playerID, NOT_NOW);
        }
        // A picked score is removed, so no two players can hold the same one.
        if (!remainingInitialScores.contains(score)) {
            return reject(playerID, "The initial score " + score + " is not available.");
        }
        Player p = getPlayerByID(playerID);
        // Integer.valueOf removes the score itself, not the element at that index.
        remainingInitialScores.remove(Integer.valueOf(score));
        p.initialScore = score;
        // The advance starts at the picked score, so the sort after phase -2 puts the highest pick
        // first.
        p.advance = score;
        logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " starts with the score " + score + ".");
        if (progress.currentOrder + 1 < players.size()) {
            progress.currentOrder++;
            signalTurn("Pick an initial score");
        } else {
            // The order is sorted after the last pick, so phase -1 starts with the leader.
            sortOrder();
            progress.currentPhase = -1;
            progress.currentOrder = 0;
            signalTurn("Place the first amoeba");
        }
        return true;
    }

    private boolean placeInitialAmoeba(int playerID, int number, Point loc) {
        if (!isTurnOf(playerID, -1) && !isTurnOf(playerID, 0)) {
            return reject(playerID, NOT_NOW);
        }
        if (!getRemainingAmoebaNumbers(playerID).contains(number)) {
            return reject(playerID, "The number " + number + " is not available.");
        }
        if (!getInitialAmoebaLocations().contains(loc)) {
            return reject(playerID, "An amoeba may be placed only on a square without amoebas.");
        }
        Player p = getPlayerByID(playerID);
        addAmoeba(p, number, loc);
        logPlayer(p, MESSAGE_TYPE.ADD_AMOEBA, p.getName() + " places amoeba " + number + " at " + squareName(loc) + ".");
        // Phase -1 runs from the leader to the last player, who then places the second amoeba at
        // once in phase 0. Phase 0 runs back to the leader. With 3 players the placements go by
        // order 0, 1, 2, 2, 1, 0.
        if (progress.currentPhase == -1) {
            if (progress.currentOrder + 1 < players.size()) {
                progress.currentOrder++;
            } else {
                progress.currentPhase = 0;
            }
            signalTurn("Place the " + (progress.currentPhase == -1 ? "first" : "second") + " amoeba");
        } else if (progress.currentOrder > 0) {
            progress.currentOrder--;
            signalTurn("Place the second amoeba");
        } else {
            // The leader's second amoeba was the last placement, so round 1 starts.
            startRound();
        }
        return true;
    }

    /** Players by advance, highest first; ties by the initial score, highest first. */
    private void sortOrder() {
        List<Player> sorted = new ArrayList<Player>(players);
        // Every player picked a different initial score, so after phase -2 no two players compare
        // equal.
        Collections.sort(sorted, new Comparator<Player>() {
            public int compare(Player a, Player b) {
                if (a.advance != b.advance) {
                    // Subtraction is enough for the small values of advance and initial score.
                    return b.advance - a.advance;
                }
                return b.initialScore - a.initialScore;
            }
        });
        order.clear();
        for (Player p : sorted) {
            order.add(p.getID());
        }
    }

    // ---------------------------------------------------------------- phase 1 (turns, starving)

    private void startRound() {
        // The round is counted first, so the first round logs as Round 1.
        progress.currentRound++;
        // The order is sorted again each round, from the advances after the last scoring.
        sortOrder();
        // Clearing the list here lets each ADA player exchange once per round.
        ADAused.clear();
        progress.currentPhase = 1;
        progress.currentOrder = 0;
        progress.currentAmoeba = 0;
        log(new GameTextMessage(COLOR_TYPE.EMPHASIZE, -1, MESSAGE_TYPE.INFO,
                "Round " + progress.currentRound + ", phase 1: movement and feeding"));
        nextPhase1Player();
    }

    /** From progress.currentOrder on, the first player with amoebas; phase 2 when none is left. */
    private void nextPhase1Player() {
        // Players without amoebas are skipped; currentOrder may reach players.size(), which means
        // phase 2.
        while (progress.currentOrder < players.size() && getCurrentPlayer().getAmoebas().isEmpty()) {
            progress.currentOrder++;
        }
        if (progress.currentOrder < players.size()) {
            signalTurn("Move and feed");
        } else {
            startPhase2();
        }
    }

    private boolean starve(int playerID) {
        // Both the turn and the phase 1 action list must allow STARVE.
        if (!isTurnOf(playerID, 1)
                || !getAvailablePhase1Actions(playerID, progress.currentAmoeba).contains(PHASE1_ACTION.STARVE)) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        Amoeba a = getCurrentAmoeba();
        // With SLS but no BP left, the amoeba takes the DP as if it lacked the gene.
        if (p.hasGene(GENE.SLS) && p.bp > 0) {
            p.bp--;
            logPlayer(p, MESSAGE_TYPE.STARVE, p.getName() + "'s amoeba " + a.number + " starves and pays 1 BP (SLS).",
                    new RelevantGene(GENE.SLS, playerID));
        } else {
            a.dp++;
            logPlayer(p, MESSAGE_TYPE.STARVE, p.getName() + "'s amoeba " + a.number + " starves and takes 1 DP.");
        }
        endAmoebaTurn();
        return true;
    }

    // ---------------------------------------------------------------- phase 2

    private void startPhase2() {
        progress.currentPhase = 2;
        EnvironmentCard next = environment.draw();
        // With an empty deck the current card stays, so its MP limit applies again.
        if (next != null) {
            currentEnvironment = next;
        }
        log(new GameTextMessage(COLOR_TYPE.EMPHASIZE, -1, MESSAGE_TYPE.INFO,
                "Phase 2: the environment is now " + currentEnvironment + " (at most " + currentEnvironment.maxMP + " MP)."));
        // Phase 2 runs from the last player in order to the leader.
        progress.currentOrder = players.size() - 1;
        signalTurn("Gene defects");
    }

    private boolean handleGeneDefect(int playerID, GENE[] discards) {
        if (!isTurnOf(playerID, 2)) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        // Work on a copy, so a rejected request leaves the genes as they were.
        List<Gene> kept = new ArrayList<Gene>(p.genes);
        List<RelevantGene> discarded = new ArrayList<RelevantGene>();
        int released = 0;
        // Without discards, the request still settles in BP any MP over the limit.
        if (discards != null && discards.length > 0) {
            if (p.getMP() <= currentEnvironment.maxMP) {
                return reject(playerID, "Genes are discarded only when the MP exceed the environment's.");
            }
            for (GENE g : discards) {
                // Each entry removes one copy, so naming a gene more often than it is held is
                // rejected.
                if (!kept.remove(genePool.getGene(g))) {
                    return reject(playerID, "You do not have " + GenePool.toName(g) + ".");
                }
                discarded.add(new RelevantGene(g, playerID));
                released += genePool.getGene(g).getMPReleaseValue();
            }
        }
        // Worked example: 14 MP, 3 MP released by discards and a limit of 10 leave 1 MP over, paid
        // with 1 BP.
        int over = Math.max(0, p.getMP() - released - currentEnvironment.maxMP);
        // Nothing has changed yet, so this rejection keeps both genes and BP.
        if (over > p.bp) {
            return reject(playerID, over + " MP over the limit cost " + over + " BP: discard more genes.");
        }
        // Genes and BP change only after every check has passed.
        p.genes.clear();
        p.genes.addAll(kept);
        p.bp -= over;
        if (!discarded.isEmpty() || over > 0) {
            StringBuilder text = new StringBuilder(p.getName() + " has a gene defect");
            for (RelevantGene g : discarded) {
                text.append(", discards ").append(GenePool.toName(g.gene));
            }
            if (over > 0) {
                text.append(", pays ").append(over).append(" BP");
            }
            logPlayer(p, MESSAGE_TYPE.INFO, text + ".");
        }
        if (progress.currentOrder > 0) {
            progress.currentOrder--;
            signalTurn("Gene defects");
        } else {
            // After the leader's defect, ENV holders are told from the last player to the leader,
            // only while a card is left. This log line does not show the card.
            for (int o = players.size() - 1; o >= 0; o--) {
                Player q = getPlayerByOrder(o);
                if (q.hasGene(GENE.ENV) && environment.peek() != null) {
                    logPlayer(q, MESSAGE_TYPE.INFO, q.getName() + " sees the next environment (ENV).",
                            new RelevantGene(GENE.ENV, q.getID()));
                }
            }
            // Phase 3 starts with the last player in order.
            startPhase(3, "Buy genes");
        }
        return true;
    }

    /** A phase of 2 to 6 begins with the last player in order. */
    private void startPhase(int phase, String what) {
        progress.currentPhase = phase;
        progress.currentOrder = players.size() - 1;
        log(new GameTextMessage(COLOR_TYPE.EMPHASIZE, -1, MESSAGE_TYPE.INFO, "Phase " + phase + ": " + what));
        signalTurn(what);
    }

    // ---------------------------------------------------------------- phase 3

    private boolean purchaseGene(int playerID, GENE gene) {
        if (!isTurnOf(playerID, 3)) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        // A gene not on sale has no key in the map, and the null from get counts as false.
        if (!Boolean.TRUE.equals(getPurchasableGenes(p).get(gene))) {
            return reject(playerID, "You cannot buy " + GenePool.toName(gene) + ".");
        }
        int cost = getGeneCost(p, gene);
        p.bp -= cost;
        // Buying an upgrade replaces its base gene.
        if (gene.getBase() != null) {
            p.genes.remove(genePool.getGene(gene.getBase()));
        }
        p.genes.add(genePool.getGene(gene));
        logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " buys " + GenePool.toName(gene) + " for " + cost + " BP.");
        return true;
    }

    private boolean exchangeGene(int playerID, GENE given, GENE taken) {
        if (!isTurnOf(playerID, 3)) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        if (!canUseForExchange(p, given) || !Boolean.TRUE.equals(getExchangableGenes(p, given).get(taken))) {
            return reject(playerID, "You cannot exchange " + GenePool.toName(given) + " for " + GenePool.toName(taken) + ".");
        }
        // Never negative, so a dearer gene given away refunds nothing. Taking a 5 BP gene for a 3
        // BP one costs 2; the other way round costs 0.
        int cost = getExchangeCost(p, given, taken);
        p.bp -= cost;
        p.genes.remove(genePool.getGene(given));
        p.genes.add(genePool.getGene(taken));
        // Recording the exchange makes canUseADA refuse another one this round.
        ADAused.add(playerID);
        logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " exchanges " + GenePool.toName(given) + " for "
                + GenePool.toName(taken) + " and pays " + cost + " BP (ADA).", new RelevantGene(GENE.ADA, playerID));
        return true;
    }

    private boolean endGenePurchase(int playerID) {
        if (!isTurnOf(playerID, 3)) {
            return reject(playerID, NOT_NOW);
        }
        if (progress.currentOrder > 0) {
            progress.currentOrder--;
            signalTurn("Buy genes");
        } else {
            startPhase(4, "Growth");
            // startPhase has made the last player current, and that player's phase 4 turn starts
            // at once.
            startPhase4Turn();
        }
        return true;
    }

    // ---------------------------------------------------------------- phase 4

    /** The acting player gets its income, sees the next card with MIG and may decide POP. */
    private void startPhase4Turn() {
        Player p = getCurrentPlayer();
        // Reset for each player, so a free division never carries over to the next.
        POPfree = false;
        if (p.hasGene(GENE.ENE)) {
            // With ENE the income is 12 BP instead of 10.
            p.bp += getPhase4Income() + 2;
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " gets " + (getPhase4Income() + 2) + " BP (ENE).",
                    new RelevantGene(GENE.ENE, p.getID()));
        } else {
            p.bp += getPhase4Income();
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " gets " + getPhase4Income() + " BP.");
        }
        if (p.hasGene(GENE.MIG) && environment.peek() != null) {
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " sees the next environment (MIG).",
                    new RelevantGene(GENE.MIG, p.getID()));
        }
        // While POPdecide is set, divide and heal are refused until decidePOP answers. Ending the
        // turn still works and clears it.
        progress.POPdecide = canUsePOP(p);
    }

    /** POP: fewer amoebas than another player, and room for one more. */
    private boolean canUsePOP(Player p) {
        // The player needs strictly fewer amoebas than some other player; equal counts do not
        // qualify.
        if (!p.hasGene(GENE.POP) || p.getNumAmoebas() >= maximumAmoebaCount() || getDivisionLocations(p).isEmpty()) {
            return false;
        }
        for (Player q : players) {
            if (q.getNumAmoebas() > p.getNumAmoebas()) {
                return true;
            }
        }
        return false;
    }

    private boolean decidePOP(int playerID, boolean usePOP) {
        if (!isTurnOf(playerID, 4) || !progress.POPdecide) {
            return reject(playerID, NOT_NOW);
        }
        // The question is answered once per turn, yes or no.
        progress.POPdecide = false;
        POPfree = usePOP;
        if (usePOP) {
            Player p = getPlayerByID(playerID);
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " divides once for free (POP).", new RelevantGene(GENE.POP, playerID));
        }
        return true;
    }

    private boolean divide(int playerID, int number, Point loc) {
        if (!isTurnOf(playerID, 4) || progress.POPdecide) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        int cost = getDivisionCost(p);
        // With the free POP division the cost is 0, so even 0 BP is enough.
        if (p.getNumAmoebas() >= maximumAmoebaCount() || cost > p.bp) {
            return reject(playerID, "You cannot divide now.");
        }
        // Numbers run from 1 to 7 and are unique per player.
        if (!getRemainingAmoebaNumbers(playerID).contains(number) || !getDivisionLocations(p).contains(loc)) {
            return reject(playerID, "An amoeba cannot be born there with that number.");
        }
        p.bp -= cost;
        // Only one division per POP is free.
        POPfree = false;
        addAmoeba(p, number, loc);
        logPlayer(p, MESSAGE_TYPE.ADD_AMOEBA, p.getName() + " divides: amoeba " + number + " at " + squareName(loc)
                + " for " + cost + " BP.");
        return true;
    }

    /** HEA1/HEA2: 3 BP heal 1 DP of an own amoeba; HEA2: 4 BP move it to another amoeba there. */
    private boolean heal(int playerID, Amoeba healed, Amoeba receiver) {
        if (!isTurnOf(playerID, 4) || progress.POPdecide) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        // Without a receiver, HEA2 is used if held and HEA1 otherwise; moving DP needs HEA2.
        GENE gene = receiver == null ? (p.hasGene(GENE.HEA2) ? GENE.HEA2 : GENE.HEA1) : GENE.HEA2;
        int cost = receiver == null ? 3 : 4;
        // The client's amoeba is a copy, so the server's own instance is looked up by number. An
        // amoeba of another player is refused.
        Amoeba own = healed == null || healed.playerID != playerID ? null : p.getAmoebaByNumber(healed.number);
        Amoeba other = receiver == null ? null : findAmoeba(receiver);
        // When given, the receiver may belong to any player but must be a different amoeba on the
        // same square as the healed one.
        if (!p.hasGene(gene) || cost > p.bp || own == null || own.dp == 0
                || (receiver != null && (other == null || other.equals(own) || !other.location.equals(own.location)))) {
            return reject(playerID, "You cannot heal that amoeba.");
        }
        p.bp -= cost;
        own.dp--;
        if (other == null) {
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " heals amoeba " + own.number + ".", new RelevantGene(gene, playerID));
        } else {
            other.dp++;
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + " moves 1 DP of amoeba " + own.number + " to "
                    + getPlayerByID(other.playerID).getName() + "'s amoeba " + other.number + ".", new RelevantGene(gene, playerID));
        }
        return true;
    }

    private boolean endPhase4(int playerID) {
        if (!isTurnOf(playerID, 4)) {
            return reject(playerID, NOT_NOW);
        }
        // Ending the turn also drops an unanswered POP question and an unused free division.
        progress.POPdecide = false;
        POPfree = false;
        if (progress.currentOrder > 0) {
            progress.currentOrder--;
            signalTurn("Growth");
            startPhase4Turn();
        } else {
            progress.currentPhase = 5;
            log(new GameTextMessage(COLOR_TYPE.EMPHASIZE, -1, MESSAGE_TYPE.INFO, "Phase 5: death"));
            // One past the last player, so nextAGR starts its search with the last player.
            progress.currentOrder = players.size();
            nextAGR();
        }
        return true;
    }

    // ---------------------------------------------------------------- phase 5

    /** The next player (towards the leader) who may attack with AGR, or the deaths. */
    private void nextAGR() {
        progress.AGRactive = false;
        // The search goes only towards the leader from the previous actor, so each player gets at
        // most one AGR chance per phase 5. After order 2 attacks or passes, the search resumes at
        // order 1.
        for (int o = progress.currentOrder - 1; o >= 0; o--) {
            if (canUseAGR(getPlayerByOrder(o))) {
                progress.currentOrder = o;
                progress.AGRactive = true;
                signalTurn("Attack with AGR");
                return;
            }
        }
        nextDeath();
    }

    /** AGR, 1 BP and an amoeba that shares its square with another amoeba. */
    private boolean canUseAGR(Player p) {
        if (!p.hasGene(GENE.AGR) || p.bp < 1) {
            return false;
        }
        for (Amoeba a : p.getAmoebas()) {
            // Any other amoeba counts, including the player's own.
            if (soup.getCell(a.location).getAmoebas().size() > 1) {
                return true;
            }
        }
        return false;
    }

    private boolean passAGR(int playerID) {
        if (!isTurnOf(playerID, 5) || !progress.AGRactive) {
            return reject(playerID, NOT_NOW);
        }
        afterAGR();
        return true;
    }

    /** The first dead amoeba, players from the last in order, amoebas by number; else phase 6. */
    private void nextDeath() {
        // Each call scans from scratch, since a death changes the lists and a BANG may kill
        // further amoebas.
        for (int o = players.size() - 1; o >= 0; o--) {
            Player p = getPlayerByOrder(o);
            for (int i = 0; i < p.getAmoebas().size(); i++) {
                if (isAmoebaDead(p, p.getAmoebas().get(i))) {
                    progress.currentOrder = o;
                    progress.currentAmoeba = i;
                    // The owner then acknowledges the death with 350.
                    logPlayer(p, MESSAGE_TYPE.TURN_SIGNAL, p.getName() + "'s amoeba " + p.getAmoebas().get(i).number + " dies.");
                    return;
                }
            }
        }
        progress.currentAmoeba = 0;
        startPhase(6, "Scoring");
        // startPhase made the last player current, and its score is prepared before it
        // acknowledges.
        progress.ackedScore = computeScore(getCurrentPlayer());
    }

    private boolean acknowledgeDeath(int playerID, boolean useBANG) {
        Amoeba dead = getCurrentAmoeba();
        // The amoeba must still be dead, so a repeated or late acknowledgement is refused.
        if (!isTurnOf(playerID, 5) || progress.AGRactive || dead == null || !isAmoebaDead(getCurrentPlayer(), dead)) {
            return reject(playerID, NOT_NOW);
        }
        Player p = getPlayerByID(playerID);
        // Checked before anything changes, so a refused BANG costs nothing.
        if (useBANG && (!p.hasGene(GENE.BANG) || p.bp < 1)) {
            return reject(playerID, "BANG needs the gene and 1 BP.");
        }
        if (useBANG) {
            p.bp--;
            logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + "'s amoeba " + dead.number
                    + " bursts: every other amoeba in its square takes 1 DP (BANG).", new RelevantGene(GENE.BANG, playerID));
        }
        die(dead, useBANG);
        // The removed amoeba still holds its location, so its square can be named.
        logPlayer(p, MESSAGE_TYPE.INFO, p.getName() + "'s amoeba " + dead.number + " leaves the soup at " + squareName(dead.location) + ".");
        nextDeath();
        return true;
    }

    // ---------------------------------------------------------------- phase 6 and the end

    /**
     * Every client acknowledges every phase 6 state with 360: only the acting player's counts, the
     * others (also late ones) are ignored without a notice.
     */
    private boolean acknowledgeScore(int playerID) {
        if (isTurnOf(playerID, 6) && !progress.ended) {
            Player p = getPlayerByID(playerID);
            // The score is computed again here rather than taken from ackedScore.
            int score = computeScore(p);
            p.advance += score;
            logPlayer(p, MESSAGE_TYPE.SCORE_STEP, p.getName() + " scores " + score + " and advances to " + p.advance + ".");
            if (progress.currentOrder > 0) {
                progress.currentOrder--;
                // Prepared for the next player in order, towards the leader.
                progress.ackedScore = computeScore(getCurrentPlayer());
                signalTurn("Scoring");
            } else {
                endRound();
            }
            return true;
        }
        return false;
    }

    /** The game ends when an advance reached 50 or the deck is empty; else the next round. */
    private void endRound() {
        // The current card stays in play; the game ends once no card is left to draw.
        boolean over = environment.getList().isEmpty();
        for (Player p : players) {
            // A single player at 50 or more ends the game.
            over |= p.advance >= WINNING_ADVANCE;
        }
        if (!over) {
            startRound();
            return;
        }
        // The winner is the leader after the final sort: the highest advance, with ties going to
        // the higher initial score.
        sortOrder();
        progress.ended = true;
        Player winner = getPlayerByOrder(0);
        log(new GameTextMessage(COLOR_TYPE.EMPHASIZE, -1, MESSAGE_TYPE.INFO,
                "The game is over: " + winner.getName() + " wins with an advance of " + winner.advance + "."));
    }

    // ---------------------------------------------------------------- turn helpers

    private boolean isTurnOf(int playerID, int phase) {
        Player p = getCurrentPlayer();
        // An attack in progress blocks every request checked here.
        return progress.started && !progress.ended && progress.currentPhase == phase && attack == null
                && p != null && p.getID() == playerID;
    }

    /** Refuses a request: a notice to the player, no change. */
    boolean reject(int playerID, String text) {
        notice(playerID, text);
        return false;
    }

    /** Tells everyone whose turn starts (TURN_SIGNAL). */
    private void signalTurn(String what) {
        Player p = getCurrentPlayer();
        logPlayer(p, MESSAGE_TYPE.TURN_SIGNAL, what + ": " + p.getName() + "'s turn.");
    }

    private void logPlayer(Player p, MESSAGE_TYPE type, String text, RelevantGene... genes) {
        log(new GameTextMessage(COLOR_TYPE.PLAYER, p.getID(), type, text, genes));
    }

    /** A square as the log shows it, counted from 1. */
    static String squareName(Point loc) {
        // For example, (0,0) shows as "(1,1)".
        return "(" + (loc.x + 1) + "," + (loc.y + 1) + ")";
    }

    /** The server's own instance of an amoeba that a client named, or null. */
    private Amoeba findAmoeba(Amoeba a) {
        // Clients send copies, so the match is by player ID and number.
        Player p = getPlayerByID(a.playerID);
        return p == null ? null : p.getAmoebaByNumber(a.number);
    }

    /** A new amoeba of the player, kept in its list by number. */
    private void addAmoeba(Player p, int number, Point loc) {
        Amoeba a = new Amoeba(p.getID(), number, loc);
        int i = 0;
        // Stops at the first larger number: with amoebas 1 and 3, number 2 goes between them. In
        // the soup cell it goes last.
        while (i < p.amoebas.size() && p.amoebas.get(i).number < number) {
            i++;
        }
        p.amoebas.add(i, a);
        soup.getCell(loc).amoebas.add(a);
    }

    // ---------------------------------------------------------------- helpers for the rules

    /** Sends a log line to every client. */
    void log(GameTextMessage m) {
        // Without a server nothing is sent, so a client's copy may call this freely.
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
        // nextInt(6) gives 0 to 5.
        return random.nextInt(6) + 1;
    }

    /** The index of the player's colour in the soup's food colours. */
    int colorIndex(Player p) {
        java.awt.Color[] colors = soup.getFoodColors();
        for (int i = 0; i < colors.length; i++) {
            // Colours are compared by reference, and the result is -1 when none matches.
            if (colors[i] == p.getColor()) {
                return i;
            }
        }
        return -1;
    }

    /** Moves an amoeba to another square and tells the clients (3/211 MOVE). */
    void moveAmoeba(Amoeba a, Point dst) {
        // The server's own instance is moved, not the copy passed in.
        Amoeba own = findAmoeba(a);
        Point src = own.location;
        // A move to the same square changes nothing and sends nothing.
        if (src.equals(dst)) {
            return;
        }
        SoupCell from = soup.getCell(src);
        // The index is taken before removal, so clients remove the same slot. The destination
        // index is the last one.
        int srcIndex = from.amoebas.indexOf(own);
        from.amoebas.remove(srcIndex);
        SoupCell to = soup.getCell(dst);
        to.amoebas.add(own);
        // A new Point, so the amoeba does not share dst with the caller.
        own.location = new Point(dst);
        if (server != null) {
            server.broadcast(new Message(3, 211, new GameEventMessage(GameEventMessage.EVENT.MOVE,
                    own, new Point(src), srcIndex, new Point(dst), to.amoebas.size() - 1)));
        }
    }

    /** The amoeba ends its phase 1 turn: the next amoeba, the next player or phase 2. */
    void endAmoebaTurn() {
        // Moves to the player's next amoeba, or else to the next player, starting at index 0.
        progress.currentAmoeba++;
        if (progress.currentAmoeba < getCurrentPlayer().getAmoebas().size()) {
            return;
        }
        progress.currentAmoeba = 0;
        progress.currentOrder++;
        nextPhase1Player();
    }

    /** AGR in phase 5 is over for the acting player (attacked or passed). */
    void afterAGR() {
        nextAGR();
    }

    /**
     * An amoeba dies: it leaves the board and 2 cubes of each other colour; bursting (BANG), it gives
     * every other amoeba in its square 1 DP first.
     */
    void die(Amoeba a, boolean burst) {
        SoupCell cell = soup.getCell(a.location);
        // The burst comes before the removal, and equals keeps the dying amoeba from damaging
        // itself.
        if (burst) {
            for (Amoeba other : cell.getAmoebas()) {
                if (!other.equals(a)) {
                    other.dp++;
                }
            }
        }
        removeAmoeba(a);
        int own = colorIndex(getPlayerByID(a.playerID));
        // Worked example: with 4 food colours and the owner's colour at index 1, colours 0, 2 and
        // 3 each gain 2 cubes in the dead amoeba's square.
        for (int c = 0; c < cell.food.length; c++) {
            if (c != own) {
                cell.food[c] += 2;
            }
        }
    }

    /** Takes an amoeba off the board and out of its player's amoebas. */
    void removeAmoeba(Amoeba a) {
        Player p = getPlayerByID(a.playerID);
        int index = p.amoebas.indexOf(a);
        // An amoeba not in the player's list changes nothing.
        if (index < 0) {
            return;
        }
        Amoeba own = p.amoebas.remove(index);
        soup.getCell(own.location).amoebas.remove(own);
        // Keeps the same amoeba current in phase 1. With current index 2 and removed index 0, the
        // current index becomes 1.
        if (progress.currentPhase == 1 && p.equals(getCurrentPlayer()) && index < progress.currentAmoeba) {
            progress.currentAmoeba--;
        }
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
        // Returns null when out of range, for example when currentOrder reaches players.size() at
        // the end of phase 1.
        if (order < 0 || order >= this.order.size()) {
            return null;
        }
        return getPlayerByID(this.order.get(order));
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

    /** The deck of the cards not yet turned; null before the start. */
    public Environment getEnvironment() {
        return environment;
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

    /** The points of a scoring: A(amoebas) + G(genes), +1 with DandF. */
    public int computeScore(Player p) {
        // Worked example: 5 amoebas and 4 genes counted for score give 4 + 2 = 6, or 7 with DandF.
        int score = AMOEBA_SCORE[Math.min(p.getNumAmoebas(), AMOEBA_SCORE.length - 1)]
                + Math.max(0, p.getNumGenesForScore() - 2);
        if (p.hasGene(GENE.DandF)) {
            score++;
        }
        return score;
    }

    /** The numbers (1 to 7) that none of the player's amoebas carries. */
    public List<Integer> getRemainingAmoebaNumbers(int playerID) {
        List<Integer> numbers = new ArrayList<Integer>();
        Player p = getPlayerByID(playerID);
        if (p == null) {
            return numbers;
        }
        // maximumAmoebaCount is 7, so numbers run from 1 to 7.
        for (int n = 1; n <= maximumAmoebaCount(); n++) {
            if (p.getAmoebaByNumber(n) == null) {
                numbers.add(n);
            }
        }
        return numbers;
    }

    /** The BP every player gets in phase 4; ENE adds 2 to it. */
    public int getPhase4Income() {
        return PHASE4_INCOME;
    }

    /** 6 BP, 4 with DIV; 0 for the free division after POP. */
    public int getDivisionCost(Player p) {
        // The free cost holds only for the current player in phase 4.
        if (POPfree && progress.currentPhase == 4 && p.equals(getCurrentPlayer())) {
            return 0;
        }
        return p.hasGene(GENE.DIV) ? 4 : 6;
    }

    /** The initial scores still to be picked in phase -2. */
    public List<Integer> getRemainingInitialScores() {
        return remainingInitialScores;
    }

    /** The squares where an amoeba may be placed in phases -1 and 0: those holding no amoeba. */
    public List<Point> getInitialAmoebaLocations() {
        return squares(loc -> soup.getCell(loc).getAmoebas().isEmpty());
    }

    /**
     * The squares where the player may divide in phase 4: one holding or next to one of its
     * amoebas; any square with SPO.
     */
    public List<Point> getDivisionLocations(Player p) {
        return squares(loc -> p.hasGene(GENE.SPO) || isNextToAmoebaOf(p, loc));
    }

    /** The squares, row by row, that pass the test; none before the start. */
    private List<Point> squares(Predicate<Point> test) {
        List<Point> locs = new ArrayList<Point>();
        if (soup == null) {
            return locs;
        }
        // Squares come row by row from the top left, so the lists always have the same order.
        for (int y = 0; y < Soup.HEIGHT; y++) {
            for (int x = 0; x < Soup.WIDTH; x++) {
                Point loc = new Point(x, y);
                if (test.test(loc)) {
                    locs.add(loc);
                }
            }
        }
        return locs;
    }

    private boolean isNextToAmoebaOf(Player p, Point loc) {
        for (Amoeba a : p.getAmoebas()) {
            // Distance at most 1 means the same square or one of the four orthogonal neighbours,
            // not a diagonal.
            if (Math.abs(a.getLocation().x - loc.x) + Math.abs(a.getLocation().y - loc.y) <= 1) {
                return true;
            }
        }
        return false;
    }

    /** True when the player has ADA and has not exchanged a gene with it in this round. */
    public boolean canUseADA(Player p) {
        return p.hasGene(GENE.ADA) && !ADAused.contains(p.getID());
    }

    public int maximumAmoebaCount() {
        return 7;
    }

    /** 2 DP kill an amoeba, 3 with LIF. */
    public boolean isAmoebaDead(Player p, Amoeba a) {
        return a.getDP() >= (p.hasGene(GENE.LIF) ? 3 : 2);
    }

    /** Every gene on sale, true for those the player may buy now. */
    public Map<GenePool.GENE, Boolean> getPurchasableGenes(Player p) {
        Map<GENE, Boolean> map = new EnumMap<GENE, Boolean>(GENE.class);
        for (GENE g : GENE.values()) {
            // Genes not on sale get no entry.
            if (isOnSale(g)) {
                map.put(g, isAvailableTo(p, g, null) && getGeneCost(p, g) <= p.getBP());
            }
        }
        return map;
    }

    /** True for a gene (not ADA) that the player may give away with ADA now. */
    public boolean canUseForExchange(Player p, GenePool.GENE gene) {
        return canUseADA(p) && gene != GENE.ADA && p.hasGene(gene);
    }

    /**
     * Every gene on sale, true for those the player may take with ADA for exchangeGene: not owned,
     * not ADA, an upgrade only for its base, and the difference affordable.
     */
    public Map<GenePool.GENE, Boolean> getExchangableGenes(Player p, GenePool.GENE exchangeGene) {
        Map<GENE, Boolean> map = new EnumMap<GENE, Boolean>(GENE.class);
        for (GENE g : GENE.values()) {
            if (isOnSale(g)) {
                map.put(g, g != GENE.ADA && isAvailableTo(p, g, exchangeGene)
                        && (g.getBase() == null || g.getBase() == exchangeGene)
                        && getExchangeCost(p, exchangeGene, g) <= p.getBP());
            }
        }
        return map;
    }

    /** The printed BP cost; INT makes every other gene 1 BP cheaper, to 1 at least. */
    public int getGeneCost(Player p, GenePool.GENE gene) {
        int cost = genePool.getGene(gene).getBPCost();
        if (p.hasGene(GENE.INT) && gene != GENE.INT) {
            // INT lowers 3 BP to 2 and keeps 1 BP at 1; INT itself is always full price.
            cost = Math.max(1, cost - 1);
        }
        return cost;
    }

    private boolean isOnSale(GENE g) {
        return option.extraGenes || !g.isExtra();
    }

    /**
     * Not owned, not the base of an owned upgrade (unless that upgrade is given away), and an
     * upgrade's base owned.
     */
    private boolean isAvailableTo(Player p, GENE g, GENE givenAway) {
        if (p.hasGene(g)) {
            return false;
        }
        for (GENE owned : GENE.values()) {
            // Owning an upgrade blocks buying its base again, unless the upgrade is the gene given
            // away in this exchange.
            if (owned.getBase() == g && p.hasGene(owned) && owned != givenAway) {
                return false;
            }
        }
        return g.getBase() == null || p.hasGene(g.getBase());
    }

    private int getExchangeCost(Player p, GENE given, GENE taken) {
        return Math.max(0, getGeneCost(p, taken) - genePool.getGene(given).getBPCost());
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
        // A blocked step returns a copy of loc, never the argument itself.
        return Soup.isValidLocation(p) ? p : new Point(loc);
    }

    public boolean doesHitWall(Point loc, DIRECTION dir) {
        // NONE never counts as hitting a wall.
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
            // Only a real step counts, so the same square yields NONE.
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
