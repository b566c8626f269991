package network;

/** TODO */
public class Message implements java.io.Serializable {
    private final int _commandType, _messageType;
    private final Object[] _items;
    public Message(int commandType, int messageType, Object... items) {
        _commandType = commandType; _messageType = messageType; _items = items;
    }
    public int getCommandType() { return _commandType; }
    public int getMessageType() { return _messageType; }
    public Object[] getItems() { return _items; }
}
