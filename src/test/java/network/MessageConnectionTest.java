/*
 * Sends messages over a real local socket and checks that the other end receives each one whole
 * and in order. One end connects as a client while the other is accepted on a background thread.
 * Both ends pass their notifications to a single observer that feeds a queue, and the test reads
 * that queue with timeouts.
 */
package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.net.ServerSocket;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MessageConnectionTest {

    @Test(timeout = 20000)
    public void messageArrivesWholeAtTheOtherEnd() throws Exception {
        // Notifications come from the connections' reading side, so a blocking queue hands them to
        // the test thread and poll bounds each wait.
        final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
        Observer observer = new Observer() {
            public void update(Observable o, Object arg) {
                received.add(arg);
            }
        };
        // Port 0 lets the system pick a free port, read back through getLocalPort.
        final ServerSocket server = new ServerSocket(0);
        // The server end is built on its own thread, as each end waits for the other's header.
        FutureTask<MessageConnection> accept = new FutureTask<MessageConnection>(new Callable<MessageConnection>() {
            public MessageConnection call() throws Exception {
                return new MessageConnection(server.accept());
            }
        });
        new Thread(accept).start();
        MessageConnection client = new MessageConnection(observer, "localhost", server.getLocalPort());
        // Waits at most five seconds for the accepted end, so a stalled handshake fails the test
        // instead of hanging it.
        MessageConnection accepted = accept.get(5, TimeUnit.SECONDS);
        // The observer is added before reading starts, so no early notification is lost.
        accepted.addObserver(observer);
        accepted.startReading();
        assertEquals("TCPConnection:Connection Established", received.poll(5, TimeUnit.SECONDS));

        int[] foods = {1, 0, 2};
        client.write(new Message(3, 315, 4, "text", foods, new Point(2, 3), true));
        // Changing the array between sends shows whether the second message is written with its
        // own current contents.
        foods[0] = 9;
        client.write(new Message(3, 315, 4, "text", foods, new Point(2, 3), true));

        // Both messages travel over one connection, so they come off the queue in the order they
        // were sent.
        Message first = (Message) received.poll(5, TimeUnit.SECONDS);
        assertEquals(3, first.getCommandType());
        assertEquals(315, first.getMessageType());
        // Items keep the order of the constructor arguments after the two type numbers, and the
        // int array inside is compared by content.
        assertArrayEquals(new Object[]{4, "text", new int[]{1, 0, 2}, new Point(2, 3), true}, first.getItems());
        // The second send carries the changed array, not a back reference to the first.
        Message second = (Message) received.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new int[]{9, 0, 2}, (int[]) second.getItems()[2]);

        // Each end and the listening socket are closed so that the port and threads are freed.
        client.close();
        accepted.close();
        server.close();
    }
}
