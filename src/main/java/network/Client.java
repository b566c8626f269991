package network;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Observer;

import javax.swing.JOptionPane;

import dratevan.DratevanResource;

/**
 * En klient as kjem til ein gitt server.
 * Kan opna ei tilkopling med server, og sende meldingar til servaren.
 * Kan køyrast i eigen tråd som held servaren i live med jamne mellomrom.
 * Gir beskjed til observer om det er feil på tilkoplinga.
 */
public class Client implements Runnable {

    private Observer _observer;
    private String _host;
    private int _port;
    private MessageConnection _connection;
    private volatile boolean _connected = false;

    //Kor ofte skal klienten spørra at servaren held pusten (i millisekund)
    private static final long CHECK_ALIVE_INTERVAL = 5000;

    /**
     * Only stores the address; no connection is opened until connect() is called.
     */
    public Client(Observer observer, String hostname, int port) {
        _observer = observer;
        _host = hostname;
        _port = port;
    }

    /**
     * Returns false and shows a dialog on any failure, leaving _connected false and _connection
     * from any earlier call unchanged.
     */
    public boolean connect() {
        try {
            _connection = new MessageConnection(_observer, _host, _port);
            _connected = true;
            return true;
        } 
        catch (UnknownHostException ex) {
            JOptionPane.showMessageDialog(null, DratevanResource.getString("error.UnknownHost"));
            return false;
        } 
        catch (ConnectException ce) {
            JOptionPane.showMessageDialog(null, DratevanResource.getString("error.ConnectException"));
            return false;
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(null, DratevanResource.getString("error.OtherException") + "\n" + ex.getMessage());
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Throws NullPointerException if connect() never succeeded, since _connection is then null.
     */
    public void disconnect() {
        _connection.close();
        _connected = false;
    }

    /**
     * Messages are silently dropped while not connected; no exception tells the caller.
     */
    public void write(Message msg) throws IOException {
        if (_connected) {
            _connection.write(msg);
        }
    }

    /**
     * Meant to run on its own thread after a successful connect(); if _connected is false the loop
     * exits at once.
     */
    public void run() {
        while (_connected) {
            try {
                // Keep-alive message sent every CHECK_ALIVE_INTERVAL (5000 ms), so a dead link is
                // noticed within about five seconds.
                _connection.write(new Message(1, 120, 0));
                Thread.sleep(CHECK_ALIVE_INTERVAL);
            }
            catch (InterruptedException ex) {
                
            }
            catch (IOException ex) {
                ex.printStackTrace(); //DEBUG
                // Cleared before notifying the observer so the loop ends and write() stops sending
                // on the broken connection.
                _connected = false;
                _observer.update(_connection, ex);
            }
        }
    }

}
