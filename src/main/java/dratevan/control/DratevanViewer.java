/*
 * Receives what the Organizer shows: the whole game state to draw, four kinds of text lines, each
 * gene a player uses, sound cues and amoeba moves between squares.
 */
package dratevan.control;

import java.awt.Point;

import javax.swing.text.SimpleAttributeSet;

import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.game.GenePool;
import dratevan.game.message.GameTextMessage;
import dratevan.game.message.ServerMessage;

/**
 * What the Organizer shows: the game state, the messages, the genes used, sounds and moves.
 */
public interface DratevanViewer {

    /**
     * The cues a viewer may sound for moves, damage, division, a new turn and dice rolls.
     */
    public enum SOUND_EVENT {
        MOVE, DAMAGE, DIVISION, TURN, DICEROLL
    }

    public void setGameState(GameState game);

    public void addUserMessage(String text, SimpleAttributeSet attr);

    public void addGameMessage(GameTextMessage msg);

    public void addServerMessage(ServerMessage msg);

    public void addSystemMessage(String text, SimpleAttributeSet attr);

    public void geneUsed(int playerID, GenePool.GENE gene);

    public void soundEvent(SOUND_EVENT se);

    /**
     * The source and destination indices travel with the squares of the move.
     */
    public void moveEvent(Amoeba amoeba, Point src, int srcindex, Point dst, int dstindex);
}
