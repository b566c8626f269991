package dratevan.game;

import network.Message;

/**
 * The game server that runs inside the hosting program.
 */
public class Server {

    public Server(int port, GameOption option) {
        // TODO
    }

    public boolean start() {
        return false; // TODO
    }

    public void stop() {
        // TODO
    }

    public boolean isRunning() {
        return false; // TODO
    }

    public int getPort() {
        return -1; // TODO
    }

    public boolean startGame() {
        return false; // TODO
    }

    /** Sends a message to every client. */
    void broadcast(Message msg) {
        // TODO
    }

    /** Sends a notice (2/200) to one player. */
    void notice(int playerID, String text) {
        // TODO
    }
}
