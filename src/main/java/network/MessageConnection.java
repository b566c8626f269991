package network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Observable;
import java.util.Observer;

/**
 * A TCP link that carries Message objects both ways with object streams.
 * A reader thread passes every Message that arrives to the observers; when the link breaks,
 * the observers get the IOException once and the reading stops.
 * The client side connects with the first constructor; the server wraps an accepted socket
 * with the second, adds its observer and then calls startReading().
 */
public class MessageConnection extends Observable {

    /** Sent to the observers once a client connection is ready. */
    private static final String CONNECTION_ESTABLISHED = "TCPConnection:Connection Established";

    private final Socket _socket;
    private final ObjectOutputStream _out;
    private final ObjectInputStream _in;
    /**
     * Volatile because close() runs on other threads while the reader thread checks this flag.
     */
    private volatile boolean _closed = false;

    /**
     * Connects to a server, adds the observer, starts reading and tells the observer that the
     * connection is established.
     */
    public MessageConnection(Observer observer, String host, int port) throws IOException {
        this(new Socket(host, port));
        // The observer is added before reading starts, so no message arrives while nobody
        // observes.
        addObserver(observer);
        startReading();
        setChanged();
        notifyObservers(CONNECTION_ESTABLISHED);
    }

    /**
     * Wraps a connected socket (one the server accepted). Nothing is read before startReading().
     */
    public MessageConnection(Socket socket) throws IOException {
        _socket = socket;
        // Disables Nagle's algorithm, so small messages go out at once instead of waiting to be
        // coalesced.
        _socket.setTcpNoDelay(true);
        // The output stream goes first and its header is flushed, since the input stream's
        // constructor waits for the header from the other end.
        _out = new ObjectOutputStream(socket.getOutputStream());
        _out.flush();
        _in = new ObjectInputStream(socket.getInputStream());
    }

    /**
     * Starts the thread that reads messages and passes them to the observers.
     */
    public void startReading() {
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readLoop();
            }
        }, "MessageConnection reader");
        // Daemon, so a reader blocked in readObject does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop() {
        try {
            while (true) {
                Object obj = _in.readObject();
                // Objects that are not Message are read and dropped.
                if (obj instanceof Message) {
                    setChanged();
                    notifyObservers(obj);
                }
            }
        } catch (IOException ex) {
            // A deliberate close() also makes the blocked read fail; the flag keeps that from
            // reaching the observers. Observers are notified on the reader thread.
            if (!_closed) {
                close();
                setChanged();
                notifyObservers(ex);
            }
        } catch (ClassNotFoundException ex) {
            // Wrapped in an IOException, so observers handle one kind of failure.
            close();
            setChanged();
            notifyObservers(new IOException("Unknown object received", ex));
        }
    }

    /**
     * Sends one message. The stream is reset first, so an object that was sent before and has
     * changed since is sent again in full rather than as a back reference.
     */
    public synchronized void write(Message msg) throws IOException {
        // The reset also clears the stream's table of written objects, which would otherwise grow
        // with every message.
        _out.reset();
        _out.writeObject(msg);
        _out.flush();
    }

    /**
     * Closes the link. The reader thread then ends without telling the observers.
     */
    public void close() {
        // Set before the socket closes, so the reader sees it when its read fails.
        _closed = true;
        try {
            _socket.close();
        } catch (IOException ex) {
            // The socket is unusable either way.
        }
    }
}
