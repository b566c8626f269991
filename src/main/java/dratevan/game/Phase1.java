/*
 * Phase1 checks and carries out the phase-1 requests for the current amoeba: drifting, rolling and
 * moving, holding, the optional extra movement step, and feeding with suction, parasitism, toxins
 * and excretion. Each request goes through handle and carryOut into one rule method, which changes
 * the game only after all its checks pass. The state shared between requests lives in
 * game.progress: phase1Amoeba, phase1Round and phase1Step give the step; diceState, dice1 and
 * dice2 carry a roll (311) to its move (312); the HOL fields hold followers being asked one by
 * one. A movement ends in afterMovement, which picks the extra step or feeding, and a feeding ends
 * the amoeba's turn through endTurn. The package-level queries let callers list the actions and
 * feeding choices without changing anything.
 */
package dratevan.game;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.Message;

import dratevan.game.GameState.DIRECTION;
import dratevan.game.GameState.PHASE1_ACTION;
import dratevan.game.GenePool.GENE;
import dratevan.game.message.GameTextMessage;
import dratevan.game.message.GameTextMessage.COLOR_TYPE;
import dratevan.game.message.GameTextMessage.MESSAGE_TYPE;
import dratevan.game.message.RelevantGene;

/**
 * The rules of phase 1: the movement step, the extra movement step and the feeding step.
 */
final class Phase1 {

    /**
     * Values of progress.phase1Step; STEP_MOVE is also what step returns for an amoeba that has
     * not acted yet in this round.
     */
    static final int STEP_MOVE = 0;
    static final int STEP_EXTRA = 1;
    static final int STEP_FEED = 2;

    /** The cubes TEN carries at most. */
    private static final int TEN_MAX = 3;

    /**
     * Holds only static methods and is never instantiated.
     */
    private Phase1() {
    }

    // ---------------------------------------------------------------- requests

    /** Requests 310 to 319 but 313 (starving is GameState's). */
    static boolean handle(GameState game, int playerID, Message msg) {
        boolean done;
        try {
            // Each request type expects fixed item positions (item 0 is not read here); a wrong
            // item type or too few items throws, and since the casts are evaluated as call
            // arguments, this happens before any rule method changes state.
            done = carryOut(game, playerID, msg.getMessageType(), msg.getItems());
        } catch (ClassCastException ex) {
            done = false;
        } catch (IndexOutOfBoundsException ex) {
            done = false;
        }
        // Every refused request, whether refused by a rule or by bad items, gets the same notice
        // and returns false.
        if (!done) {
            game.notice(playerID, "Not allowed now: request " + msg.getMessageType() + ".");
        }
        return done;
    }

    /** Checks a request and carries it out; false when it is not allowed (nothing changed). */
    private static boolean carryOut(GameState game, int playerID, int type, Object[] items) {
        Progress progress = game.progress;
        // No phase-1 request is taken while game.attack is set.
        if (progress.currentPhase != 1 || game.attack != null) {
            return false;
        }
        // 317 is answered by the HOL follower's owner, not the current player, so it is handled
        // before the current-player check, which refuses every other request while HOLactive is
        // set.
        if (type == 317) {
            return progress.HOLactive && playerID == progress.HOLPlayerID
                    && follow(game, flag(items[1]), (int[]) items[2]);
        }
        Player p = game.getCurrentPlayer();
        Amoeba a = game.getCurrentAmoeba();
        if (p == null || a == null || p.getID() != playerID || progress.HOLactive) {
            return false;
        }
        // rolled is true between an accepted 311 and its 312; every case except 312 requires it to
        // be false, so a roll must be used before anything else.
        int step = step(game);
        boolean rolled = progress.diceState != Progress.DICE_STATE.NONE;
        switch (type) {
            case 310:
                return step == STEP_MOVE && !rolled && drift(game, p, a, (int[]) items[1], flag(items[2]));
            case 311:
                // The same request serves both steps; passing extra only adds SPD or PER to the
                // logged genes.
                return (step == STEP_MOVE || step == STEP_EXTRA) && !rolled && roll(game, p, step == STEP_EXTRA);
            case 312:
                // 312 does not check the step, because only a 311 made in the movement or extra
                // step can leave the dice state set.
                return rolled && move(game, p, a, (DIRECTION) items[1], (int[]) items[2], flag(items[3]));
            case 314:
                return step == STEP_FEED && !rolled && eatAuto(game, p, a, (Point) items[1], flag(items[2]));
            case 315:
                return step == STEP_FEED && !rolled && eat(game, p, a, (int[]) items[1], (int[]) items[2],
                        (Point) items[3], (int[]) items[4], (Point) items[5], flag(items[6]));
            case 316:
                return step == STEP_MOVE && !rolled && hold(game, p, a);
            case 319:
                // 319 skips the extra movement step and goes straight to feeding.
                if (step != STEP_EXTRA || rolled) {
                    return false;
                }
                setStep(game, STEP_FEED);
                return true;
            default:
                return false;
        }
    }

    /** An SFS attack of the current amoeba is over: fed, or back to its feeding step without SFS. */
    static void afterSFS(GameState game, boolean fed) {
        // Called from outside once the SFS attack is settled; the amoeba feeds without eating
        // cubes, so only its excretion (no toxin) is placed in its own square.
        if (fed) {
            Player p = game.getCurrentPlayer();
            Amoeba a = game.getCurrentAmoeba();
            excrete(game, p, a.getLocation(), false);
            log(game, p, MESSAGE_TYPE.INFO, "amoeba " + a.number + " fed by SFS and excretes in " + GameState.squareName(a.getLocation()) + ".",
                    new RelevantGene(GENE.SFS, p.getID()));
            endTurn(game);
        } else {
            // setStep runs first because it clears sfsFailed when the amoeba or round differs from
            // the recorded one; setting the flag afterwards keeps SFS hidden (see
            // getAvailablePhase1Actions) for the rest of this feeding step.
            setStep(game, STEP_FEED);
            game.progress.sfsFailed = true;
        }
    }

    // ---------------------------------------------------------------- movement

    private static boolean drift(GameState game, Player p, Amoeba a, int[] ten, boolean useREB) {
        // A drift follows the current environment's direction and costs no BP.
        DIRECTION dir = game.currentEnvironment.direction;
        Point src = a.getLocation();
        // REB may only be used when the drift would run into the wall; then the amoeba goes the
        // opposite way.
        if (useREB) {
            if (!p.hasGene(GENE.REB) || !game.doesHitWall(src, dir)) {
                return false;
            }
            dir = game.getOppositeDirection(dir);
        }
        // The TEN cubes are checked against the source square before the amoeba leaves it.
        if (!validTEN(game, p, src, ten)) {
            return false;
        }
        leave(game, p, a, dir, ten, useREB, MESSAGE_TYPE.DRIFT, "drifts");
        return true;
    }

    /** 311: pays and rolls (MV2: no roll); extra is the second move of SPD or PER. */
    private static boolean roll(GameState game, Player p, boolean extra) {
        Progress progress = game.progress;
        // The cost is 0 with STR, else 1, and it is paid here; the 312 that uses the roll costs
        // nothing more.
        int cost = getMovementCost(game, p.getID());
        if (p.bp < cost) {
            return false;
        }
        p.bp -= cost;
        // With a cost of 0 the log names STR as the gene that saved the BP.
        RelevantGene[] used = cost == 0 ? genes(new RelevantGene(GENE.STR, p.getID())) : genes();
        if (extra) {
            used = concat(used, new RelevantGene(p.hasGene(GENE.SPD) ? GENE.SPD : GENE.PER, p.getID()));
        }
        // MV2 outranks MV1: no dice are rolled and MOVE_MV2 allows every direction in
        // getMovableDirection.
        if (p.hasGene(GENE.MV2)) {
            progress.diceState = Progress.DICE_STATE.MOVE_MV2;
            progress.dice1 = 0;
            progress.dice2 = 0;
            log(game, p, MESSAGE_TYPE.INFO, "chooses where to move.", concat(used, new RelevantGene(GENE.MV2, p.getID())));
        } else if (p.hasGene(GENE.MV1)) {
            // With MV1 two dice are rolled and the amoeba later picks either die's direction.
            progress.diceState = Progress.DICE_STATE.MOVE_MV1;
            progress.dice1 = game.rollDie();
            progress.dice2 = game.rollDie();
            log(game, p, MESSAGE_TYPE.DICE_ROLL, "rolls " + progress.dice1 + " and " + progress.dice2 + " to move.",
                    concat(used, new RelevantGene(GENE.MV1, p.getID())));
        } else {
            // Without MV1 or MV2, one die; dice2 stays 0.
            progress.diceState = Progress.DICE_STATE.MOVE;
            progress.dice1 = game.rollDie();
            progress.dice2 = 0;
            log(game, p, MESSAGE_TYPE.DIE_ROLL, "rolls " + progress.dice1 + " to move.", used);
        }
        return true;
    }

    private static boolean move(GameState game, Player p, Amoeba a, DIRECTION dir, int[] ten, boolean useREB) {
        Progress progress = game.progress;
        Point src = a.getLocation();
        // The chosen direction must come from the dice; for example MV1 dice 1 and 5 allow NORTH
        // and NONE only.
        if (dir == null || !getMovableDirection(game, progress.diceState, progress.dice1, progress.dice2).contains(dir)) {
            return false;
        }
        // With REB the chosen direction must run into the wall; the amoeba then goes the opposite
        // way.
        if (useREB && (!p.hasGene(GENE.REB) || !game.doesHitWall(src, dir))) {
            return false;
        }
        if (!validTEN(game, p, src, ten)) {
            return false;
        }
        // The dice are cleared before leave so that afterMovement and later requests see no
        // pending roll.
        progress.diceState = Progress.DICE_STATE.NONE;
        progress.dice1 = 0;
        progress.dice2 = 0;
        leave(game, p, a, useREB ? game.getOppositeDirection(dir) : dir, ten, useREB, MESSAGE_TYPE.MOVE, "moves");
        return true;
    }

    private static boolean hold(GameState game, Player p, Amoeba a) {
        // FAST makes holding free; otherwise a hold costs as much as a movement.
        int cost = holdCost(game, p);
        if (p.bp < cost) {
            return false;
        }
        p.bp -= cost;
        RelevantGene[] free = genes();
        // A free hold is credited to FAST if the player has it, else to STR, the only other gene
        // that brings the cost to 0.
        if (cost == 0) {
            free = genes(new RelevantGene(p.hasGene(GENE.FAST) ? GENE.FAST : GENE.STR, p.getID()));
        }
        log(game, p, MESSAGE_TYPE.INFO, "amoeba " + a.number + " holds in " + GameState.squareName(a.getLocation()) + ".", free);
        // Holding leaves the square unchanged, so no HOL followers are asked.
        afterMovement(game);
        return true;
    }

    /**
     * The amoeba goes one step (it stays on NONE or at the wall), carries its TEN cubes and lets
     * the HOL amoebas of its old square follow.
     */
    private static void leave(GameState game, Player p, Amoeba a, DIRECTION dir, int[] ten, boolean useREB,
            MESSAGE_TYPE type, String verb) {
        // A copy, so src still names the old square whatever moveAmoeba does to the amoeba's
        // location.
        Point src = new Point(a.getLocation());
        Point dst = game.getDestiation(src, dir);
        List<RelevantGene> used = new ArrayList<RelevantGene>();
        if (useREB) {
            used.add(new RelevantGene(GENE.REB, p.getID()));
        }
        // With NONE or a wall the amoeba stays: no cubes are carried and no followers are asked.
        if (dst.equals(src)) {
            log(game, p, type, "amoeba " + a.number + (dir == DIRECTION.NONE ? " stays in " + GameState.squareName(src)
                    : " " + verb + " " + GameState.getDirectionString(dir) + " into the wall and stays in " + GameState.squareName(src)) + ".",
                    used.toArray(new RelevantGene[used.size()]));
            afterMovement(game);
            return;
        }
        game.moveAmoeba(a, dst);
        // carry moves the cubes validated earlier; TEN is logged only when at least one cube
        // moved.
        if (carry(game, src, dst, ten)) {
            used.add(new RelevantGene(GENE.TEN, p.getID()));
        }
        log(game, p, type, "amoeba " + a.number + " " + verb + " " + GameState.getDirectionString(dir)
                + " to " + GameState.squareName(dst) + ".", used.toArray(new RelevantGene[used.size()]));
        Progress progress = game.progress;
        // The list is rebuilt on every move, so followers from an earlier move never stay in it.
        progress.holFollowers.clear();
        // The amoebas still in the old square whose owners have HOL become followers, asked in the
        // cell's order.
        for (Amoeba o : game.soup.getCell(src).getAmoebas()) {
            if (game.getPlayerByID(o.playerID).hasGene(GENE.HOL)) {
                progress.holFollowers.add(o);
            }
        }
        if (progress.holFollowers.isEmpty()) {
            afterMovement(game);
            return;
        }
        // HOLlocation and HOLdirection keep the square and the direction actually taken, after any
        // REB reversal, so followers go the same way.
        progress.HOLlocation = src;
        progress.HOLdirection = dir;
        // afterMovement is postponed: follow calls it once the last follower has answered.
        askNextFollower(game);
    }

    /** 317: the HOL amoeba being asked follows (or not); then the next one, then the step goes on. */
    private static boolean follow(GameState game, boolean hold, int[] ten) {
        Progress progress = game.progress;
        // The follower being asked is always the head of the list.
        Amoeba f = progress.holFollowers.get(0);
        Player owner = game.getPlayerByID(f.playerID);
        Point src = progress.HOLlocation;
        // A true flag means the follower goes along; false means it stays and nothing is checked.
        if (hold) {
            // The follower's TEN cubes are checked with its own owner's genes and colour; on
            // failure it stays at the head and may answer again.
            if (!validTEN(game, owner, src, ten)) {
                return false;
            }
            Point dst = game.getDestiation(src, progress.HOLdirection);
            game.moveAmoeba(f, dst);
            RelevantGene[] used = genes(new RelevantGene(GENE.HOL, owner.getID()));
            if (carry(game, src, dst, ten)) {
                used = concat(used, new RelevantGene(GENE.TEN, owner.getID()));
            }
            log(game, owner, MESSAGE_TYPE.MOVE, "amoeba " + f.number + " follows "
                    + GameState.getDirectionString(progress.HOLdirection) + " to " + GameState.squareName(dst) + ".", used);
        }
        // The answered follower is dropped whether or not it moved.
        progress.holFollowers.remove(0);
        if (!progress.holFollowers.isEmpty()) {
            askNextFollower(game);
            return true;
        }
        // All followers answered: the HOL state is cleared so carryOut accepts the current
        // player's requests again.
        progress.HOLactive = false;
        progress.HOLPlayerID = -1;
        progress.HOLAmoebaIndex = -1;
        progress.HOLdirection = null;
        progress.HOLlocation = null;
        // The step goes on for the current amoeba, not for the followers.
        afterMovement(game);
        return true;
    }

    private static void askNextFollower(GameState game) {
        Progress progress = game.progress;
        Amoeba f = progress.holFollowers.get(0);
        progress.HOLactive = true;
        progress.HOLPlayerID = f.playerID;
        // HOLAmoebaIndex is the follower's position in its owner's amoeba list.
        progress.HOLAmoebaIndex = game.getPlayerByID(f.playerID).getAmoebas().indexOf(f);
    }

    /** After the movement step the extra movement step (SPD, or PER when it cannot feed here), else feeding. */
    private static void afterMovement(GameState game) {
        Player p = game.getCurrentPlayer();
        Amoeba a = game.getCurrentAmoeba();
        // Only a move made in the movement step can lead to the extra step, and only if one more
        // movement can be paid; SPD always qualifies, PER only when the amoeba cannot feed where
        // it now is.
        boolean extra = step(game) == STEP_MOVE && p.bp >= getMovementCost(game, p.getID())
                && (p.hasGene(GENE.SPD) || (p.hasGene(GENE.PER) && !canFeed(game, p, a.getLocation(), true)));
        setStep(game, extra ? STEP_EXTRA : STEP_FEED);
    }

    /** TEN cubes: null or none, or the player has TEN and carries at most 3 cubes of other colours that are there. */
    static boolean validTEN(GameState game, Player p, Point src, int[] ten) {
        // An empty TEN request is valid when it is null or an all-zero array with one entry per
        // food colour.
        if (ten == null || sum(ten) == 0) {
            return ten == null || ten.length == game.soup.getFoodColors().length;
        }
        int own = game.colorIndex(p);
        int[] food = game.soup.getCell(src).food;
        // Carrying needs TEN, one entry per colour, at most TEN_MAX cubes and none of the player's
        // own colour; for example, with own colour 0 and food {2,0,1}, {0,0,1} passes and {1,0,0}
        // fails.
        if (!p.hasGene(GENE.TEN) || ten.length != food.length || sum(ten) > TEN_MAX || ten[own] != 0) {
            return false;
        }
        for (int i = 0; i < ten.length; i++) {
            // Negative counts are refused here, so a sum under TEN_MAX cannot hide them; each
            // count must be present in the square.
            if (ten[i] < 0 || ten[i] > food[i]) {
                return false;
            }
        }
        return true;
    }

    /** Moves the TEN cubes; true when any moved. */
    static boolean carry(GameState game, Point src, Point dst, int[] ten) {
        // Nothing is checked here: callers run validTEN first, and the soup's food arrays are
        // changed in place.
        if (ten == null || sum(ten) == 0) {
            return false;
        }
        int[] from = game.soup.getCell(src).food;
        int[] to = game.soup.getCell(dst).food;
        for (int i = 0; i < ten.length; i++) {
            from[i] -= ten[i];
            to[i] += ten[i];
        }
        return true;
    }

    static List<DIRECTION> getMovableDirection(GameState game, Progress.DICE_STATE state, int dice1, int dice2) {
        List<DIRECTION> dirs = new ArrayList<DIRECTION>();
        // An empty list (no roll pending) makes every 312 fail in move.
        switch (state) {
            case MOVE:
            case ESC:
                dirs.add(dieDirection(dice1));
                break;
            case MOVE_MV1:
            case ESC_MV1:
                dirs.add(dieDirection(dice1));
                // Both dice may give the same direction, for example 5 and 6 are both NONE, which
                // is then listed once.
                if (!dirs.contains(dieDirection(dice2))) {
                    dirs.add(dieDirection(dice2));
                }
                break;
            case MOVE_MV2:
            case ESC_MV2:
                // MV2 allows every DIRECTION, NONE included.
                dirs.addAll(Arrays.asList(DIRECTION.values()));
                break;
            default:
                break;
        }
        return dirs;
    }

    /** 1 NORTH, 2 EAST, 3 SOUTH, 4 WEST, 5 and 6 NONE. */
    private static DIRECTION dieDirection(int die) {
        switch (die) {
            case 1: return DIRECTION.NORTH;
            case 2: return DIRECTION.EAST;
            case 3: return DIRECTION.SOUTH;
            case 4: return DIRECTION.WEST;
            // Any other value, 0 included, gives NONE.
            default: return DIRECTION.NONE;
        }
    }

    static int getMovementCost(GameState game, int playerID) {
        // STR makes every movement free.
        return game.getPlayerByID(playerID).hasGene(GENE.STR) ? 0 : 1;
    }

    private static int holdCost(GameState game, Player p) {
        return p.hasGene(GENE.FAST) ? 0 : getMovementCost(game, p.getID());
    }

    static int getMovementDiceNum(GameState game, int playerID) {
        // 2 dice with MV1, otherwise 1.
        return game.getPlayerByID(playerID).hasGene(GENE.MV1) ? 2 : 1;
    }

    // ---------------------------------------------------------------- feeding

    /** 314: the server picks the cubes from the amoeba's square. */
    private static boolean eatAuto(GameState game, Player p, Amoeba a, Point exLoc, boolean tox) {
        // The TOX flag only counts when the player has TOX.
        tox &= p.hasGene(GENE.TOX);
        Point loc = a.getLocation();
        int[] req = requirement(game, p, a, loc, true, tox);
        boolean[] edible = edible(game, p, true);
        // The pick works on a copy, so failing leaves the soup untouched.
        int[] left = game.soup.getCell(loc).food.clone();
        int[] foods = new int[left.length];
        // Greedy pick: the first req[1] cubes each take a new edible colour, the rest take any;
        // ties go to the lower index. For food {4,0,2,1} with colour 1 not edible and req {3,2}:
        // colour 0, then colour 2, then colour 0 again, giving {2,0,1,0}.
        for (int n = 0; n < req[0]; n++) {
            int best = -1;
            for (int i = 0; i < left.length; i++) {
                boolean newColor = n < req[1] && foods[i] == 0;
                if (edible[i] && left[i] > 0 && (n >= req[1] || newColor) && (best < 0 || left[i] > left[best])) {
                    best = i;
                }
            }
            // No edible cube fits this pick, so the amoeba cannot feed here without other genes.
            if (best < 0) {
                return false;
            }
            foods[best]++;
            left[best]--;
        }
        // The pick goes through eat, so the same checks and effects apply, without PAR hosts or
        // suction.
        return eat(game, p, a, foods, null, null, null, exLoc, tox);
    }

    /** 315 (and 314 with its pick): checks the cubes, the PAR hosts, the suction and the excretion square, then feeds. */
    private static boolean eat(GameState game, Player p, Amoeba a, int[] foods, int[] parIDs, Point sucLoc, int[] sucFoods,
            Point exLoc, boolean tox) {
        tox &= p.hasGene(GENE.TOX);
        Point loc = a.getLocation();
        SoupCell cell = game.soup.getCell(loc);
        int colors = cell.food.length;
        boolean[] edible = edible(game, p, true);
        int[] eaten = new int[colors];
        // eaten adds up cubes from all sources; own-square cubes must be present and edible.
        if (foods == null || !addCubes(eaten, foods, cell.food, edible)) {
            return false;
        }
        // Suction allows 2 cubes with SUC2, 1 with SUC1.
        int sucMax = p.hasGene(GENE.SUC2) ? 2 : p.hasGene(GENE.SUC1) ? 1 : 0;
        // The suction square must give a direction other than NONE from
        // getDirectionToReachNewLocation, and its cubes must be present, edible and within sucMax.
        if (sucLoc != null) {
            if (sucMax == 0 || game.getDirectionToReachNewLocation(loc, sucLoc) == DIRECTION.NONE || sucFoods == null
                    || sum(sucFoods) > sucMax || !addCubes(eaten, sucFoods, game.soup.getCell(sucLoc).food, edible)) {
                return false;
            }
        } else if (sucFoods != null && sum(sucFoods) != 0) {
            // Without a suction square, suction cubes must be null or all zero.
            return false;
        }
        // The hosts are sorted so they can be compared with the sorted lists of
        // getPossiblePARcombinations.
        int[] hosts = parIDs == null ? new int[0] : parIDs.clone();
        Arrays.sort(hosts);
        // The host list must equal one allowed combination exactly; the empty list is always
        // allowed.
        if (!containsCombination(getPossiblePARcombinations(game, p, loc), hosts)) {
            return false;
        }
        // each PAR use replaces one cube still missing; the uses that replace nothing are not made
        int[] req = requirement(game, p, a, loc, true, tox);
        int uses = 0;
        // Each host adds one cube of its colour, in sorted order, only while the requirement is
        // unmet; for example, needing 3 cubes with 2 eaten and hosts {4,7}, only host 4 is used.
        while (!meets(eaten, edible, req) && uses < hosts.length) {
            eaten[game.colorIndex(game.getPlayerByID(hosts[uses]))]++;
            uses++;
        }
        if (!meets(eaten, edible, req)) {
            return false;
        }
        // Unused hosts are dropped so only the used ones lose BP and count in the log.
        hosts = Arrays.copyOf(hosts, uses);
        // Excretion goes to the feeding square unless the player has CLE and names a square with a
        // direction other than NONE.
        if (exLoc == null) {
            exLoc = loc;
        } else if (!exLoc.equals(loc) && (!p.hasGene(GENE.CLE) || game.getDirectionToReachNewLocation(loc, exLoc) == DIRECTION.NONE)) {
            return false;
        }

        List<RelevantGene> used = new ArrayList<RelevantGene>();
        // Only here, after every check, is the soup changed.
        take(cell.food, foods);
        if (sucLoc != null) {
            take(game.soup.getCell(sucLoc).food, sucFoods);
            used.add(new RelevantGene(sucMax == 2 ? GENE.SUC2 : GENE.SUC1, p.getID()));
        }
        for (int id : hosts) {
            Player host = game.getPlayerByID(id);
            // Each used host loses 1 BP, but never goes below 0.
            if (host.bp > 0) {
                host.bp--;
            }
        }
        if (hosts.length > 0) {
            used.add(new RelevantGene(GENE.PAR, p.getID()));
        }
        if (tox) {
            used.add(new RelevantGene(GENE.TOX, p.getID()));
        }
        if (!exLoc.equals(loc)) {
            used.add(new RelevantGene(GENE.CLE, p.getID()));
        }
        log(game, p, MESSAGE_TYPE.INFO, "amoeba " + a.number + " eats " + sum(foods) + " cubes in " + GameState.squareName(loc)
                + (sucLoc != null ? ", " + sum(sucFoods) + " from " + GameState.squareName(sucLoc) : "")
                + (hosts.length > 0 ? ", " + hosts.length + " by parasitism" : "") + ".",
                used.toArray(new RelevantGene[used.size()]));
        // The toxin is checked in the feeding square after the cubes are taken; excretion and the
        // end of the turn follow.
        toxinHit(game, p, a, cell);
        excrete(game, p, exLoc, tox);
        endTurn(game);
        return true;
    }

    /** Eating in a square with a toxin of another player: 1 DP and that toxin is gone. */
    private static void toxinHit(GameState game, Player p, Amoeba a, SoupCell cell) {
        int own = game.colorIndex(p);
        // Only the first other-player toxin by colour index hits, so one feeding costs at most 1
        // DP.
        for (int i = 0; i < cell.toxins.length; i++) {
            if (i != own && cell.toxins[i] > 0) {
                cell.toxins[i]--;
                a.dp++;
                int toxID = -1;
                // The toxin is credited to the player of that colour, the last match in
                // game.players; -1 if none.
                for (Player o : game.players) {
                    if (game.colorIndex(o) == i) {
                        toxID = o.getID();
                    }
                }
                log(game, p, MESSAGE_TYPE.GENE_TOX_HIT, "amoeba " + a.number + " is hit by a toxin.",
                        new RelevantGene(GENE.TOX, toxID));
                return;
            }
        }
    }

    /** 2 cubes of the player's colour, and a toxin with TOX. */
    static void excrete(GameState game, Player p, Point exLoc, boolean tox) {
        SoupCell cell = game.soup.getCell(exLoc);
        int own = game.colorIndex(p);
        // Always 2 cubes of the player's colour; a toxin is added only when tox was used.
        cell.food[own] += 2;
        if (tox) {
            cell.toxins[own]++;
        }
    }

    private static void endTurn(GameState game) {
        // Clearing phase1Amoeba makes step return STEP_MOVE for the next amoeba.
        game.progress.phase1Amoeba = null;
        game.progress.sfsFailed = false;
        game.endAmoebaTurn();
    }

    /** Adds the cubes to eaten; false when there are not so many or one is not edible. */
    private static boolean addCubes(int[] eaten, int[] cubes, int[] there, boolean[] edible) {
        // On false, eaten may already hold some cubes; eat then drops it.
        if (cubes.length != eaten.length) {
            return false;
        }
        for (int i = 0; i < cubes.length; i++) {
            // For example cubes {0,2,0} against {0,1,3} fail, since only 1 cube of colour 1 is
            // there.
            if (cubes[i] < 0 || cubes[i] > there[i] || (cubes[i] > 0 && !edible[i])) {
                return false;
            }
            eaten[i] += cubes[i];
        }
        return true;
    }

    private static void take(int[] food, int[] cubes) {
        for (int i = 0; i < cubes.length; i++) {
            food[i] -= cubes[i];
        }
    }

    private static boolean meets(int[] eaten, boolean[] edible, int[] req) {
        int cubes = 0;
        int colors = 0;
        for (int i = 0; i < eaten.length; i++) {
            // Only edible colours count; eaten {2,0,1} with all edible meets {3,2} (3 cubes, 2
            // colours).
            if (edible[i] && eaten[i] > 0) {
                cubes += eaten[i];
                colors++;
            }
        }
        return cubes >= req[0] && colors >= req[1];
    }

    /** The colours the player may eat: all but its own; FLEX (with wcat) adds its own. */
    private static boolean[] edible(GameState game, Player p, boolean wcat) {
        boolean[] edible = new boolean[game.soup.getFoodColors().length];
        Arrays.fill(edible, true);
        // The own colour is edible only with both wcat and FLEX.
        edible[game.colorIndex(p)] = wcat && p.hasGene(GENE.FLEX);
        return edible;
    }

    static int[] calculateFoodRequirement(GameState game, Player p, Point loc, boolean wcat, boolean poison) {
        Amoeba current = game.getCurrentAmoeba();
        // The current amoeba is the feeder only if it belongs to p; otherwise requirement counts
        // any of p's amoebas in loc.
        return requirement(game, p, current != null && current.playerID == p.getID() ? current : null, loc, wcat, poison);
    }

    /** {cubes, colours}; self is the amoeba that would feed (null: any of the player's amoebas in loc). */
    private static int[] requirement(GameState game, Player p, Amoeba self, Point loc, boolean wcat, boolean poison) {
        // The base is 3 cubes of min(3, colours-1) colours; for example 4 food colours give 3
        // colours, 3 give 2.
        int cubes = 3;
        int colors = Math.min(3, game.soup.getFoodColors().length - 1);
        if (wcat) {
            if (p.hasGene(GENE.FRU)) {
                cubes--;
            }
            if (p.hasGene(GENE.SUB)) {
                colors--;
            }
            if (p.hasGene(GENE.SOC)) {
                // Starting at -1 without a feeder uses up one own amoeba as the feeder; SOC then
                // needs one more of p's amoebas in loc.
                int others = self == null ? -1 : 0;
                for (Amoeba o : game.soup.getCell(loc).getAmoebas()) {
                    if (o.playerID == p.getID() && !o.equals(self)) {
                        others++;
                    }
                }
                if (others > 0) {
                    cubes--;
                }
            }
        }
        // TOX lowers the cubes only when poison is asked for, even without wcat.
        if (poison && p.hasGene(GENE.TOX)) {
            cubes--;
        }
        // At least 1 cube, and the colours are kept between 1 and the cube count; for example FRU
        // plus TOX with 5 colours gives {1,1}.
        cubes = Math.max(1, cubes);
        return new int[]{cubes, Math.max(1, Math.min(colors, cubes))};
    }

    static boolean canFeed(GameState game, Player p, Point loc, boolean wcat) {
        // The square's own food stands in for what is eaten, with the TOX-lightened requirement.
        return meets(game.soup.getCell(loc).food, edible(game, p, wcat), calculateFoodRequirement(game, p, loc, wcat, true));
    }

    static boolean canFeedWithSUC(GameState game, Player p, Point loc, int reqNum, int reqCol, DIRECTION dir) {
        int sucMax = p.hasGene(GENE.SUC2) ? 2 : p.hasGene(GENE.SUC1) ? 1 : 0;
        // Suction needs a real direction that does not run into the wall.
        if (sucMax == 0 || dir == DIRECTION.NONE || game.doesHitWall(loc, dir)) {
            return false;
        }
        boolean[] edible = edible(game, p, true);
        int[] here = game.soup.getCell(loc).food;
        int[] there = game.soup.getCell(game.getDestiation(loc, dir)).food;
        int cubes = 0;
        int colors = 0;
        int newColors = 0;
        int thereCubes = 0;
        // Suction can add up to sucMax cubes and up to sucMax edible colours absent here but
        // present there; the two bounds are checked separately. For example, with SUC1, here {2,0}
        // and there {0,3}: 3 cubes and 2 colours.
        for (int i = 0; i < here.length; i++) {
            if (edible[i]) {
                cubes += here[i];
                thereCubes += there[i];
                if (here[i] > 0) {
                    colors++;
                } else if (there[i] > 0) {
                    newColors++;
                }
            }
        }
        return cubes + Math.min(sucMax, thereCubes) >= reqNum && colors + Math.min(sucMax, newColors) >= reqCol;
    }

    /**
     * The ways to feed from the amoeba's square together with the suction cubes (cubes per colour,
     * as few as the requirement asks); with TOX the lighter requirement when the full one cannot be
     * met.
     */
    static List<int[]> getSubOptimalEatingCombinations(GameState game, Player p, Amoeba a, Point sucLoc, int[] sucFoods) {
        // First the full requirement; only with TOX and no way found is the lighter poison
        // requirement tried.
        List<int[]> ways = combinations(game, p, a, sucLoc != null ? sucFoods : null, false);
        if (ways.isEmpty() && p.hasGene(GENE.TOX)) {
            ways = combinations(game, p, a, sucLoc != null ? sucFoods : null, true);
        }
        return ways;
    }

    private static List<int[]> combinations(GameState game, Player p, Amoeba a, int[] extra, boolean poison) {
        Point loc = a.getLocation();
        int[] req = requirement(game, p, a, loc, true, poison);
        boolean[] edible = edible(game, p, true);
        int[] food = game.soup.getCell(loc).food;
        // base holds the suction cubes (or zeros); need is what the square must still give, for
        // example 3 cubes with 1 sucked gives 2.
        int[] base = extra == null ? new int[food.length] : extra;
        int need = Math.max(0, req[0] - sum(base));
        List<int[]> out = new ArrayList<int[]>();
        // Each result lists only the square's cubes, adding up to exactly need.
        collect(food, edible, 0, need, new int[food.length], base, req, out);
        return out;
    }

    private static void collect(int[] food, boolean[] edible, int i, int left, int[] cur, int[] base, int[] req, List<int[]> out) {
        if (i == food.length) {
            int[] eaten = new int[food.length];
            for (int k = 0; k < food.length; k++) {
                eaten[k] = cur[k] + base[k];
            }
            // Only combinations that use exactly need cubes and, with base, meet the colours are
            // kept.
            if (left == 0 && meets(eaten, edible, req)) {
                // cur is reused through the recursion, so each result is a copy.
                out.add(cur.clone());
            }
            return;
        }
        // A colour gets from 0 to as many cubes as remain needed and present; inedible colours
        // always get 0.
        int most = edible[i] ? Math.min(left, food[i]) : 0;
        for (int n = 0; n <= most; n++) {
            cur[i] = n;
            collect(food, edible, i + 1, left - n, cur, base, req, out);
        }
        // Reset so the caller's later branches start with this colour at 0.
        cur[i] = 0;
    }

    static int getPARusableNum(GameState game, Player p, Point location) {
        Map<Player, Integer> targets = getPARtargets(game, p, location);
        if (!p.hasGene(GENE.PAR) || targets.isEmpty()) {
            return 0;
        }
        int uses = 0;
        for (int n : targets.values()) {
            uses += n;
        }
        // ONLY_ONCE allows 1 use; other options allow the hosts' allowances added up, at most 2.
        return game.option.par == GameOption.PARASITISM.ONLY_ONCE ? 1 : Math.min(2, uses);
    }

    /** The hosts in the square and how often each may be used in one feeding. */
    static Map<Player, Integer> getPARtargets(GameState game, Player p, Point location) {
        // Insertion order keeps hosts in the order their amoebas appear, which
        // getPossiblePARcombinations follows.
        Map<Player, Integer> targets = new LinkedHashMap<Player, Integer>();
        if (!p.hasGene(GENE.PAR)) {
            return targets;
        }
        for (Amoeba o : game.soup.getCell(location).getAmoebas()) {
            Player host = game.getPlayerByID(o.playerID);
            if (host.getID() == p.getID()) {
                continue;
            }
            int n = targets.containsKey(host) ? targets.get(host) : 0;
            switch (game.option.par) {
                case DIFFERENT_AMOEBA:
                    // DIFFERENT_AMOEBA: one use per host amoeba in the square, at most 2.
                    n = Math.min(2, n + 1);
                    break;
                case SAME_AMOEBA_TWICE:
                    // SAME_AMOEBA_TWICE: any host amoeba allows 2 uses.
                    n = 2;
                    break;
                default:
                    // Every other option allows 1 use per host.
                    n = 1;
                    break;
            }
            targets.put(host, n);
        }
        return targets;
    }

    /** Every allowed list of hosts (sorted IDs, one per use), the empty one first. */
    static List<int[]> getPossiblePARcombinations(GameState game, Player p, Point loc) {
        List<int[]> out = new ArrayList<int[]>();
        // Not using PAR is always allowed, so a host list may be empty.
        out.add(new int[0]);
        int usable = getPARusableNum(game, p, loc);
        List<Integer> ids = new ArrayList<Integer>();
        List<Integer> limits = new ArrayList<Integer>();
        for (Map.Entry<Player, Integer> e : getPARtargets(game, p, loc).entrySet()) {
            ids.add(e.getKey().getID());
            limits.add(e.getValue());
        }
        // For example, hosts 4 (limit 1) and 7 (limit 2) with 2 usable give [], [4], [4,7], [7],
        // [7,7].
        for (int i = 0; i < ids.size() && usable >= 1; i++) {
            out.add(sorted(ids.get(i)));
            if (usable < 2) {
                continue;
            }
            if (limits.get(i) >= 2) {
                out.add(sorted(ids.get(i), ids.get(i)));
            }
            for (int j = i + 1; j < ids.size(); j++) {
                out.add(sorted(ids.get(i), ids.get(j)));
            }
        }
        return out;
    }

    private static int[] sorted(int... ids) {
        // The input is cloned and sorted, so order-only differences compare as equal.
        int[] s = ids.clone();
        Arrays.sort(s);
        return s;
    }

    private static boolean containsCombination(List<int[]> combos, int[] c) {
        for (int[] o : combos) {
            // Lists match on the same IDs at the same positions.
            if (Arrays.equals(o, c)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- actions and step state

    static List<PHASE1_ACTION> getAvailablePhase1Actions(GameState game, int playerID, int amoebaIndex) {
        List<PHASE1_ACTION> actions = new ArrayList<PHASE1_ACTION>();
        Progress progress = game.progress;
        Player p = game.getCurrentPlayer();
        Amoeba a = game.getCurrentAmoeba();
        // An empty list unless the request is for this player's current amoeba at this index, with
        // no attack, no HOL question and no roll pending.
        if (progress.currentPhase != 1 || p == null || a == null || p.getID() != playerID
                || progress.currentAmoeba != amoebaIndex || game.attack != null || progress.HOLactive
                || progress.diceState != Progress.DICE_STATE.NONE) {
            return actions;
        }
        switch (step(game)) {
            case STEP_MOVE:
                // Drifting is free, so it is always offered in the movement step.
                actions.add(PHASE1_ACTION.DRIFT);
                if (p.bp >= getMovementCost(game, playerID)) {
                    actions.add(PHASE1_ACTION.MOVE);
                }
                if (p.bp >= holdCost(game, p)) {
                    actions.add(PHASE1_ACTION.HOLD);
                }
                break;
            case STEP_EXTRA:
                // Only MOVE is listed in the extra step; 319 skips it without being listed.
                actions.add(PHASE1_ACTION.MOVE);
                break;
            default:
                Point loc = a.getLocation();
                // Ways using only the square's cubes, without suction or PAR.
                int ways = getSubOptimalEatingCombinations(game, p, a, null, null).size();
                // One way is offered as EAT; more than one as EAT_WITH_CHOICE.
                if (ways == 1) {
                    actions.add(PHASE1_ACTION.EAT);
                } else if (ways > 1) {
                    actions.add(PHASE1_ACTION.EAT_WITH_CHOICE);
                }
                boolean withGenes = canFeedWithGenes(game, p, a);
                if (withGenes) {
                    actions.add(PHASE1_ACTION.EAT_WITH_GENES);
                }
                // SFS needs the gene, 1 BP, no failed SFS in this feeding step, and a target; with
                // sfsStrict only when no other way of feeding exists.
                if (p.hasGene(GENE.SFS) && p.bp >= 1 && !progress.sfsFailed
                        && (!game.option.sfsStrict || (ways == 0 && !withGenes)) && hasSFSTarget(game, p, a, loc)) {
                    actions.add(PHASE1_ACTION.SFS);
                }
                // Starving is always offered in the feeding step.
                actions.add(PHASE1_ACTION.STARVE);
                break;
        }
        return actions;
    }

    /** SUC from a neighbouring square, or PAR on a host in the square, lets the amoeba feed. */
    private static boolean canFeedWithGenes(GameState game, Player p, Amoeba a) {
        Point loc = a.getLocation();
        int[] req = requirement(game, p, a, loc, true, true);
        // Each direction is tried; NONE and walls are refused inside canFeedWithSUC.
        for (DIRECTION d : DIRECTION.values()) {
            if (canFeedWithSUC(game, p, loc, req[0], req[1], d)) {
                return true;
            }
        }
        boolean[] edible = edible(game, p, true);
        for (int[] hosts : getPossiblePARcombinations(game, p, loc)) {
            if (hosts.length == 0) {
                continue;
            }
            // One cube of each listed host's colour is added to the square's food; suction and PAR
            // are not combined here.
            int[] eaten = game.soup.getCell(loc).food.clone();
            for (int id : hosts) {
                eaten[game.colorIndex(game.getPlayerByID(id))]++;
            }
            if (meets(eaten, edible, req)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSFSTarget(GameState game, Player p, Amoeba a, Point loc) {
        // Any other amoeba in the square counts whose attack response does not contain BLOCKED.
        for (Amoeba t : game.soup.getCell(loc).getAmoebas()) {
            if (!t.equals(a) && !game.getAttackResponse(p, a, game.getPlayerByID(t.playerID), t, true)
                    .contains(GameState.ATTACK_RESPONSE.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** The step of the current amoeba; an amoeba that has not acted yet is in its movement step. */
    private static int step(GameState game) {
        Progress progress = game.progress;
        Amoeba a = game.getCurrentAmoeba();
        // A recorded step is used only for the same amoeba in the same round; otherwise the old
        // phase1Step is ignored.
        if (a == null || !a.equals(progress.phase1Amoeba) || progress.phase1Round != progress.currentRound) {
            return STEP_MOVE;
        }
        return progress.phase1Step;
    }

    private static void setStep(GameState game, int step) {
        Progress progress = game.progress;
        Amoeba a = game.getCurrentAmoeba();
        // A new amoeba or round clears sfsFailed before the step is recorded.
        if (a == null || !a.equals(progress.phase1Amoeba) || progress.phase1Round != progress.currentRound) {
            progress.sfsFailed = false;
        }
        progress.phase1Amoeba = a;
        progress.phase1Round = progress.currentRound;
        progress.phase1Step = step;
    }

    // ---------------------------------------------------------------- small helpers

    private static void log(GameState game, Player p, MESSAGE_TYPE type, String text, RelevantGene... genes) {
        // Each line starts with the player's name and is coloured for that player's ID.
        game.log(new GameTextMessage(COLOR_TYPE.PLAYER, p.getID(), type, p.getName() + ": " + text, genes));
    }

    /** A yes/no item of a request; a missing one is no. */
    private static boolean flag(Object item) {
        // Only Boolean.TRUE counts; null or any other object is no, without a cast.
        return Boolean.TRUE.equals(item);
    }

    private static RelevantGene[] genes(RelevantGene... genes) {
        return genes;
    }

    private static RelevantGene[] concat(RelevantGene[] genes, RelevantGene more) {
        // A copy with one extra entry; the input array is not changed.
        RelevantGene[] all = Arrays.copyOf(genes, genes.length + 1);
        all[genes.length] = more;
        return all;
    }

    static int sum(int[] values) {
        int s = 0;
        for (int v : values) {
            s += v;
        }
        return s;
    }

}
