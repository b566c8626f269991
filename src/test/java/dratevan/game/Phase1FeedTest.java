/*
 * Drives the feeding step of phase 1 through the fixture's GameState. Each test puts food cubes
 * and genes in place and brings player 1's amoeba 1 at (2,1) to its feeding step with a hold
 * request. It then checks the offered actions, which eat or excrete requests handle accepts, and
 * the cubes, BP and DP that result. Food arrays count cubes per colour as {red, green, blue}, and
 * red is player 1's own colour. Query methods such as calculateFoodRequirement and
 * getPossiblePARcombinations are also called directly.
 */
package dratevan.game;

import static dratevan.game.GameState.PHASE1_ACTION.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.util.List;

import org.junit.Test;

import dratevan.game.GenePool.GENE;
import dratevan.game.message.GameTextMessage;

/**
 * The feeding step of phase 1: the food requirement, eating, SUC, PAR, TOX, CLE and SFS.
 */
public class Phase1FeedTest extends Phase1Fixture {

    /**
     * The square of a1, where every test here feeds.
     */
    private final Point here = new Point(2, 1);

    /** Player 1's amoeba holds and reaches its feeding step. */
    private void feedingStep() {
        // The hold must be accepted, because the feeding tests depend on it; an eat request sent
        // before it is refused.
        assertTrue(send(1, 316, 1));
    }

    /**
     * Joins Arrays.toString of each combination, so {0,1,2} and {0,2,1} give [0, 1, 2][0, 2, 1]
     * and an empty list gives an empty string; one string comparison then checks both content and
     * order.
     */
    private String combos(List<int[]> list) {
        StringBuilder s = new StringBuilder();
        for (int[] c : list) {
            s.append(java.util.Arrays.toString(c));
        }
        return s.toString();
    }

    @Test
    public void foodRequirement() {
        // Player 1 at its own square with the flags true, false starts at {3, 2}; FRU lowers the
        // first entry to 2, and after SUB and TOX are added the second entry drops to 1.
        assertArrayEquals(new int[]{3, 2}, game.calculateFoodRequirement(p1, here, true, false));
        gene(p1, GENE.FRU);
        assertArrayEquals(new int[]{2, 2}, game.calculateFoodRequirement(p1, here, true, false));
        gene(p1, GENE.SUB);
        gene(p1, GENE.TOX);
        assertArrayEquals(new int[]{2, 1}, game.calculateFoodRequirement(p1, here, true, false));
        // With the same genes the two booleans change the result: true, true gives {1, 1} and
        // false, true gives {2, 2}.
        assertArrayEquals(new int[]{1, 1}, game.calculateFoodRequirement(p1, here, true, true));
        assertArrayEquals(new int[]{2, 2}, game.calculateFoodRequirement(p1, here, false, true));
        // SOC alone leaves player 2 at {3, 2}; a second own amoeba in (4,3) lowers the first entry
        // to 2, and with a two-colour soup and both flags false the result is {3, 1}.
        gene(p2, GENE.SOC);
        Point there = new Point(4, 3);
        assertArrayEquals(new int[]{3, 2}, game.calculateFoodRequirement(p2, there, true, false));
        amoeba(p2, 2, 4, 3);
        assertArrayEquals(new int[]{2, 2}, game.calculateFoodRequirement(p2, there, true, false));
        game.soup = new Soup(new Color[]{COLORS[0], COLORS[1]}, 0);
        assertArrayEquals(new int[]{3, 1}, game.calculateFoodRequirement(p2, there, false, false));
    }

    @Test
    public void eatAutomaticallyThenExcrete() {
        food(2, 1, 2, 1, 3);
        // The amoeba has not reached its feeding step yet, so the eat request is refused.
        assertFalse(send(1, 314, 1, null, false));
        feedingStep();
        assertEquals(list(EAT, STARVE), actions());
        // Player 2 is not the one to act, so its request is refused.
        assertFalse(send(2, 314, 2, null, false));
        assertTrue(send(1, 314, 1, null, false));
        // Worked result: {2, 1, 3} becomes {4, 0, 1}, so one green and two blue cubes were eaten
        // and two red cubes of player 1's colour were put back.
        assertArrayEquals(new int[]{4, 0, 1}, food(2, 1));
        assertTrue(turnOver());
    }

    @Test
    public void eatWithAChoiceIsChecked() {
        food(2, 1, 2, 2, 2);
        feedingStep();
        assertEquals(list(EAT_WITH_CHOICE, STARVE), actions());
        // With {2, 2, 2} the offered picks are one green with two blue, or two green with one
        // blue; red, the eater's own colour, is in neither.
        assertEquals("[0, 1, 2][0, 2, 1]", combos(game.getSubOptimalEatingCombinations(p1, a1, null, null)));
        // Each refused pick differs from the offered ones: {0, 2, 0} holds two cubes, {1, 1, 1}
        // takes a red one and {0, 3, 1} asks for three green where only two lie.
        assertFalse(send(1, 315, 1, new int[]{0, 2, 0}, null, null, null, null, false));
        assertFalse(send(1, 315, 1, new int[]{1, 1, 1}, null, null, null, null, false));
        assertFalse(send(1, 315, 1, new int[]{0, 3, 1}, null, null, null, null, false));
        // The accepted pick leaves {4, 0, 1}: two green and one blue are gone and two red are
        // added.
        assertTrue(send(1, 315, 1, new int[]{0, 2, 1}, null, null, null, null, false));
        assertArrayEquals(new int[]{4, 0, 1}, food(2, 1));
        assertTrue(turnOver());
    }

    @Test
    public void suctionTakesCubesFromANeighbour() {
        // Two green cubes lie at home and two blue at (2, 0), the square the NORTH check below
        // accepts and the SOUTH check refuses.
        food(2, 1, 0, 2, 0);
        food(2, 0, 0, 0, 2);
        feedingStep();
        // Two home cubes are not enough to feed, so only STARVE is offered until SUC1 is added.
        assertEquals(list(STARVE), actions());
        assertFalse(game.canFeedWithSUC(p1, here, 3, 2, GameState.DIRECTION.NORTH));
        gene(p1, GENE.SUC1);
        assertTrue(game.canFeedWithSUC(p1, here, 3, 2, GameState.DIRECTION.NORTH));
        assertFalse(game.canFeedWithSUC(p1, here, 3, 2, GameState.DIRECTION.SOUTH));
        assertEquals(list(EAT_WITH_GENES, STARVE), actions());
        // Allowing one blue cube from (2, 0) gives the single pick [0, 2, 0], which counts the
        // home cubes only; the neighbour's cube travels in its own argument.
        assertEquals("[0, 2, 0]", combos(game.getSubOptimalEatingCombinations(p1, a1, new Point(2, 0), new int[]{0, 0, 1})));
        int[] two = {0, 2, 0};
        // Taking two cubes from the neighbour is refused, and so is taking one from (2, 3), which
        // is not next to (2, 1); one blue cube from (2, 0) is accepted and leaves that square at
        // {0, 0, 1}.
        assertFalse(send(1, 315, 1, two, null, new Point(2, 0), new int[]{0, 0, 2}, null, false));
        assertFalse(send(1, 315, 1, two, null, new Point(2, 3), new int[]{0, 0, 1}, null, false));
        assertTrue(send(1, 315, 1, two, null, new Point(2, 0), new int[]{0, 0, 1}, null, false));
        assertArrayEquals(new int[]{0, 0, 1}, food(2, 0));
        assertTrue(turnOver());
    }

    @Test
    public void parasitismReplacesACubeAndCostsTheHost() {
        food(2, 1, 0, 2, 0);
        gene(p1, GENE.PAR);
        amoeba(p2, 2, 2, 1);
        feedingStep();
        // With only player 2's amoeba in the square, only STARVE is offered; once player 3's
        // amoeba joins, one PAR use is allowed and the picks are no host, player 2 or player 3.
        assertEquals(list(STARVE), actions());
        amoeba(p3, 2, 2, 1);
        assertEquals(1, game.getPARusableNum(p1, here));
        assertEquals("[][2][3]", combos(game.getPossiblePARcombinations(p1, here)));
        assertEquals(list(EAT_WITH_GENES, STARVE), actions());
        // Under ONLY_ONCE, hosts [2] with two greens and [2, 3] with one green are refused, while
        // [3] with two greens is accepted and costs player 3 one BP, from 4 to 3.
        assertFalse(send(1, 315, 1, new int[]{0, 2, 0}, new int[]{2}, null, null, null, false));
        assertFalse(send(1, 315, 1, new int[]{0, 1, 0}, new int[]{2, 3}, null, null, null, false));
        assertTrue(send(1, 315, 1, new int[]{0, 2, 0}, new int[]{3}, null, null, null, false));
        assertEquals(3, p3.getBP());
        assertTrue(turnOver());
    }

    @Test
    public void parasitismOptions() {
        gene(p1, GENE.PAR);
        amoeba(p2, 2, 2, 1);
        amoeba(p2, 3, 2, 1);
        amoeba(p3, 2, 2, 1);
        // Player 2 has two amoebas in the square and player 3 one, so DIFFERENT_PLAYER allows
        // player 2 once, DIFFERENT_AMOEBA adds [2, 2] but not [3, 3], and SAME_AMOEBA_TWICE adds
        // [3, 3] too.
        setUpPAR(GameOption.PARASITISM.DIFFERENT_PLAYER, "[][2][2, 3][3]", 1);
        setUpPAR(GameOption.PARASITISM.DIFFERENT_AMOEBA, "[][2][2, 2][2, 3][3]", 2);
        setUpPAR(GameOption.PARASITISM.SAME_AMOEBA_TWICE, "[][2][2, 2][2, 3][3][3, 3]", 2);
    }

    private void setUpPAR(GameOption.PARASITISM par, String expected, int usesOfP2) {
        // Builds a game with the given PARASITISM option around the same players and soup, then
        // puts the fixture's game back so the rest of the test uses it again.
        GameState g = game;
        game = new GameState(new GameOption(true, false, false, false, par));
        game.players.addAll(g.players);
        game.soup = g.soup;
        assertEquals(2, game.getPARusableNum(p1, here));
        // getPARtargets maps each host player to the number of times it may be chosen.
        assertEquals(usesOfP2, (int) game.getPARtargets(p1, here).get(p2));
        assertEquals(expected, combos(game.getPossiblePARcombinations(p1, here)));
        game = g;
    }

    @Test
    public void toxinNeedsACubeLessAndHurtsOthers() {
        gene(p1, GENE.TOX);
        food(2, 1, 0, 1, 1);
        feedingStep();
        assertEquals(list(EAT, STARVE), actions());
        // With TOX and food {0, 1, 1}, the automatic eat is refused when its last argument is
        // false and accepted when it is true.
        assertFalse(send(1, 314, 1, null, false));
        assertTrue(send(1, 314, 1, null, true));
        // After eating, the square holds {2, 0, 0} food and one red toxin cube, and a1 has no DP.
        SoupCell cell = game.soup.getCell(here);
        assertArrayEquals(new int[]{2, 0, 0}, cell.food);
        assertArrayEquals(new int[]{1, 0, 0}, cell.toxins);
        assertEquals(0, a1.getDP());

        // Player 1's turn has passed, so the current amoeba is now player 2's; it is moved into
        // the square with the toxin and fed there.
        Amoeba b = game.getCurrentAmoeba();
        game.moveAmoeba(b, here);
        food(2, 1, 2, 2, 2);
        assertTrue(send(2, 316, 2));
        assertTrue(send(2, 314, 2, null, false));
        // Eating next to player 1's toxin gives player 2's amoeba one DP, and a broadcast of type
        // 210 carries a GENE_TOX_HIT text message.
        assertEquals(1, b.getDP());
        assertEquals(0, cell.getDP());
        boolean hit = false;
        for (network.Message m : sent) {
            hit |= m.getMessageType() == 210 && ((GameTextMessage) m.getItems()[0]).message == GameTextMessage.MESSAGE_TYPE.GENE_TOX_HIT;
        }
        assertTrue(hit);
    }

    @Test
    public void cleanerExcretesNextDoor() {
        // Excreting into the south neighbour needs CLE; even with CLE, (4, 1), two squares away,
        // is refused, while (2, 2) takes the two red cubes and (2, 1) keeps none.
        food(2, 1, 0, 2, 2);
        feedingStep();
        Point south = new Point(2, 2);
        assertFalse(send(1, 314, 1, south, false));
        gene(p1, GENE.CLE);
        assertFalse(send(1, 314, 1, new Point(4, 1), false));
        assertTrue(send(1, 314, 1, south, false));
        assertArrayEquals(new int[]{2, 0, 0}, food(2, 2));
        assertEquals(0, food(2, 1)[0]);
    }

    @Test
    public void sfsIsOfferedUntilItFails() {
        gene(p1, GENE.SFS);
        food(2, 1, 0, 2, 2);
        amoeba(p2, 2, 2, 1);
        feedingStep();
        // SFS is offered while player 2's amoeba shares the square; a failed SFS, afterSFS with
        // false, removes it from the list, and a successful one feeds, leaving two red cubes and
        // ending the turn.
        assertEquals(list(EAT_WITH_CHOICE, SFS, STARVE), actions());
        Phase1.afterSFS(game, false);
        assertEquals(list(EAT_WITH_CHOICE, STARVE), actions());
        Phase1.afterSFS(game, true);
        assertEquals(2, food(2, 1)[0]);
        assertTrue(turnOver());

        // With sfsStrict set, SFS is offered in a square with no food but no longer once food lies
        // there.
        setUp(GameOption.PARASITISM.ONLY_ONCE, true);
        gene(p1, GENE.SFS);
        amoeba(p2, 2, 2, 1);
        feedingStep();
        assertEquals(list(SFS, STARVE), actions());
        food(2, 1, 0, 2, 2);
        assertEquals(list(EAT_WITH_CHOICE, STARVE), actions());
    }
}
