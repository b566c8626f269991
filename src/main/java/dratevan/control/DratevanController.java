/*
 * Declares the questions the Organizer puts to whoever decides for one player, from the opening
 * setup through movement, feeding, attacks, genes and division to death and scoring. Each question
 * carries the deciding player's ID and the current GameState. AIController, for one, compares that
 * ID with the one given through setID and answers by calling back into the Organizer.
 */
package dratevan.control;

import java.util.List;

import dratevan.game.EnvironmentCard;
import dratevan.game.GameState;

/**
 * Who decides for a player. The Organizer asks it whenever a game state arrives that waits for a
 * decision; a playerID of -1 means the decision is taken already and only shown.
 */
public interface DratevanController {

    /**
     * Fixes the player this controller decides for; the ID arguments of the other methods are
     * compared with it.
     */
    public void setID(int playerID);

    public void showNextEnvironment(EnvironmentCard env);

    public void selectEscapeDirection(int defenderID, int defenderAmoebaNum, List<GameState.DIRECTION> dirs, GameState game);

    /**
     * amoebaIndex is a position in the player's amoeba list, while the defender methods take
     * amoeba numbers.
     */
    public void moveResponse(int playerID, int amoebaIndex, List<GameState.DIRECTION> dirs, GameState game);

    /**
     * HOLdirection is the way the escaped amoeba went, which a holding amoeba follows.
     */
    public void decideHOL(int HOLPlayerID, int HOLAmoebaIndex, GameState.DIRECTION HOLdirection, GameState game);

    public void decideESCSPD(int defenderID, GameState game);

    public void defenderAction(int attackerID, int attackerAmoebaNum, int defenderID, int defenderAmoebaNum, GameState game);

    public void decideSFSBANG(int defenderID, int defenderAmoebaNum, GameState game);

    /**
     * The two flags tell whether the hard crust must be paid for and whether the defender's mouth
     * forces an excretion first.
     */
    public void attackerAction(int attackerID, int attackerAmoebaNum, int defenderID, int defenderAmoebaNum, boolean attackerHARD, boolean attackerMOUexcretes, GameState game);

    public void decidePOP(int playerID, GameState game);

    public void decideAGR(int playerID, GameState game);

    public void selectInitialScore(int playerID, GameState game);

    public void selectInitialAmoeba(int playerID, GameState game);

    public void selectPhase1Action(int playerID, int amoebaIndex, GameState game);

    public void handleGeneDefect(int playerID, GameState game);

    public void selectPhase3Action(int playerID, GameState game);

    public void selectPhase4Action(int playerID, GameState game);

    public void death(int playerID, int amoebaIndex, GameState game);

    public void scoring(int playerID, GameState game);
}
