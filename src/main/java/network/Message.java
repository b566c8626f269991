package network;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One message between a client and the server. The command type names the group (1 setup,
 * 2 chat, 3 game, 4 other), the message type the request or answer within it, and the items
 * are its data, read by position.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int _commandType;
    private final int _messageType;
    private final Object[] _items;

    /**
     * The items array is kept as passed, not copied, and getItems returns that same array, so
     * later changes to it show in the message.
     */
    public Message(int commandType, int messageType, Object... items) {
        _commandType = commandType;
        _messageType = messageType;
        _items = items;
    }

    public int getCommandType() {
        return _commandType;
    }

    public int getMessageType() {
        return _messageType;
    }

    public Object[] getItems() {
        return _items;
    }

    @Override
    public String toString() {
        // deepToString prints the contents of nested arrays (such as int[] items), not just their
        // identity.
        return "Message " + _commandType + "/" + _messageType + " " + Arrays.deepToString(_items);
    }
}
