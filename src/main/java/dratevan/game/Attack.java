/*
 * Runs one attack on the server. handle routes request types 500 to 560, and 317 and 319 while an
 * attack runs, to static steps; each checks the request against game.progress and refuses a misfit
 * through game.reject before changing anything. startSFS or startAGR charge 1 BP and store a new
 * Attack in game.attack. The defender may then defend, escape (perhaps chased with HOL and
 * repeated with SPD) or give up; the attacker answers the hard crust and the mouth, and an SFS
 * target may burst with BANG. hit or fail ends in end(), which clears game.attack and every attack
 * flag in Progress before handing back to Phase1 or GameState.
 */
package dratevan.game;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import network.Message;

import dratevan.game.GameState.ATTACK_RESPONSE;
import dratevan.game.GameState.DIRECTION;
import dratevan.game.GameState.PHASE1_ACTION;
import dratevan.game.GenePool.GENE;
import dratevan.game.Progress.DICE_STATE;
import dratevan.game.message.GameTextMessage;
import dratevan.game.message.GameTextMessage.COLOR_TYPE;
import dratevan.game.message.GameTextMessage.MESSAGE_TYPE;
import dratevan.game.message.RelevantGene;

/**
 * An attack in progress (SFS in the feeding step, AGR in phase 5) and the rules of attacks.
 * <p>
 * The steps of an attack: the attacker pays 1 BP; a defender with DEF or ESC chooses
 * (progress.defenderActive: DEF roll, escape, perhaps chased by HOL and repeated with SPD, or give
 * up); then the attacker answers the hard crust and the mouth (attackerHARD, attackerMOUexcretes);
 * then a defender with BANG may burst against SFS (defenderBANG); then the outcome. The progress
 * flags tell the clients which step waits; this object keeps what only the server needs.
 */
final class Attack implements Serializable {

    private static final long serialVersionUID = 1L;

    /** SFS in phase 1, else AGR in phase 5. */
    private final boolean _sfs;
    /** The defender's answers, as getAttackResponse gave them when the attack began. */
    private final List<ATTACK_RESPONSE> _responses;
    /** The defender's SPD escape has been used or declined. */
    private boolean _spdUsed;
    /** The direction of the last escape, for a chasing HOL. */
    private DIRECTION _escapeDirection;

    /**
     * Private, so an Attack only comes from start(), once the response list is known.
     */
    private Attack(boolean sfs, List<ATTACK_RESPONSE> responses) {
        _sfs = sfs;
        _responses = responses;
    }

    /** Requests 500 to 560, and 317 and 319 while an attack is in progress. */
    static boolean handle(GameState game, int playerID, Message msg) {
        // items[0] is not read here; each step's arguments start at items[1].
        Object[] items = msg.getItems();
        switch (msg.getMessageType()) {
            case 500:
                return startSFS(game, playerID, (Integer) items[1], (Integer) items[2]);
            case 510:
                return startAGR(game, playerID, (Integer) items[1], (Integer) items[2], (Integer) items[3]);
            case 520:
                return giveUp(game, playerID);
            case 530:
                return attackerAction(game, playerID, (Boolean) items[1], (Point) items[2], (Boolean) items[3]);
            case 540:
                return defend(game, playerID);
            case 541:
                return defenseRolled(game, playerID);
            case 550:
                return escape(game, playerID);
            case 551:
                return escapeDirection(game, playerID, (DIRECTION) items[1], (int[]) items[2], (Boolean) items[3]);
            case 552:
                return escapeSeen(game, playerID);
            case 560:
                return bang(game, playerID, (Boolean) items[1]);
            case 317:
                return chase(game, playerID, (Boolean) items[1], (int[]) items[2]);
            case 319:
                return declineSPD(game, playerID);
            default:
                // Any other request type is refused and changes nothing.
                return game.reject(playerID, "That request is not known.");
        }
    }

    /**
     * BLOCKED (DIS unless the attacker has CAM1 or CAM2; ARM against SFS unless it has CAM2), else
     * DEFENSE (DEF and 1 BP), ESCAPE (ESC and 1 BP, or ALM), both only against an attacker without
     * CAM2, and HARD_CRUST (HARD); NO_DEFENSE when none applies or the target is dead.
     */
    static List<ATTACK_RESPONSE> getAttackResponse(GameState game, Player attacker, Amoeba aAmoeba, Player defender, Amoeba dAmoeba, boolean sfs) {
        List<ATTACK_RESPONSE> res = new ArrayList<ATTACK_RESPONSE>();
        // A dead target cannot answer, so only NO_DEFENSE is returned.
        if (game.isAmoebaDead(defender, dAmoeba)) {
            res.add(ATTACK_RESPONSE.NO_DEFENSE);
            return res;
        }
        boolean cam1 = attacker.hasGene(GENE.CAM1);
        boolean cam2 = attacker.hasGene(GENE.CAM2);
        // BLOCKED returns at once and never comes with other responses; against ARM, for example,
        // an SFS attacker with CAM1 is still blocked but one with CAM2 is not.
        if ((defender.hasGene(GENE.DIS) && !cam1 && !cam2) || (sfs && defender.hasGene(GENE.ARM) && !cam2)) {
            res.add(ATTACK_RESPONSE.BLOCKED);
            return res;
        }
        if (!cam2 && defender.hasGene(GENE.DEF) && defender.getBP() >= 1) {
            res.add(ATTACK_RESPONSE.DEFENSE);
        }
        // ALM gives ESCAPE even at 0 BP, since escapeCost charges it nothing.
        if (!cam2 && ((defender.hasGene(GENE.ESC) && defender.getBP() >= 1) || defender.hasGene(GENE.ALM))) {
            res.add(ATTACK_RESPONSE.ESCAPE);
        }
        // HARD_CRUST is added even against CAM2 and may come together with DEFENSE and ESCAPE.
        if (defender.hasGene(GENE.HARD)) {
            res.add(ATTACK_RESPONSE.HARD_CRUST);
        }
        // NO_DEFENSE appears only when nothing else was added.
        if (res.isEmpty()) {
            res.add(ATTACK_RESPONSE.NO_DEFENSE);
        }
        return res;
    }

    // ---------------------------------------------------------------- the start

    private static boolean startSFS(GameState game, int playerID, int targetPlayerID, int targetNum) {
        Progress pr = game.progress;
        Player attacker = game.getCurrentPlayer();
        Amoeba a = game.getCurrentAmoeba();
        // Refused while another attack runs, outside phase 1, for anyone but the current player,
        // or when the current amoeba's phase-1 actions do not include SFS.
        if (game.attack != null || pr.currentPhase != 1 || attacker == null || attacker.getID() != playerID || a == null
                || !game.getAvailablePhase1Actions(playerID, pr.currentAmoeba).contains(PHASE1_ACTION.SFS)) {
            return game.reject(playerID, "Your amoeba cannot attack with SFS now.");
        }
        return start(game, true, attacker, a, targetPlayerID, targetNum);
    }

    private static boolean startAGR(GameState game, int playerID, int amoebaNum, int targetPlayerID, int targetNum) {
        Progress pr = game.progress;
        Player attacker = game.getCurrentPlayer();
        // AGR also needs progress.AGRactive; start() clears it, so a further AGR request is
        // refused until it is set again.
        if (game.attack != null || pr.currentPhase != 5 || !pr.AGRactive || attacker == null || attacker.getID() != playerID
                || !attacker.hasGene(GENE.AGR)) {
            return game.reject(playerID, "You cannot attack with AGR now.");
        }
        Amoeba a = attacker.getAmoebaByNumber(amoebaNum);
        if (a == null) {
            return game.reject(playerID, "You have no amoeba " + amoebaNum + ".");
        }
        return start(game, false, attacker, a, targetPlayerID, targetNum);
    }

    private static boolean start(GameState game, boolean sfs, Player attacker, Amoeba a, int targetPlayerID, int targetNum) {
        Player defender = game.getPlayerByID(targetPlayerID);
        Amoeba d = defender == null ? null : defender.getAmoebaByNumber(targetNum);
        // The cost is checked first but taken only after every other check has passed, so a
        // refused start costs nothing.
        if (attacker.getBP() < 1) {
            return game.reject(attacker.getID(), "An attack costs 1 BP.");
        }
        if (d == null || d.equals(a) || !d.getLocation().equals(a.getLocation())) {
            return game.reject(attacker.getID(), "The target must be another amoeba in the same square.");
        }
        // The responses are worked out once and kept in the Attack, so later steps use the
        // defender's genes and BP as they stood at the start.
        List<ATTACK_RESPONSE> res = getAttackResponse(game, attacker, a, defender, d, sfs);
        if (res.contains(ATTACK_RESPONSE.BLOCKED)) {
            return game.reject(attacker.getID(), "That amoeba cannot be attacked.");
        }
        attacker.bp--;
        game.attack = new Attack(sfs, res);
        Progress pr = game.progress;
        // AGRactive is cleared for the length of the attack.
        pr.AGRactive = false;
        pr.attackerID = attacker.getID();
        pr.attackerAmoebaNum = a.number;
        pr.defenderID = defender.getID();
        pr.defenderAmoebaNum = d.number;
        log(game, attacker.getID(), MESSAGE_TYPE.INFO, name(attacker, a) + " attacks " + name(defender, d)
                + (sfs ? " to feed (SFS)." : " (AGR)."), new RelevantGene(sfs ? GENE.SFS : GENE.AGR, attacker.getID()));
        // Only a defender with DEF or ESC gets a choice; otherwise the attacker's answer follows
        // at once.
        if (res.contains(ATTACK_RESPONSE.DEFENSE) || res.contains(ATTACK_RESPONSE.ESCAPE)) {
            pr.defenderActive = true;
            log(game, defender.getID(), MESSAGE_TYPE.ACCEPT_DEFEAT_ASK, defender + " defends, escapes or gives up.");
        } else {
            afterDefense(game);
        }
        return true;
    }

    // ---------------------------------------------------------------- the defender's choice

    /** The defender has the choice and has not yet made it. */
    private static boolean choosing(GameState game, int playerID) {
        Progress pr = game.progress;
        // The choice is open only while no die waits and no chase, SPD decision or unseen escape
        // is pending, so a second DEF or escape cannot be sent in the middle of a step.
        return game.attack != null && playerID == pr.defenderID && pr.defenderActive && pr.diceState == DICE_STATE.NONE
                && !pr.HOLactive && !pr.ESCSPDdecide && !pr.ESCfinished;
    }

    private static boolean giveUp(GameState game, int playerID) {
        if (!choosing(game, playerID)) {
            return game.reject(playerID, "You cannot give up now.");
        }
        // Giving up skips straight to the attacker's answer to crust and mouth.
        log(game, playerID, MESSAGE_TYPE.INFO, defender(game) + " gives up.");
        afterDefense(game);
        return true;
    }

    private static boolean defend(GameState game, int playerID) {
        // DEF needs 1 BP now as well as when the attack began.
        if (!choosing(game, playerID) || !game.attack._responses.contains(ATTACK_RESPONSE.DEFENSE)
                || defender(game).getBP() < 1) {
            return game.reject(playerID, "You cannot use DEF now.");
        }
        Progress pr = game.progress;
        defender(game).bp--;
        pr.diceState = DICE_STATE.DEF;
        // The roll stays in progress.dice1 and is judged only when the defender acknowledges it
        // with 541.
        pr.dice1 = game.rollDie();
        log(game, playerID, MESSAGE_TYPE.DICE_DEF, defender(game) + " pays 1 BP for DEF and rolls " + pr.dice1 + ".",
                new RelevantGene(GENE.DEF, playerID));
        return true;
    }

    /** 541: the DEF roll has been seen; 4 to 6 blocks, only 6 against CAM1. */
    private static boolean defenseRolled(GameState game, int playerID) {
        Progress pr = game.progress;
        if (game.attack == null || playerID != pr.defenderID || pr.diceState != DICE_STATE.DEF) {
            return game.reject(playerID, "There is no DEF roll to acknowledge.");
        }
        boolean cam1 = attacker(game).hasGene(GENE.CAM1);
        // For example a 4 blocks an ordinary attack but not one by a CAM1 attacker, which needs a
        // 6.
        boolean blocked = pr.dice1 >= (cam1 ? 6 : 4);
        // The die is cleared before the outcome, so afterDefense and fail see no roll waiting.
        pr.diceState = DICE_STATE.NONE;
        pr.dice1 = 0;
        if (cam1) {
            log(game, pr.attackerID, MESSAGE_TYPE.INFO, attacker(game) + "'s camouflage lets only a 6 defend.",
                    new RelevantGene(GENE.CAM1, pr.attackerID));
        }
        if (blocked) {
            log(game, playerID, MESSAGE_TYPE.INFO, defender(game) + "'s DEF blocks the attack.",
                    new RelevantGene(GENE.DEF, playerID));
            fail(game);
        } else {
            log(game, playerID, MESSAGE_TYPE.INFO, defender(game) + "'s DEF fails.");
            afterDefense(game);
        }
        return true;
    }

    /** The BP an escape costs the defender. */
    private static int escapeCost(Player defender) {
        return defender.hasGene(GENE.ALM) ? 0 : 1;
    }

    /** 550: escape, as the choice or once more with SPD. */
    private static boolean escape(GameState game, int playerID) {
        Progress pr = game.progress;
        // again marks the SPD escape, allowed outside choosing() while ESCSPDdecide is set and
        // without needing ESCAPE among the responses.
        boolean again = game.attack != null && playerID == pr.defenderID && pr.ESCSPDdecide;
        // Both routes need the BP escapeCost asks: 1, or 0 with ALM.
        if (!(again || (choosing(game, playerID) && game.attack._responses.contains(ATTACK_RESPONSE.ESCAPE)))
                || defender(game).getBP() < escapeCost(defender(game))) {
            return game.reject(playerID, "You cannot escape now.");
        }
        Player defender = defender(game);
        int cost = escapeCost(defender);
        defender.bp -= cost;
        pr.ESCSPDdecide = false;
        // Recording whether this is the SPD escape stops afterEscape from offering a third one.
        game.attack._spdUsed = again;
        RelevantGene esc = new RelevantGene(cost == 0 ? GENE.ALM : GENE.ESC, playerID);
        RelevantGene spd = gene(GENE.SPD, playerID, again);
        String text = defender + (cost == 0 ? " escapes free of charge" : " pays 1 BP to escape");
        // MV2 lets the defender choose without a roll, MV1 rolls two dice, otherwise one die;
        // getMovableDirection later turns the dice state into the allowed directions.
        if (defender.hasGene(GENE.MV2)) {
            pr.diceState = DICE_STATE.ESC_MV2;
            log(game, playerID, MESSAGE_TYPE.INFO, text + " and chooses the direction.", esc, spd,
                    new RelevantGene(GENE.MV2, playerID));
        } else if (defender.hasGene(GENE.MV1)) {
            pr.diceState = DICE_STATE.ESC_MV1;
            pr.dice1 = game.rollDie();
            pr.dice2 = game.rollDie();
            log(game, playerID, MESSAGE_TYPE.DICE_ROLL, text + " and rolls " + pr.dice1 + " and " + pr.dice2 + ".", esc, spd,
                    new RelevantGene(GENE.MV1, playerID));
        } else {
            pr.diceState = DICE_STATE.ESC;
            pr.dice1 = game.rollDie();
            log(game, playerID, MESSAGE_TYPE.DIE_ROLL, text + " and rolls " + pr.dice1 + ".", esc, spd);
        }
        return true;
    }

    /** 551: the escape direction; REB bounces off the wall, TEN carries cubes. */
    private static boolean escapeDirection(GameState game, int playerID, DIRECTION dir, int[] tenFoods, boolean useREB) {
        Progress pr = game.progress;
        DICE_STATE state = pr.diceState;
        if (game.attack == null || playerID != pr.defenderID
                || (state != DICE_STATE.ESC && state != DICE_STATE.ESC_MV1 && state != DICE_STATE.ESC_MV2)) {
            return game.reject(playerID, "There is no escape to make.");
        }
        Player defender = defender(game);
        Amoeba d = defender.getAmoebaByNumber(pr.defenderAmoebaNum);
        Point src = d.getLocation();
        // The direction must be one that the dice state and rolled dice allow.
        if (dir == null || !game.getMovableDirection(pr.diceState, pr.dice1, pr.dice2).contains(dir)) {
            return game.reject(playerID, "Your amoeba cannot escape in that direction.");
        }
        // REB is accepted only with the gene and when dir really hits the wall; the move then goes
        // the opposite way.
        if (useREB && (!defender.hasGene(GENE.REB) || !game.doesHitWall(src, dir))) {
            return game.reject(playerID, "REB rebounds only from the wall.");
        }
        DIRECTION actual = useREB ? game.getOppositeDirection(dir) : dir;
        Point dst = game.getDestiation(src, actual);
        // Without TEN a cube request is ignored and a zero array used; with TEN an invalid request
        // refuses the whole escape.
        int[] ten = tenFoods(game, defender, src, tenFoods);
        if (ten == null) {
            return game.reject(playerID, "TEN carries at most 3 cubes of other colours that are in the square.");
        }
        pr.diceState = DICE_STATE.NONE;
        pr.dice1 = 0;
        pr.dice2 = 0;
        // ESCfinished waits for the 552 acknowledgement, and until then choosing() is false.
        pr.ESCfinished = true;
        // The direction after any rebound is the one a HOL chase follows.
        game.attack._escapeDirection = actual;
        // A destination equal to the source leaves the amoeba in place with no move and no cubes
        // carried.
        if (dst.equals(src)) {
            log(game, playerID, MESSAGE_TYPE.INFO, name(defender, d) + " stays where it is.");
            return true;
        }
        move(game, defender, d, dst, ten, "escapes " + GameState.getDirectionString(actual), useREB ? GENE.REB : null);
        return true;
    }

    /** 552: the escape has been seen; a HOL attacker may chase, else the attack goes on or fails. */
    private static boolean escapeSeen(GameState game, int playerID) {
        Progress pr = game.progress;
        if (game.attack == null || playerID != pr.defenderID || !pr.ESCfinished) {
            return game.reject(playerID, "There is no escape to acknowledge.");
        }
        pr.ESCfinished = false;
        Player attacker = attacker(game);
        Amoeba a = attacker.getAmoebaByNumber(pr.attackerAmoebaNum);
        Amoeba d = defender(game).getAmoebaByNumber(pr.defenderAmoebaNum);
        // Still sharing the attacker's square means the escape gained nothing, and SPD may try
        // again.
        if (d.getLocation().equals(a.getLocation())) {
            afterEscape(game);
        } else if (attacker.hasGene(GENE.HOL) && game.isESCchasableByHOLD() && !defender(game).hasGene(GENE.STR)) {
            pr.HOLactive = true;
            pr.HOLPlayerID = attacker.getID();
            // HOLAmoebaIndex is the list index of the attacker's amoeba, not its number.
            pr.HOLAmoebaIndex = attacker.getAmoebas().indexOf(a);
            pr.HOLdirection = game.attack._escapeDirection;
            pr.HOLlocation = new Point(a.getLocation());
            log(game, attacker.getID(), MESSAGE_TYPE.INFO, attacker + " may chase with HOL.",
                    new RelevantGene(GENE.HOL, attacker.getID()));
        } else {
            log(game, playerID, MESSAGE_TYPE.INFO, name(defender(game), d) + " has escaped.",
                    gene(GENE.STR, playerID, defender(game).hasGene(GENE.STR) && attacker.hasGene(GENE.HOL)));
            fail(game);
        }
        return true;
    }

    /** 317: the attacker chases the escaped defender with HOL, or lets it go. */
    private static boolean chase(GameState game, int playerID, boolean hold, int[] tenFoods) {
        Progress pr = game.progress;
        if (game.attack == null || !pr.HOLactive || playerID != pr.HOLPlayerID) {
            return game.reject(playerID, "There is nothing to chase.");
        }
        Player attacker = attacker(game);
        Amoeba a = attacker.getAmoebaByNumber(pr.attackerAmoebaNum);
        Amoeba d = defender(game).getAmoebaByNumber(pr.defenderAmoebaNum);
        // TEN is checked from the attacker's square before HOL is cleared, so a bad cube request
        // can be sent again.
        int[] ten = tenFoods(game, attacker, a.getLocation(), tenFoods);
        // An invalid TEN request matters only when holding on; letting go ignores it.
        if (hold && ten == null) {
            return game.reject(playerID, "TEN carries at most 3 cubes of other colours that are in the square.");
        }
        clearHOL(pr);
        if (!hold) {
            log(game, pr.defenderID, MESSAGE_TYPE.INFO, name(defender(game), d) + " has escaped.");
            fail(game);
            return true;
        }
        // The chase goes straight to a copy of the defender's new square; then SPD may escape once
        // more.
        move(game, attacker, a, new Point(d.getLocation()), ten, "chases "
                + GameState.getDirectionString(game.attack._escapeDirection), GENE.HOL);
        afterEscape(game);
        return true;
    }

    /** The defender is in the attacker's square after an escape: SPD may escape again. */
    private static void afterEscape(GameState game) {
        Progress pr = game.progress;
        Player defender = defender(game);
        // SPD allows one extra escape per attack, paid again unless ALM makes it free.
        if (defender.hasGene(GENE.SPD) && !game.attack._spdUsed && defender.getBP() >= escapeCost(defender)) {
            pr.ESCSPDdecide = true;
            log(game, defender.getID(), MESSAGE_TYPE.INFO, defender + " may escape once more with SPD.",
                    new RelevantGene(GENE.SPD, defender.getID()));
        } else {
            afterDefense(game);
        }
    }

    /** 319: the defender does not escape once more. */
    private static boolean declineSPD(GameState game, int playerID) {
        Progress pr = game.progress;
        if (game.attack == null || !pr.ESCSPDdecide || playerID != pr.defenderID) {
            return game.reject(playerID, "There is no escape to decline.");
        }
        pr.ESCSPDdecide = false;
        // Marking SPD as used keeps the declined escape from being offered again.
        game.attack._spdUsed = true;
        afterDefense(game);
        return true;
    }

    // ---------------------------------------------------------------- the attacker's answer

    /** The defender's choice is over and the target is still there: the hard crust and the mouth. */
    private static void afterDefense(GameState game) {
        Progress pr = game.progress;
        pr.defenderActive = false;
        Player defender = defender(game);
        // The target may be dead by now, so the mouth applies only to a living one, while the hard
        // crust follows from the start-time responses.
        boolean alive = !game.isAmoebaDead(defender, defender.getAmoebaByNumber(pr.defenderAmoebaNum));
        pr.attackerHARD = game.attack._responses.contains(ATTACK_RESPONSE.HARD_CRUST);
        pr.attackerMOUexcretes = alive && defender.hasGene(GENE.MOU);
        // With neither crust nor mouth, the attack succeeds at once.
        if (pr.attackerHARD || pr.attackerMOUexcretes) {
            log(game, pr.attackerID, MESSAGE_TYPE.HARD_ASK, attacker(game)
                    + (pr.attackerHARD ? " pays 2 BP for the hard crust or gives up" : "")
                    + (pr.attackerHARD && pr.attackerMOUexcretes ? "; then it" : "")
                    + (pr.attackerMOUexcretes ? " must excrete first" : "") + ".",
                    gene(GENE.HARD, defender.getID(), pr.attackerHARD),
                            gene(GENE.MOU, defender.getID(), pr.attackerMOUexcretes));
        } else {
            succeed(game);
        }
    }

    /** 530: pay for the hard crust (else the attack fails) and excrete for the mouth. */
    private static boolean attackerAction(GameState game, int playerID, boolean payHC, Point exLoc, boolean useTOX) {
        Progress pr = game.progress;
        if (game.attack == null || playerID != pr.attackerID || !(pr.attackerHARD || pr.attackerMOUexcretes)) {
            return game.reject(playerID, "There is nothing to answer.");
        }
        Player attacker = attacker(game);
        Amoeba a = attacker.getAmoebaByNumber(pr.attackerAmoebaNum);
        // A null place means the attacker's own square.
        Point ex = exLoc == null ? a.getLocation() : exLoc;
        // Excreting elsewhere needs CLE and a square reachable in one direction; the place matters
        // only when the mouth applies.
        if (pr.attackerMOUexcretes && !ex.equals(a.getLocation())
                && (!attacker.hasGene(GENE.CLE)
                        || game.getDirectionToReachNewLocation(a.getLocation(), ex) == DIRECTION.NONE)) {
            return game.reject(playerID, "Your amoeba cannot excrete there.");
        }
        if (pr.attackerMOUexcretes && useTOX && !attacker.hasGene(GENE.TOX)) {
            return game.reject(playerID, "You have no TOX.");
        }
        // The crust is settled before the excretion, so refusing it ends the attack without
        // excreting.
        if (pr.attackerHARD) {
            // Asking to pay without 2 BP is a refusal: the attack fails.
            if (!payHC || attacker.getBP() < 2) {
                log(game, playerID, MESSAGE_TYPE.INFO, attacker + " does not break " + defender(game) + "'s hard crust.",
                        new RelevantGene(GENE.HARD, pr.defenderID));
                fail(game);
                return true;
            }
            // Paid only after the check above, so the BP never drops below 0 here.
            attacker.bp -= 2;
            log(game, playerID, MESSAGE_TYPE.INFO, attacker + " pays 2 BP to break the hard crust.",
                    new RelevantGene(GENE.HARD, pr.defenderID));
        }
        if (pr.attackerMOUexcretes) {
            // The excretion happens before the attack succeeds and is not undone by a later BANG.
            Phase1.excrete(game, attacker, ex, useTOX);
            log(game, playerID, MESSAGE_TYPE.INFO,
                    attacker + " excretes first in " + GameState.squareName(ex) + (useTOX ? " and leaves a toxin." : "."),
                    new RelevantGene(GENE.MOU, pr.defenderID), gene(GENE.CLE, playerID, !ex.equals(a.getLocation())),
                    gene(GENE.TOX, playerID, useTOX));
        }
        succeed(game);
        return true;
    }

    // ---------------------------------------------------------------- the outcome

    /** Nothing stops the attack any more: GLU pays, and BANG may answer SFS. */
    private static void succeed(GameState game) {
        Progress pr = game.progress;
        pr.attackerHARD = false;
        pr.attackerMOUexcretes = false;
        Player attacker = attacker(game);
        // GLU pays 2 BP for every attack that reaches this point, before any BANG is known.
        if (attacker.hasGene(GENE.GLU)) {
            attacker.bp += 2;
            log(game, attacker.getID(), MESSAGE_TYPE.INFO, attacker + " gains 2 BP.",
                    new RelevantGene(GENE.GLU, attacker.getID()));
        }
        Player defender = defender(game);
        Amoeba d = defender.getAmoebaByNumber(pr.defenderAmoebaNum);
        // BANG is offered only against SFS, when the game allows it against SFS, and to a living
        // defender with at least 1 BP.
        if (game.attack._sfs && game.isBANGusableAgainstSFS() && defender.hasGene(GENE.BANG) && defender.getBP() >= 1
                && !game.isAmoebaDead(defender, d)) {
            pr.defenderBANG = true;
            log(game, defender.getID(), MESSAGE_TYPE.BANG_ASK,
                    defender + " may burst its amoeba " + d.number + " with BANG.",
                    new RelevantGene(GENE.BANG, defender.getID()));
        } else {
            hit(game);
        }
    }

    /** 560: the eaten defender bursts or not. */
    private static boolean bang(GameState game, int playerID, boolean burst) {
        Progress pr = game.progress;
        if (game.attack == null || !pr.defenderBANG || playerID != pr.defenderID) {
            return game.reject(playerID, "You cannot use BANG now.");
        }
        pr.defenderBANG = false;
        if (!burst) {
            hit(game);
            return true;
        }
        Player defender = defender(game);
        Amoeba d = defender.getAmoebaByNumber(pr.defenderAmoebaNum);
        // Bursting costs 1 BP; the amoeba dies through game.die, and end is told the attack
        // failed.
        defender.bp--;
        log(game, playerID, MESSAGE_TYPE.INFO, name(defender, d) + " bursts: every other amoeba in its square takes 1 DP.",
                new RelevantGene(GENE.BANG, playerID));
        game.die(d, true);
        end(game, false);
        return true;
    }

    /** The attack has succeeded: SFS eats the target, AGR damages it. */
    private static void hit(GameState game) {
        Progress pr = game.progress;
        Player defender = defender(game);
        Amoeba d = defender.getAmoebaByNumber(pr.defenderAmoebaNum);
        if (game.attack._sfs) {
            log(game, pr.attackerID, MESSAGE_TYPE.INFO, attacker(game) + " eats " + name(defender, d) + ".",
                    new RelevantGene(GENE.SFS, pr.attackerID));
            // SFS removes the target from the game at once.
            game.removeAmoeba(d);
        } else {
            // AGR adds one damage point and leaves the amoeba in play.
            d.dp++;
            log(game, pr.defenderID, MESSAGE_TYPE.INFO, name(defender, d) + " takes 1 DP.",
                    new RelevantGene(GENE.AGR, pr.attackerID));
        }
        end(game, true);
    }

    /** The attack has failed. */
    private static void fail(GameState game) {
        log(game, game.progress.attackerID, MESSAGE_TYPE.INFO, attacker(game) + "'s attack fails.");
        end(game, false);
    }

    /** Resets the attack and hands the turn back: to the feeding step (SFS) or to phase 5 (AGR). */
    private static void end(GameState game, boolean success) {
        // _sfs is read before game.attack is cleared, because the handoff below depends on it.
        boolean sfs = game.attack._sfs;
        Progress pr = game.progress;
        // Every attack flag and ID is reset before the handoff, so the next step sees no attack in
        // progress.
        game.attack = null;
        pr.diceState = DICE_STATE.NONE;
        pr.dice1 = 0;
        pr.dice2 = 0;
        clearHOL(pr);
        pr.ESCSPDdecide = false;
        pr.ESCfinished = false;
        pr.defenderActive = false;
        pr.defenderBANG = false;
        pr.attackerHARD = false;
        pr.attackerMOUexcretes = false;
        pr.attackerID = -1;
        pr.attackerAmoebaNum = -1;
        pr.defenderID = -1;
        pr.defenderAmoebaNum = -1;
        if (sfs) {
            Phase1.afterSFS(game, success);
        } else {
            game.afterAGR();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Player attacker(GameState game) {
        return game.getPlayerByID(game.progress.attackerID);
    }

    private static Player defender(GameState game) {
        return game.getPlayerByID(game.progress.defenderID);
    }

    private static void clearHOL(Progress pr) {
        pr.HOLactive = false;
        pr.HOLPlayerID = -1;
        pr.HOLAmoebaIndex = -1;
        pr.HOLdirection = null;
        pr.HOLlocation = null;
    }

    /**
     * The TEN cubes an amoeba leaving src carries: none without TEN (whatever was asked); with TEN
     * the asked ones, at most 3 of other colours that are there, or null when the request asks more.
     */
    private static int[] tenFoods(GameState game, Player p, Point src, int[] asked) {
        if (!p.hasGene(GENE.TEN) || asked == null) {
            // The zero array has one slot per food colour, so it can be passed as a "carry
            // nothing" request.
            return new int[game.soup.getFoodColors().length];
        }
        return Phase1.validTEN(game, p, src, asked) ? asked : null;
    }

    /** Moves an amoeba to a neighbouring square, carrying the TEN cubes from the old one. */
    private static void move(GameState game, Player p, Amoeba a, Point dst, int[] ten, String text, GENE how) {
        // Phase1.carry reports whether the cubes moved, and only then are they counted in the log
        // line.
        int carried = Phase1.carry(game, a.getLocation(), dst, ten) ? Phase1.sum(ten) : 0;
        game.moveAmoeba(a, dst);
        log(game, p.getID(), MESSAGE_TYPE.MOVE, name(p, a) + " " + text + " to " + GameState.squareName(dst)
                + (carried > 0 ? " carrying " + carried + " cubes." : "."),
                gene(how, p.getID(), how != null), gene(GENE.TEN, p.getID(), carried > 0));
    }

    /** "Name's amoeba n" for log lines. */
    private static String name(Player p, Amoeba a) {
        return p.getName() + "'s amoeba " + a.number;
    }

    /** A log line in the player's colour about the genes used (nulls skipped). */
    private static void log(GameState game, int playerID, MESSAGE_TYPE type, String text, RelevantGene... genes) {
        List<RelevantGene> used = new ArrayList<RelevantGene>();
        // Leaving out the nulls from gene() lets callers pass every possible gene and list only
        // the ones used.
        for (RelevantGene g : genes) {
            if (g != null) {
                used.add(g);
            }
        }
        game.log(new GameTextMessage(COLOR_TYPE.PLAYER, playerID, type, text, used.toArray(new RelevantGene[0])));
    }

    /** The gene that the player used, or null when it did not (for log). */
    private static RelevantGene gene(GENE gene, int playerID, boolean used) {
        return used ? new RelevantGene(gene, playerID) : null;
    }

}
