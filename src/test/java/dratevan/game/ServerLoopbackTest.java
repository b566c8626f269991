/*
 * Plays a real two-player game over loopback sockets. Two Organizers, each driven by a Starver
 * controller, join a server that the host starts, while a plain MessageConnection watcher checks
 * the name request, chat and every state broadcast. States are taken from the watcher's queue
 * until round 2, and the first state seen for each round and phase is checked. A second test shows
 * that a join ends with false when the host drops the link on the name request.
 */
package dratevan.game;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import network.Message;
import network.MessageConnection;

import org.junit.Test;

import dratevan.control.DratevanController;
import dratevan.control.Organizer;

/**
 * A host and a second client, each an Organizer with a controller that answers like a player
 * (every amoeba drifts and starves, nothing is bought or divided), play over loopback into round 2, while a
 * spectator connection watches the states.
 */
public class ServerLoopbackTest {

    /** Answers only its own player's decisions. */
    static class Starver implements DratevanController {
        /**
         * Registers itself as o's controller in the constructor; id stays -1 until setID, so no
         * callback answers before the ID is known.
         */
        final Organizer o;
        int id = -1;

        Starver(Organizer o) {
            this.o = o;
            o.setController(this);
        }

        public void setID(int playerID) { id = playerID; }
        public void showNextEnvironment(EnvironmentCard env) { }
        public void selectEscapeDirection(int d, int n, List<GameState.DIRECTION> dirs, GameState g) { }
        public void moveResponse(int p, int i, List<GameState.DIRECTION> dirs, GameState g) { }
        public void decideHOL(int p, int i, GameState.DIRECTION dir, GameState g) { }
        public void decideESCSPD(int d, GameState g) { }
        public void defenderAction(int a, int an, int d, int dn, GameState g) { }
        public void decideSFSBANG(int d, int dn, GameState g) { }
        public void attackerAction(int a, int an, int d, int dn, boolean h, boolean m, GameState g) { }
        public void decidePOP(int p, GameState g) { }
        public void decideAGR(int p, GameState g) { }
        public void handleGeneDefect(int p, GameState g) { }
        public void scoring(int p, GameState g) { }

        public void selectInitialScore(int p, GameState g) {
            // Always takes the first remaining initial score.
            if (p == id) o.initialScoreSelected(g.getRemainingInitialScores().get(0));
        }
        public void selectInitialAmoeba(int p, GameState g) {
            // Places the first remaining amoeba number on the first offered location.
            if (p == id) o.initialAmoebaSelected(g.getRemainingAmoebaNumbers(id).get(0), g.getInitialAmoebaLocations().get(0));
        }
        public void selectPhase1Action(int p, int i, GameState g) {
            if (p != id) return;
            // Drifts whenever DRIFT is offered and otherwise starves, so amoebas never eat.
            if (g.getAvailablePhase1Actions(p, i).contains(GameState.PHASE1_ACTION.DRIFT)) o.amoebaDriftSelected(null, false);
            else o.starveSelected();
        }
        public void selectPhase3Action(int p, GameState g) { if (p == id) o.endGenePurchase(); }
        public void selectPhase4Action(int p, GameState g) { if (p == id) o.endCellDivision(); }
        public void death(int p, int i, GameState g) { if (p == id) o.deathAck(false); }
    }

    /**
     * Filled from the watcher's reading thread and drained by the test thread, which is why it is
     * a blocking queue.
     */
    private final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

    /**
     * Skips other messages until one with the given command and type arrives; each poll waits up
     * to 10 seconds, so the assertion fails only after 10 seconds with no message at all.
     */
    private Message next(int cmd, int type) throws InterruptedException {
        while (true) {
            Message m = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("no " + cmd + "/" + type, m);
            if (m.getCommandType() == cmd && m.getMessageType() == type) return m;
        }
    }

    @Test
    public void playsIntoRoundTwo() throws Exception {
        Organizer host = new Organizer();
        Organizer guest = new Organizer();
        new Starver(host);
        new Starver(guest);
        // All four GameOption flags are set; the port is read back from the host and used by both
        // clients and the watcher.
        assertTrue(host.startServer(0, new GameOption(true, true, true, true, GameOption.PARASITISM.ONLY_ONCE)));
        int port = host.getPort();
        MessageConnection watcher = new MessageConnection(new Observer() {
            public void update(Observable o, Object arg) {
                if (arg instanceof Message) received.add((Message) arg);
            }
        }, "localhost", port);
        try {
            assertTrue(host.connectServer("Alice", "localhost", port, true, null, null));
            // A type 100 request with a name gets a Boolean answer: Alice, already joined, is
            // refused and Watcher is allowed.
            watcher.write(new Message(1, 100, "Alice"));
            assertFalse((Boolean) next(1, 100).getItems()[0]);
            watcher.write(new Message(1, 100, "Watcher"));
            assertTrue((Boolean) next(1, 100).getItems()[0]);
            assertTrue(guest.connectServer("Bob", "localhost", port, true, null, null));
            assertNotNull(next(1, 130).getItems()[2]);
            guest.sendChatMessage("hello");
            // The server puts the sender's name in front of the chat text.
            assertEquals("Bob: hello", next(2, 220).getItems()[0]);
            long until = System.currentTimeMillis() + 5000;
            // Waits up to 5 seconds for the host's state to list both players before starting.
            while (host.getCurrentGameState() == null || host.getCurrentGameState().getPlayers().size() < 2) {
                assertTrue(System.currentTimeMillis() < until);
                Thread.sleep(10);
            }
            assertTrue(host.startGame());
            // A second start is refused.
            assertFalse(host.startGame());

            Map<String, GameState> first = new HashMap<String, GameState>();
            GameState g;
            // Keeps the first state for each round/phase key, such as 1/2, until a state of round
            // 2 arrives; g is then that round 2 state.
            do {
                g = (GameState) next(3, 399).getItems()[0];
                String key = g.getProgress().currentRound + "/" + g.getProgress().currentPhase;
                if (!first.containsKey(key)) first.put(key, g);
            } while (g.getProgress().currentRound < 2);

            // In the setup state 0/-1, the advances are 2 and 1, each player has 4 BP, the
            // environment holds 10 cards, and player 2's colour is the same object as the soup's
            // second food colour.
            GameState setup = first.get("0/-1");
            assertEquals(3, setup.getPlayerByOrder(0).getAdvance() + setup.getPlayerByOrder(1).getAdvance());
            assertEquals(2, setup.getPlayerByOrder(0).getAdvance());
            assertEquals(4, setup.getPlayers().get(0).getBP());
            assertEquals(10, setup.getEnvironment().getList().size());
            assertSame(setup.getPlayers().get(1).getColor(), setup.getSoup().getFoodColors()[1]);
            // By phase 1 each player has placed two amoebas and 16 start locations are listed; at
            // phase 2 every amoeba has 1 DP from starving and one environment card is gone, from
            // 10 to 9.
            for (Player p : first.get("1/1").getPlayers()) assertEquals(2, p.getNumAmoebas());
            assertEquals(16, first.get("1/1").getInitialAmoebaLocations().size());
            for (Player p : first.get("1/2").getPlayers()) {
                for (Amoeba a : p.getAmoebas()) assertEquals(1, a.getDP());
            }
            assertEquals(9, first.get("1/2").getEnvironment().getList().size());
            // At phase 6 of round 1 each player has 14 BP.
            for (Player p : first.get("1/6").getPlayers()) assertEquals(14, p.getBP());
            // Round 2 starts in phase 1, and the first player in order is still at advance 2.
            assertEquals(1, g.getProgress().currentPhase);
            assertEquals(2, g.getPlayerByOrder(0).getAdvance());
        } finally {
            // Closes the watcher and both clients before stopping the server.
            watcher.close();
            guest.disconnectFromServer();
            host.disconnectFromServer();
            host.stopServer();
        }
    }

    /** A host that closes the link before answering the name check ends the join at once. */
    @Test(timeout = 10000)
    public void joinEndsWhenTheHostClosesBeforeTheNameCheck() throws Exception {
        // A plain ServerSocket on a free port plays the host: it accepts one link and closes it,
        // without answering, when the type 100 name request arrives.
        final ServerSocket host = new ServerSocket(0);
        new Thread(() -> {
            try {
                final MessageConnection link = new MessageConnection(host.accept());
                link.addObserver((o, arg) -> {
                    if (arg instanceof Message && ((Message) arg).getMessageType() == 100) link.close();
                });
                link.startReading();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }).start();
        try {
            // connectServer must return false rather than block; the 10 second timeout fails the
            // test if it hangs.
            assertFalse(new Organizer().connectServer("Ann", "localhost", host.getLocalPort(), true, null, null));
        } finally {
            host.close();
            // Disposes any AWT windows that are still open.
            for (Window w : Window.getWindows()) w.dispose();
        }
    }
}
