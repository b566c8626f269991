/*
 * Plays a two-player GameState through the score pick and placement, then sets Progress fields
 * directly to reach each phase. It checks gene defects in phase 2, purchases and upgrades in phase
 * 3, income, division, POP and healing in phase 4, deaths with BANG in phase 5, and scoring to the
 * end of the game in phase 6. setUp seeds Random with 1, so random draws repeat between runs. Each
 * test adjusts BP, genes, amoebas or the phase and sends requests through req.
 */
package dratevan.game;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.util.Arrays;
import java.util.Random;

import network.Message;

import org.junit.Before;
import org.junit.Test;

import dratevan.game.GenePool.GENE;

/**
 * The rules of setup and phases 2 to 6, driven through GameState.handle. Two players: P0 joins
 * first and picks the initial score 1, P1 picks 2 and leads.
 */
public class GameStateRulesTest {

    private GameState g;
    private Player p0, p1;

    /**
     * Wraps requests the same way AttackTest's send does: sender ID first, command type 3.
     */
    private boolean req(int id, int type, Object... rest) {
        Object[] items = new Object[rest.length + 1];
        items[0] = id;
        System.arraycopy(rest, 0, items, 1, rest.length);
        return g.handle(id, new Message(3, type, items));
    }

    /** The current amoeba drifts (Phase1) and then starves. */
    private void driftAndStarve(int id) {
        // new int[2] is {0, 0}. Both requests must be accepted.
        assertTrue(req(id, 310, new int[2], false));
        assertTrue(req(id, 313));
    }

    private void give(Player p, GENE... genes) {
        for (GENE gene : genes) p.genes.add(g.genePool.getGene(gene));
    }

    /**
     * currentOrder takes the player's index in order, not its ID. For example, P1 leads after
     * setup, so at(x, p1) sets index 0.
     */
    private void at(int phase, Player current) {
        g.progress.currentPhase = phase;
        g.progress.currentOrder = g.order.indexOf(current.getID());
    }

    @Before
    public void setUp() {
        g = new GameState(new GameOption(true, true, true, true, GameOption.PARASITISM.ONLY_ONCE));
        // The fixed seed makes the environment and other random draws repeat from run to run.
        g.random = new Random(1);
        g.addPlayer(0, "P0", new Color(1, 1, 1));
        g.addPlayer(1, "P1", new Color(2, 2, 2));
        g.start();
        p0 = g.getPlayerByID(0);
        p1 = g.getPlayerByID(1);
        // 300 picks the initial score and 301 places an amoeba by number and point. The accepted
        // placement order is P1, P0, P0, P1.
        assertTrue(req(0, 300, 1));
        assertTrue(req(1, 300, 2));
        assertTrue(req(1, 301, 1, new Point(0, 0)));
        assertTrue(req(0, 301, 1, new Point(1, 0)));
        assertTrue(req(0, 301, 2, new Point(2, 0)));
        assertTrue(req(1, 301, 2, new Point(4, 3)));
    }

    @Test
    public void setupOrderAndStarving() {
        // A separate game with IDs 5 and 3. Player 5 joined first and is current, player 3 may not
        // pick before it, and player 3 cannot take 2 once 5 has.
        GameState fresh = new GameState(g.option);
        fresh.addPlayer(5, "A", Color.RED);
        fresh.addPlayer(3, "B", Color.BLUE);
        fresh.start();
        assertEquals(5, fresh.getCurrentPlayer().getID());
        assertFalse(fresh.handle(3, new Message(3, 300, 3, 1)));
        assertTrue(fresh.handle(5, new Message(3, 300, 5, 2)));
        assertFalse(fresh.handle(3, new Message(3, 300, 3, 2)));
        // Checked while player 3 has yet to pick: 4 BP, ten environment cards, a current card, and
        // food entry 1 of (4, 3) at 2.
        assertEquals(4, fresh.getPlayerByID(3).getBP());
        assertEquals(10, fresh.getEnvironment().getList().size());
        assertNotNull(fresh.getCurrentEnvironment());
        assertEquals(2, fresh.getSoup().getCell(new Point(4, 3)).food[1]);
        assertTrue(fresh.handle(3, new Message(3, 300, 3, 1)));
        // Once both have picked, the phase is -1 and 5 leads in order. Player 5's 301 is accepted,
        // and player 3 placing out of turn is refused.
        assertEquals(-1, fresh.progress.currentPhase);
        assertEquals(5, fresh.getPlayerByOrder(0).getID());
        assertTrue(fresh.handle(5, new Message(3, 301, 5, 3, new Point(0, 0))));
        assertFalse(fresh.handle(3, new Message(3, 301, 3, 1, new Point(0, 0))));

        assertEquals(1, g.progress.currentRound);
        assertEquals(1, g.progress.currentPhase);
        assertSame(p1, g.getCurrentPlayer());
        assertEquals(2, g.getPlayerByOrder(0).getAdvance());
        // 313 is refused for both players before any drift.
        assertFalse(req(0, 313));
        assertFalse(req(1, 313));
        // With SLS, P1 has 3 BP after the first drift and starve. With BP set to 0, its second
        // amoeba ends at 1 DP.
        give(p1, GENE.SLS);
        driftAndStarve(1);
        assertEquals(3, p1.getBP());
        p1.bp = 0;
        driftAndStarve(1);
        assertEquals(1, p1.getAmoebas().get(1).getDP());
        // After P1's two amoebas the turn passes to P0. After P0's two, phase 2 starts with P0
        // current and nine environment cards left.
        assertSame(p0, g.getCurrentPlayer());
        driftAndStarve(0);
        driftAndStarve(0);
        assertEquals(2, g.progress.currentPhase);
        assertSame(p0, g.getCurrentPlayer());
        assertEquals(9, g.getEnvironment().getList().size());
    }

    @Test
    public void geneDefects() {
        give(p0, GENE.MV2, GENE.SFS, GENE.FRU);
        g.currentEnvironment = new EnvironmentCard(GameState.DIRECTION.NONE, 7);
        at(2, p0);
        p0.bp = 2;
        // 320 is refused with null or a gene P0 lacks. With SFS it costs 1 BP (2 to 1) and P0
        // keeps two of its three genes.
        assertFalse(req(0, 320, (Object) null));
        assertFalse(req(0, 320, (Object) new GENE[]{GENE.AGR}));
        assertTrue(req(0, 320, (Object) new GENE[]{GENE.SFS}));
        assertEquals(1, p0.getBP());
        assertEquals(2, p0.getNumGenes());
        assertSame(p1, g.getCurrentPlayer());
        // P1 owns no MV2, so naming it is refused. Null is accepted, and phase 3 follows.
        assertFalse(req(1, 320, (Object) new GENE[]{GENE.MV2}));
        assertTrue(req(1, 320, (Object) null));
        assertEquals(3, g.progress.currentPhase);
    }

    @Test
    public void purchaseAdaIntAndUpgrades() {
        at(3, p0);
        p0.bp = 20;
        // MV2 is refused before MV1. Buying both leaves 12 of 20 BP, MV2 replaces MV1, and neither
        // can be bought again.
        assertFalse(req(0, 330, GENE.MV2));
        assertTrue(req(0, 330, GENE.MV1));
        assertTrue(req(0, 330, GENE.MV2));
        assertEquals(12, p0.getBP());
        assertFalse(p0.hasGene(GENE.MV1));
        assertFalse(req(0, 330, GENE.MV1));
        assertFalse(req(0, 330, GENE.MV2));
        // INT, ADA and SPO together take 11 more BP, down to 1.
        assertTrue(req(0, 330, GENE.INT));
        assertTrue(req(0, 330, GENE.ADA));
        assertTrue(req(0, 330, GENE.SPO));
        assertEquals(1, p0.getBP());
        // 331 swaps SPO for PHD at 1 BP. PHD for MIG is then refused.
        assertTrue(req(0, 331, GENE.SPO, GENE.PHD));
        assertEquals(0, p0.getBP());
        assertTrue(p0.hasGene(GENE.PHD) && !p0.hasGene(GENE.SPO));
        assertFalse(req(0, 331, GENE.PHD, GENE.MIG));
        // Only the current player may send 321. P1, which owns no INT, is refused the swap of INT
        // for MV1.
        assertFalse(req(1, 321));
        assertTrue(req(0, 321));
        p1.bp = 20;
        assertFalse(req(1, 331, GENE.INT, GENE.MV1));

        // With the first option flag false, ADA is not offered, and SPO maps to true for P1.
        GameState plain = new GameState(new GameOption(false, true, true, true, GameOption.PARASITISM.ONLY_ONCE));
        assertFalse(plain.getPurchasableGenes(p0).containsKey(GENE.ADA));
        assertTrue(plain.getPurchasableGenes(p1).get(GENE.SPO));
    }

    @Test
    public void incomeDivisionPopAndHealing() {
        // P1 gets a third amoeba. Its 321 moves to phase 4 and raises P0 from 0 to 12 BP with
        // POPdecide set.
        at(3, p1);
        give(p0, GENE.ENE, GENE.POP, GENE.HEA2);
        p0.bp = 0;
        p1.amoebas.add(new Amoeba(1, 3, new Point(4, 2)));
        assertTrue(req(1, 321));
        assertEquals(4, g.progress.currentPhase);
        assertEquals(12, p0.getBP());
        assertTrue(g.progress.POPdecide);
        // 340 is refused while POPdecide is open; 342 with true answers it.
        assertFalse(req(0, 340, 3, new Point(3, 0)));
        assertTrue(req(0, 342, true));
        // (4, 3) is refused. Dividing amoeba 3 into (3, 0) leaves 12 BP, amoeba 4 at (3, 1) costs
        // 6, and another 4 is refused.
        assertFalse(req(0, 340, 3, new Point(4, 3)));
        assertTrue(req(0, 340, 3, new Point(3, 0)));
        assertEquals(12, p0.getBP());
        assertTrue(req(0, 340, 4, new Point(3, 1)));
        assertEquals(6, p0.getBP());
        assertFalse(req(0, 340, 4, new Point(3, 2)));
        Amoeba a = p0.getAmoebaByNumber(1);
        Amoeba b = p0.getAmoebaByNumber(2);
        // 343 is refused for an undamaged amoeba. With a at 1 DP it heals to 0 for 3 BP.
        assertFalse(req(0, 343, a, null));
        a.dp = 1;
        assertTrue(req(0, 343, a, null));
        assertEquals(0, a.getDP());
        assertEquals(3, p0.getBP());
        b.dp = 1;
        // b with a is refused until a moves to (2, 0). With 4 BP, a then ends at 1 DP and b at 0.
        assertFalse(req(0, 343, b, a));
        g.moveAmoeba(a, new Point(2, 0));
        p0.bp = 4;
        assertTrue(req(0, 343, b, a));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(a.getDP(), b.getDP()));
        // P0's 341 gives P1, now holding DIV and SPO, 14 BP. A division at (0, 3) then costs P1 4.
        give(p1, GENE.DIV, GENE.SPO);
        assertTrue(req(0, 341));
        assertEquals(14, p1.getBP());
        assertTrue(req(1, 340, 4, new Point(0, 3)));
        assertEquals(10, p1.getBP());
    }

    @Test
    public void deathAndBang() {
        give(p0, GENE.BANG, GENE.AGR);
        give(p1, GENE.LIF);
        // Both players' amoeba 1 meet at (2, 0) with 1 DP each, and P0's amoeba 2 has 2 DP.
        g.moveAmoeba(p1.getAmoebaByNumber(1), new Point(2, 0));
        g.moveAmoeba(p0.getAmoebaByNumber(1), new Point(2, 0));
        p0.getAmoebaByNumber(1).dp = 1;
        p0.getAmoebaByNumber(2).dp = 2;
        p1.getAmoebaByNumber(1).dp = 1;
        at(4, p1);
        assertTrue(req(1, 341));
        assertEquals(5, g.progress.currentPhase);
        assertTrue(g.progress.AGRactive);
        assertFalse(req(0, 350, false));
        // 350 false is refused at first. After 511, P0's amoeba 2 becomes the current amoeba.
        assertTrue(req(0, 511));
        assertSame(p0.getAmoebaByNumber(2), g.getCurrentAmoeba());
        assertFalse(req(1, 350, false));
        // P0's 350 true removes amoeba 2 and leaves P0 3 BP. Both amoebas at (2, 0) reach 2 DP,
        // and that square ends with food entry 1 at 4 and entry 0 at 2.
        assertTrue(req(0, 350, true));
        assertEquals(3, p0.getBP());
        assertNull(p0.getAmoebaByNumber(2));
        assertEquals(Arrays.asList(2, 2), Arrays.asList(p1.getAmoebaByNumber(1).getDP(), p0.getAmoebaByNumber(1).getDP()));
        assertEquals(Arrays.asList(4, 2), Arrays.asList(g.soup.getCell(new Point(2, 0)).food[1], g.soup.getCell(new Point(2, 0)).food[0]));
        assertSame(p0.getAmoebaByNumber(1), g.getCurrentAmoeba());
        // 350 false for the remaining current amoeba moves to phase 6, leaving P0 with no amoebas
        // and P1 with two.
        assertTrue(req(0, 350, false));
        assertEquals(6, g.progress.currentPhase);
        assertEquals(Arrays.asList(0, 2), Arrays.asList(p0.getNumAmoebas(), p1.getNumAmoebas()));
    }

    @Test
    public void scoringAndTheEnd() {
        give(p0, GENE.PHD, GENE.DandF);
        at(5, p0);
        // currentOrder 2 is past the last of two players. afterAGR then moves to phase 6 with P0
        // current and ackedScore 3.
        g.progress.currentOrder = 2;
        g.afterAGR();
        assertEquals(6, g.progress.currentPhase);
        assertSame(p0, g.getCurrentPlayer());
        assertEquals(3, g.progress.ackedScore);
        // P1 is refused. P0's 360 with 3 takes its advance from 1 to 4 and resets ackedScore to 0.
        assertFalse(req(1, 360, 0));
        assertEquals(1, p0.getAdvance());
        assertTrue(req(0, 360, 3));
        assertEquals(4, p0.getAdvance());
        assertEquals(0, g.progress.ackedScore);
        // P1 at 49 with three added amoebas sends 360 with 2. Its advance reaches 53, the game
        // ends with P1 first in order, and later requests are refused.
        p1.advance = 49;
        for (int n = 3; n <= 5; n++) p1.amoebas.add(new Amoeba(1, n, new Point(n, 2)));
        assertTrue(req(1, 360, 2));
        assertTrue(g.progress.ended);
        assertSame(p1, g.getPlayerByOrder(0));
        assertEquals(53, p1.getAdvance());
        assertFalse(req(0, 313));
    }
}
