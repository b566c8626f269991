package dratevan.ai;

import java.awt.Color;
import java.awt.Point;
import java.util.List;
import java.util.Map;

import dratevan.game.Amoeba;
import dratevan.game.EnvironmentCard;
import dratevan.game.GameState;
import dratevan.game.Gene;
import dratevan.game.GenePool;
import dratevan.game.Player;

/** 
 * This interface defines required methods for AI actors to decide the player's choices.
 * Every method receives a GameView, which shows the current game state but cannot alter it.
 */
public interface AIInterface{
	/**
	 * The player select one of the "scores", where it will start the game.
	 * @param scores score values set in the game
	 * @return "scores" element selected by the player
	 */
	public int selectInitialScore(List<Integer> scores, GameView soupView);
	
	/**
	 * @param options valid starting location of choice
	 * @return one of "available" locations
	 */
	public Point selectInitialAmoebaLocation(List<Point> options, GameView soupView);
	
	/**
	 * Select one of the possible identification numbers for the new amoeba.
	 * @param numbers A list of possible IDs
	 * @param location Newborn amoeba's location
	 * @return one of "numbers" selected by the player
	 */
	public int selectAmoebaNum(List<Integer> numbers, Point location, GameView soupView);

	/**
	 * The player select one of the possible actions that the phase 1 amoeba will take.
	 * @param amoeba phase 1 amoeba who will take an action
	 * @param options the list of all possible actions the player can take this phase
	 * @return the action the player chose to take
	 */
	public GameState.PHASE1_ACTION selectPhase1Action(Amoeba amoeba, List<GameState.PHASE1_ACTION> options, GameView soupview);
	/**
	 * Select foods to use with the TEN gene.
	 * @param foodColors colors of food that the soup uses
	 * @param srcFood the food in the square the amoeba leaves
	 * @param dstFood the food in the square the amoeba goes to
	 * @param srcLoc the square the amoeba leaves
	 * @param dstLoc the square the amoeba goes to
	 * @return the selected amounts (index is same as foodColors) 
	 */
	public int[] selectTENfoods(Color[] foodColors, int[] srcFood, int[] dstFood, Point srcLoc, Point dstLoc, GameView soupView);
	/**
	 * The player decide if the player wants to enable REB gene at the location.
	 * @param loc Current location of the amoeba.
	 * @param wallDirection the direction of the step that hits the wall.
	 * @return true if the player triggers REB.
	 */
	public boolean selectREB(Point loc, GameState.DIRECTION wallDirection, GameView soupview);
	
	/**
	 * Pick where excreted material goes; the return value should be one of options.
	 */
	public Point selectExcreteDestination(List<Point> options, GameView soupView);
	/**
	 * The player decide if the player wants to use TOX gene at the location.
	 * @param loc Location where a amoeba has TOX gene.
	 * @return true if the player triggers TOX.
	 */
	public boolean selectTOX(Point loc, GameView soupView);

	/**
	 * The player can use SUC gene for the amoeba at the location.
	 * This picks one of the available options.
	 * @param amoebaLoc The location of the amoeba.
	 * @param options Available options the player can choose.
	 * @return null if the player doesn't want to use SUC, otherwise one of options.
	 */
	public Point selectSUCLocation(Point amoebaLoc, List<Point> options, GameView soupView);
	/**
	 * Select foods to carry with SUC.
	 * @param current the location of the amoeba
	 * @param SUCloc the location the foods are taken from
	 * @param FoodColors the colors of foods the soup uses
	 * @param SUClocFoods the food at SUCloc.
	 * @return The amount of food of each type.
	 */
	public int[] selectSUCFoods(Point current, Point SUCloc, Color[] FoodColors, int[] SUClocFoods, GameView soupView);
	/**
	 * Complete feeding by deciding which foods to use.
	 * @param loc the location of the amoeba who will consume.
	 * @param FoodColors the colors of foods the soup uses
	 * @param foods the food at loc
	 * @param sucFoods the food brought to loc with SUC, or null
	 * @param soupView
	 * @param parTargets the IDs of the players the amoeba may feed on with PAR
	 * @return the amount of food the player wants to consume
	 */
	public int[] selectFoods(Point loc, Color[] FoodColors, int[] foods, int[] sucFoods, GameView soupView, List<Integer> parTargets);
	/**
	 * Select an amoeba which SFS/AGR gene should be used against.
	 * @param sfs_amoeba the amoeba using SFS/AGR
	 * @param targetPlayer the players owning the possible targets
	 * @param targetAmoebas All possible targets to choose
	 * @return one of all possible targets the player wants to attack.
	 */
	public Amoeba selectSFStarget(Amoeba sfs_amoeba, List<Player> targetPlayer, List<Amoeba> targetAmoebas, GameView soupView);
	/**
	 * Decide if a player wants to use SPD.
	 * @param loc the location of the amoeba
	 * @return true if the player wants to use SPD.
	 */
	public boolean selectSPD(Point loc, GameView soupView);
	/**
	 * Decide which direction to move.
	 * @param amoeba_location the amoeba location
	 * @param options the directions the amoeba can move to
	 * @param soupView
	 * @return one of options
	 */
	public GameState.DIRECTION selectMovementDirection(Point amoeba_location, List<GameState.DIRECTION> options, GameView soupView);
	/**
	 * Handles gene defects.
	 * @param exceeding how far the player's MP exceeds the environment's limit.
	 * @param playerGene the genes this player has.
	 * @param currentBP the player's current BP.
	 * @return the selected genes.
	 */
	public GenePool.GENE[] handleGeneDeffects(int exceeding, List<Gene> playerGene, int currentBP, GameView gameview);
	/**
	 * Handles ADA gene.
	 * @param exchangeOptions genes that can be exchanged and their candidate replacements.
	 * @param currentBP the player's current BP.
	 * @return genes selected for the exchange.
	 */
	public GenePool.GENE[] selectADAExchange(Map<GenePool.GENE, List<GenePool.GENE>> exchangeOptions, int currentBP, GameView gameview);
	/**
	 * Pick a gene to buy from options; currentBP is the player's current BP, and returning null or a
	 * non-option is not defined by this interface.
	 */
	public GenePool.GENE selectGENEPurchase(List<GenePool.GENE> options, int currentBP, GameView gameview);
	/**
	 * Pick one of the listed division locations for a new amoeba; budget is the amount the player
	 * can spend on divisions.
	 */
	public Point selectCellDivision(List<Point> amoeba_division_location, int budget, GameView gameview);
	/**
	 * Pick which amoeba receives the first healing; currentBP is the player's current BP.
	 */
	public Amoeba selectHealing1Target(List<Amoeba> options, int currentBP, GameView gameview);
	/**
	 * Pick which amoeba receives the second healing, in the same form as selectHealing1Target.
	 */
	public Amoeba selectHealing2Target(List<Amoeba> options, int currentBP, GameView gameview);
	/**
	 * Decide whether to trigger BANG for the amoeba at amoebaLoc.
	 */
	public boolean selectBANG(Point amoebaLoc, GameView gameview);
	/**
	 * Decide whether to use HOL on amoeba; chase is the direction the amoeba it follows went.
	 */
	public boolean selectHOL(Amoeba amoeba, GameState.DIRECTION chase, GameView gameview);
	/**
	 * Decide whether to use POP, given the player's current BP and how many more amoebas it may have.
	 */
	public boolean selectPOP(int currentBP, int spawnableNumber, GameView gameview);
	/**
	 * Pick an AGR target from options; currentBP is the player's current BP.
	 */
	public Amoeba selectAGR(List<Amoeba> options, int currentBP, GameView gameview);
	/**
	 * Decide, as the defender, whether to answer the attack with ESC.
	 */
	public boolean selectESC(Player attacker, Amoeba aAmoeba, Player defender, Amoeba dAmoeba, GameView gameview);
	/**
	 * Decide, as the defender, whether to answer the attack with DEF.
	 */
	public boolean selectDEF(Player attacker, Amoeba aAmoeba, Player defender, Amoeba dAmoeba, GameView gameview);
	/**
	 * Decide, as the defender, whether to pay for HARD against this attack.
	 */
	public boolean selectPayHARD(Player attacker, Amoeba aAmoeba, Player defender, Amoeba dAmoeba, GameView gameview);
	/**
	 * Pick which way an escaping amoeba flees; the return value should be one of options.
	 */
	public GameState.DIRECTION selectEscapeDirection(Point amoeba_location, List<GameState.DIRECTION> options, GameView gameview);
	/**
	 * Decide whether to add SPD to the escape of the amoeba at loc from the attacker at attackerLoc.
	 */
	public boolean selectESCSPD(Point loc, Point attackerLoc, GameView gameview);
	/**
	 * Decide whether to use BANG when an SFS attack comes in at amoebaLoc.
	 */
	public boolean decideSFSBANG(Point amoebaLoc, GameView gameview);
	
	/**
	 * Notifies the AI of the next environment card.
	 * @param env the new environment card.
	 */
	public void nextEnvironment(EnvironmentCard env);
	
}
