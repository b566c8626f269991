/*
 * Keeps the window in step with the Organizer and turns the player's clicks into its requests.
 * Each decision request goes through decide, which runs a setup closure on the event thread and
 * stores it so Back and Cancel can rebuild the decision from scratch. Clicks on squares, amoebas
 * and genes are routed by the board, hover and gene states, and the partial choices sit in fields
 * until a step sends a request. Multi-step choices (feeding, the attacker's answer, gene defects)
 * are methods that ask for the first missing part and call themselves again once it is filled.
 * After any request, sent() leaves only a Back button until the next state arrives. Menus, the
 * local server, AI players and sound are wired in setMenus, and updateMenus re-enables them
 * whenever the connection or the game changes.
 */
package dratevan.gui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import sound.SoundContainer;

import dratevan.DratevanApp;
import dratevan.ai.AIController;
import dratevan.ai.basic.BasicAI;
import dratevan.ai.basic.BasicAIOption;
import dratevan.control.DratevanController;
import dratevan.control.DratevanViewer;
import dratevan.control.Organizer;
import dratevan.game.Amoeba;
import dratevan.game.EnvironmentCard;
import dratevan.game.GameOption;
import dratevan.game.GameState;
import dratevan.game.GameState.DIRECTION;
import dratevan.game.GameState.PHASE1_ACTION;
import dratevan.game.Gene;
import dratevan.game.GenePool;
import dratevan.game.GenePool.GENE;
import dratevan.game.Player;
import dratevan.game.Progress;
import dratevan.game.Soup;
import dratevan.game.message.GameTextMessage;
import dratevan.game.message.ServerMessage;
import dratevan.gui.dialog.ConnectServerBox;
import dratevan.gui.dialog.DefensiveActionsBox;
import dratevan.gui.dialog.FoodChoiceBox;
import dratevan.gui.dialog.Healing2SelectionBox;
import dratevan.gui.dialog.HighlyAdaptableBox;
import dratevan.gui.dialog.ParasitismTargetBox;
import dratevan.gui.dialog.StartServerBox;
import dratevan.gui.dialog.SuctionSelectionBox;
import dratevan.gui.dialog.TentacleBox;

/**
 * Joins the window to the Organizer. As the viewer it shows what arrives; as the controller it
 * offers the decision the Organizer asks for (buttons in the control panel, clickable squares,
 * amoebas and genes, dialogs) when it is this client's player's, and shows whose turn it is
 * otherwise; as the DratevanGUI it turns the player's clicks into the Organizer's requests.
 *
 * The Organizer calls from its reader thread, so every call that touches Swing is passed to the
 * event thread, in the order of arrival. Every game state that arrives ends the decision shown
 * before it (closing its dialogs); the request that follows it sets up the next one.
 */
public class DratevanGUIController implements DratevanGUI, DratevanViewer, DratevanController {

    /**
     * Shown by every TentacleBox this class opens: on a drift, on a HOL follow, and on a move or
     * escape square click.
     */
    private static final String TENTACLE_MESSAGE = "Choose the cubes to carry along (TEN).";

    /** The port the connect dialog offers first; StartServerBox offers the same. */
    private static final int DEFAULT_PORT = 7000;

    /**
     * Source of the viewer and controller calls and target of every request the player makes.
     */
    private final Organizer _organizer;
    private final SoupPanel _soupPanel;
    /**
     * The length caps the players shown; slot i shows the i-th player of the state, and it also
     * limits how many players the Add AI menu allows.
     */
    private final PlayerPanel[] _playerPanels;
    private final RegularGenePanel _regularGenePanel;
    private final ExtraGenePanel _extraGenePanel;
    private final ControlPanel _controlPanel;
    private final ChatPanel _chatPanel;
    /**
     * Control and gene descriptions both write here, so hovering a button replaces a gene's text
     * and the other way round.
     */
    private final JTextPane _descriptionPane;
    /**
     * Receives game and server messages, gene-use lines and the preview of the next environment.
     */
    private final JTextPane _systemMessagePane;

    /**
     * Kept so updateMenus can enable them; they stay null until setMenus, and updateMenus checks
     * this first one for that.
     */
    private JMenuItem _startServerMenu;
    private JMenuItem _connectServerMenu;
    private JMenuItem _startGameMenu;
    private JMenuItem _addAIMenu;
    private JMenuItem _removeAIMenu;
    /** The Organizers of the AI players this host added, the latest last. */
    private final LinkedList<Organizer> _aiOrganizers = new LinkedList<Organizer>();
    /**
     * Only ever increases, so AI names stay distinct after removals: adding two, removing one and
     * adding again gives "AI 3".
     */
    private int _aiCount;
    /**
     * Volatile because soundEvent reads it on the Organizer's thread while the menu listeners
     * write it on the event thread.
     */
    private volatile boolean _soundOn = true;
    /**
     * Set from the volume menu, from 1.0 for the first item down by 0.1 per item.
     */
    private volatile float _volume = 1f;
    /**
     * Only ever set through an OR with the result of a connect, so a later failed attempt never
     * clears an earlier success.
     */
    private boolean _connected;

    /**
     * Stays -1 until setID; decide also requires a non-negative ID, so until then every decision
     * is shown as another player's.
     */
    private int _playerID = -1;
    /**
     * The latest state, replaced by both setGameState and decide; most helpers read it without a
     * null check and so need a state to have arrived.
     */
    private GameState _game;

    /**
     * Chooses what soupCellSelected and amoebaSelected do with a click; NONE ignores square clicks
     * and passes amoeba clicks on as square clicks.
     */
    private BOARD_SELECTION_STATE _boardState = BOARD_SELECTION_STATE.NONE;
    /**
     * NORMAL sends gene clicks to phase 3 buying, ADA sends them to the HighlyAdaptableBox, NONE
     * ignores them.
     */
    private GENE_SELECTION_STATE _geneState = GENE_SELECTION_STATE.NONE;
    /**
     * Chooses whether hovering an amoeba shows its answers to an attack (SFS, AGR) or its damage
     * (HEAL).
     */
    private AMOEBA_HOVER_STATE _hoverState = AMOEBA_HOVER_STATE.NONE;
    /** The squares whose click the decision takes. */
    private final Set<Point> _enabledCells = new HashSet<Point>();
    /** Sets up the decision of the last request again (Back, Cancel). */
    private Runnable _request;
    /** The open dialogs of the decision. */
    private final List<Window> _dialogs = new ArrayList<Window>();

    // What the player has chosen so far in the decision shown.
    private Point _selectedCell;
    /**
     * The feeding amoeba in SFS, the attacker in AGR and in continueAttack; in continueAttack its
     * location also gives the CLE squares.
     */
    private Amoeba _selectedAmoeba;
    /**
     * The amoebas a click may attack, computed by attackTargets; hover marks and attack clicks are
     * honoured only for its members.
     */
    private List<Amoeba> _targets = new ArrayList<Amoeba>();
    /**
     * The gene last clicked in phase 3; it survives the rebuilds of offerPhase3 so the Buy button
     * stays until a request is sent.
     */
    private GENE _selectedGene;
    /**
     * Insertion order is kept, so the array sent by Done lists the genes in the order they were
     * marked; each Discard/Keep button toggles membership.
     */
    private final Set<GENE> _discarded = new LinkedHashSet<GENE>();
    /**
     * Open suction dialog; board clicks in the SUCTION state are forwarded to it.
     */
    private SuctionSelectionBox _suctionBox;
    /**
     * Open HEA2 dialog; amoeba clicks while healing go to it, and null means a HEA1 heal where a
     * click heals at once.
     */
    private Healing2SelectionBox _heal2Box;
    /**
     * Open ADA dialog; gene clicks in the ADA state are forwarded to it.
     */
    private HighlyAdaptableBox _adaBox;
    /**
     * Kept so a successful startServer can dispose it; a failure leaves it open for another try.
     */
    private StartServerBox _startServerBox;
    /** The feeding being put together: its kind and the parts chosen (null: not yet). */
    private PHASE1_ACTION _eatAction;
    /**
     * Null means TOX has not been asked yet; shared by feeding and the attacker's answer through
     * askTox.
     */
    private Boolean _tox;
    /**
     * Separate from _sucLoc because refusing suction leaves the location null while the question
     * is settled.
     */
    private boolean _sucDecided;
    /**
     * The neighbouring square the sucked cubes come from.
     */
    private Point _sucLoc;
    /**
     * Sucked cubes per food colour; offerFoods subtracts their sum from the cubes still needed.
     */
    private int[] _sucFoods;
    /**
     * Null until parasitism is asked or found not to apply, after which continueEating sets an
     * empty array; its length counts the hosts.
     */
    private int[] _parIDs;
    /**
     * Together with _foods: decided with null foods means automatic eating, decided with an array
     * means exactly those cubes.
     */
    private boolean _foodsDecided;
    /**
     * Cubes to eat per colour, or null for automatic eating.
     */
    private int[] _foods;
    /**
     * The CLE excretion square, asked for in both feeding and the attacker's answer.
     */
    private Point _exLoc;
    /** The attacker's answer being put together: what is asked and whether it pays. */
    private boolean _attackerHARD;
    /**
     * Set afresh by each attackerAction before continueAttack reads them, which is why
     * resetDecision does not clear these two flags.
     */
    private boolean _attackerMOU;
    /**
     * Null means the HARD question is still open; TRUE means the player chose to pay.
     */
    private Boolean _payHC;

    /**
     * Every panel and the Organizer get this object as their callback, so from here on clicks and
     * server messages arrive in this class.
     */
    public DratevanGUIController(Organizer organizer, SoupPanel soupPanel, PlayerPanel[] playerPanels,
            RegularGenePanel regularGenePanel, ExtraGenePanel extraGenePanel, ControlPanel controlPanel,
            ChatPanel chatPanel, JTextPane descriptionPane, JTextPane systemMessagePane) {
        // The panels are kept as given; the controller never creates or replaces them.
        _organizer = organizer;
        _soupPanel = soupPanel;
        _playerPanels = playerPanels;
        _regularGenePanel = regularGenePanel;
        _extraGenePanel = extraGenePanel;
        _controlPanel = controlPanel;
        _chatPanel = chatPanel;
        _descriptionPane = descriptionPane;
        _systemMessagePane = systemMessagePane;

        // The same object is viewer and controller, so state updates and requests from the
        // Organizer share one event-thread queue.
        _organizer.setViewer(this);
        _organizer.setController(this);
        _soupPanel.setGUI(this);
        _regularGenePanel.setGUI(this);
        _extraGenePanel.setGUI(this);
        _controlPanel.setGUI(this);
        _chatPanel.setGUI(this);
        // Each sound event is looked up as /sound/ plus its lowercased name plus .wav; an event
        // named FOO would use /sound/foo.wav.
        for (SOUND_EVENT se : SOUND_EVENT.values()) {
            String file = soundFile("/sound/" + se.name().toLowerCase() + ".wav");
            // A resource that is missing or cannot be copied is left unregistered in the
            // SoundContainer.
            if (file != null) {
                SoundContainer.addFile(se, file);
            }
        }
    }

    /**
     * The path on disk of a sound resource; one inside a jar is copied to a temporary file.
     */
    private static String soundFile(String resource) {
        // The leading slash makes the lookup start at the classpath root rather than this class's
        // package.
        URL url = DratevanGUIController.class.getResource(resource);
        if (url == null) {
            return null;
        }
        try {
            // A resource in a directory already has a file path and is used in place; only one
            // inside a jar has none and needs the copy below.
            if ("file".equals(url.getProtocol())) {
                return new File(url.toURI()).getPath();
            }
            // A fresh temporary file per sound, marked to be deleted when the JVM exits.
            File tmp = File.createTempFile("dratevan", ".wav");
            tmp.deleteOnExit();
            InputStream in = url.openStream();
            // The resource stream is closed whether or not the copy succeeds.
            try {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
            return tmp.getPath();
        } catch (Exception e) {
            DratevanApp.dump(e);
            return null;
        }
    }

    // ================================================================ menus

    public void setMenus(JMenuItem startServerMenu, JMenuItem connectServerMenu, JMenuItem startGameMenu,
            JMenuItem addAIMenu, JMenuItem removeAIMenu, JRadioButtonMenuItem soundONMenu,
            JRadioButtonMenuItem soundOFFMenu, List<JMenuItem> volumeMenuItems) {
        // The five items are stored so updateMenus can enable and disable them; the sound and
        // volume items only get listeners.
        _startServerMenu = startServerMenu;
        _connectServerMenu = connectServerMenu;
        _startGameMenu = startGameMenu;
        _addAIMenu = addAIMenu;
        _removeAIMenu = removeAIMenu;

        // A new dialog each time the item is chosen; it calls startServer back, which disposes it
        // on success.
        startServerMenu.addActionListener(e -> {
            _startServerBox = new StartServerBox(frame(), this);
            _startServerBox.setLocationRelativeTo(frame());
            _startServerBox.setVisible(true);
        });
        // The connect dialog starts from localhost and the default port; after startServer it is
        // opened with the actual port instead.
        connectServerMenu.addActionListener(e -> openConnectBox("localhost", DEFAULT_PORT));
        startGameMenu.addActionListener(e -> {
            // A refused start only shows a message; the menus are refreshed in both cases.
            if (!_organizer.startGame()) {
                JOptionPane.showMessageDialog(frame(), "The game cannot start yet.");
            }
            updateMenus();
        });
        addAIMenu.addActionListener(e -> addAI());
        // The AI added last is disconnected first; with none in the list the item does nothing but
        // refresh the menus.
        removeAIMenu.addActionListener(e -> {
            if (!_aiOrganizers.isEmpty()) {
                _aiOrganizers.removeLast().disconnectFromServer();
            }
            updateMenus();
        });
        // The starting sound setting comes from the menu's selection, not from the field's initial
        // true.
        _soundOn = !soundOFFMenu.isSelected();
        soundONMenu.addActionListener(e -> _soundOn = true);
        soundOFFMenu.addActionListener(e -> _soundOn = false);
        // Item i sets volume (100 - 10i)/100: item 0 gives 1.0 and item 3 gives 0.7.
        for (int i = 0; i < volumeMenuItems.size(); i++) {
            final float volume = (100 - 10 * i) / 100f;
            // A preselected item sets the starting volume; with several selected, the last one
            // wins.
            if (volumeMenuItems.get(i).isSelected()) {
                _volume = volume;
            }
            // Each listener captures its own final volume, so every item keeps its own level.
            volumeMenuItems.get(i).addActionListener(e -> _volume = volume);
        }
        updateMenus();
    }

    /**
     * The dialog calls connectServer back with the values the player enters.
     */
    private void openConnectBox(String host, int port) {
        ConnectServerBox box = new ConnectServerBox(frame(), this, host, port);
        box.setLocationRelativeTo(frame());
        box.setVisible(true);
    }

    /** Adds an AI player to the local server; it connects on a thread of its own. */
    private void addAI() {
        // Each AI player gets its own Organizer and an AIController driving it with a BasicAI;
        // only the Organizer is kept, and only once it connects.
        final Organizer ai = new Organizer();
        new AIController(ai, new BasicAI(new BasicAIOption()));
        // The counter is increased before any connection attempt, so a failed AI still uses up its
        // number.
        final String name = "AI " + (++_aiCount);
        // The AI joins the server this client hosts, through localhost and the port the Organizer
        // reports.
        final int port = _organizer.getPort();
        // Connecting runs on a thread named after the AI; only a success is recorded, on the event
        // thread, so _aiOrganizers is touched there alone.
        new Thread(() -> {
            if (ai.connectServer(name, "localhost", port, true, null, null)) {
                SwingUtilities.invokeLater(() -> {
                    _aiOrganizers.add(ai);
                    updateMenus();
                });
            }
        }, name).start();
    }

    /** Enables the menu items that fit the state of the connection and the game. */
    private void updateMenus() {
        // Called before setMenus it has nothing to update.
        if (_startServerMenu == null) {
            return;
        }
        // Start server needs neither hosting nor a connection, connect needs no connection, and
        // start game needs hosting, an unstarted game and two players or more.
        boolean host = _organizer.isServerRunning();
        boolean started = _game != null && _game.getProgress().started;
        int players = _game == null ? 0 : _game.getPlayers().size();
        _startServerMenu.setEnabled(!host && !_connected);
        _connectServerMenu.setEnabled(!_connected);
        _startGameMenu.setEnabled(host && !started && players >= 2);
        // Add AI stays enabled while a player panel is free: with four panels and three players it
        // is on, with four players off.
        _addAIMenu.setEnabled(host && !started && players < _playerPanels.length);
        _removeAIMenu.setEnabled(host && !started && !_aiOrganizers.isEmpty());
    }

    /**
     * The owner and anchor of every dialog; null when the soup panel is not inside a Frame.
     */
    private Frame frame() {
        Window w = SwingUtilities.getWindowAncestor(_soupPanel);
        return w instanceof Frame ? (Frame) w : null;
    }

    /** Runs on the event thread: now when called there, else later in the order of the calls. */
    private static void onEDT(Runnable r) {
        // On the event thread the task runs at once; from other threads invokeLater queues tasks
        // in posting order, so Organizer calls keep their arrival order.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    // ================================================================ DratevanViewer

    public void setGameState(final GameState game) {
        // All panels change in one event-thread task, so none shows parts of two different states.
        onEDT(() -> {
            _game = game;
            _soupPanel.setGameState(game);
            List<Player> players = game.getPlayers();
            for (int i = 0; i < _playerPanels.length; i++) {
                // Panels past the number of players get null and are emptied.
                _playerPanels[i].setPlayer(i < players.size() ? players.get(i) : null, game);
            }
            // Both gene panels read the one gene pool of the state.
            _regularGenePanel.setGene(game.getGenePool());
            _extraGenePanel.setGene(game.getGenePool());
            // Any half-made choice and its dialogs belong to the previous state and are dropped;
            // the next request sets up a new decision.
            resetDecision();
            // Set after resetDecision, because clearing the control panel blanks its message.
            _controlPanel.setMessage(turnText(game));
            updateMenus();
        });
    }

    /**
     * Three cases: the waiting line with the number joined, the end with a winner, or the round,
     * phase and current player.
     */
    private String turnText(GameState game) {
        Progress progress = game.getProgress();
        if (!progress.started) {
            return "Waiting for the game to start: " + game.getPlayers().size() + " player(s) joined.";
        }
        if (progress.ended) {
            // The winner has the highest advance; because the comparison is strict, a tie keeps
            // the first listed: advances 5, 7, 7 name the second player.
            Player winner = null;
            for (Player p : game.getPlayers()) {
                if (winner == null || p.getAdvance() > winner.getAdvance()) {
                    winner = p;
                }
            }
            return "The game is over." + (winner == null ? "" : " " + winner.getName() + " wins.");
        }
        // Without a current player only the round and phase are shown.
        Player current = game.getCurrentPlayer();
        return "Round " + progress.currentRound + ", phase " + progress.currentPhase
                + (current == null ? "" : ": " + current.getName() + "'s turn.");
    }

    public void addUserMessage(final String text, final SimpleAttributeSet attr) {
        // A null style becomes an empty attribute set, so the line takes the pane's default style.
        onEDT(() -> _chatPanel.addMessage(text, attr == null ? new SimpleAttributeSet() : attr));
    }

    /**
     * The line is the message's toString.
     */
    public void addGameMessage(GameTextMessage msg) {
        addSystemMessage(msg.toString(), null);
    }

    public void addServerMessage(ServerMessage msg) {
        addSystemMessage(msg.toString(), null);
    }

    /**
     * Unlike the chat, a newline is always appended, and the caret is then moved to the end so the
     * pane scrolls to the newest line.
     */
    public void addSystemMessage(final String text, final SimpleAttributeSet attr) {
        onEDT(() -> {
            Document doc = _systemMessagePane.getDocument();
            try {
                doc.insertString(doc.getLength(), text + "\n", attr == null ? new SimpleAttributeSet() : attr);
            } catch (BadLocationException e) {
                DratevanApp.dump(e);
            }
            _systemMessagePane.setCaretPosition(doc.getLength());
        });
    }

    /**
     * Gene use is shown in italics in the player's colour; for an unknown player the line has only
     * the gene's name.
     */
    public void geneUsed(final int playerID, final GenePool.GENE gene) {
        onEDT(() -> {
            Player p = _game == null ? null : _game.getPlayerByID(playerID);
            SimpleAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setItalic(attr, true);
            if (p != null) {
                StyleConstants.setForeground(attr, p.getColor());
            }
            addSystemMessage((p == null ? "" : p.getName() + ": ") + GenePool.toName(gene), attr);
        });
    }

    /**
     * Not moved to the event thread; it reads only the two volatile settings.
     */
    public void soundEvent(SOUND_EVENT se) {
        if (_soundOn) {
            SoundContainer.playFile(se, _volume);
        }
    }

    /**
     * The source and destination indices are passed through so SoupPanel can animate between the
     * exact slots.
     */
    public void moveEvent(final Amoeba amoeba, final Point src, final int srcindex, final Point dst, final int dstindex) {
        onEDT(() -> _soupPanel.animateMove(amoeba, src, srcindex, dst, dstindex));
    }

    // ================================================================ DratevanGUI: descriptions, chat, connection

    public void setControlDescription(String desc) {
        // The text is replaced and the caret moved to the start, so the top of a long description
        // is in view.
        _descriptionPane.setText(desc);
        _descriptionPane.setCaretPosition(0);
    }

    /**
     * Gene descriptions share the control description pane.
     */
    public void setGeneDescription(String desc) {
        setControlDescription(desc);
    }

    public void setControlDescriptionCarretToHead() {
        _descriptionPane.setCaretPosition(0);
    }

    public void setControlDescriptionCarretToTail() {
        _descriptionPane.setCaretPosition(_descriptionPane.getDocument().getLength());
    }

    public void setGeneDescriptionCarretToHead() {
        setControlDescriptionCarretToHead();
    }

    public void setGeneDescriptionCarretToTail() {
        setControlDescriptionCarretToTail();
    }

    /** Shows the players, their advance and BP and the round in a message box. */
    public void showGameSetting() {
        // Before the first state there is nothing to show.
        if (_game == null) {
            return;
        }
        // The box begins with the same line as the control panel, then one line per player.
        StringBuilder sb = new StringBuilder(turnText(_game));
        for (Player p : _game.getPlayers()) {
            sb.append("\n").append(p.getName()).append(": advance ").append(p.getAdvance()).append(", BP ")
                    .append(p.getBP()).append(", MP ").append(p.getMP());
        }
        JOptionPane.showMessageDialog(frame(), sb.toString());
    }

    /**
     * Passed straight to the Organizer without a thread change.
     */
    public void sendChatMessage(String message) {
        _organizer.sendChatMessage(message);
    }

    /** From StartServerBox. */
    public void startServer(int port, GameOption option) {
        // On success the start dialog is closed and the menus refreshed; the connect dialog uses
        // the port the Organizer reports, not the one asked for.
        if (_organizer.startServer(port, option)) {
            if (_startServerBox != null) {
                _startServerBox.dispose();
            }
            updateMenus();
            final int actualPort = _organizer.getPort();
            // Queued, so the connect dialog opens after the current event has finished.
            SwingUtilities.invokeLater(() -> openConnectBox("localhost", actualPort));
        } else {
            // The message is parented to the start dialog, which stays open for another port.
            JOptionPane.showMessageDialog(_startServerBox, "The server could not start on port " + port + ".");
        }
    }

    /** From ConnectServerBox; the image files may be null. */
    public void connectServer(final String host, final String myName, final int port, final boolean isSpect,
            final String amoebaFile, final String backgroundFile) {
        // The connection is made on its own thread and its result is handled on the event thread.
        new Thread(() -> {
            // The Organizer's fourth argument is the opposite of the spectator flag, so it is true
            // when joining as a player.
            final boolean ok = _organizer.connectServer(myName, host, port, !isSpect, amoebaFile, backgroundFile);
            SwingUtilities.invokeLater(() -> {
                _connected |= ok;
                if (!ok) {
                    JOptionPane.showMessageDialog(frame(), "Could not join the game at " + host + ":" + port + ".");
                }
                updateMenus();
            });
        }, "connect").start();
    }

    // ================================================================ decisions: common parts

    public void setID(final int playerID) {
        // Stored on the event thread so it is ordered with the decisions queued before and after
        // it.
        onEDT(() -> {
            _playerID = playerID;
            updateMenus();
        });
    }

    /**
     * Shows a decision: the player's own is set up by own (also kept for Back); another player's is
     * shown as a line saying who decides what.
     */
    private void decide(final int playerID, final GameState game, final String what, final Runnable own) {
        // The state is stored before the setup runs, so me() and the other helpers read the state
        // of this request.
        onEDT(() -> {
            _game = game;
            resetDecision();
            // Both conditions are needed: with a negative ID and _playerID still -1 the IDs match,
            // yet the decision is not this client's.
            if (playerID >= 0 && playerID == _playerID) {
                // Back and Cancel run this wrapper, which clears everything first, so the decision
                // is rebuilt as when the request came; ADACanceled and heal2Canceled call it too.
                _request = () -> {
                    resetDecision();
                    own.run();
                };
                own.run();
            } else {
                // A negative ID names the current player instead, as selectPhase1Action uses for
                // an amoeba that feeds or starves at once: "<name> has an amoeba that feeds or
                // starves at once."
                Player p = playerID >= 0 ? game.getPlayerByID(playerID) : game.getCurrentPlayer();
                _controlPanel.setMessage((p == null ? "" : p.getName() + " ") + what + ".");
            }
        });
    }

    /** Ends the decision shown: no buttons, clicks, selections, marks or dialogs. */
    private void resetDecision() {
        // Dialogs are disposed and the list emptied, so none is disposed twice or left open.
        for (Window w : _dialogs) {
            w.dispose();
        }
        _dialogs.clear();
        _controlPanel.clear();
        // The board goes back to the state where all squares look enabled but take no click.
        setBoard(BOARD_SELECTION_STATE.NONE, null);
        _hoverState = AMOEBA_HOVER_STATE.NONE;
        setGeneState(GENE_SELECTION_STATE.NONE, null);
        _selectedCell = null;
        _selectedAmoeba = null;
        // A new list replaces the old one.
        _targets = new ArrayList<Amoeba>();
        _selectedGene = null;
        _discarded.clear();
        _eatAction = null;
        _tox = null;
        _sucDecided = false;
        _sucLoc = null;
        _sucFoods = null;
        _parIDs = null;
        _foodsDecided = false;
        _foods = null;
        _exLoc = null;
        _payHC = null;
        // The square mark from initial placement or division is removed.
        markCell(null);
        // Every square loses its red frames and defense letters; squares without a panel are
        // skipped.
        for (int x = 0; x < Soup.WIDTH; x++) {
            for (int y = 0; y < Soup.HEIGHT; y++) {
                SoupCellPanel cell = _soupPanel.getCellPanel(new Point(x, y));
                if (cell != null) {
                    cell.clearEmphasis();
                    cell.resetDefense(null);
                }
            }
        }
    }

    /** A request went to the server: until the next state only Back (choose again) is offered. */
    private void sent() {
        // Unlike resetDecision, the choices made so far are kept; Back goes through _request,
        // which clears them first.
        for (Window w : _dialogs) {
            w.dispose();
        }
        _dialogs.clear();
        setBoard(BOARD_SELECTION_STATE.NONE, null);
        _hoverState = AMOEBA_HOVER_STATE.NONE;
        setGeneState(GENE_SELECTION_STATE.NONE, null);
        _controlPanel.clear();
        _controlPanel.setMessage("Waiting for the server...");
        // Back appears only when _request is set, which only decide does, for this client's own
        // decisions.
        if (_request != null) {
            _controlPanel.addButton("Back", "Choose again, if the server refused the choice.", _request);
        }
    }

    /**
     * Sets what a click on the board means and which squares take it. While no square is asked
     * for, the whole board looks enabled (clicks are ignored); while some are, only they do.
     */
    private void setBoard(BOARD_SELECTION_STATE state, Collection<Point> cells) {
        // Only the squares asked for go into _enabledCells; the list given to the panel can be
        // larger.
        _boardState = state;
        _enabledCells.clear();
        if (cells != null) {
            _enabledCells.addAll(cells);
        }
        // With no squares asked for, the panel is told that every square is enabled while
        // _enabledCells stays empty, so soupCellSelected turns every click away.
        List<Point> shown = new ArrayList<Point>(_enabledCells);
        if (cells == null) {
            for (int x = 0; x < Soup.WIDTH; x++) {
                for (int y = 0; y < Soup.HEIGHT; y++) {
                    shown.add(new Point(x, y));
                }
            }
        }
        _soupPanel.setEnabledCells(shown);
    }

    /** Marks the square chosen for a new amoeba (null: none) and no other. */
    private void markCell(Point loc) {
        // A square is framed exactly when it is loc; null frames none.
        for (int x = 0; x < Soup.WIDTH; x++) {
            for (int y = 0; y < Soup.HEIGHT; y++) {
                SoupCellPanel cell = _soupPanel.getCellPanel(new Point(x, y));
                if (cell != null) {
                    cell.emphasize(loc != null && loc.x == x && loc.y == y);
                }
            }
        }
    }

    /**
     * Null clears availability on both panels; ADASelected passes an empty map, so no gene is
     * available until a gene to give up is chosen.
     */
    private void setGeneState(GENE_SELECTION_STATE state, Map<GENE, Boolean> avail) {
        _geneState = state;
        if (avail == null) {
            _regularGenePanel.clearAvailability();
            _extraGenePanel.clearAvailability();
        } else {
            _regularGenePanel.setAvailability(avail);
            _extraGenePanel.setAvailability(avail);
        }
    }

    /** Opens a dialog of the decision; the control panel offers to choose again meanwhile. */
    private void show(Window w, String message) {
        // The buttons are replaced by the message and a Cancel that reruns _request, which
        // disposes the dialog through resetDecision.
        _controlPanel.clear();
        _controlPanel.setMessage(message);
        _controlPanel.addButton("Cancel", "Choose again.", _request);
        show(w);
    }

    /**
     * Registering the dialog lets resetDecision and sent dispose it.
     */
    private void show(Window w) {
        _dialogs.add(w);
        w.setLocationRelativeTo(frame());
        w.setVisible(true);
    }

    /**
     * Needs a state and an ID that is in it; it returns whatever getPlayerByID gives otherwise.
     */
    private Player me() {
        return _game.getPlayerByID(_playerID);
    }

    /**
     * Null amoebas and squares without a panel are skipped.
     */
    private void emphasize(Amoeba a) {
        if (a != null) {
            SoupCellPanel cell = _soupPanel.getCellPanel(a.getLocation());
            if (cell != null) {
                cell.emphasize(a);
            }
        }
    }

    /** The other amoebas in a's square that its attack (SFS or AGR) may target: those not BLOCKED. */
    private List<Amoeba> attackTargets(Amoeba a, boolean sfs) {
        // The flag is passed on to getAttackResponse: true for an SFS feeding, false for an AGR
        // attack; the attacker itself is excluded by equals.
        List<Amoeba> targets = new ArrayList<Amoeba>();
        for (Amoeba t : _game.getSoup().getCell(a.getLocation()).getAmoebas()) {
            if (!t.equals(a) && !_game.getAttackResponse(me(), a, _game.getPlayerByID(t.playerID), t, sfs)
                    .contains(GameState.ATTACK_RESPONSE.BLOCKED)) {
                targets.add(t);
            }
        }
        return targets;
    }

    /**
     * Null when no state has arrived, the player is unknown, or the player has no amoeba with that
     * number.
     */
    private Amoeba findAmoeba(int playerID, int number) {
        Player p = _game == null ? null : _game.getPlayerByID(playerID);
        return p == null ? null : p.getAmoebaByNumber(number);
    }

    /** The square itself and its neighbours. */
    private List<Point> squareAndNeighbours(Point loc) {
        // The square comes first: suction drops it with subList(1), while CLE offers the square
        // and its neighbours alike.
        List<Point> cells = new ArrayList<Point>();
        cells.add(new Point(loc));
        // NONE would repeat the square itself, and directions into a wall add nothing.
        for (DIRECTION d : DIRECTION.values()) {
            if (d != DIRECTION.NONE && !_game.doesHitWall(loc, d)) {
                cells.add(_game.getDestiation(loc, d));
            }
        }
        return cells;
    }

    /** The squares a move in one of dirs reaches; with REB also the rebound from a wall. */
    private Set<Point> reachable(Point src, List<DIRECTION> dirs, Player p) {
        // The set drops repeats when several directions reach the same square and keeps the order
        // of dirs for the rest.
        Set<Point> cells = new LinkedHashSet<Point>();
        for (DIRECTION d : dirs) {
            cells.add(_game.getDestiation(src, d));
            // With REB a direction into a wall also offers the square opposite it; the square
            // getDestiation gives for the wall direction is kept as well.
            if (p.hasGene(GENE.REB) && _game.doesHitWall(src, d)) {
                cells.add(_game.getDestiation(src, _game.getOppositeDirection(d)));
            }
        }
        return cells;
    }

    /**
     * Colours are compared by identity, so only the same Color object as in the soup's food
     * colours matches; no match gives -1.
     */
    private int colorIndex(Player p) {
        Color[] colors = _game.getSoup().getFoodColors();
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == p.getColor()) {
                return i;
            }
        }
        return -1;
    }

    /** The cubes TEN may carry from a square: those of the other colours. */
    private int[] tentacleFoods(Player p, Point src) {
        // The soup's counts are copied before the own colour is zeroed: with cells {2, 0, 3} and
        // own colour index 0 the result is {0, 0, 3}.
        int[] foods = _game.getSoup().getCell(src).getFood().clone();
        int own = colorIndex(p);
        if (own >= 0) {
            foods[own] = 0;
        }
        return foods;
    }

    /** Whether leaving src for dst lets TEN carry cubes, so the tentacle dialog is needed. */
    private boolean needsTentacle(Player p, Point src, Point dst) {
        // Without TEN, or when the amoeba stays where it is, nothing is carried and no dialog
        // opens.
        if (!p.hasGene(GENE.TEN) || src.equals(dst)) {
            return false;
        }
        // Any cube of another colour in the source square makes the dialog needed.
        for (int n : tentacleFoods(p, src)) {
            if (n > 0) {
                return true;
            }
        }
        return false;
    }

    // ================================================================ setup

    public void selectInitialScore(int playerID, final GameState game) {
        // One button per score still left; each lambda captures its own score.
        decide(playerID, game, "chooses an initial score", () -> {
            _controlPanel.setMessage("Choose your initial score.");
            for (final int score : game.getRemainingInitialScores()) {
                _controlPanel.addButton(Integer.toString(score), "Start with " + score + " advance.",
                        () -> initialScoreSelected(score));
            }
        });
    }

    /**
     * Also public, so the score buttons and other callers share one path that ends in sent().
     */
    public void initialScoreSelected(int score) {
        _organizer.initialScoreSelected(score);
        sent();
    }

    public void selectInitialAmoeba(int playerID, final GameState game) {
        decide(playerID, game, "places an amoeba", this::offerInitialAmoeba);
    }

    /**
     * Two steps in one method: first a square click, then number buttons; the board stays enabled
     * so another click changes the square.
     */
    private void offerInitialAmoeba() {
        _controlPanel.clear();
        markCell(_selectedCell);
        setBoard(BOARD_SELECTION_STATE.INITIAL_AMOEBA, _game.getInitialAmoebaLocations());
        if (_selectedCell == null) {
            _controlPanel.setMessage("Click an empty square for your amoeba.");
            return;
        }
        _controlPanel.setMessage("Choose the number of the amoeba.");
        // The square is captured, so each number button places on the square shown when the
        // buttons were made.
        final Point cell = _selectedCell;
        for (final int n : _game.getRemainingAmoebaNumbers(_playerID)) {
            _controlPanel.addButton("#" + n, "Place amoeba #" + n + ".", () -> initialAmoebaSelected(cell, n));
        }
        // Cancel clears the square and rebuilds, which returns to the first step.
        _controlPanel.addButton("Cancel", "Choose another square.", this::initialAmoebaCanceled);
    }

    public void initialAmoebaCanceled() {
        _selectedCell = null;
        offerInitialAmoeba();
    }

    public void initialAmoebaSelected(Point coordinate, int number) {
        _organizer.initialAmoebaSelected(number, coordinate);
        sent();
    }

    // ================================================================ phase 1

    public void selectPhase1Action(final int playerID, final int amoebaIndex, final GameState game) {
        // A negative ID says the amoeba needs no choice from its owner, and decide then names the
        // current player.
        decide(playerID, game, playerID < 0 ? "has an amoeba that feeds or starves at once" : "moves and feeds an amoeba",
                this::offerPhase1Action);
    }

    private void offerPhase1Action() {
        Player p = me();
        Amoeba a = _game.getCurrentAmoeba();
        emphasize(a);
        // The current amoeba is taken from the progress, the same one getCurrentAmoeba shows.
        List<PHASE1_ACTION> actions = _game.getAvailablePhase1Actions(_playerID, _game.getProgress().currentAmoeba);
        _controlPanel.setMessage("Amoeba #" + a.number + ": choose its action (BP " + p.getBP() + ").");
        int cost = _game.getMovementCost(_playerID);
        // A list with MOVE but no DRIFT is read as the offer to move once more, and only Move
        // again and Stay are shown.
        if (actions.contains(PHASE1_ACTION.MOVE) && !actions.contains(PHASE1_ACTION.DRIFT)) {
            _controlPanel.setMessage("Amoeba #" + a.number + " may move once more (BP " + p.getBP() + ").");
            _controlPanel.addButton("Move again (" + cost + " BP)", "Move once more.", this::SPDSelected);
            _controlPanel.addButton("Stay", "Do not move again.", this::cancelSPDSelected);
            return;
        }
        // One button per available action, in the order of the list; other actions get none.
        for (PHASE1_ACTION action : actions) {
            switch (action) {
                case DRIFT:
                    // A NONE drift direction is labelled as staying.
                    DIRECTION dir = _game.getCurrentEnvironment().direction;
                    _controlPanel.addButton(dir == DIRECTION.NONE ? "Drift (stay)" : "Drift " + GameState.getDirectionString(dir),
                            "Drift one square with the environment, free of charge.", this::driftSelected);
                    // The rebound button is added only when REB is owned and the drift would hit a
                    // wall.
                    if (p.hasGene(GENE.REB) && _game.doesHitWall(a.getLocation(), dir)) {
                        _controlPanel.addButton("Drift and rebound (REB)", "Drift to the opposite side instead of hitting the wall.",
                                () -> drift(true));
                    }
                    break;
                case MOVE:
                    // The cost shown is that of getMovementCost for this player.
                    _controlPanel.addButton("Move (" + cost + " BP)", "Roll for the direction and move.", this::moveSelected);
                    break;
                case HOLD:
                    _controlPanel.addButton("Hold", "Stay in the square, paying as for a move (free with STR or FAST).",
                            this::HOLSelected);
                    break;
                case EAT:
                    _controlPanel.addButton("Feed", "Eat the food in the square.", this::eatSelected);
                    break;
                case EAT_WITH_CHOICE:
                    _controlPanel.addButton("Feed (choose)", "Choose the cubes to eat.", () -> startEating(PHASE1_ACTION.EAT_WITH_CHOICE));
                    break;
                case EAT_WITH_GENES:
                    _controlPanel.addButton("Feed with genes", "Feed using suction (SUC) or parasitism (PAR).",
                            () -> startEating(PHASE1_ACTION.EAT_WITH_GENES));
                    break;
                case SFS:
                    _controlPanel.addButton("Attack (SFS, 1 BP)", "Feed by attacking another amoeba in the square.", this::startSFS);
                    break;
                case STARVE:
                    _controlPanel.addButton("Starve", "Do not feed; the amoeba takes 1 DP.", this::starveSelected);
                    break;
                default:
                    break;
            }
        }
    }

    public void driftSelected() {
        drift(false);
    }

    /**
     * The destination is computed only to decide on the tentacle dialog; the request carries the
     * rebound flag, not the square.
     */
    private void drift(boolean useREB) {
        Player p = me();
        Point src = _game.getCurrentAmoeba().getLocation();
        DIRECTION dir = _game.getCurrentEnvironment().direction;
        Point dst = _game.getDestiation(src, useREB ? _game.getOppositeDirection(dir) : dir);
        // TentacleBox calls driftTENSelected back with the chosen cubes.
        if (needsTentacle(p, src, dst)) {
            show(new TentacleBox(frame(), this, _game.getSoup().getFoodColors(), tentacleFoods(p, src), TentacleBox.MODE.DRIFT, useREB),
                    TENTACLE_MESSAGE);
            return;
        }
        // Null cubes means nothing is carried.
        _organizer.amoebaDriftSelected(null, useREB);
        sent();
    }

    /** From TentacleBox in DRIFT mode; the second argument tells whether the drift rebounds. */
    public void driftTENSelected(int[] foods, boolean useREB) {
        // A copy of the cubes goes to the Organizer, so the dialog's array is not shared with the
        // request.
        _organizer.amoebaDriftSelected(foods == null ? null : foods.clone(), useREB);
        sent();
    }

    public void moveSelected() {
        _organizer.amoebaMoveSelected();
        sent();
    }

    /**
     * A second move under SPD is sent as an ordinary move.
     */
    public void SPDSelected() {
        moveSelected();
    }

    /**
     * Also used by the Stay button of an escape under SPD.
     */
    public void cancelSPDSelected() {
        _organizer.cancelSPDSelected();
        sent();
    }

    public void HOLSelected() {
        _organizer.HOLSelected();
        sent();
    }

    public void starveSelected() {
        _organizer.starveSelected();
        sent();
    }

    /**
     * The board takes only the reachable squares; a click goes through soupCellSelected in the
     * PHASE1_MOVE state.
     */
    public void moveResponse(int playerID, int amoebaIndex, final List<DIRECTION> dirs, final GameState game) {
        decide(playerID, game, "chooses where to move", () -> {
            Amoeba a = game.getCurrentAmoeba();
            emphasize(a);
            _controlPanel.setMessage(diceText(game.getProgress()) + " Click the square to move amoeba #" + a.number + " to.");
            setBoard(BOARD_SELECTION_STATE.PHASE1_MOVE, reachable(a.getLocation(), dirs, me()));
        });
    }

    /** The dice on the table: one, two (MV1) or none (MV2 chooses freely). */
    private static String diceText(Progress progress) {
        // The two MV2 states allow any direction, the two MV1 states show two dice, and any other
        // shows one: dice 3 and 5 under MV1 read "Dice: 3 and 5."
        switch (progress.diceState) {
            case MOVE_MV2:
            case ESC_MV2:
                return "Any direction (MV2).";
            case MOVE_MV1:
            case ESC_MV1:
                return "Dice: " + progress.dice1 + " and " + progress.dice2 + ".";
            default:
                return "Dice: " + progress.dice1 + ".";
        }
    }

    /** From TentacleBox in MOVE mode: newLoc is the square chosen. */
    public void moveTENSelected(Point newLoc, int[] foods) {
        // The square is sent together with a copy of the carried cubes.
        _organizer.amoebaMoveSelected(newLoc, foods == null ? null : foods.clone());
        sent();
    }

    public void decideHOL(final int HOLPlayerID, final int HOLAmoebaIndex, final DIRECTION HOLdirection, final GameState game) {
        decide(HOLPlayerID, game, "decides whether to follow (HOL)", () -> {
            Player p = me();
            // The following amoeba is found by its index in the player's list, not by its number.
            Amoeba a = p.getAmoebas().get(HOLAmoebaIndex);
            emphasize(a);
            _controlPanel.setMessage("Amoeba #" + a.number + " may follow " + GameState.getDirectionString(HOLdirection) + " (HOL).");
            _controlPanel.addButton("Follow", "Move along with the leaving amoeba.", () -> {
                // The source is the HOL location in the progress, which the tentacle check uses
                // for the cubes.
                Point src = game.getProgress().HOLlocation;
                Point dst = game.getDestiation(src, HOLdirection);
                if (needsTentacle(p, src, dst)) {
                    show(new TentacleBox(frame(), this, game.getSoup().getFoodColors(), tentacleFoods(p, src), TentacleBox.MODE.HOLD),
                            TENTACLE_MESSAGE);
                } else {
                    // Following without TEN cubes.
                    _organizer.HOLSelected(true, null);
                    sent();
                }
            });
            _controlPanel.addButton("Stay", "Do not follow.", () -> {
                _organizer.HOLSelected(false, null);
                sent();
            });
        });
    }

    /**
     * From TentacleBox in HOLD mode; the follow is always sent as accepted.
     */
    public void HOLTENSelected(int[] foods) {
        _organizer.HOLSelected(true, foods == null ? null : foods.clone());
        sent();
    }

    // ---------------------------------------------------------------- feeding

    public void eatSelected() {
        // A plain feeding skips the cube choice and asks only for TOX and CLE.
        startEating(PHASE1_ACTION.EAT);
    }

    /**
     * The kind of feeding stays set while the other parts are asked.
     */
    private void startEating(PHASE1_ACTION action) {
        _eatAction = action;
        continueEating();
    }

    /**
     * Asks for the next part of the feeding that is still open (toxin, suction, parasitism, the
     * cubes, the excretion square) and sends the request once all are known.
     */
    private void continueEating() {
        // Each step starts from an empty button row and a board that takes no clicks, so only the
        // current question is answerable.
        _controlPanel.clear();
        setBoard(BOARD_SELECTION_STATE.NONE, null);
        Player p = me();
        Amoeba a = _game.getCurrentAmoeba();
        Point loc = a.getLocation();
        // TOX comes first because the choice changes the cubes needed in offerFoods.
        if (p.hasGene(GENE.TOX) && _tox == null) {
            askTox(this::continueEating);
            return;
        }
        // An unasked toxin (no TOX gene) counts as false.
        boolean tox = Boolean.TRUE.equals(_tox);
        if (_eatAction == PHASE1_ACTION.EAT_WITH_GENES) {
            // Suction is asked at most once, and only when feeding with genes.
            if ((p.hasGene(GENE.SUC1) || p.hasGene(GENE.SUC2)) && !_sucDecided) {
                _controlPanel.setMessage("Take cubes from a neighbouring square (SUC)?");
                _controlPanel.addButton("Suction", "Click a neighbouring square and choose its cubes.", () -> {
                    // The own square is dropped, so only neighbours take the click;
                    // SuctionSelectionBox then calls SUCSelected.
                    List<Point> cells = squareAndNeighbours(loc);
                    setBoard(BOARD_SELECTION_STATE.SUCTION, cells.subList(1, cells.size()));
                    _suctionBox = new SuctionSelectionBox(frame(), this, p, loc, _game);
                    show(_suctionBox, "Click the square to take cubes from.");
                });
                _controlPanel.addButton("No suction", "Feed on this square only.", () -> {
                    _sucDecided = true;
                    continueEating();
                });
                return;
            }
            // Parasitism is offered only with the gene, with uses left and with at least one host;
            // the dialog's callback stores the hosts and continues.
            int uses = _game.getPARusableNum(p, loc);
            Map<Player, Integer> hosts = _game.getPARtargets(p, loc);
            if (p.hasGene(GENE.PAR) && _parIDs == null && uses > 0 && !hosts.isEmpty()) {
                show(new ParasitismTargetBox(frame(), _game.getSoup().getFoodColors(), hosts.keySet(), uses,
                        _game.getPossiblePARcombinations(p, loc), ids -> {
                            _parIDs = ids;
                            continueEating();
                        }), "Choose the hosts of Parasitism (PAR).");
                return;
            }
        }
        // An empty array when parasitism did not apply, so offerFoods can subtract its length.
        if (_parIDs == null) {
            _parIDs = new int[0];
        }
        // Only the two feedings with a choice ask for cubes; a plain feeding never does.
        if (_eatAction != PHASE1_ACTION.EAT && !_foodsDecided) {
            offerFoods(p, loc, tox);
            return;
        }
        // The CLE square comes last; a click in the CLEANLINESS state stores it and returns here.
        if (p.hasGene(GENE.CLE) && _exLoc == null) {
            _controlPanel.setMessage("Click the square to excrete into (CLE).");
            setBoard(BOARD_SELECTION_STATE.CLEANLINESS, squareAndNeighbours(loc));
            return;
        }
        // Three requests: a plain feeding sends only the square and toxin, automatic eating sends
        // the suction parts, and a choice sends the exact cubes.
        if (_eatAction == PHASE1_ACTION.EAT) {
            _organizer.eatSelected(_exLoc, tox);
        } else if (_foods == null) {
            _organizer.autoEat(p, a, _sucLoc, _sucFoods, _exLoc, tox);
        } else {
            _organizer.eatSelected(_foods, _parIDs, _sucLoc, _sucFoods, _exLoc, tox);
        }
        sent();
    }

    /**
     * Shared by feeding and attack; next is the method that asked and that continues after the
     * answer.
     */
    private void askTox(final Runnable next) {
        _controlPanel.setMessage("Leave a toxin (TOX)?");
        _controlPanel.addButton("With toxin", "Need one cube less and leave a toxin.", () -> {
            _tox = Boolean.TRUE;
            next.run();
        });
        _controlPanel.addButton("Without toxin", "Feed as usual.", () -> {
            _tox = Boolean.FALSE;
            next.run();
        });
    }

    /** Opens the food choice for the cubes still needed after suction and parasitism. */
    private void offerFoods(Player p, Point loc, boolean tox) {
        // Cubes needed are the requirement less one per host and less the sucked cubes: a
        // requirement of 3 with one host and 1 sucked cube leaves 1.
        int[] req = _game.calculateFoodRequirement(p, loc, true, tox);
        int needed = req[0] - _parIDs.length;
        if (_sucFoods != null) {
            for (int n : _sucFoods) {
                needed -= n;
            }
        }
        // Nothing left to choose: an empty count per colour is stored and the feeding goes on.
        if (needed <= 0) {
            _foods = new int[_game.getSoup().getFoodColors().length];
            _foodsDecided = true;
            continueEating();
            return;
        }
        // The choice is limited by the square's cubes, without the own colour unless the player
        // has FLEX.
        int[] max = _game.getSoup().getCell(loc).getFood().clone();
        if (!p.hasGene(GENE.FLEX)) {
            max[colorIndex(p)] = 0;
        }
        show(new FoodChoiceBox(frame(), this, _game.getSoup().getFoodColors(), max, needed,
                "Eat " + needed + " cube(s); " + req[1] + " colour(s) in all are needed.", _parIDs.length == 0),
                "Choose the cubes to eat.");
    }

    /**
     * The maximum array is not used; the chosen cubes are copied.
     */
    public void foodsSelected(int[] foods, int[] maxFoods) {
        _foods = foods.clone();
        _foodsDecided = true;
        continueEating();
    }

    /**
     * Automatic eating is recorded as decided with null cubes.
     */
    public void autoEatSelected() {
        _foods = null;
        _foodsDecided = true;
        continueEating();
    }

    /** From SuctionSelectionBox: sucLoc is the square the cubes come from. */
    public void SUCSelected(Point sucLoc, int[] foods) {
        // A call without a square is ignored and the dialog stays.
        if (sucLoc == null) {
            return;
        }
        _sucLoc = new Point(sucLoc);
        _sucFoods = foods.clone();
        _sucDecided = true;
        // Removed from the list before being disposed, so the list holds only open dialogs.
        if (_suctionBox != null) {
            _dialogs.remove(_suctionBox);
            _suctionBox.dispose();
        }
        continueEating();
    }

    /**
     * The board state is set directly, not through setBoard: amoebaSelected does not check
     * _enabledCells, so only the state and _targets matter for the attack click.
     */
    private void startSFS() {
        Amoeba a = _game.getCurrentAmoeba();
        _targets = attackTargets(a, true);
        _controlPanel.clear();
        _controlPanel.setMessage("Click the amoeba to attack.");
        _controlPanel.addButton("Cancel", "Choose another action.", _request);
        _boardState = BOARD_SELECTION_STATE.PHASE1_SFS;
        _hoverState = AMOEBA_HOVER_STATE.SFS;
        _selectedAmoeba = a;
    }

    // ---------------------------------------------------------------- attacks

    public void selectEscapeDirection(final int defenderID, final int defenderAmoebaNum, final List<DIRECTION> dirs, final GameState game) {
        // The escaping amoeba is found by the number in the request; the later square click reads
        // it from the progress instead.
        decide(defenderID, game, "chooses where to escape", () -> {
            Amoeba a = me().getAmoebaByNumber(defenderAmoebaNum);
            emphasize(a);
            _controlPanel.setMessage(diceText(game.getProgress()) + " Click the square to escape to.");
            setBoard(BOARD_SELECTION_STATE.ESCAPE, reachable(a.getLocation(), dirs, me()));
        });
    }

    /**
     * From TentacleBox in ESC mode with the square chosen and a copy of the cubes.
     */
    public void ESCTENSelected(Point newLoc, int[] foods) {
        _organizer.ESCDirectionSelected(newLoc, foods == null ? null : foods.clone());
        sent();
    }

    /**
     * Escape again sends a new escape; Stay uses the same request as declining a second move.
     */
    public void decideESCSPD(int defenderID, GameState game) {
        decide(defenderID, game, "decides whether to escape again (SPD)", () -> {
            _controlPanel.setMessage("Escape once more (SPD)?");
            _controlPanel.addButton("Escape again", "Escape once more.", this::ESCSelected);
            _controlPanel.addButton("Stay", "End the escape here.", this::cancelSPDSelected);
        });
    }

    public void defenderAction(final int attackerID, final int attackerAmoebaNum, final int defenderID,
            final int defenderAmoebaNum, final GameState game) {
        decide(defenderID, game, "answers an attack", () -> {
            Player attacker = game.getPlayerByID(attackerID);
            Amoeba aAmoeba = attacker.getAmoebaByNumber(attackerAmoebaNum);
            Amoeba dAmoeba = me().getAmoebaByNumber(defenderAmoebaNum);
            emphasize(dAmoeba);
            // The phase tells the attack kind: in phase 1 the attack is an SFS feeding, otherwise
            // an AGR attack.
            List<GameState.ATTACK_RESPONSE> res = game.getAttackResponse(attacker, aAmoeba, me(), dAmoeba,
                    game.getProgress().currentPhase == 1);
            boolean def = res.contains(GameState.ATTACK_RESPONSE.DEFENSE);
            boolean esc = res.contains(GameState.ATTACK_RESPONSE.ESCAPE);
            _controlPanel.setMessage(attacker.getName() + " attacks your amoeba #" + defenderAmoebaNum + ".");
            if (def) {
                _controlPanel.addButton("Defend (DEF)", "Pay 1 BP and roll: 4 to 6 blocks the attack.", this::DEFSelected);
            }
            if (esc) {
                _controlPanel.addButton("Escape (ESC)", "Escape to another square.", this::ESCSelected);
            }
            // Giving up is offered in every case.
            _controlPanel.addButton("Give up", "Accept the attack.", this::defenderGiveUpSelected);
            // The dialog opens beside the buttons without a Cancel button of its own.
            show(new DefensiveActionsBox(frame(), this, aAmoeba, dAmoeba, def, esc));
        });
    }

    public void DEFSelected() {
        _organizer.DEFSelected();
        sent();
    }

    public void ESCSelected() {
        _organizer.ESCSelected();
        sent();
    }

    public void defenderGiveUpSelected() {
        _organizer.defenderGiveup();
        sent();
    }

    /**
     * The choice is sent as the acknowledgement of the SFS feeding.
     */
    public void decideSFSBANG(int defenderID, int defenderAmoebaNum, GameState game) {
        decide(defenderID, game, "decides whether the eaten amoeba bursts (BANG)", () -> {
            _controlPanel.setMessage("Your amoeba #" + defenderAmoebaNum + " is eaten. Burst (BANG)?");
            _controlPanel.addButton("Burst (BANG)", "Give 1 DP to every other amoeba in the square.", () -> {
                _organizer.SFSAck(true);
                sent();
            });
            _controlPanel.addButton("Do not burst", "Accept the attack.", () -> {
                _organizer.SFSAck(false);
                sent();
            });
        });
    }

    public void attackerAction(int attackerID, final int attackerAmoebaNum, int defenderID, int defenderAmoebaNum,
            final boolean attackerHARD, final boolean attackerMOUexcretes, GameState game) {
        // The flags and the attacker are set before continueAttack, which reads all three.
        decide(attackerID, game, "goes on with the attack", () -> {
            _attackerHARD = attackerHARD;
            _attackerMOU = attackerMOUexcretes;
            _selectedAmoeba = me().getAmoebaByNumber(attackerAmoebaNum);
            continueAttack();
        });
    }

    /** Asks for the next part of the attacker's answer (HARD, then MOU's toxin and square). */
    private void continueAttack() {
        // Asks in order: pay for HARD, then under MOU the toxin and the CLE square, then sends the
        // answer.
        _controlPanel.clear();
        setBoard(BOARD_SELECTION_STATE.NONE, null);
        Player p = me();
        if (_attackerHARD && _payHC == null) {
            _controlPanel.setMessage("The target has a hard crust (HARD).");
            _controlPanel.addButton("Pay 2 BP", "Break the hard crust and go on.", () -> {
                _payHC = Boolean.TRUE;
                continueAttack();
            });
            // Giving up sends no payment, no square and no toxin.
            _controlPanel.addButton("Give up", "The attack fails.", () -> {
                _organizer.attackerActionSelected(false, null, false);
                sent();
            });
            return;
        }
        // TOX is asked only when the target's MOU makes the attacker excrete.
        if (_attackerMOU && p.hasGene(GENE.TOX) && _tox == null) {
            askTox(this::continueAttack);
            return;
        }
        if (_attackerMOU && p.hasGene(GENE.CLE) && _exLoc == null) {
            _controlPanel.setMessage("The target makes you excrete first (MOU): click the square (CLE).");
            setBoard(BOARD_SELECTION_STATE.CLEANLINESS_SFS, squareAndNeighbours(_selectedAmoeba.getLocation()));
            return;
        }
        // Unasked answers count as false, through Boolean.TRUE.equals on the null fields.
        _organizer.attackerActionSelected(Boolean.TRUE.equals(_payHC), _exLoc, Boolean.TRUE.equals(_tox));
        sent();
    }

    // ================================================================ phases 2 to 6

    public void handleGeneDefect(int playerID, GameState game) {
        decide(playerID, game, "checks the genes against the environment", this::offerGeneDefect);
    }

    /**
     * Rebuilt after every toggle, so the count of MP over the limit follows the marks.
     */
    private void offerGeneDefect() {
        _controlPanel.clear();
        Player p = me();
        int freed = 0;
        for (Gene g : p.getGenes()) {
            if (_discarded.contains(g.gene)) {
                freed += g.getMPReleaseValue();
            }
        }
        // MP over the limit is MP less the MP freed by the marked genes less the environment's
        // maximum, never below zero: 9 MP, a 2 MP gene marked and a maximum of 5 leave 2.
        int over = Math.max(0, p.getMP() - freed - _game.getCurrentEnvironment().maxMP);
        _controlPanel.setMessage("MP over the limit: " + over + " (1 BP each, BP " + p.getBP() + "). Discard genes?");
        for (final Gene g : p.getGenes()) {
            boolean discarded = _discarded.contains(g.gene);
            // Each button toggles its gene between marked and kept and then rebuilds the row.
            _controlPanel.addButton((discarded ? "Keep " : "Discard ") + g.name, g.getMPReleaseValue() + " MP", () -> {
                if (!_discarded.remove(g.gene)) {
                    _discarded.add(g.gene);
                }
                offerGeneDefect();
            });
        }
        // Done appears only when the BP can pay for the MP left over the limit.
        if (over <= p.getBP()) {
            _controlPanel.addButton("Done", "Discard the chosen genes and pay for the rest.",
                    () -> geneDefectHandled(_discarded.toArray(new GENE[0])));
        }
    }

    public void geneDefectHandled(GENE[] discardGenes) {
        _organizer.geneDefectsHandled(discardGenes);
        sent();
    }

    public void selectPhase3Action(int playerID, GameState game) {
        decide(playerID, game, playerID < 0 ? "buys no gene" : "buys genes", this::offerPhase3);
    }

    /**
     * The gene panels show which genes can be bought, and a click comes back through geneSelected.
     */
    private void offerPhase3() {
        _controlPanel.clear();
        Player p = me();
        setGeneState(GENE_SELECTION_STATE.NORMAL, _game.getPurchasableGenes(p));
        _controlPanel.setMessage("Click a gene to buy (BP " + p.getBP() + ").");
        // The Buy button appears once a gene has been clicked, with its cost and description.
        if (_selectedGene != null) {
            final GENE gene = _selectedGene;
            _controlPanel.addButton("Buy " + GenePool.toName(gene) + " (" + _game.getGeneCost(p, gene) + " BP)",
                    _game.getGenePool().getGene(gene).toDesciptionString(), () -> {
                        _organizer.genePurchase(gene);
                        sent();
                    });
        }
        if (_game.canUseADA(p)) {
            _controlPanel.addButton("Exchange (ADA)", "Exchange one of your genes for a new one.", this::ADASelected);
        }
        _controlPanel.addButton("End", "End buying genes.", this::endPhase3Selected);
    }

    public void geneSelected(GENE gene) {
        if (_geneState == GENE_SELECTION_STATE.NORMAL) {
            // Only genes the state marks as purchasable with TRUE are taken; other clicks are
            // ignored.
            if (Boolean.TRUE.equals(_game.getPurchasableGenes(me()).get(gene))) {
                _selectedGene = gene;
                offerPhase3();
            }
        } else if (_geneState == GENE_SELECTION_STATE.ADA && _adaBox != null) {
            // In the ADA state the click chooses the new gene inside the dialog.
            _adaBox.newGeneSelected(gene);
        }
    }

    public void ADASelected() {
        _controlPanel.clear();
        _controlPanel.setMessage("Choose the gene to give up in the dialog, then the new gene.");
        // An empty map marks no gene available until the gene to give up is chosen.
        setGeneState(GENE_SELECTION_STATE.ADA, new HashMap<GENE, Boolean>());
        _adaBox = new HighlyAdaptableBox(frame(), this, _game, me());
        show(_adaBox);
    }

    public void ADAexchangeGeneSelected(GENE gene) {
        // The panels then mark the genes that may replace the one given up.
        setGeneState(GENE_SELECTION_STATE.ADA, _game.getExchangableGenes(me(), gene));
    }

    public void ADAexchangeSelected(GENE gene, GENE nextgene) {
        _organizer.ADASelected(gene, nextgene);
        sent();
    }

    public void ADACanceled() {
        // Rebuilds phase 3 through the stored decision, which also closes the dialog.
        _request.run();
    }

    public void endPhase3Selected() {
        _organizer.endGenePurchase();
        sent();
    }

    public void decidePOP(int playerID, GameState game) {
        decide(playerID, game, "decides on a free division (POP)", () -> {
            _controlPanel.setMessage("Divide once free of charge (POP)?");
            _controlPanel.addButton("Use POP", "Divide once without paying.", () -> {
                _organizer.POPdecided(true);
                sent();
            });
            _controlPanel.addButton("Do not use POP", "Go on without the free division.", () -> {
                _organizer.POPdecided(false);
                sent();
            });
        });
    }

    public void selectPhase4Action(int playerID, GameState game) {
        decide(playerID, game, "divides and heals", this::offerPhase4);
    }

    private void offerPhase4() {
        _controlPanel.clear();
        markCell(_selectedCell);
        Player p = me();
        int cost = _game.getDivisionCost(p);
        // Division needs enough BP and fewer amoebas than the maximum; otherwise no square is
        // offered and the board takes no clicks.
        boolean division = cost <= p.getBP() && p.getNumAmoebas() < _game.maximumAmoebaCount();
        setBoard(division ? BOARD_SELECTION_STATE.PHASE4_DIVISION : BOARD_SELECTION_STATE.NONE,
                division ? _game.getDivisionLocations(p) : null);
        _controlPanel.setMessage("BP " + p.getBP() + (division ? ". Click a square to divide (" + cost + " BP)." : "."));
        // As in initial placement, a clicked square turns the row into number buttons.
        if (division && _selectedCell != null) {
            _controlPanel.setMessage("Choose the number of the new amoeba.");
            final Point cell = _selectedCell;
            for (final int n : _game.getRemainingAmoebaNumbers(_playerID)) {
                _controlPanel.addButton("#" + n, "Divide into amoeba #" + n + ".", () -> divisionAmoebaSelected(cell, n));
            }
            _controlPanel.addButton("Cancel", "Choose another square.", this::cellDivisionCanceled);
            return;
        }
        boolean damaged = false;
        for (Amoeba a : p.getAmoebas()) {
            damaged |= a.getDP() > 0;
        }
        // Healing is offered only with HEA1 or HEA2, 3 BP or more and at least one damaged amoeba.
        if ((p.hasGene(GENE.HEA1) || p.hasGene(GENE.HEA2)) && p.getBP() >= 3 && damaged) {
            _controlPanel.addButton("Heal", "Pay 3 BP to take 1 DP off an amoeba.", this::startHeal);
        }
        _controlPanel.addButton("End", "End phase 4.", this::endPhase4Selected);
    }

    public void divisionAmoebaSelected(Point coordinate, int number) {
        _organizer.cellDivision(number, coordinate);
        sent();
    }

    public void cellDivisionCanceled() {
        _selectedCell = null;
        offerPhase4();
    }

    private void startHeal() {
        _controlPanel.clear();
        // Amoeba clicks pass on to the heal in amoebaSelected; with HEA2 they go to the dialog,
        // which collects the healed and the transferring amoeba.
        setBoard(BOARD_SELECTION_STATE.PHASE4_HEAL, null);
        _hoverState = AMOEBA_HOVER_STATE.HEAL;
        if (me().hasGene(GENE.HEA2)) {
            _controlPanel.setMessage("Click the amoeba to heal; for a transfer, then one in its square.");
            _heal2Box = new Healing2SelectionBox(frame(), this, _game, me());
            show(_heal2Box);
        } else {
            _heal2Box = null;
            _controlPanel.setMessage("Click the amoeba to heal.");
        }
        // Cancel rebuilds phase 4 through _request.
        _controlPanel.addButton("Cancel", "Do not heal.", this::heal2Canceled);
    }

    public void heal2Selected(Amoeba healed, Amoeba transferred) {
        _organizer.HEALselected(healed, transferred);
        sent();
    }

    public void heal2Canceled() {
        _request.run();
    }

    public void endPhase4Selected() {
        _organizer.endCellDivision();
        sent();
    }

    public void decideAGR(int playerID, GameState game) {
        decide(playerID, game, "decides on an attack (AGR)", () -> {
            // The states are set directly, so amoeba clicks select the attacker and then the
            // target.
            _boardState = BOARD_SELECTION_STATE.PHASE5_AGR;
            _hoverState = AMOEBA_HOVER_STATE.AGR;
            offerAGR();
        });
    }

    private void offerAGR() {
        _controlPanel.clear();
        // Cleared first, so before an attacker is chosen no click counts as an attack.
        _targets = new ArrayList<Amoeba>();
        if (_selectedAmoeba == null) {
            _controlPanel.setMessage("Click your attacking amoeba (AGR, 1 BP).");
        } else {
            emphasize(_selectedAmoeba);
            _targets = attackTargets(_selectedAmoeba, false);
            _controlPanel.setMessage("Click the amoeba that #" + _selectedAmoeba.number + " attacks.");
        }
        _controlPanel.addButton("Do not attack", "Pass the attack.", this::AGRCanceled);
    }

    public void AGRCanceled() {
        _organizer.AGRCanceled();
        sent();
    }

    public void death(int playerID, final int amoebaIndex, GameState game) {
        decide(playerID, game, "loses an amoeba", () -> {
            Player p = me();
            // An index out of range leaves no amoeba to mark, and the message then has no number.
            Amoeba a = amoebaIndex >= 0 && amoebaIndex < p.getAmoebas().size() ? p.getAmoebas().get(amoebaIndex) : null;
            emphasize(a);
            _controlPanel.setMessage("Your amoeba " + (a == null ? "" : "#" + a.number + " ") + "dies.");
            // Without BANG or without BP the death is acknowledged at once, with no choice shown.
            if (p.hasGene(GENE.BANG) && p.getBP() >= 1) {
                _controlPanel.addButton("Burst (BANG, 1 BP)", "Give 1 DP to every other amoeba in the square.", () -> {
                    _organizer.deathAck(true);
                    sent();
                });
                _controlPanel.addButton("OK", "Die quietly.", () -> {
                    _organizer.deathAck(false);
                    sent();
                });
            } else {
                _organizer.deathAck(false);
                sent();
            }
        });
    }

    /** The Organizer acknowledges the score itself; this only shows it. */
    public void scoring(int playerID, final GameState game) {
        // The score is read from the state given, before decide stores it.
        final int score = game.getProgress().ackedScore;
        decide(playerID, game, "scores " + score + " point(s)",
                () -> _controlPanel.setMessage("You score " + score + " point(s)."));
    }

    /** Only this player sees the card (MIG, ENV): a line in the message pane. */
    public void showNextEnvironment(EnvironmentCard env) {
        // A null card is ignored.
        if (env != null) {
            SimpleAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setBold(attr, true);
            addSystemMessage("The next environment: drift " + GameState.getDirectionString(env.direction)
                    + ", at most " + env.maxMP + " MP.", attr);
        }
    }

    // ================================================================ board clicks

    public void soupCellSelected(Point coordinate) {
        // Squares not asked for are ignored, which covers the NONE state because its enabled set
        // is empty.
        if (!_enabledCells.contains(coordinate)) {
            return;
        }
        // A copy, so stored choices do not share the caller's Point.
        Point loc = new Point(coordinate);
        switch (_boardState) {
            case INITIAL_AMOEBA:
                _selectedCell = loc;
                offerInitialAmoeba();
                break;
            case PHASE4_DIVISION:
                _selectedCell = loc;
                offerPhase4();
                break;
            // Leaving with TEN cubes opens the tentacle dialog, which sends the move itself.
            case PHASE1_MOVE: {
                Point src = _game.getCurrentAmoeba().getLocation();
                if (needsTentacle(me(), src, loc)) {
                    show(new TentacleBox(frame(), this, _game.getSoup().getFoodColors(), tentacleFoods(me(), src), TentacleBox.MODE.MOVE, loc),
                            TENTACLE_MESSAGE);
                } else {
                    _organizer.amoebaMoveSelected(loc, null);
                    sent();
                }
                break;
            }
            case ESCAPE: {
                // The escaping amoeba is found through the defender number in the progress.
                Point src = me().getAmoebaByNumber(_game.getProgress().defenderAmoebaNum).getLocation();
                if (needsTentacle(me(), src, loc)) {
                    show(new TentacleBox(frame(), this, _game.getSoup().getFoodColors(), tentacleFoods(me(), src), TentacleBox.MODE.ESC, loc),
                            TENTACLE_MESSAGE);
                } else {
                    _organizer.ESCDirectionSelected(loc, null);
                    sent();
                }
                break;
            }
            case SUCTION:
                // The dialog takes the square and later calls SUCSelected.
                if (_suctionBox != null) {
                    _suctionBox.newLocationSelected(loc);
                }
                break;
            case CLEANLINESS:
                // The excretion square of feeding; the feeding resumes at its next step.
                _exLoc = loc;
                continueEating();
                break;
            case CLEANLINESS_SFS:
                // The same for the attacker's answer under MOU.
                _exLoc = loc;
                continueAttack();
                break;
            default:
                break;
        }
    }

    public void amoebaSelected(int playerID, int number) {
        Amoeba a = findAmoeba(playerID, number);
        // Unknown amoebas are ignored.
        if (a == null) {
            return;
        }
        switch (_boardState) {
            case PHASE1_SFS:
                // Only amoebas in _targets are attacked; other clicks do nothing in SFS.
                if (_targets.contains(a)) {
                    _organizer.SFSSelected(playerID, number);
                    sent();
                }
                break;
            case PHASE5_AGR:
                // A target click attacks; otherwise a click on an own amoeba chooses it as the
                // attacker and recomputes the targets.
                if (_targets.contains(a)) {
                    _organizer.AGRSelected(_selectedAmoeba.number, playerID, number);
                    sent();
                } else if (playerID == _playerID) {
                    _selectedAmoeba = a;
                    offerAGR();
                }
                break;
            case PHASE4_HEAL:
                // With HEA2 any amoeba goes to the dialog; with HEA1 only an own damaged amoeba is
                // healed at once.
                if (_heal2Box != null) {
                    _heal2Box.setAmoeba(a);
                } else if (playerID == _playerID && a.getDP() > 0) {
                    heal2Selected(a, null);
                }
                break;
            default:
                // An empty part of a square was meant: the click counts for the square.
                soupCellSelected(a.getLocation());
                break;
        }
    }

    /** Shows how the hovered target may answer an attack, or the damage of an amoeba to heal. */
    public void amoebaMouseEntered(int playerID, int number) {
        Amoeba a = findAmoeba(playerID, number);
        if (a == null) {
            return;
        }
        // For a target, the cell shows the defense letters and the description pane lists the
        // answers to the attack.
        if ((_hoverState == AMOEBA_HOVER_STATE.SFS || _hoverState == AMOEBA_HOVER_STATE.AGR) && _targets.contains(a)) {
            List<GameState.ATTACK_RESPONSE> res = _game.getAttackResponse(me(), _selectedAmoeba,
                    _game.getPlayerByID(playerID), a, _hoverState == AMOEBA_HOVER_STATE.SFS);
            SoupCellPanel cell = _soupPanel.getCellPanel(a.getLocation());
            if (cell != null) {
                cell.setDefense(a, res);
            }
            setControlDescription(_game.getPlayerByID(playerID).getName() + " #" + number + ": " + res);
        } else if (_hoverState == AMOEBA_HOVER_STATE.HEAL) {
            // While healing, hovering shows the amoeba's damage.
            setControlDescription(_game.getPlayerByID(playerID).getName() + " #" + number + ": " + a.getDP() + " DP");
        }
    }

    public void amoebaMouseExited(int playerID, int number) {
        Amoeba a = findAmoeba(playerID, number);
        // The defense letters are taken off again when the pointer leaves, in either attack state.
        if (a != null && (_hoverState == AMOEBA_HOVER_STATE.SFS || _hoverState == AMOEBA_HOVER_STATE.AGR)) {
            SoupCellPanel cell = _soupPanel.getCellPanel(a.getLocation());
            if (cell != null) {
                cell.resetDefense(a);
            }
        }
    }
}
