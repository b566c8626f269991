/*
 * Declares the calls that board and control widgets make into the game front end when the player
 * picks something, plus setters for the two description panes and enums that name the selection
 * modes of the board, the gene list and amoeba hovering. A widget such as SoupCellPanel keeps a
 * reference to an implementation and turns mouse presses into soupCellSelected or amoebaSelected
 * calls. An amoeba is identified by player ID and number, not by object.
 */
package dratevan.gui;

import java.awt.Point;

import dratevan.game.Amoeba;
import dratevan.game.GameOption;
import dratevan.game.GenePool;

public interface DratevanGUI {
    /**
     * The setters and caret methods act on two separate panes, one for control text and one for
     * gene text, and each caret method has a Head and a Tail form.
     */
    public void setControlDescription(String desc);
    public void setGeneDescription(String desc);
    public void setControlDescriptionCarretToHead();
    public void setControlDescriptionCarretToTail();
    public void setGeneDescriptionCarretToHead();
    public void setGeneDescriptionCarretToTail();
    public void showGameSetting();

    public void sendChatMessage(String message);
    
    /**
     * The Selected and Canceled methods report one finished player choice each; the food arguments
     * are passed as int arrays.
     */
    public void initialScoreSelected(int score);
    public void initialAmoebaCanceled();
    public void initialAmoebaSelected(Point coordinate, int number);
    public void driftSelected();
    public void moveSelected();
    public void driftTENSelected(int[] foods, boolean useREB);
    public void moveTENSelected(Point newLoc, int[] foods);
    public void eatSelected();
    public void starveSelected();
    public void SPDSelected();
    public void cancelSPDSelected();
    public void HOLSelected();
    public void HOLTENSelected(int[] foods);
    public void SUCSelected(Point sucLoc, int[] foods);
    public void foodsSelected(int[] foods, int[] maxFoods);
    public void autoEatSelected();
    public void geneDefectHandled(GenePool.GENE[] discardGenes);
    public void geneSelected(GenePool.GENE gene);
    public void ADASelected();
    public void ADAexchangeGeneSelected(GenePool.GENE gene);
    public void ADAexchangeSelected(GenePool.GENE gene, GenePool.GENE nextgene);
    public void ADACanceled();
    public void endPhase3Selected();
    public void divisionAmoebaSelected(Point coordinate, int number);
    public void cellDivisionCanceled();
    public void heal2Selected(Amoeba healed, Amoeba transferred);
    public void heal2Canceled();
    public void endPhase4Selected();
    public void AGRCanceled();
    public void ESCSelected();
    public void DEFSelected();
    public void defenderGiveUpSelected();
    public void ESCTENSelected(Point newLoc, int[] foods);

    /**
     * SoupCellPanel calls soupCellSelected with its stored board coordinate, and calls the three
     * amoeba methods with the playerID and number fields of the Amoeba under the mouse.
     */
    public void soupCellSelected(Point coordinate);
    public void amoebaSelected(int playerID, int number);
    public void amoebaMouseEntered(int playerID, int number);
    public void amoebaMouseExited(int playerID, int number);

    /**
     * startServer takes a port and a GameOption, while connectServer also carries the player name,
     * a spectator flag and two file names.
     */
    public void startServer(int port, GameOption option);
    public void connectServer(String host, String myName, int port, boolean isSpect,
                              String amoebaFile, String backgroundFile);

    
    /**
     * Lists the board pick modes, with NONE as the first constant.
     */
    public enum BOARD_SELECTION_STATE {
        NONE, 
        INITIAL_AMOEBA,
        PHASE1_MOVE,
        PHASE1_SFS,
        PHASE4_DIVISION,
        PHASE4_HEAL,
        PHASE5_AGR,
        CLEANLINESS,
        CLEANLINESS_SFS,
        SUCTION,
        ESCAPE        
    }

    public enum GENE_SELECTION_STATE {
        NONE,
        NORMAL,
        ADA
    }

    public enum AMOEBA_HOVER_STATE {
        NONE,
        SFS,
        AGR,
        HEAL
    }
}
