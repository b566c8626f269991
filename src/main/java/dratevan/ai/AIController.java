/*
 * Plays one player's seat by answering each Organizer question addressed to its ID. Each public
 * callback first asks mine() whether the question is for this player and whether its serialized
 * state differs from the last one answered. It then builds a GameView for the player, gathers the
 * legal options from GameState, asks the AIInterface and reports the answer through the matching
 * Organizer method. Side questions that depend on a gene (REB, TEN, CLE, TOX) go to the AI only
 * when the player holds the gene; otherwise a neutral value is sent. The constructor registers the
 * controller with the Organizer, and setID must come before any answer, since _playerID starts at
 * -1.
 */
package dratevan.ai;

import java.awt.Color;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dratevan.DratevanApp;
import dratevan.control.DratevanController;
import dratevan.control.Organizer;
import dratevan.game.Amoeba;
import dratevan.game.EnvironmentCard;
import dratevan.game.GameState;
import dratevan.game.GameState.ATTACK_RESPONSE;
import dratevan.game.GameState.DIRECTION;
import dratevan.game.GameState.PHASE1_ACTION;
import dratevan.game.GenePool.GENE;
import dratevan.game.Player;
import dratevan.game.Progress;

/**
 * A computer player. For every decision the Organizer passes on for this controller's player, it
 * asks an AIInterface through a GameView of that player and answers through the same Organizer
 * methods as the GUI. Where the AI gives no answer (null), the Organizer's automatic choices
 * apply. It answers on the thread that calls it.
 */
public class AIController implements DratevanController {

    /**
     * The four directions neighbours() tries, in this order; the returned list keeps it.
     */
    private static final DIRECTION[] STEPS = {DIRECTION.NORTH, DIRECTION.SOUTH, DIRECTION.EAST, DIRECTION.WEST};

    private final Organizer _organizer;
    private final AIInterface _ai;
    /**
     * Stays -1 until setID is called; while it is, mine() refuses every question, since no valid
     * ID equals it.
     */
    private int _playerID = -1;
    /** The serialized last state that was answered, so that the same state is not answered twice. */
    private byte[] _answered;

    /**
     * Registering here makes the Organizer send its questions to this object from now on.
     */
    public AIController(Organizer organizer, AIInterface ai) {
        _organizer = organizer;
        _ai = ai;
        organizer.setController(this);
    }

    /**
     * Clearing _answered lets a state that was answered under the old ID be answered again for the
     * new one.
     */
    public void setID(int playerID) {
        _playerID = playerID;
        _answered = null;
    }

    /**
     * Only passes the card on to the AI; no answer goes back to the Organizer.
     */
    public void showNextEnvironment(EnvironmentCard env) {
        _ai.nextEnvironment(env);
    }

    /** True when the decision belongs to this player and this state has not been answered yet. */
    private boolean mine(int playerID, GameState game) {
        if (playerID < 0 || playerID != _playerID) {
            return false;
        }
        // The state is compared by its serialized bytes, not by equals, so two GameState objects
        // with the same content count as one decision and the same waiting state forwarded twice
        // is answered once.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(game);
            out.close();
        } catch (IOException ex) {
            DratevanApp.dump(ex);
            // When serialization fails the question counts as new and is answered, so such a
            // failure does not stop the AI from playing.
            return true;
        }
        byte[] state = bytes.toByteArray();
        if (Arrays.equals(state, _answered)) {
            return false;
        }
        // Recorded before the answer is made, so the same state arriving again during or after the
        // answer is ignored.
        _answered = state;
        return true;
    }

    private Player me(GameState game) {
        return game.getPlayerByID(_playerID);
    }

    /** The squares next to loc (not loc itself). */
    private static List<Point> neighbours(GameState game, Point loc) {
        // A direction in which the step would hit the wall adds no point, so squares at the edge
        // get fewer neighbours.
        List<Point> points = new ArrayList<Point>();
        for (DIRECTION d : STEPS) {
            if (!game.doesHitWall(loc, d)) {
                points.add(game.getDestiation(loc, d));
            }
        }
        return points;
    }

    /** The cubes TEN carries from src to dst, or null for the Organizer's choice. */
    private int[] tenFoods(GameState game, GameView view, Point src, Point dst) {
        // Without TEN no cubes are offered; null leaves the cube choice to the Organizer.
        if (!me(game).hasGene(GENE.TEN)) {
            return null;
        }
        return _ai.selectTENfoods(game.getSoup().getFoodColors(), game.getSoup().getCell(src).getFood(),
                game.getSoup().getCell(dst).getFood(), src, dst, view);
    }

    /** Whether to rebound when a step from loc in dir hits the wall. */
    private boolean useREB(GameState game, GameView view, Point loc, DIRECTION dir) {
        // The AI is asked only when the player has REB and this step really hits the wall;
        // otherwise there is no rebound.
        return me(game).hasGene(GENE.REB) && game.doesHitWall(loc, dir) && _ai.selectREB(loc, dir, view);
    }

    /** Where the player excretes: a neighbouring square with CLE, else null (its own square). */
    private Point excretion(GameState game, GameView view, Point loc) {
        // Without CLE the AI is not asked, and null means excreting in the amoeba's own square.
        return me(game).hasGene(GENE.CLE) ? _ai.selectExcreteDestination(neighbours(game, loc), view) : null;
    }

    private boolean tox(GameState game, GameView view, Point loc) {
        // TOX is offered to the AI only when the player holds the gene.
        return me(game).hasGene(GENE.TOX) && _ai.selectTOX(loc, view);
    }

    /** Moves one step in dir, rebounding when the AI wants to. */
    private void step(GameState game, GameView view, Point loc, DIRECTION dir, boolean escape) {
        // REB is settled first because it fixes the destination: with a rebound, TEN cubes are
        // offered for the opposite neighbour, so a NORTH step against the wall looks at the square
        // to the SOUTH.
        boolean reb = useREB(game, view, loc, dir);
        int[] ten = tenFoods(game, view, loc, game.getDestiation(loc, reb ? game.getOppositeDirection(dir) : dir));
        // Escape and ordinary movement send the same three values to different Organizer methods.
        if (escape) {
            _organizer.ESCDirectionSelected(dir, ten, reb);
        } else {
            _organizer.amoebaMoveSelected(dir, ten, reb);
        }
    }

    public void selectEscapeDirection(int defenderID, int defenderAmoebaNum, List<DIRECTION> dirs, GameState game) {
        if (!mine(defenderID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        // The defender is found by its amoeba number here, whereas moveResponse uses a list index;
        // the two must not be swapped.
        Point loc = me(game).getAmoebaByNumber(defenderAmoebaNum).getLocation();
        step(game, view, loc, _ai.selectEscapeDirection(loc, dirs, view), true);
    }

    public void moveResponse(int playerID, int amoebaIndex, List<DIRECTION> dirs, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        // amoebaIndex is a position in getAmoebas(), not the amoeba's number.
        Point loc = me(game).getAmoebas().get(amoebaIndex).getLocation();
        step(game, view, loc, _ai.selectMovementDirection(loc, dirs, view), false);
    }

    public void decideHOL(int HOLPlayerID, int HOLAmoebaIndex, DIRECTION HOLdirection, GameState game) {
        if (!mine(HOLPlayerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        Amoeba amoeba = me(game).getAmoebas().get(HOLAmoebaIndex);
        boolean hold = _ai.selectHOL(amoeba, HOLdirection, view);
        Point src = amoeba.getLocation();
        // TEN cubes are chosen only when the amoeba holds on and follows; letting go sends null.
        _organizer.HOLSelected(hold, hold ? tenFoods(game, view, src, game.getDestiation(src, HOLdirection)) : null);
    }

    public void decideESCSPD(int defenderID, GameState game) {
        if (!mine(defenderID, game)) {
            return;
        }
        Progress progress = game.getProgress();
        // Both amoebas come from the game's Progress record, not from arguments: the defender by
        // its number, the attacker by its owner's ID and number.
        Point loc = me(game).getAmoebaByNumber(progress.defenderAmoebaNum).getLocation();
        Point attackerLoc = game.getPlayerByID(progress.attackerID).getAmoebaByNumber(progress.attackerAmoebaNum).getLocation();
        // True escapes once more through ESCSelected; false declines the SPD escape through
        // cancelSPDSelected.
        if (_ai.selectESCSPD(loc, attackerLoc, new GameView(game, _playerID))) {
            _organizer.ESCSelected();
        } else {
            _organizer.cancelSPDSelected();
        }
    }

    public void defenderAction(int attackerID, int attackerAmoebaNum, int defenderID, int defenderAmoebaNum, GameState game) {
        if (!mine(defenderID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        Player attacker = game.getPlayerByID(attackerID);
        Amoeba aAmoeba = attacker.getAmoebaByNumber(attackerAmoebaNum);
        Player defender = me(game);
        Amoeba dAmoeba = defender.getAmoebaByNumber(defenderAmoebaNum);
        // an attack in phase 1 is SFS, one in phase 5 AGR
        List<ATTACK_RESPONSE> responses = game.getAttackResponse(attacker, aAmoeba, defender, dAmoeba,
                game.getProgress().currentPhase == 1);
        // Escape is tried first; DEF is asked about only when escape is not available or the AI
        // turns it down, and if neither is taken the defender gives up.
        if (responses.contains(ATTACK_RESPONSE.ESCAPE) && _ai.selectESC(attacker, aAmoeba, defender, dAmoeba, view)) {
            _organizer.ESCSelected();
        } else if (responses.contains(ATTACK_RESPONSE.DEFENSE) && _ai.selectDEF(attacker, aAmoeba, defender, dAmoeba, view)) {
            _organizer.DEFSelected();
        } else {
            _organizer.defenderGiveup();
        }
    }

    public void decideSFSBANG(int defenderID, int defenderAmoebaNum, GameState game) {
        if (!mine(defenderID, game)) {
            return;
        }
        Point loc = me(game).getAmoebaByNumber(defenderAmoebaNum).getLocation();
        // The AI is asked only when the player has more than 0 BP; with none the burst is
        // declined.
        _organizer.SFSAck(me(game).getBP() > 0 && _ai.decideSFSBANG(loc, new GameView(game, _playerID)));
    }

    public void attackerAction(int attackerID, int attackerAmoebaNum, int defenderID, int defenderAmoebaNum,
            boolean attackerHARD, boolean attackerMOUexcretes, GameState game) {
        if (!mine(attackerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        Player attacker = me(game);
        Amoeba aAmoeba = attacker.getAmoebaByNumber(attackerAmoebaNum);
        Player defender = game.getPlayerByID(defenderID);
        // Breaking the crust costs 2 BP, so with less the AI is not asked and the crust is not
        // paid.
        boolean payHC = attackerHARD && attacker.getBP() >= 2
                && _ai.selectPayHARD(attacker, aAmoeba, defender, defender.getAmoebaByNumber(defenderAmoebaNum), view);
        Point loc = aAmoeba.getLocation();
        // Excretion and TOX apply only when the defender's mouth forces the attacker to excrete;
        // otherwise the own square (null) and no toxin are sent.
        Point exLoc = attackerMOUexcretes ? excretion(game, view, loc) : null;
        _organizer.attackerActionSelected(payHC, exLoc, attackerMOUexcretes && tox(game, view, loc));
    }

    public void decidePOP(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        Player player = me(game);
        // The second value is how many more amoebas the player may have, for example a maximum of
        // 7 with 4 amoebas gives 3.
        _organizer.POPdecided(_ai.selectPOP(player.getBP(), game.maximumAmoebaCount() - player.getNumAmoebas(),
                new GameView(game, _playerID)));
    }

    public void decideAGR(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        Player player = me(game);
        // Targets are other players' amoebas that share a square with any own amoeba, each listed
        // once and not blocked for that attacker; the response is asked with sfs false because
        // this is AGR.
        List<Amoeba> targets = new ArrayList<Amoeba>();
        for (Amoeba own : player.getAmoebas()) {
            for (Amoeba a : game.getSoup().getCell(own.getLocation()).getAmoebas()) {
                Player owner = game.getPlayerByID(a.playerID);
                if (!owner.equals(player) && !targets.contains(a)
                        && !game.getAttackResponse(player, own, owner, a, false).contains(ATTACK_RESPONSE.BLOCKED)) {
                    targets.add(a);
                }
            }
        }
        Amoeba target = _ai.selectAGR(targets, player.getBP(), new GameView(game, _playerID));
        // A null answer, which the AI may also give for an empty list, cancels AGR.
        if (target == null) {
            _organizer.AGRCanceled();
            return;
        }
        // an own amoeba in the target's square, a living one where there is one
        Amoeba attacking = null;
        // The first own amoeba in the target's square is taken, and a later one replaces it while
        // the one held is dead.
        for (Amoeba own : player.getAmoebas()) {
            if (own.getLocation().equals(target.getLocation()) && (attacking == null || game.isAmoebaDead(player, attacking))) {
                attacking = own;
            }
        }
        _organizer.AGRSelected(attacking.number, target.playerID, target.number);
    }

    public void selectInitialScore(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        _organizer.initialScoreSelected(_ai.selectInitialScore(game.getRemainingInitialScores(), new GameView(game, _playerID)));
    }

    public void selectInitialAmoeba(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        // The location is chosen first because selectAmoebaNum is told where the new amoeba will
        // stand.
        Point loc = _ai.selectInitialAmoebaLocation(game.getInitialAmoebaLocations(), view);
        _organizer.initialAmoebaSelected(_ai.selectAmoebaNum(game.getRemainingAmoebaNumbers(_playerID), loc, view), loc);
    }

    public void selectPhase1Action(int playerID, int amoebaIndex, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        Player player = me(game);
        Amoeba amoeba = player.getAmoebas().get(amoebaIndex);
        Point loc = amoeba.getLocation();
        List<PHASE1_ACTION> actions = game.getAvailablePhase1Actions(_playerID, amoebaIndex);
        // A list holding only MOVE means the AI just decides whether to take the step; declining
        // goes through cancelSPDSelected.
        if (actions.size() == 1 && actions.get(0) == PHASE1_ACTION.MOVE) {
            // the extra movement step (SPD, or PER where the amoeba cannot feed)
            if (_ai.selectSPD(loc, view)) {
                _organizer.amoebaMoveSelected();
            } else {
                _organizer.cancelSPDSelected();
            }
            return;
        }
        // Each action maps to one Organizer call; any action not listed falls through to
        // starveSelected.
        switch (_ai.selectPhase1Action(amoeba, actions, view)) {
            case DRIFT:
                // Drift follows the current environment card's direction; REB and TEN are settled
                // as in step().
                DIRECTION dir = game.getCurrentEnvironment().direction;
                boolean reb = useREB(game, view, loc, dir);
                _organizer.amoebaDriftSelected(tenFoods(game, view, loc,
                        game.getDestiation(loc, reb ? game.getOppositeDirection(dir) : dir)), reb);
                break;
            case MOVE:
                _organizer.amoebaMoveSelected();
                break;
            case HOLD:
                _organizer.HOLSelected();
                break;
            case EAT:
                // Plain EAT leaves the cubes to the Organizer and only settles where to excrete
                // and whether to use TOX.
                _organizer.eatSelected(excretion(game, view, loc), tox(game, view, loc));
                break;
            case EAT_WITH_CHOICE:
            case EAT_WITH_GENES:
                eat(game, view, player, amoeba);
                break;
            case SFS:
                sfs(game, view, amoeba);
                break;
            default:
                _organizer.starveSelected();
                break;
        }
    }

    /** Feeds with suction when the AI wants it; the cubes are the AI's or the Organizer's choice. */
    private void eat(GameState game, GameView view, Player player, Amoeba amoeba) {
        Point loc = amoeba.getLocation();
        Color[] colors = game.getSoup().getFoodColors();
        Point sucLoc = null;
        int[] sucFoods = null;
        // Suction needs SUC1 or SUC2; the AI picks a neighbouring square and then the cubes to
        // draw from it.
        if (player.hasGene(GENE.SUC1) || player.hasGene(GENE.SUC2)) {
            sucLoc = _ai.selectSUCLocation(loc, neighbours(game, loc), view);
            if (sucLoc != null) {
                sucFoods = _ai.selectSUCFoods(loc, sucLoc, colors, game.getSoup().getCell(sucLoc).getFood(), view);
                int taken = 0;
                for (int n : sucFoods) {
                    taken += n;
                }
                // A choice adding up to zero cubes counts as no suction, so the Organizer is never
                // sent an empty suction.
                if (taken == 0) {
                    sucLoc = null;
                    sucFoods = null;
                }
            }
        }
        // Only the IDs of the players that getPARtargets returns as keys are handed to the AI.
        List<Integer> parTargets = new ArrayList<Integer>();
        for (Player host : game.getPARtargets(player, loc).keySet()) {
            parTargets.add(host.getID());
        }
        Point exLoc = excretion(game, view, loc);
        boolean tox = tox(game, view, loc);
        // The AI sees the suction cubes it picked, so it can take them into account in its meal.
        int[] foods = _ai.selectFoods(loc, colors, game.getSoup().getCell(loc).getFood(), sucFoods, view, parTargets);
        // A null choice hands the meal to autoEat with the suction, excretion and TOX already
        // settled; otherwise the AI's cubes go with an empty second array.
        if (foods == null) {
            _organizer.autoEat(player, amoeba, sucLoc, sucFoods, exLoc, tox);
        } else {
            _organizer.eatSelected(foods, new int[0], sucLoc, sucFoods, exLoc, tox);
        }
    }

    /** Attacks another amoeba in the square with SFS. */
    private void sfs(GameState game, GameView view, Amoeba amoeba) {
        List<Amoeba> targets = new ArrayList<Amoeba>();
        List<Player> owners = new ArrayList<Player>();
        // The amoeba itself is dropped from the targets, and owners collects each target's player
        // once.
        for (Amoeba a : view.getSFSTargets(amoeba.getLocation(), true)) {
            if (!a.equals(amoeba)) {
                targets.add(a);
                if (!owners.contains(game.getPlayerByID(a.playerID))) {
                    owners.add(game.getPlayerByID(a.playerID));
                }
            }
        }
        // With no one to attack, the amoeba starves instead.
        if (targets.isEmpty()) {
            _organizer.starveSelected();
            return;
        }
        Amoeba target = _ai.selectSFStarget(amoeba, owners, targets, view);
        _organizer.SFSSelected(target.playerID, target.number);
    }

    public void handleGeneDefect(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        Player player = me(game);
        int maxMP = game.getCurrentEnvironment().maxMP;
        // The first value is the MP over the environment's limit, for example 11 MP with a limit
        // of 9 gives 2.
        GENE[] discards = _ai.handleGeneDeffects(player.getMP() - maxMP, player.getGenes(), player.getBP(),
                new GameView(game, _playerID));
        _organizer.geneDefectsHandled(discards);
    }

    public void selectPhase3Action(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        Player player = me(game);
        if (player.hasGene(GENE.ADA)) {
            // LinkedHashMap keeps the genes in GENE declaration order for the AI.
            Map<GENE, List<GENE>> exchanges = new LinkedHashMap<GENE, List<GENE>>();
            for (GENE old : GENE.values()) {
                // Each held gene that may be traded is listed with the genes it could become; a
                // gene with no possible replacement is left out.
                if (player.hasGene(old) && game.canUseForExchange(player, old)) {
                    List<GENE> news = keysWithTrue(game.getExchangableGenes(player, old));
                    if (!news.isEmpty()) {
                        exchanges.put(old, news);
                    }
                }
            }
            // An ADA exchange is tried first, returned by the AI as the old gene then the new one;
            // no options or a null answer moves on to buying.
            GENE[] exchange = exchanges.isEmpty() ? null : _ai.selectADAExchange(exchanges, player.getBP(), view);
            if (exchange != null) {
                _organizer.ADASelected(exchange[0], exchange[1]);
                return;
            }
        }
        // A null purchase ends the gene buying for this player.
        GENE gene = _ai.selectGENEPurchase(keysWithTrue(game.getPurchasableGenes(player)), player.getBP(), view);
        if (gene == null) {
            _organizer.endGenePurchase();
        } else {
            _organizer.genePurchase(gene);
        }
    }

    /**
     * Keeps the keys mapped to true, in the map's iteration order.
     */
    private static List<GENE> keysWithTrue(Map<GENE, Boolean> map) {
        List<GENE> genes = new ArrayList<GENE>();
        for (Map.Entry<GENE, Boolean> e : map.entrySet()) {
            if (e.getValue()) {
                genes.add(e.getKey());
            }
        }
        return genes;
    }

    public void selectPhase4Action(int playerID, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        GameView view = new GameView(game, _playerID);
        Player player = me(game);
        int bp = player.getBP();
        List<Integer> numbers = game.getRemainingAmoebaNumbers(_playerID);
        List<Point> locs = game.getDivisionLocations(player);
        // Division is offered only when it is affordable, an amoeba number is free and a place
        // exists; a null answer falls through to healing.
        if (bp >= game.getDivisionCost(player) && !numbers.isEmpty() && !locs.isEmpty()) {
            Point loc = _ai.selectCellDivision(locs, bp, view);
            if (loc != null) {
                _organizer.cellDivision(_ai.selectAmoebaNum(numbers, loc, view), loc);
                return;
            }
        }
        // Healing needs HEA1 or HEA2 and at least 3 BP, and only amoebas with damage are offered.
        if ((player.hasGene(GENE.HEA1) || player.hasGene(GENE.HEA2)) && bp >= 3) {
            List<Amoeba> damaged = new ArrayList<Amoeba>();
            for (Amoeba a : player.getAmoebas()) {
                if (a.getDP() > 0) {
                    damaged.add(a);
                }
            }
            Amoeba heal = damaged.isEmpty() ? null : _ai.selectHealing1Target(damaged, bp, view);
            if (heal != null) {
                Amoeba transfer = null;
                // With HEA2 and at least 4 BP the AI may also pick another amoeba in the healed
                // one's square; the healed amoeba is removed from a copy of that square's list
                // first.
                if (player.hasGene(GENE.HEA2) && bp >= 4) {
                    List<Amoeba> receivers = new ArrayList<Amoeba>(game.getSoup().getCell(heal.getLocation()).getAmoebas());
                    receivers.remove(heal);
                    transfer = receivers.isEmpty() ? null : _ai.selectHealing2Target(receivers, bp, view);
                }
                _organizer.HEALselected(heal, transfer);
                return;
            }
        }
        // Reached when nothing was divided or healed, and ends the phase.
        _organizer.endCellDivision();
    }

    public void death(int playerID, int amoebaIndex, GameState game) {
        if (!mine(playerID, game)) {
            return;
        }
        Player player = me(game);
        Point loc = player.getAmoebas().get(amoebaIndex).getLocation();
        // BANG is asked about only with the gene and at least 1 BP; otherwise the death is
        // acknowledged without a burst.
        _organizer.deathAck(player.hasGene(GENE.BANG) && player.getBP() > 0 && _ai.selectBANG(loc, new GameView(game, _playerID)));
    }

    public void scoring(int playerID, GameState game) {
        // the Organizer acknowledges the score itself
    }
}
