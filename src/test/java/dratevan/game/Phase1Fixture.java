/*
 * Sets up a phase 1 game that runs without a network and without real randomness. The Server
 * subclass records broadcasts and the player IDs of notices, and the Random subclass returns dice
 * that each test queues. The helpers write straight into players, soup cells and progress. Tests
 * then drive the game with send and check the outcome with actions and turnOver.
 */
package dratevan.game;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import network.Message;

import org.junit.Before;

/**
 * A game in phase 1 with three players (IDs 1 to 3, colours 0 to 2), each with one amoeba;
 * player 1's amoeba 1 at (2,1) is the current amoeba. Requests go through GameState.handle.
 */
abstract class Phase1Fixture {

    /**
     * Player i + 1 gets COLORS[i], and the soup is built from the same array.
     */
    static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    GameState game;
    Player p1;
    Player p2;
    Player p3;
    Amoeba a1;
    /** The dice the next rolls give. */
    final List<Integer> dice = new ArrayList<Integer>();
    final List<Message> sent = new ArrayList<Message>();
    /**
     * Player IDs of the notices the server gives, in order; the notice text is dropped.
     */
    final List<Integer> notices = new ArrayList<Integer>();

    @Before
    public void setUp() {
        setUp(GameOption.PARASITISM.ONLY_ONCE, false);
    }

    void setUp(GameOption.PARASITISM par, boolean sfsStrict) {
        GameOption option = new GameOption(true, sfsStrict, false, false, par);
        game = new GameState(option);
        game.server = new Server(0, option) {
            @Override
            void broadcast(Message msg) {
                sent.add(msg);
            }

            @Override
            void notice(int playerID, String text) {
                notices.add(playerID);
            }
        };
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // The bound is ignored: a queued face f is returned as f - 1, so dice holds faces
                // counted from 1; a roll with the list empty throws IndexOutOfBoundsException.
                return dice.remove(0) - 1;
            }
        };
        for (int i = 0; i < 3; i++) {
            game.addPlayer(i + 1, "P" + (i + 1), COLORS[i]);
            // Every player starts with 4 BP, the figure the tests compare costs against.
            game.getPlayerByID(i + 1).bp = 4;
        }
        p1 = game.getPlayerByID(1);
        p2 = game.getPlayerByID(2);
        p3 = game.getPlayerByID(3);
        game.soup = new Soup(COLORS, 0);
        // The environment points EAST, so a drift from (2, 1) ends at (3, 1).
        game.currentEnvironment = new EnvironmentCard(GameState.DIRECTION.EAST, 10);
        game.progress.started = true;
        game.progress.currentRound = 1;
        game.progress.currentPhase = 1;
        a1 = amoeba(p1, 1, 2, 1);
        amoeba(p2, 1, 4, 3);
        amoeba(p3, 1, 0, 3);
    }

    Amoeba amoeba(Player p, int number, int x, int y) {
        Amoeba a = new Amoeba(p.getID(), number, new Point(x, y));
        p.amoebas.add(a);
        game.soup.getCell(a.getLocation()).amoebas.add(a);
        return a;
    }

    void gene(Player p, GenePool.GENE g) {
        p.genes.add(new Gene(g));
    }

    void food(int x, int y, int... cubes) {
        // Copies the given counts into the cell's food array from index 0; entries beyond
        // cubes.length keep their values.
        System.arraycopy(cubes, 0, game.soup.getCell(new Point(x, y)).food, 0, cubes.length);
    }

    /**
     * Returns the cell's own array, not a copy, so tests read the counts as they are after a
     * request.
     */
    int[] food(int x, int y) {
        return game.soup.getCell(new Point(x, y)).food;
    }

    boolean send(int playerID, int type, Object... items) {
        // Wraps the items in a command-type 3 message and returns the boolean from
        // GameState.handle, which the tests read as accepted or refused.
        return game.handle(playerID, new Message(3, type, items));
    }

    List<GameState.PHASE1_ACTION> actions() {
        // Always asks for player 1, using the current amoeba index from progress.
        return game.getAvailablePhase1Actions(1, game.progress.currentAmoeba);
    }

    List<GameState.PHASE1_ACTION> list(GameState.PHASE1_ACTION... a) {
        return Arrays.asList(a);
    }

    /** Player 1's amoeba 1 has moved on: its turn is over. */
    boolean turnOver() {
        // Relies on player 1 being first in order; tests hand the turn to player 2 by setting
        // currentOrder to 1.
        return game.progress.currentOrder == 1;
    }
}
