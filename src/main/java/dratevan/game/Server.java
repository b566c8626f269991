package dratevan.game;

import java.awt.Color;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import network.Message;
import network.MessageConnection;

import dratevan.gui.icon.AnimatedColorableIconBase;
import dratevan.gui.icon.PixelImage;

/**
 * The game server that runs inside the hosting program: it accepts clients on a port, keeps the
 * authoritative GameState, carries out the clients' requests under one lock and sends every
 * change to all named connections (players and spectators).
 */
public class Server {

    /** The colours of the player slots; a player keeps its Color instance for the whole game. */
    private static final Color[] PLAYER_COLORS = {
        new Color(220, 40, 40), new Color(40, 90, 230), new Color(30, 160, 50),
        new Color(240, 150, 0), new Color(160, 60, 200), new Color(0, 170, 170)
    };

    private final int _port;
    /**
     * Requests, drops and the game start all take this lock, so the GameState changes one step at
     * a time.
     */
    private final Object _lock = new Object();
    /**
     * A copy-on-write list lets broadcast loops run while opener threads add connections, and
     * while a failed send removes one during the loop.
     */
    private final List<Connection> _connections = new CopyOnWriteArrayList<Connection>();
    private final GameState _game;
    private final Map<Integer, AnimatedColorableIconBase> _icons = new HashMap<Integer, AnimatedColorableIconBase>();
    private final Map<Integer, PixelImage[]> _numberBases = new HashMap<Integer, PixelImage[]>();
    private final Map<Integer, PixelImage> _backgrounds = new HashMap<Integer, PixelImage>();
    private ServerSocket _serverSocket;
    private volatile boolean _running;
    /**
     * IDs only count up and are never reused after a leave, so a later joiner never gets an old
     * player's ID.
     */
    private int _nextPlayerID;

    /** One client: its link, its name once the name check passed, its player ID once it joined. */
    private class Connection implements Observer {

        final MessageConnection link;
        String name;
        int playerID = -1;

        Connection(MessageConnection link) {
            this.link = link;
        }

        public void update(Observable o, Object arg) {
            if (arg instanceof Message) {
                received(this, (Message) arg);
            } else if (arg instanceof Exception) {
                dropped(this);
            }
        }
    }

    public Server(int port, GameOption option) {
        _port = port;
        _game = new GameState(option);
        // The game calls back into broadcast and notice through this reference.
        _game.server = this;
    }

    /** Opens the port and accepts clients on a thread of its own; false when the port cannot be opened. */
    public boolean start() {
        // A second start keeps the open socket and adds no acceptor.
        if (_running) {
            return true;
        }
        try {
            _serverSocket = new ServerSocket(_port);
        } catch (IOException ex) {
            return false;
        }
        _running = true;
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "Server accept");
        // Daemon threads do not keep the program alive after the host ends.
        acceptor.setDaemon(true);
        acceptor.start();
        return true;
    }

    private void acceptLoop() {
        // stop() clears the flag and closes the socket. The pending accept then throws and the
        // loop ends.
        while (_running) {
            try {
                final Socket socket = _serverSocket.accept();
                // The link waits for the client's stream header, so each one is set up on its own thread.
                Thread opener = new Thread(new Runnable() {
                    public void run() {
                        open(socket);
                    }
                }, "Server open");
                opener.setDaemon(true);
                opener.start();
            } catch (IOException ex) {
                // The socket was closed by stop(), or this client failed; go on while running.
            }
        }
    }

    private void open(Socket socket) {
        try {
            MessageConnection link = new MessageConnection(socket);
            Connection c = new Connection(link);
            // The connection is observed and listed before reading starts. Otherwise an early
            // message would be missed, or an early failure would find nothing to drop.
            link.addObserver(c);
            _connections.add(c);
            link.startReading();
        } catch (IOException ex) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Nothing more to release.
            }
        }
    }

    /** Closes the port and every connection. */
    public void stop() {
        _running = false;
        if (_serverSocket != null) {
            try {
                _serverSocket.close();
            } catch (IOException ex) {
                // Closed either way.
            }
        }
        for (Connection c : _connections) {
            c.link.close();
        }
        // A drop reported after this finds the connection gone and does nothing.
        _connections.clear();
    }

    public boolean isRunning() {
        return _running;
    }

    /** The port the server listens on (the one the system chose when it was started with 0). */
    public int getPort() {
        return _serverSocket != null ? _serverSocket.getLocalPort() : _port;
    }

    /** Starts the game of the players who joined: false with fewer than 2 or once started. */
    public boolean startGame() {
        synchronized (_lock) {
            if (_game.progress.started || _game.getPlayers().size() < 2) {
                return false;
            }
            broadcastSystem("The game starts.");
            _game.start();
            broadcastState();
            return true;
        }
    }

    private void received(Connection c, Message msg) {
        synchronized (_lock) {
            try {
                switch (msg.getCommandType()) {
                    case 1:
                        setup(c, msg);
                        break;
                    case 2:
                        // Only named clients chat. Any other type under command 2 is ignored.
                        if (msg.getMessageType() == 220 && c.name != null) {
                            chat(c, String.valueOf(msg.getItems()[0]));
                        }
                        break;
                    case 3:
                        play(c, msg);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException ex) {
                send(c, systemMessage("The server could not read that request."));
            }
        }
    }

    private void setup(Connection c, Message msg) {
        switch (msg.getMessageType()) {
            case 100:
                String name = (String) msg.getItems()[0];
                // A connection names itself once, not blank, and with a name no connection has,
                // spectators included. The comparison is case-sensitive.
                boolean ok = c.name == null && name != null && name.trim().length() > 0 && !isNameUsed(name);
                send(c, new Message(1, 100, ok));
                if (ok) {
                    c.name = name;
                    // The full state follows the accept so the client can show the game at once,
                    // as a spectator.
                    send(c, new Message(3, 399, _game));
                }
                break;
            case 110:
                join(c, msg.getItems());
                break;
            case 111:
                leave(c);
                break;
            default:
                // 120, the keep-alive, needs no answer.
                break;
        }
    }

    private boolean isNameUsed(String name) {
        for (Connection other : _connections) {
            if (name.equals(other.name)) {
                return true;
            }
        }
        return false;
    }

    private void join(Connection c, Object[] items) {
        // Joining needs a name, no player yet, a game not started and a free slot, so freeColor
        // finds a colour here.
        if (c.name == null || c.playerID >= 0 || _game.progress.started || _game.getPlayers().size() >= PLAYER_COLORS.length) {
            send(c, systemMessage("You cannot join the game now."));
            return;
        }
        c.playerID = _nextPlayerID++;
        _game.addPlayer(c.playerID, c.name, freeColor());
        // Items after the first are optional pictures. Missing or null ones leave no entry.
        if (items.length > 1 && items[1] != null) {
            _icons.put(c.playerID, (AnimatedColorableIconBase) items[1]);
        }
        if (items.length > 2 && items[2] != null) {
            _numberBases.put(c.playerID, (PixelImage[]) items[2]);
        }
        if (items.length > 3 && items[3] != null) {
            _backgrounds.put(c.playerID, (PixelImage) items[3]);
        }
        send(c, new Message(1, 110, c.playerID));
        // Every client gets all pictures so far, not only the newcomer's.
        broadcast(new Message(1, 130, new HashMap<Integer, AnimatedColorableIconBase>(_icons),
                new HashMap<Integer, PixelImage[]>(_numberBases), new HashMap<Integer, PixelImage>(_backgrounds)));
        broadcastSystem(c.name + " joins the game.");
        broadcastState();
    }

    /** The first slot colour that no player has. */
    private Color freeColor() {
        for (Color color : PLAYER_COLORS) {
            boolean used = false;
            for (Player p : _game.getPlayers()) {
                // Compared by identity, as each player keeps its slot's Color instance.
                used |= p.getColor() == color;
            }
            if (!used) {
                return color;
            }
        }
        // Null only when every slot colour is taken, which join rules out.
        return null;
    }

    /**
     * A player who leaves before the start is removed; later its player stays in the game. The
     * connection goes on as a spectator.
     */
    private void leave(Connection c) {
        if (c.playerID < 0) {
            return;
        }
        int playerID = c.playerID;
        // Cleared first, so a second leave or drop for this connection does nothing.
        c.playerID = -1;
        broadcastSystem(c.name + " leaves the game.");
        // After the start the player and its pictures stay. Only the connection stops playing.
        if (!_game.progress.started) {
            _game.removePlayer(playerID);
            _icons.remove(playerID);
            _numberBases.remove(playerID);
            _backgrounds.remove(playerID);
            broadcastState();
        }
    }

    private void chat(Connection c, String text) {
        SimpleAttributeSet attr = new SimpleAttributeSet();
        Player p = _game.getPlayerByID(c.playerID);
        if (p != null) {
            // Spectators' lines keep the default colour.
            StyleConstants.setForeground(attr, p.getColor());
        }
        broadcast(new Message(2, 220, c.name + ": " + text, attr));
    }

    private void play(Connection c, Message msg) {
        if (c.playerID < 0) {
            send(c, systemMessage("Only players take part in the game."));
            return;
        }
        // The state goes out only when handle reports a change.
        if (_game.handle(c.playerID, msg)) {
            broadcastState();
        }
    }

    /** A closed connection is dropped; a player who has not started a game yet leaves it. */
    private void dropped(Connection c) {
        synchronized (_lock) {
            // A connection is dropped at most once. A failed send during this call's own messages
            // lands here again, on the same thread and lock, and stops.
            if (!_connections.remove(c)) {
                return;
            }
            c.link.close();
            leave(c);
        }
    }

    private void broadcastState() {
        broadcast(new Message(3, 399, _game));
    }

    private void broadcastSystem(String text) {
        broadcast(systemMessage(text));
    }

    private static Message systemMessage(String text) {
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setBold(attr, true);
        return new Message(2, 200, text, attr);
    }

    /** Sends a message to every client that passed the name check. */
    void broadcast(Message msg) {
        for (Connection c : _connections) {
            if (c.name != null) {
                send(c, msg);
            }
        }
    }

    /** Sends a notice (2/200) to one player. */
    void notice(int playerID, String text) {
        for (Connection c : _connections) {
            // The check keeps a negative ID from reaching spectators, whose playerID is -1.
            if (c.playerID == playerID && playerID >= 0) {
                send(c, systemMessage(text));
            }
        }
    }

    /** A connection that fails is dropped (its reader, once closed, reports nothing). */
    private void send(Connection c, Message msg) {
        try {
            c.link.write(msg);
        } catch (IOException ex) {
            // dropped takes the lock again; Java monitors are reentrant, so this also works from
            // inside a request.
            dropped(c);
        }
    }
}
