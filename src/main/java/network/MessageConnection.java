package network;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

/** TODO */
public class MessageConnection extends Observable {
    public MessageConnection(Observer observer, String host, int port) throws IOException { }
    public void write(Message msg) throws IOException { }
    public void close() { }
}
