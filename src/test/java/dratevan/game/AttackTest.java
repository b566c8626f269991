/*
 * Checks attack handling in GameState. First, getAttackResponse for gene combinations on both
 * sides. Then the request sequences of AGR in phase 5 and SFS in phase 1 through DEF, ESC with and
 * without HOL chasing, a second escape with SPD, HARD with MOU, and BANG. Each scenario rebuilds a
 * two-player state with setUp, queues die faces in dice and sends requests through send. It then
 * checks DP, BP, locations and food, and usually ends with assertOver, which verifies that the
 * attack fields in GameState and Progress are back to idle.
 */
package dratevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import network.Message;

import dratevan.game.GameState.ATTACK_RESPONSE;
import dratevan.game.GameState.DIRECTION;
import dratevan.game.GenePool.GENE;
import dratevan.game.Progress.DICE_STATE;

/**
 * Attacks: the responses a target has, and SFS and AGR through each defense, driven through
 * GameState.handle.
 */
public class AttackTest {

    /**
     * Default square for both amoebas. setUp reads start, which one scenario in escapeAwayOrChased
     * changes for a single setUp.
     */
    private static final Point HERE = new Point(2, 1);

    private GameState game;
    private Player att;
    private Player def;
    private Amoeba attacker;
    private Amoeba target;
    /**
     * Die faces consumed by the replaced Random. A roll with nothing queued throws
     * NoSuchElementException from removeFirst.
     */
    private final LinkedList<Integer> dice = new LinkedList<Integer>();
    /** The square of the two amoebas. */
    private Point start = HERE;

    /** Player 1's amoeba 1 and player 2's amoeba 1 in one square; player 1 acts in the given phase. */
    private void setUp(int phase, boolean holChases, boolean bang, GENE[] attGenes, GENE[] defGenes) {
        // Only the third and fourth option flags vary, taken from holChases and bang; the others
        // are fixed.
        game = new GameState(new GameOption(true, false, holChases, bang, GameOption.PARASITISM.ONLY_ONCE));
        Color[] colors = {new Color(200, 0, 0), new Color(0, 0, 200)};
        game.soup = new Soup(colors, 2);
        att = player(1, colors[0], attGenes);
        def = player(2, colors[1], defGenes);
        attacker = amoeba(att, 1, start);
        target = amoeba(def, 1, start);
        // Player 2 gets a second amoeba at (0, 0), away from the attack square.
        amoeba(def, 2, new Point(0, 0));
        game.progress.started = true;
        game.progress.currentPhase = phase;
        game.progress.currentRound = 1;
        // AGRactive is true only for phase 5 setups, the phase in which these tests send 510.
        game.progress.AGRactive = phase == 5;
        game.progress.phase1Amoeba = attacker;
        game.progress.phase1Round = 1;
        game.progress.phase1Step = Phase1.STEP_FEED;
        // nextInt ignores bound and returns the next queued face minus one. So queuing 4 yields 3,
        // the 0-based form a real nextInt would give.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return dice.removeFirst() - 1;
            }
        };
    }

    private Player player(int id, Color color, GENE[] genes) {
        Player p = new Player(id, "P" + id, color);
        // Every player starts with 5 BP. The tests measure costs and gains from this, e.g. 5 to 6
        // after an undefended AGR.
        p.bp = 5;
        for (GENE g : genes) {
            p.genes.add(new Gene(g));
        }
        game.players.add(p);
        game.order.add(id);
        return p;
    }

    private Amoeba amoeba(Player p, int number, Point loc) {
        Amoeba a = new Amoeba(p.getID(), number, loc);
        p.amoebas.add(a);
        game.soup.getCell(loc).amoebas.add(a);
        return a;
    }

    private static GENE[] genes(GENE... g) {
        return g;
    }

    /**
     * Prepends the sender ID as item 0 and sends a command type 3 message. For example, send(1,
     * 510, 1, 2, 1) gives the items [1, 1, 2, 1].
     */
    private boolean send(int playerID, int type, Object... rest) {
        Object[] items = new Object[rest.length + 1];
        items[0] = playerID;
        System.arraycopy(rest, 0, items, 1, rest.length);
        return game.handle(playerID, new Message(3, type, items));
    }

    private boolean agr() {
        // Type 510 from player 1 with 1, 2, 1 after the sender ID. The wrong-request checks vary
        // the sender and the last item.
        return send(1, 510, 1, 2, 1);
    }

    /**
     * Called after a scenario to confirm that no attack object is left, both IDs are -1, every
     * listed flag is false and no dice state remains.
     */
    private void assertOver() {
        assertNull(game.attack);
        Progress pr = game.progress;
        assertEquals(-1, pr.attackerID);
        assertEquals(-1, pr.defenderID);
        assertFalse(pr.defenderActive || pr.attackerHARD || pr.attackerMOUexcretes || pr.defenderBANG
                || pr.ESCfinished || pr.ESCSPDdecide || pr.HOLactive);
        assertEquals(DICE_STATE.NONE, pr.diceState);
    }

    /**
     * Each call builds a fresh phase 5 state without chasing or BANG, so the calls do not affect
     * one another.
     */
    private List<ATTACK_RESPONSE> responses(GENE[] attGenes, GENE[] defGenes, boolean sfs) {
        setUp(5, false, false, attGenes, defGenes);
        return game.getAttackResponse(att, attacker, def, target, sfs);
    }

    @Test
    public void responses() {
        List<ATTACK_RESPONSE> blocked = Arrays.asList(ATTACK_RESPONSE.BLOCKED);
        List<ATTACK_RESPONSE> none = Arrays.asList(ATTACK_RESPONSE.NO_DEFENSE);
        assertEquals(blocked, responses(genes(), genes(GENE.DIS, GENE.DEF), false));
        assertEquals(Arrays.asList(ATTACK_RESPONSE.DEFENSE), responses(genes(GENE.CAM1), genes(GENE.DIS, GENE.DEF), false));
        assertEquals(blocked, responses(genes(GENE.CAM1), genes(GENE.ARM), true));
        assertEquals(none, responses(genes(), genes(GENE.ARM), false));
        assertEquals(none, responses(genes(GENE.CAM2), genes(GENE.ARM, GENE.DIS, GENE.DEF, GENE.ESC), true));
        assertEquals(Arrays.asList(ATTACK_RESPONSE.DEFENSE, ATTACK_RESPONSE.ESCAPE, ATTACK_RESPONSE.HARD_CRUST),
                responses(genes(), genes(GENE.DEF, GENE.ESC, GENE.HARD), true));
        assertEquals(Arrays.asList(ATTACK_RESPONSE.HARD_CRUST), responses(genes(GENE.CAM2), genes(GENE.DEF, GENE.HARD), true));
        // Rebuilds a DEF and ESC defender, then edits def and target directly. With 0 BP there is
        // no defense, adding ALM brings back ESCAPE, and a target at 2 DP has none again.
        responses(genes(), genes(GENE.DEF, GENE.ESC), true);
        def.bp = 0;
        assertEquals(none, game.getAttackResponse(att, attacker, def, target, true));
        def.genes.add(new Gene(GENE.ALM));
        assertEquals(Arrays.asList(ATTACK_RESPONSE.ESCAPE), game.getAttackResponse(att, attacker, def, target, true));
        target.dp = 2;
        assertEquals(none, game.getAttackResponse(att, attacker, def, target, true));
    }

    @Test
    public void agrWithoutDefenseDamagesAndRejectsWrongRequests() {
        // The defender's DIS makes the first agr() fail. Clearing the genes then leaves no
        // defense.
        setUp(5, false, false, genes(GENE.AGR, GENE.GLU), genes(GENE.DIS));
        assertFalse(agr());
        def.genes.clear();
        // All three fail without spending BP or leaving an attack: the wrong sender, a changed
        // last item, and 540 with no attack running.
        assertFalse(send(2, 510, 1, 1, 1));
        assertFalse(send(1, 510, 1, 2, 2));
        assertFalse(send(1, 540));
        assertEquals(5, att.getBP());
        assertNull(game.attack);
        // The undefended target takes 1 DP and the attacker gains 1 BP, from 5 to 6.
        assertTrue(agr());
        assertEquals(1, target.getDP());
        assertEquals(6, att.getBP());
        assertOver();
    }

    @Test
    public void defense() {
        setUp(5, false, false, genes(GENE.AGR), genes(GENE.DEF));
        assertTrue(agr());
        assertTrue(game.progress.defenderActive);
        assertFalse(send(1, 540));
        // With face 4 queued, 540 sets the DEF dice state and costs the defender 1 BP (5 to 4).
        // After 541 the target has 0 DP.
        dice.add(4);
        assertTrue(send(2, 540));
        assertEquals(DICE_STATE.DEF, game.progress.diceState);
        assertEquals(4, def.getBP());
        assertTrue(send(2, 541));
        assertEquals(0, target.getDP());
        assertOver();

        // The same defense against an attacker with CAM1 and a face of 5 leaves the target at 1
        // DP.
        setUp(5, false, false, genes(GENE.AGR, GENE.CAM1), genes(GENE.DEF));
        agr();
        dice.add(5);
        send(2, 540);
        assertTrue(send(2, 541));
        assertEquals(1, target.getDP());
        assertOver();

        // With DEF and ESC, 520 is accepted. The target takes 1 DP and the defender keeps its 5
        // BP.
        setUp(5, false, false, genes(GENE.AGR), genes(GENE.DEF, GENE.ESC));
        agr();
        assertTrue(send(2, 520));
        assertEquals(1, target.getDP());
        assertEquals(5, def.getBP());
    }

    @Test
    public void escapeAwayOrChased() {
        setUp(5, false, false, genes(GENE.AGR, GENE.HOL), genes(GENE.ESC));
        agr();
        // Face 3 on the escape roll. NORTH is refused and SOUTH moves the target from (2, 1) to
        // (2, 2). After 552 the target has 0 DP and the defender has spent 1 BP.
        dice.add(3);
        assertTrue(send(2, 550));
        assertEquals(DICE_STATE.ESC, game.progress.diceState);
        assertFalse(send(2, 551, DIRECTION.NORTH, null, false));
        assertTrue(send(2, 551, DIRECTION.SOUTH, null, false));
        assertTrue(game.progress.ESCfinished);
        assertEquals(new Point(2, 2), target.getLocation());
        assertTrue(send(2, 552));
        assertEquals(0, target.getDP());
        assertEquals(4, def.getBP());
        assertOver();

        // start is changed for this setUp only and restored at once, so both amoebas begin at (2,
        // 0).
        start = new Point(2, 0);
        setUp(5, true, false, genes(GENE.AGR, GENE.HOL, GENE.TEN), genes(GENE.ESC, GENE.REB));
        start = HERE;
        agr();
        dice.add(1);
        send(2, 550);
        // Face 1 and NORTH with the last flag true. With chasing on, HOL then becomes active for
        // player 1 in direction SOUTH.
        assertTrue(send(2, 551, DIRECTION.NORTH, null, true));
        send(2, 552);
        Progress pr = game.progress;
        assertTrue(pr.HOLactive);
        assertEquals(1, pr.HOLPlayerID);
        assertEquals(DIRECTION.SOUTH, pr.HOLdirection);
        // Player 1's 317 with true and {0, 1} leaves the attacker at (2, 1) with food entry 1
        // there at 3, and the target at 1 DP.
        assertTrue(send(1, 317, true, new int[]{0, 1}));
        assertEquals(new Point(2, 1), attacker.getLocation());
        assertEquals(3, game.soup.getCell(new Point(2, 1)).getFood()[1]);
        assertEquals(1, target.getDP());
        assertOver();

        // With STR on the defender, a face of 4 and WEST, HOL stays inactive even though chasing
        // is enabled.
        setUp(5, true, false, genes(GENE.AGR, GENE.HOL), genes(GENE.ESC, GENE.STR));
        agr();
        dice.add(4);
        send(2, 550);
        send(2, 551, DIRECTION.WEST, null, false);
        send(2, 552);
        assertFalse(game.progress.HOLactive);
        assertEquals(0, target.getDP());
        assertOver();
    }

    @Test
    public void escapeOnceMoreWithSPD() {
        // ALM, SPD and MV1 on the defender. The four faces 5, 6, 6, 5 are consumed over two escape
        // rolls. The first puts the dice state at ESC_MV1, and ESCSPDdecide allows a second 550.
        setUp(5, false, false, genes(GENE.AGR), genes(GENE.ALM, GENE.SPD, GENE.MV1));
        agr();
        dice.addAll(Arrays.asList(5, 6, 6, 5));
        assertTrue(send(2, 550));
        assertEquals(DICE_STATE.ESC_MV1, game.progress.diceState);
        send(2, 551, DIRECTION.NONE, null, false);
        send(2, 552);
        assertTrue(game.progress.ESCSPDdecide);
        assertTrue(send(2, 550));
        send(2, 551, DIRECTION.NONE, null, false);
        send(2, 552);
        assertFalse(game.progress.ESCSPDdecide);
        assertEquals(1, target.getDP());
        assertEquals(5, def.getBP());
        assertOver();
    }

    @Test
    public void hardCrustAndMouth() {
        // Against HARD the attacker answers with 530. With false and no point, the attack ends and
        // the target has 0 DP.
        setUp(5, false, false, genes(GENE.AGR), genes(GENE.HARD));
        agr();
        assertTrue(game.progress.attackerHARD);
        assertTrue(send(1, 530, false, null, false));
        assertEquals(0, target.getDP());
        assertOver();

        setUp(5, false, false, genes(GENE.AGR, GENE.CLE, GENE.TOX), genes(GENE.HARD, GENE.MOU));
        agr();
        Point ex = new Point(3, 1);
        // (4, 1) is refused and (3, 1) accepted. The attacker goes from 5 to 2 BP, and (3, 1) gets
        // food entry 0 at 4 and 1 DP.
        assertFalse(send(1, 530, true, new Point(4, 1), false));
        assertTrue(send(1, 530, true, ex, true));
        assertEquals(2, att.getBP());
        assertEquals(4, game.soup.getCell(ex).getFood()[0]);
        assertEquals(1, game.soup.getCell(ex).getDP());
        assertEquals(1, target.getDP());
        assertOver();
    }

    @Test
    public void sfs() {
        // Phase 1 with BANG allowed. 500 with 2, 1 removes the undefended target from its player
        // and square, costs the attacker 1 BP, and leaves food entry 1 at 2 in the square.
        setUp(1, false, true, genes(GENE.SFS), genes());
        assertTrue(send(1, 500, 2, 1));
        assertEquals(4, att.getBP());
        assertEquals(2, game.soup.getCell(HERE).getFood()[1]);
        assertFalse(def.getAmoebas().contains(target));
        assertFalse(game.soup.getCell(HERE).getAmoebas().contains(target));
        assertOver();

        // With DEF and a face of 6 the target survives. A second 500 in the same state is then
        // refused.
        setUp(1, false, true, genes(GENE.SFS), genes(GENE.DEF));
        send(1, 500, 2, 1);
        dice.add(6);
        send(2, 540);
        send(2, 541);
        assertTrue(def.getAmoebas().contains(target));
        assertOver();
        assertFalse(send(1, 500, 2, 1));

        // A second attacker amoeba shares the square. Answering BANG with true gives both attacker
        // amoebas 1 DP and costs the defender 1 BP, and the target is still removed.
        setUp(1, false, true, genes(GENE.SFS), genes(GENE.BANG));
        Amoeba third = amoeba(att, 2, HERE);
        send(1, 500, 2, 1);
        assertTrue(game.progress.defenderBANG);
        assertTrue(send(2, 560, true));
        assertEquals(1, attacker.getDP());
        assertEquals(1, third.getDP());
        assertEquals(4, def.getBP());
        assertFalse(def.getAmoebas().contains(target));
        assertOver();
    }
}
