/*
 * Runs the controllers of two client windows against a real local server that the host starts, and
 * a third controller against a socket thread that plays the server. Every Swing access goes
 * through edt, and waitFor polls a condition on the event thread until the game states and panels
 * have caught up with the server. press and current find the side whose player is to decide by
 * reading Ann's copy of the state, so a test can drive the game by button labels alone.
 */
package dratevan.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import network.Message;
import network.MessageConnection;

import dratevan.control.Organizer;
import dratevan.game.Amoeba;
import dratevan.game.GameOption;
import dratevan.game.GameState;
import dratevan.game.Gene;
import dratevan.game.GenePool.GENE;
import dratevan.game.GuiTestStates;
import dratevan.game.Player;

/**
 * Two windows' controllers (host Ann, guest Bob) play on a local server: what they show, the
 * menus, and the decisions from the request through the clicks to the server's new state.
 */
public class DratevanGUIControllerTest {

    /** One client's window parts. */
    static class Side {
        final String name;
        final Organizer org = new Organizer();
        ControlPanel control;
        PlayerPanel[] players;
        ChatPanel chat;
        DratevanGUIController gui;
        /**
         * Kept so tests can check when the start and add-AI items are enabled; the other menu
         * items passed to setMenus are not kept.
         */
        JMenuItem startGame = new JMenuItem();
        JMenuItem addAI = new JMenuItem();

        Side(String name) throws Exception {
            this.name = name;
            // The panels and the controller are created on the event thread, following Swing's
            // rule for components.
            edt(() -> {
                control = new ControlPanel();
                chat = new ChatPanel();
                players = new PlayerPanel[6];
                for (int i = 0; i < 6; i++) {
                    players[i] = new PlayerPanel();
                }
                gui = new DratevanGUIController(org, new SoupPanel(), players, new RegularGenePanel(),
                        new ExtraGenePanel(), control, chat, new JTextPane(), new JTextPane());
                gui.setMenus(new JMenuItem(), new JMenuItem(), startGame, addAI, new JMenuItem(),
                        new JRadioButtonMenuItem(), new JRadioButtonMenuItem(), new ArrayList<JMenuItem>());
            });
        }

        GameState game() {
            return org.getCurrentGameState();
        }

        /**
         * Finds this side's player by name in its own state; returns null if the name is not
         * listed.
         */
        Player me() {
            for (Player p : game().getPlayers()) {
                if (p.getName().equals(name)) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Button texts from the control panel, read on the event thread.
         */
        List<String> buttons() throws Exception {
            List<String> labels = new ArrayList<String>();
            edt(() -> collect(control, labels, true));
            return labels;
        }

        /**
         * Clicks the first button whose text starts with prefix, so a short prefix matches a
         * longer label; the return leaves only the lambda, and fail runs when no button matched.
         */
        void press(String prefix) throws Exception {
            edt(() -> {
                for (AbstractButton b : find(control, JButton.class)) {
                    if (b.getText().startsWith(prefix)) {
                        b.doClick();
                        return;
                    }
                }
                fail(name + " has no button " + prefix);
            });
        }
    }

    private Side ann;
    private Side bob;

    interface Job {
        void run() throws Exception;
    }

    /**
     * Runs job at once when already on the event thread, because invokeAndWait may not be called
     * from it; otherwise waits for job there and rethrows any Exception it threw. An
     * AssertionError from fail is not caught by the lambda and comes back from invokeAndWait
     * wrapped in an InvocationTargetException.
     */
    static void edt(Job job) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            job.run();
            return;
        }
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    static void waitFor(String what, Callable<Boolean> ok) throws Exception {
        // Up to 1000 checks 20 ms apart, about 20 seconds plus the time the checks take; each
        // check runs on the event thread, where Swing changes the panels.
        for (int i = 0; i < 1000; i++) {
            boolean[] done = new boolean[1];
            edt(() -> done[0] = ok.call());
            if (done[0]) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out: " + what);
    }

    /**
     * Depth first, with c itself before its children, so results follow the component tree.
     */
    static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** The texts of the buttons, or of the labels and text fields. */
    static void collect(Component c, List<String> texts, boolean buttons) {
        // The button loop runs either way but adds only when buttons is true; label texts go
        // through String.valueOf, so a label with no text adds the string null.
        for (AbstractButton b : find(c, JButton.class)) {
            if (buttons) {
                texts.add(b.getText());
            }
        }
        if (!buttons) {
            for (JLabel l : find(c, JLabel.class)) {
                texts.add(String.valueOf(l.getText()));
            }
            for (JTextComponent t : find(c, JTextComponent.class)) {
                texts.add(t.getText());
            }
        }
    }

    static String text(Component c) {
        List<String> texts = new ArrayList<String>();
        collect(c, texts, false);
        // The text of the list, so callers can search every label and field with one contains.
        return texts.toString();
    }

    /** Waits until the side of the player to decide offers the button, and presses it. */
    private Side press(String prefix) throws Exception {
        // current is called again at each check, because the player to decide can change while
        // waiting.
        waitFor(prefix, () -> current().buttons().stream().anyMatch(b -> b.startsWith(prefix)));
        Side side = current();
        side.press(prefix);
        return side;
    }

    /** The side whose player is to decide. */
    private Side current() {
        // Only Ann's copy of the state is read, and any name other than Ann selects Bob's side.
        String name = ann.game().getCurrentPlayer().getName();
        return name.equals("Ann") ? ann : bob;
    }

    @Before
    public void join() throws Exception {
        ann = new Side("Ann");
        bob = new Side("Bob");
        assertTrue(ann.org.startServer(0, new GameOption(false, false, false, false, GameOption.PARASITISM.ONLY_ONCE)));
        int port = ann.org.getPort();
        ann.gui.connectServer("localhost", "Ann", port, false, null, null);
        waitFor("Ann joined", () -> ann.game() != null && ann.game().getPlayers().size() == 1);
        // A lone player cannot start: the start item stays disabled until Bob joins.
        assertFalse(ann.startGame.isEnabled());
        bob.gui.connectServer("localhost", "Bob", port, false, null, null);
        // Bob has joined once Ann's second player panel shows his name and Bob's side has a state.
        waitFor("Bob joined", () -> text(ann.players[1]).contains("Bob") && bob.game() != null);
    }

    @After
    public void leave() {
        // Both clients leave before the server stops.
        bob.org.disconnectFromServer();
        ann.org.disconnectFromServer();
        ann.org.stopServer();
    }

    @Test
    public void showsPlayersChatAndMenus() throws Exception {
        // The first two player panels show the players, and the third does not show Ann.
        String panels = text(ann.players[0]) + text(ann.players[1]);
        assertTrue(panels, panels.contains("Ann") && panels.contains("Bob"));
        assertFalse(text(ann.players[2]).contains("Ann"));
        // Only the host, Ann, has the start and add-AI items enabled.
        assertTrue(ann.startGame.isEnabled() && ann.addAI.isEnabled());
        assertFalse(bob.startGame.isEnabled() || bob.addAI.isEnabled());

        bob.gui.sendChatMessage("hello there");
        waitFor("chat", () -> text(ann.chat).contains("hello there"));

        edt(() -> ann.startGame.doClick());
        // Once the game has started, the start item is disabled again.
        waitFor("started", () -> bob.game().getProgress().started && !ann.startGame.isEnabled());
        // The side that is not deciding is fixed here; the first decision is the initial score,
        // offered as buttons 1 and 2, while the other side is told who chooses and has no buttons.
        Side other = current() == ann ? bob : ann;
        waitFor("score buttons", () -> current().buttons().equals(Arrays.asList("1", "2")));
        waitFor("the other side told", () -> text(other.control).contains(current().name + " chooses an initial score"));
        assertTrue(other.buttons().isEmpty());
    }

    @Test
    public void decisionsReachTheServer() throws Exception {
        edt(() -> ann.startGame.doClick());
        // The first player takes score 2, which leaves only 1 for the other.
        press("2");
        waitFor("score 2 taken", () -> ann.game().getRemainingInitialScores().equals(Arrays.asList(1)));
        press("1");

        // Four placements in all; the first two offer #3 and #5 and use #3, and the last two no
        // longer offer #3 and use #5.
        Point[] squares = { new Point(1, 1), new Point(3, 1), new Point(1, 2), new Point(3, 2) };
        for (int i = 0; i < squares.length; i++) {
            final int placed = i;
            // Both Ann's state and the placing side's state must show all earlier placements, and
            // the prompt must be shown, before the click.
            waitFor("phase -1/0", () -> count(ann.game()) == placed && current().game() != null
                    && count(current().game()) == placed && text(current().control).contains("Click an empty square"));
            Side side = current();
            if (i > 0) {
                // A square not offered (occupied) does nothing: no number to choose, nothing sent.
                edt(() -> side.gui.soupCellSelected(squares[0]));
                assertTrue(side.buttons().isEmpty());
            }
            edt(() -> side.gui.soupCellSelected(squares[placed]));
            List<String> numbers = side.buttons();
            // Precedence makes this contains(#3) == (i < 2): #3 must be offered in the first two
            // placements and not after them.
            assertTrue(numbers.toString(), numbers.contains("#5") && numbers.contains("Cancel") && numbers.contains("#3") == i < 2);
            side.press(i < 2 ? "#3" : "#5");
        }
        waitFor("phase 1", () -> current().buttons().stream().anyMatch(b -> b.startsWith("Drift")));
        Side side = current();
        Amoeba amoeba = side.game().getCurrentAmoeba();
        // Worked out before the click from the amoeba's square and the environment's direction.
        Point expected = side.game().getDestiation(amoeba.getLocation(), side.game().getCurrentEnvironment().direction);
        side.press("Drift");
        // The drift is made, then the amoeba, unable to feed, starves.
        waitFor("drifted", () -> side.me().getAmoebaByNumber(amoeba.number).getLocation().equals(expected)
                && side.me().getAmoebaByNumber(amoeba.number).getDP() == 1);

        // Every amoeba drifts (and starves) until phase 3, where a gene is bought.
        for (long end = System.currentTimeMillis() + 20000; ann.game().getProgress().currentPhase < 3;) {
            assertTrue("phase 3 not reached", System.currentTimeMillis() < end);
            Side s = current();
            if (s.buttons().stream().anyMatch(b -> b.startsWith("Drift"))) {
                s.press("Drift");
            }
            Thread.sleep(50);
        }
        waitFor("phase 3", () -> current().buttons().contains("End"));
        Side buyer = current();
        // The press below waits for the Buy MV1 button, which is looked for only after this
        // selection.
        edt(() -> buyer.gui.geneSelected(GENE.MV1));
        press("Buy MV1");
        waitFor("MV1 bought", () -> buyer.me().hasGene(GENE.MV1));
    }

    /** AGR: clicks choose the attacker, then a target in its square; others (a BLOCKED one too) send nothing. */
    @Test
    public void agrSendsOnlyTheOfferedAttack() throws Exception {
        // Messages of command type 3 that Cy sends.
        LinkedBlockingQueue<Message> sent = new LinkedBlockingQueue<Message>();
        ServerSocket server = new ServerSocket(0);
        Side cy = new Side("Cy");
        // The socket thread accepts one client, answers type 100 with true and type 110 with 0,
        // queues every command-type 3 message and sends no game state.
        new Thread(() -> {
            try {
                MessageConnection c = new MessageConnection(server.accept());
                c.addObserver((o, arg) -> {
                    if (!(arg instanceof Message)) {
                        return;
                    }
                    Message m = (Message) arg;
                    try {
                        if (m.getMessageType() == 100 || m.getMessageType() == 110) {
                            c.write(new Message(1, m.getMessageType(), m.getMessageType() == 100 ? (Object) true : 0));
                        } else if (m.getCommandType() == 3) {
                            sent.add(m);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                });
                c.startReading();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }).start();
        cy.gui.connectServer("localhost", "Cy", server.getLocalPort(), false, null, null);
        // Player 0 has amoeba 1 at (2, 1) and amoeba 2 at (0, 0), and player 1 has amoeba 4 at (2,
        // 1); the game is in phase 5 and player 1 has DIS.
        GameState game = GuiTestStates.withAmoebas(new int[] { 0, 1, 2, 1 }, new int[] { 1, 4, 2, 1 }, new int[] { 0, 2, 0, 0 });
        game.getProgress().started = true;
        game.getProgress().currentPhase = 5;
        game.getPlayerByID(1).getGenes().add(new Gene(GENE.DIS));
        // The check is labelled ID 0: decideAGR is called again at each check until Cy's side
        // offers Do not attack.
        waitFor("ID 0", () -> {
            cy.gui.decideAGR(0, game);
            return cy.buttons().contains("Do not attack");
        });
        edt(() -> {
            // None of these clicks sends anything: player 1's amoeba before an attacker is chosen,
            // Cy's amoeba 2 alone at (0, 0), repeated clicks on amoeba 1, a click on a square, and
            // amoeba 4 while player 1 has DIS.
            cy.gui.amoebaSelected(1, 4);
            cy.gui.amoebaSelected(0, 1);
            cy.gui.amoebaSelected(0, 2);
            cy.gui.amoebaSelected(0, 1);
            cy.gui.amoebaSelected(0, 1);
            cy.gui.soupCellSelected(new Point(0, 0));
            cy.gui.amoebaSelected(1, 4);
        });
        assertTrue(sent.isEmpty());
        // Clearing player 1's genes in this GameState, the one given to decideAGR, lets the same
        // two clicks send the attack.
        game.getPlayerByID(1).getGenes().clear();
        edt(() -> {
            cy.gui.amoebaSelected(0, 1);
            cy.gui.amoebaSelected(1, 4);
        });
        Message m = sent.poll(10, TimeUnit.SECONDS);
        // The attack is type 510 with the attacker's player and number, then the defender's player
        // and number: 0, 1, 1, 4.
        assertEquals(510, m.getMessageType());
        assertEquals(Arrays.asList(0, 1, 1, 4), Arrays.asList(m.getItems()));
        // Cy and the socket are closed here, because the After method handles only Ann and Bob.
        cy.org.disconnectFromServer();
        server.close();
    }

    /**
     * Total number of amoebas over all players in the given state.
     */
    private static int count(GameState game) {
        int n = 0;
        for (Player p : game.getPlayers()) {
            n += p.getNumAmoebas();
        }
        return n;
    }
}
