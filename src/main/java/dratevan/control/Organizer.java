/*
 * Client-side coordinator for a networked game: it can host a Server, connect a Client, and act as
 * the Observer that receives every Message and connection event from that Client. Incoming
 * messages are routed by command type and then message type to handlers that update the viewer,
 * store the latest GameState and, when this client has a player ID, drive the controller through
 * askController. Player decisions flow back out through the public send methods, each writing a
 * command-3 Message that starts with _playerID. The ack flags are written on the notifying thread
 * and polled by connectServer, and _currentState is read by the automatic TEN and move helpers, so
 * a state message must arrive before they are used.
 */
package dratevan.control;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import network.Client;
import network.Message;
import network.MessageConnection;

import dratevan.DratevanApp;
import dratevan.DratevanResource;
import dratevan.game.Amoeba;
import dratevan.game.GameOption;
import dratevan.game.GameState;
import dratevan.game.GenePool;
import dratevan.game.Player;
import dratevan.game.Progress;
import dratevan.game.Server;
import dratevan.game.message.GameEventMessage;
import dratevan.game.message.GameTextMessage;
import dratevan.game.message.RelevantAmoeba;
import dratevan.game.message.RelevantGene;
import dratevan.game.message.ServerMessage;
import dratevan.gui.icon.AnimatedColorableIconBase;
import dratevan.gui.icon.IconContainer;
import dratevan.gui.icon.PixelImage;

/**
 * Registered as the observer of the Client it creates, so connection threads call update with
 * either a Message, an exception or a status string.
 */
public class Organizer implements Observer {

    /**
     * @param _viewer the _viewer to set
     */
    public void setViewer(DratevanViewer _viewer) {
        // Replaces the no-op viewer installed by the constructor; viewer callbacks made before
        // this call are discarded.
        this._viewer = _viewer;
    }

    /**
     * @param _controller the _controller to set
     */
    public void setController(DratevanController _controller) {
        // Must be set before a player-ID message (type 110) arrives, because setupMessageHandling
        // and disconnectFromServer call setID on it without a null check; askController is the
        // only path that checks for null.
        this._controller = _controller;
    }

    /**
     * Never null: the constructor installs a viewer whose callbacks do nothing, so handlers call
     * it unconditionally.
     */
    private DratevanViewer _viewer;
    private DratevanController _controller = null;

    /**
     * -1 means this client holds no player slot; askController, disconnectFromServer and the
     * automatic decisions only act when it is zero or more.
     */
    private int _playerID = -1;
    private Server _server;
    private Client _client;
    /**
     * These three flags are volatile because update writes them on the connection's thread while
     * connectServer polls them in its wait loop on the calling thread.
     */
    private volatile boolean _ackResponse;
    private volatile boolean _ackArrived;
    private volatile boolean _connectionLost;
    /**
     * Replaced wholesale by every type-399 message; stays null until the first one, so the colour
     * lookup and automatic helpers that read it depend on that message having arrived.
     */
    private GameState _currentState;

    public Organizer() {
        // Placeholder viewer whose every method is empty, letting the Organizer process messages
        // before setViewer is called.
        this._viewer = new DratevanViewer() {

            public void setGameState(GameState game) {
            }

            public void addUserMessage(String text, SimpleAttributeSet attr) {
            }

            public void addGameMessage(GameTextMessage msg) {
            }

            public void addServerMessage(ServerMessage msg) {
            }

            public void addSystemMessage(String text, SimpleAttributeSet attr) {
            }

            public void geneUsed(int playerID, GenePool.GENE gene) {
            }

            public void soundEvent(SOUND_EVENT se) {
            }

            public void moveEvent(Amoeba amoeba, Point src, int srcindex, Point dst, int dstindex) {
            }
        };
    }

    public boolean startServer(int port, GameOption option) {
        // Each call creates a fresh Server and overwrites the previous reference; the result is
        // whatever start reports.
        _server = new Server(port, option);
        return _server.start();
    }

    /**
     * Does nothing if no server was ever started here.
     */
    public void stopServer() {
        if (_server != null) {
            _server.stop();
        }
    }

    /**
     * Connects, performs the name handshake and, when play is true, sends the join request with
     * optional custom graphics; returns true only if the server accepted the name. If the TCP
     * connect fails it returns false at once without a dialog.
     */
    public boolean connectServer(String playername, String host, int port, boolean play, String customAmoebaBase, String customPlayerBackground) {
        // Passing this as observer is what routes the server's replies into update and
        // messageHandling.
        this._client = new Client(this, host, port);
        if (this._client.connect()) {
            try {
                //ニックネーム重複チェック
                this._ackArrived = false;
                this._ackResponse = false;
                this._connectionLost = false;
                // The server's type-100 reply is handled in setupMessageHandling, which stores the
                // Boolean answer and then sets _ackArrived.
                this._client.write(new Message(1, 100, playername));
                // Polls every 10 ms; only the reply or an IOException reported through update
                // (which sets _connectionLost) ends the loop, and interrupts are swallowed.
                while (!this._ackArrived && !this._connectionLost) {
                    //Wait for server ack
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                    }
                }
                // A refusal and a lost connection both return false, but only a refusal (ack
                // arrived with false) shows the name-in-use dialog.
                if (!this._ackResponse) {
                    if (this._ackArrived) {
                        JOptionPane.showMessageDialog(null, DratevanResource.getString("error.NameUsed"));
                    }
                    this._client.disconnect();
                    return false;
                }
                // Without play, no type-110 join request is sent, so no player ID is requested and
                // askController is not reached for this client.
                if (play) {

                    // Each custom base stays null when no custom name was given, and the null is
                    // sent as is inside the join message.
                    AnimatedColorableIconBase base = null;
                    PixelImage[] numBase = null;
                    PixelImage PGbase = null;
                    if (customAmoebaBase != null) {
                        base = IconContainer.getCustomIconBase(customAmoebaBase);
                    }
                    if (customAmoebaBase != null) {
                        numBase = IconContainer.getCustomNumberBase(customAmoebaBase);
                    }
                    if (customPlayerBackground != null) {
                        PGbase = IconContainer.getCustomPlayerBackgroundBase(customPlayerBackground);
                    }

                    this._client.write(new Message(1, 110, new Object[]{playername, base, numBase, PGbase}));
                }
                // Always true at this point, since a false answer already returned above.
                return this._ackResponse;

            } catch (IOException ex) {
                // A write failure during the handshake reports the error, closes the connection
                // and falls through to return false.
                JOptionPane.showMessageDialog(null, DratevanResource.getString("error.OtherException") + ":" + ex.getMessage());
                ex.printStackTrace();
                this._client.disconnect();
            }
            return false;
        } else {
            //接続エラー
            return false;
        }
    }

    /**
     * Sends the leave message only when a player ID is held; the finally block resets the ID to -1
     * and tells the controller even if that write fails, then the socket is closed and a note is
     * added to the chat output.
     */
    public void disconnectFromServer() {
        if (this._client != null) {
            if (this._playerID >= 0) {
                try {
                    this._client.write(new Message(1, 111, this._playerID));
                } catch (IOException ex) {
                } finally {
                    this._playerID = -1;
                    this._controller.setID(_playerID);
                }
            }
            this._client.disconnect();
            this._viewer.addUserMessage("Disconnected from server", null);
        }
    }

    public boolean isServerRunning() {
        if (this._server != null) {
            return this._server.isRunning();
        } else {
            return false;
        }
    }

    /**
     * Reports -1 both when no server was created and when it has stopped.
     */
    public int getPort() {
        if (this._server != null && this._server.isRunning()) {
            return this._server.getPort();
        } else {
            return -1;
        }
    }

    /**
     * Chat text is dropped silently when no Client exists; a write failure only reports the lost
     * connection.
     */
    public void sendChatMessage(String text) {
        try {
            if (this._client != null) {
                this._client.write(new Message(2, 220, text));
            }
        } catch (IOException ioe) {
            disconnectedFromServer(ioe);
        }
    }

    /**
     * Delegates to the hosted server, so startServer must have been called first on this instance.
     */
    public boolean startGame() {
        //プレイヤーを集めてゲーム開始する
        return this._server.startGame();
    }

    /**
     * Only reports the error; unlike the IOException branch of update it does not set
     * _connectionLost.
     */
    private void disconnectedFromServer(IOException ioe) {
        DratevanApp.dump(ioe);
        JOptionPane.showMessageDialog(null, DratevanResource.getString("error.ConnectionClosed"));
    }

    public GameState getCurrentGameState() {
        return _currentState;
    }

    /**
     * Branches on the notification argument: messages are handled, an IOException marks the
     * connection lost, other exceptions are reported, and the connection-established string starts
     * the Client's reader thread.
     */
    public void update(Observable o, Object arg) {
        if (o instanceof MessageConnection && arg instanceof Message) {
            // Any exception from a handler, such as a failed cast on a malformed item, is caught
            // here and shown, so it never propagates back to the notifying connection.
            try {
                messageHandling((MessageConnection) o, (Message) arg);
            } catch (Exception e) {
                e.printStackTrace();
                DratevanApp.dump(e);
                JOptionPane.showMessageDialog(null, DratevanResource.getString("error.OtherException") + "\n" + e.getMessage());
            }
        } else if (arg instanceof IOException) {
            // Setting this flag is what releases connectServer's wait loop when the connection
            // drops mid-handshake.
            this._connectionLost = true;
            DratevanApp.dump((IOException) arg);
            SimpleAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontSize(attr, 14);
            StyleConstants.setForeground(attr, Color.red);
            this._viewer.addSystemMessage(DratevanResource.getString("error.ConnectionClosed"), attr);
            JOptionPane.showMessageDialog(null, DratevanResource.getString("error.ConnectionClosed"));
        } else if (arg instanceof Exception) {
            DratevanApp.dump((Exception) arg);
            JOptionPane.showMessageDialog(null, DratevanResource.getString("error.OtherException"));
        } else if (arg instanceof String && ((String) arg).compareTo("TCPConnection:Connection Established") == 0) {
            Thread thread = new Thread(this._client);
            thread.start();
        }
    }

    private void messageHandling(MessageConnection connection, Message msg) {
        try {
            // Every message except type 120 is written to the debug log, prefixed with this
            // client's player ID.
            if (msg.getMessageType() != 120) {
                DratevanApp.debug(this._playerID + ":" + msg.toString());
            }
            // Command types 1, 2 and 3 go to the setup, chat and game handlers; type 4 is accepted
            // and ignored; anything else shows an error dialog.
            switch (msg.getCommandType()) {
                case 1:
                    this.setupMessageHandling(connection, msg);
                    break;
                case 2:
                    this.chatMessageHandling(connection, msg);
                    break;
                case 3:
                    this.gameMessageHandling(connection, msg);
                    break;
                case 4:
                    break;
                default:
                    JOptionPane.showMessageDialog(null, DratevanResource.getString("error.UnhandledCommandType") + ":" + msg.getCommandType());
                    break;
            }

        } catch (IOException ioe) {
            disconnectedFromServer(ioe);
        }
    }

    private void setupMessageHandling(MessageConnection connection, Message msg) throws IOException {
        // Type 100 carries the name-check answer, 110 the assigned player ID, 120 is ignored and
        // 130 delivers everyone's custom graphics.
        switch (msg.getMessageType()) {
            case 100:
                this._ackResponse = (Boolean) msg.getItems()[0];
                // Stored after the answer so that connectServer never sees _ackArrived true while
                // _ackResponse is still unset.
                this._ackArrived = true;
                break;
            case 110:
                // The ID is pushed to the controller immediately, so from the next state message
                // onward askController runs for this client.
                this._playerID = (Integer) msg.getItems()[0];
                this._controller.setID(this._playerID);
                break;
            case 120:
                break;
            case 130:
                // Items 0, 1 and 2 must be the icon, number and background maps in that order;
                // each entry is registered by player key, e.g. key 2 becomes "amoeba_2" for the
                // first two maps and "bg_2" for the third.
                Map<Integer, AnimatedColorableIconBase> icons = (Map<Integer, AnimatedColorableIconBase>) msg.getItems()[0];
                for (int key : icons.keySet()) {
                    IconContainer.addCustomIcon("amoeba_" + key, icons.get(key));
                }
                Map<Integer, PixelImage[]> nums = (Map<Integer, PixelImage[]>) msg.getItems()[1];
                for (int key : nums.keySet()) {
                    IconContainer.addCustomNumberBase("amoeba_" + key, nums.get(key));
                }
                Map<Integer, PixelImage> pbgs = (Map<Integer, PixelImage>) msg.getItems()[2];
                for (int key : pbgs.keySet()) {
                    IconContainer.addCustomPlayerBackgroundBase("bg_" + key, pbgs.get(key));
                }
                break;

            default:
                JOptionPane.showMessageDialog(null, DratevanResource.getString("error.UnhandledClientMessageType") + ":" + msg.getMessageType());
                break;
        }
    }

    private void chatMessageHandling(MessageConnection connection, Message msg) throws IOException {
        // Both chat types carry the text at item 0 and its style at item 1; type 200 goes to the
        // system output, type 220 to the user output.
        switch (msg.getMessageType()) {
            case 200:
                //サーバ側の情報
                this._viewer.addSystemMessage((String) msg.getItems()[0], (SimpleAttributeSet) msg.getItems()[1]);
                break;
            case 220:
                //チャットメッセージの表示
                this._viewer.addUserMessage((String) msg.getItems()[0], (SimpleAttributeSet) msg.getItems()[1]);
                break;
            default:
                JOptionPane.showMessageDialog(null, DratevanResource.getString("error.UnhandledClientMessageType") + ":" + msg.getMessageType());
                break;
        }
    }

    private void gameMessageHandling(MessageConnection connection, Message msg) throws IOException {
        // Type 210 is a game log line with sounds and gene notices, 211 an animation event, and
        // 399 a full GameState that may trigger a controller request.
        switch (msg.getMessageType()) {

            case 210:
                //ログの表示
                GameTextMessage gm = (GameTextMessage) msg.getItems()[0];

                SimpleAttributeSet attr = new SimpleAttributeSet();
                StyleConstants.setFontSize(attr, 14);
                switch (gm.colorType) {
                    case PLAYER:
                        // The PLAYER style looks the colour up in _currentState by colorID, so it
                        // needs a state message to have arrived first.
                        StyleConstants.setForeground(attr, this._currentState.getPlayerByID(gm.colorID).getColor());
                        break;
                    case EMPHASIZE:
                        StyleConstants.setBold(attr, true);
                        break;
                    case STANDARD:
                    default:
                        break;
                }

                // Empty text only skips the output line; sounds and gene notices below are still
                // processed.
                if (gm.toString().length() > 0) {
                    //新規項目はoutputに表示
                    this._viewer.addSystemMessage(gm.toString(), attr);
                }
                // The question-type messages produce no sound; the others map to a sound event,
                // with the turn sound played only when the message's colorID equals this client's
                // player ID.
                switch (gm.message) {
                    case ADA_EX_ASK:
                    case HARD_ASK:
                    case REB_ASK:
                    case TOX_ASK:
                    case BANG_ASK:
                    case ACCEPT_DEFEAT_ASK:
                        break;
                    case MOVE:
                    case DRIFT:
                    case SCORE_STEP:
                        this._viewer.soundEvent(DratevanViewer.SOUND_EVENT.MOVE);
                        break;
                    case GENE_TOX_HIT:
                    case STARVE:
                        this._viewer.soundEvent(DratevanViewer.SOUND_EVENT.DAMAGE);
                        break;
                    case ADD_AMOEBA:
                        this._viewer.soundEvent(DratevanViewer.SOUND_EVENT.DIVISION);
                        break;
                    case TURN_SIGNAL:
                        if (gm.colorID == this._playerID) {
                            this._viewer.soundEvent(DratevanViewer.SOUND_EVENT.TURN);
                        }
                        break;
                    case DIE_ROLL:
                    case DICE_ROLL:
                    case DICE_DEF:
                        //ダイス音
                        this._viewer.soundEvent(DratevanViewer.SOUND_EVENT.DICEROLL);
                    default:
                        break;
                }
                // Relevant amoebas and genes are processed for every log message, after its text
                // and sound.
                relevantAmoebaHandling(gm.amoebas);
                relevantGeneHandling(gm.genes);
                break;

            case 211:
                // Only MOVE events are forwarded; their data array must hold the amoeba, source
                // point, source index, destination point and destination index in that order.
                GameEventMessage gem = (GameEventMessage) msg.getItems()[0];
                switch (gem.event) {
                    case MOVE:
                        this._viewer.moveEvent((Amoeba) gem.data[0], (Point) gem.data[1], ((Integer) gem.data[2]).intValue(), (Point) gem.data[3], ((Integer) gem.data[4]).intValue());
                        break;
                }
                break;

            case 399:
                //ゲーム情報の更新、play版はControllerにアクションを要求
                this._currentState = (GameState) msg.getItems()[0];
                DratevanApp.debug(this._playerID + ":" + this._currentState.getProgress().dumpProgress());
                this._viewer.setGameState(this._currentState);
                if (this._controller != null && this._playerID >= 0) {
                    this.askController(this._currentState);
                }
                break;

            default:
                JOptionPane.showMessageDialog(null, DratevanResource.getString("error.UnhandledClientMessageType") + ":" + msg.getMessageType());
                break;
        }
    }

    private void relevantAmoebaHandling(RelevantAmoeba[] amoebas) {
    }

    /**
     * A null array means no genes to report; each gene is passed to the viewer, and for MIG and
     * ENV the owning client also gets a peek at the next environment for that gene through the
     * controller.
     */
    private void relevantGeneHandling(RelevantGene[] genes) {
        if (genes == null) {
            return;
        }
        for (RelevantGene g : genes) {
            switch (g.gene) {
                case MIG:
                    if (this._playerID == g.playerID) {
                        //この情報は自分のプレイヤーに対してのみ保持するため、渡す
                        this._controller.showNextEnvironment(this._currentState.peekNextEnvironment(GenePool.GENE.MIG));
                    }
                    this._viewer.geneUsed(g.playerID, g.gene);
                    break;
                case ENV:
                    if (this._playerID == g.playerID) {
                        this._controller.showNextEnvironment(this._currentState.peekNextEnvironment(GenePool.GENE.ENV));
                    }
                    this._viewer.geneUsed(g.playerID, g.gene);
                    break;
                default:
                    this._viewer.geneUsed(g.playerID, g.gene);
                    break;
            }
        }
    }

    /**
     * GameStateに応じてControllerにアクションを要求
     */
    private void askController(GameState game) {
        // Picks at most one pending decision from the new state, checked in a fixed order: dice
        // state first, then HOL, ESCSPD, finished ESC, defender, BANG, attacker, POP, AGR, and
        // finally the current phase. Nothing is asked before the game starts, after it ends, or
        // when currentOrder is outside the player list, e.g. -1.
        Progress progress = game.getProgress();
        if (!progress.started) {
            return;
        }
        if (progress.ended) {
            return;
        }
        if (progress.currentOrder >= 0 && progress.currentOrder < game.getPlayers().size()) {
            Player currentPlayer = game.getPlayerByOrder(progress.currentOrder);

            // While a dice state is set, only dice-related work happens: the DEF roll is
            // acknowledged automatically by the defender's client only, the three ESC states ask
            // for an escape direction, and any other dice state asks the current player to move.
            if (progress.diceState != Progress.DICE_STATE.NONE) {
                if (progress.diceState == Progress.DICE_STATE.DEF) {
                    if (this._playerID == progress.defenderID) {
                        //これはDEF選択の場合のみ
                        this.DEFrollAck();
                    }
                } else if (progress.diceState == Progress.DICE_STATE.ESC
                        || progress.diceState == Progress.DICE_STATE.ESC_MV1
                        || progress.diceState == Progress.DICE_STATE.ESC_MV2) {
                    //ESC moveのみ
                    this._controller.selectEscapeDirection(progress.defenderID, progress.defenderAmoebaNum,
                            game.getMovableDirection(progress.diceState, progress.dice1, progress.dice2), game);
                } else {
                    this._controller.moveResponse(currentPlayer.getID(), progress.currentAmoeba,
                            game.getMovableDirection(progress.diceState, progress.dice1, progress.dice2), game);
                }
            } else if (progress.HOLactive) {
                // These flags are tested in order and the first true one wins; for example, with
                // both HOLactive and defenderActive set, only decideHOL is called.
                _controller.decideHOL(progress.HOLPlayerID, progress.HOLAmoebaIndex, progress.HOLdirection, game);
            } else if (progress.ESCSPDdecide) {
                this._controller.decideESCSPD(progress.defenderID, game);
            } else if (progress.ESCfinished) {
                if (progress.defenderID == this._playerID) {
                    this.ESCAck();
                }
            } else if (progress.defenderActive) {
                this._controller.defenderAction(progress.attackerID, progress.attackerAmoebaNum, progress.defenderID, progress.defenderAmoebaNum, game);
            } else if (progress.defenderBANG) {
                this._controller.decideSFSBANG(progress.defenderID, progress.defenderAmoebaNum, game);
            } else if (progress.attackerHARD || progress.attackerMOUexcretes) {
                this._controller.attackerAction(progress.attackerID, progress.attackerAmoebaNum, progress.defenderID, progress.defenderAmoebaNum, progress.attackerHARD, progress.attackerMOUexcretes, game);
            } else if (progress.POPdecide) {
                this._controller.decidePOP(currentPlayer.getID(), game);
            } else if (progress.AGRactive) {
                this._controller.decideAGR(currentPlayer.getID(), game);
            } else {
                // Phase -2 is initial score selection, -1 and 0 initial amoeba placement, 1 to 6
                // the turn phases; unknown phases do nothing.
                switch (progress.currentPhase) {
                    case -2:
                        this._controller.selectInitialScore(currentPlayer.getID(), game);
                        break;
                    case -1:
                    case 0:
                        this._controller.selectInitialAmoeba(currentPlayer.getID(), game);
                        break;
                    case 1:
                        if (_playerID == currentPlayer.getID()) {
                            List<GameState.PHASE1_ACTION> actions = game.getAvailablePhase1Actions(currentPlayer.getID(), progress.currentAmoeba);
                            // For this client's own turn a single forced choice is answered
                            // automatically: only STARVE available means starving, and only EAT
                            // available with neither CLE nor TOX means eating with no excretion
                            // location. The controller is still notified, with -1 in place of the
                            // player ID, before the answer is sent.
                            if (actions.size() == 1 && actions.contains(GameState.PHASE1_ACTION.STARVE)) {
                                //自動飢餓
                                this._controller.selectPhase1Action(-1, progress.currentAmoeba, game);
                                this.starveSelected();
                                break;
                            } else if (actions.size() == 1 && actions.contains(GameState.PHASE1_ACTION.EAT) && !currentPlayer.hasGene(GenePool.GENE.CLE) && !currentPlayer.hasGene(GenePool.GENE.TOX)) {
                                //自動摂食
                                this._controller.selectPhase1Action(-1, progress.currentAmoeba, game);
                                this.eatSelected(null, false);
                                break;
                            }
                        }
                        this._controller.selectPhase1Action(currentPlayer.getID(), progress.currentAmoeba, game);
                        break;
                    case 2:
                        if (currentPlayer.getID() == this._playerID) {
                            // When the environment's maxMP is at least the player's MP, e.g. maxMP
                            // 5 and MP 4, the phase is answered automatically with a null discard
                            // list; otherwise the owner is asked, and every other client gets -1.
                            if (game.getCurrentEnvironment().maxMP >= currentPlayer.getMP()) {
                                this._controller.handleGeneDefect(-1, game);
                                this.geneDefectsHandled(null);
                                break;
                            }
                            this._controller.handleGeneDefect(currentPlayer.getID(), game);

                        } else {
                            this._controller.handleGeneDefect(-1, game);
                        }
                        break;
                    case 3:
                        if (_playerID == currentPlayer.getID()) {
                            // The OR over the map values is false when the map is empty or every
                            // gene is unaffordable; the phase then ends automatically unless the
                            // player holds ADA.
                            Map<GenePool.GENE, Boolean> map = game.getPurchasableGenes(currentPlayer);
                            boolean purchasable = false;
                            for (boolean b : map.values()) {
                                purchasable |= b;
                            }
                            if (!purchasable && !currentPlayer.hasGene(GenePool.GENE.ADA)) { //ADAの場合は次フェイズへいかない
                                //遺伝子が購入できなければ自動終了
                                this._controller.selectPhase3Action(-1, game);
                                this.endGenePurchase();
                                break;
                            }
                        }
                        this._controller.selectPhase3Action(currentPlayer.getID(), game);
                        break;
                    case 4:
                        if (currentPlayer.getID() == this._playerID) {
                            // Division needs the division cost within BP and room below the amoeba
                            // limit; healing needs HEA1 or HEA2, at least 3 BP and an amoeba with
                            // DP above 0. For example, with BP 2 and a division cost of 3 neither
                            // holds and the phase ends without asking the controller.
                            boolean division = (game.getDivisionCost(currentPlayer) <= currentPlayer.getBP())
                                    && (currentPlayer.getNumAmoebas() < game.maximumAmoebaCount());
                            boolean damagedAmoeba = false;
                            for (Amoeba amoeba : currentPlayer.getAmoebas()) {
                                if (amoeba.getDP() > 0) {
                                    damagedAmoeba = true;
                                    break;
                                }
                            }
                            boolean heal = (currentPlayer.hasGene(GenePool.GENE.HEA1) || currentPlayer.hasGene(GenePool.GENE.HEA2)) && currentPlayer.getBP() >= 3 && damagedAmoeba;
                            if (!heal && !division) {
                                //自動終了
                                this.endCellDivision();
                                break;
                            }
                        }
                        this._controller.selectPhase4Action(currentPlayer.getID(), game);
                        break;
                    case 5:
                        this._controller.death(currentPlayer.getID(), progress.currentAmoeba, game);
                        break;
                    case 6:
                        // Every client that holds a player ID shows the scoring and acknowledges
                        // progress.ackedScore at once, not just the current player.
                        this._controller.scoring(currentPlayer.getID(), game);
                        this.scoreAck(progress.ackedScore);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * This and the following send methods share one pattern: a command-3 Message whose first item
     * is this client's player ID, with any write failure reported through disconnectedFromServer.
     */
    public void initialScoreSelected(int score) {
        try {
            this._client.write(new Message(3, 300, new Object[]{this._playerID, score}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void initialAmoebaSelected(int num, Point loc) {
        try {
            this._client.write(new Message(3, 301, new Object[]{this._playerID, num, loc}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * When no TEN choice is given it is computed automatically along the current environment's
     * drift direction, reversed when REB is used.
     */
    public void amoebaDriftSelected(int[] TENfoods, boolean useREB) {
        try {
            if (TENfoods == null) {
                TENfoods = this.autoTENdrift(useREB);
            }
            this._client.write(new Message(3, 310, new Object[]{this._playerID, TENfoods, useREB}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Sends the bare move request (type 311) carrying only the player ID.
     */
    public void amoebaMoveSelected() {
        try {
            this._client.write(new Message(3, 311, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * A null TEN choice is filled in automatically for the destination reached by dir, or by its
     * opposite when useREB is true.
     */
    public void amoebaMoveSelected(GameState.DIRECTION dir, int[] TENfoods, boolean useREB) {
        try {
            if (TENfoods == null) {
                TENfoods = this.autoTEN(dir, useREB);
            }
            this._client.write(new Message(3, 312, new Object[]{this._playerID, dir, TENfoods, useREB}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Turns a clicked cell into a move. A direction allowed by the dice is sent directly; when no
     * direction reaches newLoc, the first wall-hitting direction the dice allow is sent; with REB,
     * a wall direction whose opposite matches the click is sent with useREB true. Anything else
     * shows an error dialog and sends nothing.
     */
    public void amoebaMoveSelected(Point newLoc, int[] TENfoods) {
        Progress progress = this._currentState.getProgress();
        Player player = this._currentState.getPlayerByID(_playerID);
        Amoeba amoeba = player.getAmoebas().get(progress.currentAmoeba);
        GameState.DIRECTION dir = this._currentState.getDirectionToReachNewLocation(amoeba.getLocation(), newLoc);
        List<GameState.DIRECTION> dirs = this._currentState.getMovableDirection(progress.diceState, progress.dice1, progress.dice2);

        if (dirs.contains(dir)) {
            this.amoebaMoveSelected(dir, TENfoods, false);
            return;
        } else if (dir == GameState.DIRECTION.NONE) {
            //It's not valid direction
            //find hit wall direction
            List<GameState.DIRECTION> wallDirs = this._currentState.getDirectionsToHitWall(amoeba.getLocation());
            for (GameState.DIRECTION d : wallDirs) {
                if (dirs.contains(d)) {
                    this.amoebaMoveSelected(d, TENfoods, false);
                    return;
                }
            }
        } else if (player.hasGene(GenePool.GENE.REB)) {
            List<GameState.DIRECTION> wallDirs = this._currentState.getDirectionsToHitWall(amoeba.getLocation());
            for (GameState.DIRECTION d : wallDirs) {
                if (this._currentState.getOppositeDirection(d) == dir) {
                    // Sending the wall direction with useREB true lets autoTEN reverse it again,
                    // so its automatic TEN choice is computed for the clicked cell.
                    this.amoebaMoveSelected(d, TENfoods, true);
                    return;
                }
            }
        }
        JOptionPane.showMessageDialog(null, "Unexpected Error at amoebaMove");
    }

    /**
     * Short eat message (type 314) with only the excretion location and TOX flag; the automatic
     * phase-1 eat uses it with null and false.
     */
    public void eatSelected(Point exLoc, boolean tox) {
        try {
            this._client.write(new Message(3, 314, new Object[]{this._playerID, exLoc, tox}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Full eat message (type 315) with the chosen foods and PAR player IDs; autoEat builds these
     * arguments.
     */
    public void eatSelected(int[] foods, int[] parPlayerIDs, Point sucLoc, int[] sucFoods, Point exLoc, boolean tox) {
        try {
            this._client.write(new Message(3, 315, new Object[]{this._playerID, foods, parPlayerIDs, sucLoc, sucFoods, exLoc, tox}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * If either the eating or the PAR combination list is empty the amoeba starves; otherwise both
     * lists are shuffled in place and their first entries sent, giving a random pick among the
     * options.
     */
    public void autoEat(Player player, Amoeba amoeba, Point sucLoc, int[] sucFoods, Point exLoc, boolean tox) {
        List<int[]> eatingCombinations = this._currentState.getSubOptimalEatingCombinations(player, amoeba, sucLoc, sucFoods);
        List<int[]> parCombinations = this._currentState.getPossiblePARcombinations(player, amoeba.getLocation());
        if (eatingCombinations.size() == 0 || parCombinations.size() == 0) {
            //TOXすら食べられないなら餓死
            this.starveSelected();
            return;
        }
        //最適でないか、もしくは複数のオプションがある場合、ランダムで選択する
        Collections.shuffle(eatingCombinations);
        Collections.shuffle(parCombinations);

        this.eatSelected(eatingCombinations.get(0), parCombinations.get(0), sucLoc, sucFoods, exLoc, tox);
    }

    /**
     * Computes the automatic TEN choice for a HOL move using the HOL player, HOL location and HOL
     * direction from the current progress.
     */
    private int[] autoTENHold() {
        Progress progress = this._currentState.getProgress();
        Player player = this._currentState.getPlayerByID(progress.HOLPlayerID);
        Point src = progress.HOLlocation;
        Point dst = this._currentState.getDestiation(src, progress.HOLdirection);

        return this.autoTEN(player, this._currentState.getSoup().getCell(src).getFood(), this._currentState.getSoup().getCell(dst).getFood());
    }

    /**
     * The drift direction comes from the current environment and is reversed when REB is used,
     * before the destination cell's food is read.
     */
    private int[] autoTENdrift(boolean useREB) {
        Player player = this._currentState.getCurrentPlayer();
        Point src = this._currentState.getCurrentAmoeba().getLocation();
        GameState.DIRECTION dir = this._currentState.getCurrentEnvironment().direction;
        if (useREB) {
            dir = this._currentState.getOppositeDirection(dir);
        }
        Point dst = this._currentState.getDestiation(src, dir);
        return this.autoTEN(player, this._currentState.getSoup().getCell(src).getFood(), this._currentState.getSoup().getCell(dst).getFood());
    }

    private int[] autoTEN(GameState.DIRECTION dir, boolean useREB) {
        Player player = this._currentState.getCurrentPlayer();
        Point src = this._currentState.getCurrentAmoeba().getLocation();
        if (useREB) {
            dir = this._currentState.getOppositeDirection(dir);
        }
        Point dst = this._currentState.getDestiation(src, dir);
        return this.autoTEN(player, this._currentState.getSoup().getCell(src).getFood(), this._currentState.getSoup().getCell(dst).getFood());
    }

    /**
     * 自動TENエネルギーの選択
     *
     * @param player
     * @param srcFood
     * @param dstFood
     * @return
     */
    private int[] autoTEN(Player player, int[] srcFood, int[] dstFood) {
        // Returns how many units of each food colour to convert, as an array with one slot per
        // food colour; it is all zeros when the player lacks TEN. srcFood and dstFood must be
        // indexed the same way as the colour table.
        Color[] foodColors = this._currentState.getSoup().getFoodColors();
        int[] tenfood = new int[foodColors.length];
        if (!player.hasGene(GenePool.GENE.TEN)) {
            return tenfood;
        }
        // The player's colour index is found by reference comparison with the table entries and
        // stays 0 if none matches.
        int ownColor = 0;
        for (int i = 0; i < foodColors.length; i++) {
            if (foodColors[i] == player.getColor()) {
                ownColor = i;
                break;
            }
        }
        //TENエネルギーとは他色から自色に変えること
        //他色でまんべんなく選択
        int maxTotalOtherColor = 0;
        // The number of picks is the total other-colour food at the source, capped at 3.
        for (int i = 0; i < srcFood.length; i++) {
            if (i == ownColor) {
                continue;
            }
            maxTotalOtherColor += srcFood[i];
        }
        List<Integer> selected = new LinkedList<Integer>();
        //最大で3個、最小で餌の多い色数個
        for (int TENnum = Math.min(maxTotalOtherColor, 3); TENnum > 0; TENnum--) {
            //各色の選択済み個数を確認して、他色の最低値を選択
            int minAvail = 999;
            List<Integer> valid = new LinkedList<Integer>();
            for (int i = 0; i < dstFood.length; i++) {
                if (i == ownColor) {
                    continue;
                }
                int count = 0;
                for (int c : selected) {
                    if (c == i) {
                        count++;
                    }
                }
                if (srcFood[i] > count) {
                    valid.add(i);
                    minAvail = Math.min(minAvail, dstFood[i]);
                }
            }
            List<Integer> candidate = new LinkedList<Integer>();
            for (int i = 0; i < dstFood.length; i++) {
                if (!valid.contains(i)) {
                    continue;
                }
                if (minAvail == dstFood[i]) {
                    candidate.add(i);
                }
            }
            //何も選択可能でなかった場合中断
            if (candidate.size() == 0) {
                break;
            }
            //複数候補があればランダム
            Collections.shuffle(candidate);
            selected.add(candidate.get(0));
        }
        for (int sel : selected) {
            tenfood[sel]++;
        }
        return tenfood;

    }

    /**
     * Also sent automatically from phase 1 and from autoEat when nothing can be eaten.
     */
    public void starveSelected() {
        try {
            this._client.write(new Message(3, 313, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void cancelSPDSelected() {
        try {
            this._client.write(new Message(3, 319, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void HOLSelected() {
        try {
            this._client.write(new Message(3, 316, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * TEN is computed automatically only when holding; a release with no TEN choice sends null.
     */
    public void HOLSelected(boolean hold, int[] TENfoods) {
        try {
            //TENを処理する
            if (TENfoods == null && hold) {
                TENfoods = this.autoTENHold();
            }
            this._client.write(new Message(3, 317, new Object[]{this._playerID, hold, TENfoods}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * The automatic phase-2 path sends null here as the discard list.
     */
    public void geneDefectsHandled(GenePool.GENE[] discardGenes) {
        try {
            this._client.write(new Message(3, 320, new Object[]{this._playerID, discardGenes}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Carries one gene to buy; exchanges for ADA use ADASelected instead.
     */
    public void genePurchase(GenePool.GENE gene) {
        //ADA以外
        try {
            this._client.write(new Message(3, 330, new Object[]{this._playerID, gene}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void ADASelected(GenePool.GENE exchange, GenePool.GENE newGene) {
        try {
            this._client.write(new Message(3, 331, new Object[]{this._playerID, exchange, newGene}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Also sent automatically in phase 3 when no gene is affordable and the player lacks ADA.
     */
    public void endGenePurchase() {
        try {
            this._client.write(new Message(3, 321, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void cellDivision(int num, Point loc) {
        try {
            this._client.write(new Message(3, 340, new Object[]{this._playerID, num, loc}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Also sent automatically in phase 4 when neither division nor healing is possible.
     */
    public void endCellDivision() {
        try {
            this._client.write(new Message(3, 341, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void POPdecided(boolean usePOP) {
        try {
            this._client.write(new Message(3, 342, new Object[]{this._playerID, usePOP}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void HEALselected(Amoeba heal, Amoeba transfer) {
        try {
            this._client.write(new Message(3, 343, new Object[]{this._playerID, heal, transfer}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void deathAck(boolean useBANG) {
        try {
            //デスフェイズ処理のみ
            this._client.write(new Message(3, 350, new Object[]{this._playerID, useBANG}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Called only from askController's scoring phase, echoing the score taken from progress.
     */
    private void scoreAck(int score) {
        //スコア確認のみ
        try {
            this._client.write(new Message(3, 360, new Object[]{this._playerID, score}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void SFSSelected(int targetPlayerID, int targetAmoebaNum) {
        try {
            this._client.write(new Message(3, 500, new Object[]{this._playerID, targetPlayerID, targetAmoebaNum}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void AGRCanceled() {
        try {
            this._client.write(new Message(3, 511, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void AGRSelected(int attackingAmoebaNum, int targetPlayerID, int targetAmoebaNum) {
        try {
            this._client.write(new Message(3, 510, new Object[]{this._playerID, attackingAmoebaNum, targetPlayerID, targetAmoebaNum}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void defenderGiveup() {
        try {
            this._client.write(new Message(3, 520, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void attackerActionSelected(boolean payHC, Point exLoc, boolean useTOX) {
        try {
            this._client.write(new Message(3, 530, new Object[]{this._playerID, payHC, exLoc, useTOX}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void DEFSelected() {
        try {
            this._client.write(new Message(3, 540, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Sent automatically by askController from the defender's client when the dice state is DEF.
     */
    public void DEFrollAck() {
        try {
            this._client.write(new Message(3, 541, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void ESCSelected() {
        try {
            this._client.write(new Message(3, 550, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * A null TEN choice is computed for the defender's amoeba rather than the current player's,
     * moving toward dir or its opposite when REB is used.
     */
    public void ESCDirectionSelected(GameState.DIRECTION dir, int[] TENfoods, boolean useREB) {
        try {
            if (TENfoods == null) {
                Progress progress = this._currentState.getProgress();
                Player defender = this._currentState.getPlayerByID(progress.defenderID);
                Point src = defender.getAmoebaByNumber(progress.defenderAmoebaNum).getLocation();
                Point dst = this._currentState.getDestiation(src, useREB ? this._currentState.getOppositeDirection(dir) : dir);
                TENfoods = this.autoTEN(defender, this._currentState.getSoup().getCell(src).getFood(), this._currentState.getSoup().getCell(dst).getFood());
            }
            this._client.write(new Message(3, 551, new Object[]{this._playerID, dir, TENfoods, useREB}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    /**
     * Same click-to-direction mapping as amoebaMoveSelected(Point, int[]), but starting from the
     * defender's amoeba and sending an escape direction instead of a move.
     */
    public void ESCDirectionSelected(Point newLoc, int[] TENfoods) {
        Progress progress = this._currentState.getProgress();
        Player defender = this._currentState.getPlayerByID(progress.defenderID);
        Amoeba defenderAmoeba = defender.getAmoebaByNumber(progress.defenderAmoebaNum);
        GameState.DIRECTION dir = this._currentState.getDirectionToReachNewLocation(defenderAmoeba.getLocation(), newLoc);
        List<GameState.DIRECTION> dirs = this._currentState.getMovableDirection(progress.diceState, progress.dice1, progress.dice2);

        if (dirs.contains(dir)) {
            this.ESCDirectionSelected(dir, TENfoods, false);
            return;
        } else if (dir == GameState.DIRECTION.NONE) {
            //It's not valid direction
            //find hit wall direction
            List<GameState.DIRECTION> wallDirs = this._currentState.getDirectionsToHitWall(defenderAmoeba.getLocation());
            for (GameState.DIRECTION d : wallDirs) {
                if (dirs.contains(d)) {
                    this.ESCDirectionSelected(d, TENfoods, false);
                    return;
                }
            }
        } else if (defender.hasGene(GenePool.GENE.REB)) {
            List<GameState.DIRECTION> wallDirs = this._currentState.getDirectionsToHitWall(defenderAmoeba.getLocation());
            for (GameState.DIRECTION d : wallDirs) {
                if (this._currentState.getOppositeDirection(d) == dir) {
                    this.ESCDirectionSelected(d, TENfoods, true);
                    return;
                }
            }
        }
        JOptionPane.showMessageDialog(null, "Unexpected Error at amoebaMove");
    }

    /**
     * Sent automatically by askController from the defender's client once the escape has finished.
     */
    public void ESCAck() {
        //ESCの確認のみ
        try {
            this._client.write(new Message(3, 552, this._playerID));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

    public void SFSAck(boolean useBANG) {
        //SFSの確認のみ（BANG）
        try {
            this._client.write(new Message(3, 560, new Object[]{this._playerID, useBANG}));
        } catch (IOException ex) {
            disconnectedFromServer(ex);
        }
    }

}
