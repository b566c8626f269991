/*
 * Tests the movement requests of phase 1 against the fixture's game, with the environment pointing
 * EAST and dice queued in dice. Each test sends drift, roll, direction, hold, HOL or decline
 * requests as player 1 or 2. It then checks the amoeba's new square, its BP, the dice and HOL
 * state in progress, and which actions follow. Player 2's turns start by setting
 * progress.currentOrder to 1 by hand.
 */
package dratevan.game;

import static dratevan.game.GameState.DIRECTION.*;
import static dratevan.game.GameState.PHASE1_ACTION.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

import dratevan.game.GenePool.GENE;
import dratevan.game.message.GameEventMessage;

/**
 * The movement step and the extra movement step of phase 1.
 */
public class Phase1MoveTest extends Phase1Fixture {

    /**
     * No tentacle cubes: one count per colour, all zero.
     */
    private final int[] noTEN = new int[3];

    @Test
    public void driftIsFreeAndSendsTheMoveEvent() {
        // At the start only drifting, moving and holding are offered; after the drift the list
        // contains STARVE, so the amoeba has reached its feeding step.
        assertEquals(list(DRIFT, MOVE, HOLD), actions());
        assertTrue(send(1, 310, 1, noTEN, false));
        assertEquals(new Point(3, 1), a1.getLocation());
        // Drifting costs nothing: BP stays at 4.
        assertEquals(4, p1.getBP());
        assertTrue(game.soup.getCell(new Point(3, 1)).getAmoebas().contains(a1));
        GameEventMessage move = null;
        // Keeps the last broadcast of type 211; its data holds the old square at index 1 and the
        // new one at index 3.
        for (network.Message m : sent) {
            if (m.getMessageType() == 211) {
                move = (GameEventMessage) m.getItems()[0];
            }
        }
        assertEquals(new Point(2, 1), move.data[1]);
        assertEquals(new Point(3, 1), move.data[3]);
        assertTrue(actions().contains(STARVE));
    }

    @Test
    public void moveRollsPaysAndGoesWhereTheDieSays() {
        // A queued face of 2 points the move EAST; the roll costs one BP, from 4 to 3, before any
        // direction is chosen.
        dice.add(2);
        assertTrue(send(1, 311, 1));
        assertEquals(3, p1.getBP());
        assertEquals(Progress.DICE_STATE.MOVE, game.progress.diceState);
        assertEquals(Arrays.asList(EAST), game.getMovableDirection(game.progress.diceState, game.progress.dice1, 0));
        // While a direction is still owed, no phase 1 action is offered.
        assertTrue(actions().isEmpty());
        // A direction that was not rolled and a request from player 2 are both refused, and each
        // refusal sends a notice to the requester, giving notices [1, 2].
        assertFalse(send(1, 312, 1, WEST, noTEN, false));
        assertFalse(send(2, 312, 2, EAST, noTEN, false));
        assertEquals(Arrays.asList(1, 2), notices);
        assertTrue(send(1, 312, 1, EAST, noTEN, false));
        assertEquals(new Point(3, 1), a1.getLocation());
        // Moving clears the dice state.
        assertEquals(Progress.DICE_STATE.NONE, game.progress.diceState);
        assertTrue(actions().contains(STARVE));
    }

    @Test
    public void diceAndMovementGenes() {
        // As these calls show, face 5 gives NONE, face 1 NORTH, 3 SOUTH and 4 WEST; with MV1 the
        // faces 1 and 6 give NORTH and NONE, and ESC_MV2 offers all five choices without dice.
        assertEquals(Arrays.asList(NONE), game.getMovableDirection(Progress.DICE_STATE.MOVE, 5, 0));
        assertEquals(Arrays.asList(NORTH, NONE), game.getMovableDirection(Progress.DICE_STATE.MOVE_MV1, 1, 6));
        assertEquals(Arrays.asList(WEST, SOUTH), game.getMovableDirection(Progress.DICE_STATE.ESC_MV1, 4, 3));
        assertEquals(5, game.getMovableDirection(Progress.DICE_STATE.ESC_MV2, 0, 0).size());
        assertEquals(1, game.getMovementDiceNum(1));
        gene(p1, GENE.MV1);
        // MV1 gives player 1 two dice; faces 1 and 3 leave NORTH or SOUTH, and SOUTH takes a1 to
        // (2, 2).
        assertEquals(2, game.getMovementDiceNum(1));
        dice.addAll(Arrays.asList(1, 3));
        assertTrue(send(1, 311, 1));
        assertEquals(Progress.DICE_STATE.MOVE_MV1, game.progress.diceState);
        assertTrue(send(1, 312, 1, SOUTH, noTEN, false));
        assertEquals(new Point(2, 2), a1.getLocation());

        gene(p2, GENE.MV2);
        gene(p2, GENE.STR);
        // With MV2 and STR, moving costs player 2 nothing; its roll leaves BP at 4 and the dice
        // state at MOVE_MV2.
        assertEquals(0, game.getMovementCost(2));
        game.progress.currentOrder = 1;
        assertTrue(send(2, 311, 2));
        assertEquals(Progress.DICE_STATE.MOVE_MV2, game.progress.diceState);
        assertEquals(4, p2.getBP());
    }

    @Test
    public void reboundFromTheWall() {
        game.currentEnvironment = new EnvironmentCard(NORTH, 10);
        // With the environment pointing NORTH and a1 at (2, 0), the drift with the rebound flag is
        // refused without REB; with REB the amoeba ends at (2, 1).
        game.moveAmoeba(a1, new Point(2, 0));
        assertFalse(send(1, 310, 1, noTEN, true));
        gene(p1, GENE.REB);
        assertTrue(send(1, 310, 1, noTEN, true));
        assertEquals(new Point(2, 1), a1.getLocation());
        game.progress.currentOrder = 1;
        gene(p2, GENE.REB);
        dice.add(2);
        // Player 2 rolls a 2 and moves EAST from (4, 3) with the flag set, ending at (3, 3).
        assertTrue(send(2, 311, 2));
        assertTrue(send(2, 312, 2, EAST, noTEN, true));
        assertEquals(new Point(3, 3), p2.getAmoebas().get(0).getLocation());
    }

    @Test
    public void holdCostsTheMovementCostButNothingWithFAST() {
        // A hold costs one BP here and leaves a1 where it is.
        assertTrue(send(1, 316, 1));
        assertEquals(3, p1.getBP());
        assertEquals(new Point(2, 1), a1.getLocation());
        game.progress.currentOrder = 1;
        // At 0 BP player 2 may only drift and its hold is refused; FAST lets it hold anyway.
        p2.bp = 0;
        assertEquals(list(DRIFT), game.getAvailablePhase1Actions(2, 0));
        assertFalse(send(2, 316, 2));
        gene(p2, GENE.FAST);
        assertTrue(send(2, 316, 2));
    }

    @Test
    public void extraMoveWithSPDOnceAndDecline() {
        gene(p1, GENE.SPD);
        // After a drift, SPD offers exactly one extra move: a second drift is refused, the move
        // costs one BP and takes a1 from (3, 1) to (4, 1), and after that only feeding follows.
        assertTrue(send(1, 310, 1, noTEN, false));
        assertEquals(list(MOVE), actions());
        assertFalse(send(1, 310, 1, noTEN, false));
        dice.add(2);
        assertTrue(send(1, 311, 1));
        assertEquals(3, p1.getBP());
        assertTrue(send(1, 312, 1, EAST, noTEN, false));
        assertEquals(new Point(4, 1), a1.getLocation());
        assertFalse(actions().contains(MOVE));
        assertTrue(actions().contains(STARVE));

        game.progress.currentOrder = 1;
        gene(p2, GENE.SPD);
        assertTrue(send(2, 316, 2));
        // Type 319 declines the extra move after player 2's hold and brings on its feeding step.
        assertTrue(send(2, 319, 2));
        assertTrue(game.getAvailablePhase1Actions(2, 0).contains(STARVE));
    }

    @Test
    public void extraMoveWithPEROnlyWhenItCannotFeed() {
        gene(p1, GENE.PER);
        // PER gives an extra move only where the amoeba cannot feed: a1 drifts onto (3, 1), which
        // holds {0, 2, 2}, and gets none, while player 2 drifts from (4, 3), where no food was
        // put, and is offered MOVE.
        food(3, 1, 0, 2, 2);
        assertTrue(send(1, 310, 1, noTEN, false));
        assertFalse(actions().contains(MOVE));
        game.progress.currentOrder = 1;
        gene(p2, GENE.PER);
        assertTrue(send(2, 310, 2, noTEN, false));
        assertEquals(list(MOVE), game.getAvailablePhase1Actions(2, 0));
    }

    @Test
    public void tentaclesCarryAtMostThreeCubesOfOtherColours() {
        food(2, 1, 2, 3, 3);
        // Taking cubes along needs TEN; with it, a red cube of player 1's own colour is refused,
        // and so are four cubes, while {0, 1, 2} moves with a1 from {2, 3, 3}, leaving {2, 2, 1}.
        assertFalse(send(1, 310, 1, new int[]{0, 1, 0}, false));
        gene(p1, GENE.TEN);
        assertFalse(send(1, 310, 1, new int[]{1, 1, 0}, false));
        assertFalse(send(1, 310, 1, new int[]{0, 2, 2}, false));
        assertTrue(send(1, 310, 1, new int[]{0, 1, 2}, false));
        assertArrayEquals(new int[]{2, 2, 1}, food(2, 1));
        assertArrayEquals(new int[]{0, 1, 2}, food(3, 1));
    }

    @Test
    public void holdersFollowInTurn() {
        // All three new amoebas share a1's square; players 2 and 1 have HOL, player 3 does not.
        Amoeba b = amoeba(p2, 2, 2, 1);
        Amoeba c = amoeba(p3, 2, 2, 1);
        Amoeba d = amoeba(p1, 2, 2, 1);
        gene(p2, GENE.HOL);
        gene(p1, GENE.HOL);
        assertTrue(send(1, 310, 1, noTEN, false));
        Progress pr = game.progress;
        // The drift starts a HOL round: player 2 is asked first about its amoeba at index 1,
        // whether to follow EAST from (2, 1), and no other action is offered meanwhile.
        assertTrue(pr.HOLactive);
        assertEquals(2, pr.HOLPlayerID);
        assertEquals(1, pr.HOLAmoebaIndex);
        assertEquals(EAST, pr.HOLdirection);
        assertEquals(new Point(2, 1), pr.HOLlocation);
        assertTrue(actions().isEmpty());
        // Player 1 may not answer before player 2; player 2's amoeba follows to (3, 1), then
        // player 1 declines so d stays, as does player 3's amoeba without HOL, and the round ends.
        assertFalse(send(1, 317, 1, true, null));
        assertTrue(send(2, 317, 2, true, null));
        assertEquals(new Point(3, 1), b.getLocation());
        assertEquals(1, pr.HOLPlayerID);
        assertTrue(send(1, 317, 1, false, null));
        assertEquals(new Point(2, 1), d.getLocation());
        assertEquals(new Point(2, 1), c.getLocation());
        assertFalse(pr.HOLactive);
        assertTrue(actions().contains(STARVE));
    }
}
