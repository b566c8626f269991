/*
 * Starts a Server on a free loopback port and connects three Organizers, each driven by an
 * AIController with a BasicAI. It waits until all three have joined, starts the game and polls
 * until the game ends. One time budget covers both waits. It then checks that some player grew
 * (bought a gene or has more than two amoebas) and that some player scored past the player count.
 * The organizers are disconnected and the server stopped however the test ends.
 */
package dratevan.ai;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import dratevan.ai.basic.BasicAI;
import dratevan.ai.basic.BasicAIOption;
import dratevan.control.Organizer;
import dratevan.game.GameOption;
import dratevan.game.GameState;
import dratevan.game.Player;
import dratevan.game.Server;

/**
 * Three computer players play a whole game on a loopback server.
 */
public class AIControllerTest {

    /**
     * In milliseconds. end is computed once, so this single budget covers both the join wait and
     * the game wait.
     */
    private static final long TIME_LIMIT = 120000;

    @Test
    public void aiPlayersFinishAGame() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed at once so the Server can
        // bind the same port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Server server = new Server(port, new GameOption(true, false, true, true, GameOption.PARASITISM.ONLY_ONCE));
        assertTrue(server.start());
        Organizer[] organizers = new Organizer[3];
        try {
            for (int i = 0; i < organizers.length; i++) {
                organizers[i] = new Organizer();
                // The controller is only constructed; nothing here keeps a reference to it.
                new AIController(organizers[i], new BasicAI(new BasicAIOption()));
                assertTrue(organizers[i].connectServer("AI " + (i + 1), "localhost", port, true, null, null));
            }
            long end = System.currentTimeMillis() + TIME_LIMIT;
            // Polls every 50 ms until the third organizer's state lists three players or the
            // budget runs out. startGame is called either way, and its result is asserted.
            while (!joined(organizers[2].getCurrentGameState(), 3) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(server.startGame());
            GameState game = null;
            // game starts as null, so the loop always sleeps 100 ms and reads the state at least
            // once.
            while ((game == null || !game.getProgress().ended) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                game = organizers[0].getCurrentGameState();
            }
            assertTrue("the game did not end in time: " + game.getProgress().dumpProgress(), game.getProgress().ended);
            boolean grown = false;
            boolean advanced = false;
            for (Player p : game.getPlayers()) {
                // With |= the flag stays true once any player meets the condition.
                grown |= p.getNumGenes() > 0 || p.getNumAmoebas() > 2;
                // For example, with three players an advance of 4 or more counts.
                advanced |= p.getAdvance() > game.getPlayers().size();
            }
            assertTrue("nobody bought a gene or divided", grown);
            assertTrue("nobody scored", advanced);
        } finally {
            // An entry stays null if a connect assertion failed before it was filled, hence the
            // check.
            for (Organizer o : organizers) {
                if (o != null) {
                    o.disconnectFromServer();
                }
            }
            server.stop();
        }
    }

    private static boolean joined(GameState game, int players) {
        return game != null && game.getPlayers().size() == players;
    }
}
