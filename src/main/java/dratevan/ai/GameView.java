/*
 * Wraps a GameState and one player ID so an AI can query the game without changing it: most
 * methods pass straight through to GameState, Soup or GenePool, and a few combine those queries
 * into answers about feeding, attack targets and threats. Some queries answer for the stored
 * player ID, while others use whatever GameState reports as the current player or current amoeba,
 * so those give this player's view only while it is acting. getPlayers and getAmoebasAt wrap their
 * lists as unmodifiable views.
 */
package dratevan.ai;

import java.awt.Color;
import java.awt.Point;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import dratevan.game.Amoeba;
import dratevan.game.EnvironmentCard;
import dratevan.game.GameState;
import dratevan.game.GameState.ATTACK_RESPONSE;
import dratevan.game.GameState.DIRECTION;
import dratevan.game.Gene;
import dratevan.game.GenePool.GENE;
import dratevan.game.Player;
import dratevan.game.Soup;

/**
 * This class provides very restricted set of operations
 * on the game state for AI players.
 *
 */
public class GameView {
	private final GameState _game;
	/**
	 * ID of the player this view answers for; methods that call getCurrentPlayer do not use it.
	 */
	private final int _playerID;
	
	public GameView(GameState game, int playerID){
		_game = game;
		_playerID = playerID;
	}
	
	public Player getPlayer() {
		return _game.getPlayerByID(_playerID);
	}
	public Player getPlayerByID(int playerID){
		return _game.getPlayerByID(playerID);
	}
	public Player getPlayerByOrder(int order){
		return _game.getPlayerByOrder(order);
	}
	public List<Player> getPlayers(){
		return Collections.unmodifiableList(_game.getPlayers());
	}
	public EnvironmentCard getCurrentEnvironment(){
		return _game.getCurrentEnvironment();
	}
	public int getCurrentRound(){
		return _game.getProgress().currentRound;
	}
	/**
	 * Looks only at the player at order 0: its advance plus its computed score must reach 42, e.g.
	 * advance 30 plus score 12 gives true.
	 */
	public boolean isCloseToGameEnd(){
		Player p = _game.getPlayerByOrder(0);
		int score = p.getAdvance() + _game.computeScore(p);
		return (score >= 42);
	}
	
	public Gene getGene(GENE gene){
		return this._game.getGenePool().getGene(gene);
	}
	public int getRemainingAmoebas(){
		return _game.getRemainingAmoebaNumbers(_playerID).size();
	}
	public int getPhase4Income(){
		return _game.getPhase4Income();
	}
	/**
	 * Cost is computed for the game's current player, not for the stored player ID.
	 */
	public int getDivisionCost(){
		return _game.getDivisionCost(this._game.getCurrentPlayer());
	}
	public Color[] getFoodColors() {
		return _game.getSoup().getFoodColors();
	}
	/**
	 * Both PAR queries are asked for the game's current player at the given location.
	 */
	public int getPARusableNum(Point location) {
		return _game.getPARusableNum(_game.getCurrentPlayer(), location); 
	}
	public Map<Player, Integer> getPARtargets(Point location) {
		return _game.getPARtargets(_game.getCurrentPlayer(), location);
	}
	public boolean isValidLocation(Point loc){
		return Soup.isValidLocation(loc);
	}
	public boolean isValidLocation(int x, int y){
		return Soup.isValidLocation(x, y);
	}
	public List<Amoeba> getAmoebasAt(Point loc){
		return Collections.unmodifiableList(_game.getSoup().getCell(loc).getAmoebas());
	}
	public int[] getFoodAt(Point loc){
		return _game.getSoup().getCell(loc).getFood();
	}
	public int getDPAt(Point loc) {
		return _game.getSoup().getCell(loc).getDP();
	}
	public Point getDestination(Point amoeba_loc, DIRECTION dir){
		return _game.getDestiation(amoeba_loc, dir);
	}
	public boolean doesHitWall(Point amoeba_loc, DIRECTION dir){
		return _game.doesHitWall(amoeba_loc, dir);
	}
	public DIRECTION getOppositeDirection(DIRECTION dir) {
		return _game.getOppositeDirection(dir);
	}
	
	public boolean isBANGusableAgainstSFS(){
		return _game.isBANGusableAgainstSFS();
	}
	public boolean isESCchasableByHOLD() {
		return _game.isESCchasableByHOLD();
	}
	/**
	 * True only while the game progress marks the defender as active and records this player as
	 * the attacker.
	 */
	public boolean isChasingESCByHOLD() {
		if(_game.getProgress().defenderActive && _game.getProgress().attackerID == _playerID){
			return true;
		}else{
			return false;
		}
	}
	public int getMovementCost(){
		return _game.getMovementCost(_playerID);
	}
	public int getMovementDiceNum(){
		return _game.getMovementDiceNum(_playerID);
	}
	/**
	 * Tries canFeed with its third flag both true and false, and succeeds if either setting allows
	 * feeding.
	 */
	public boolean canFeedAt(Point loc){
		Player p = _game.getPlayerByID(_playerID);
		return (_game.canFeed(p, loc, true) || _game.canFeed(p, loc, false));
	}

	/**
	 * Keeps the amoebas at loc that are not this player's (unless includeMine is set) and whose
	 * attack response does not contain BLOCKED; the result is a new, modifiable list.
	 */
	public List<Amoeba> getSFSTargets(Point loc, boolean includeMine) {
		Player p = getPlayer();
		List<Amoeba> located = getAmoebasAt(loc);
		List<Amoeba> att_target = new LinkedList<Amoeba>();
		for(Amoeba a: located){
			if(a.playerID == p.getID() && !includeMine){
				continue;
			}
			List<ATTACK_RESPONSE> atkRes = getAttackResponse(a);
			if(atkRes.contains(ATTACK_RESPONSE.BLOCKED)){
				continue;
			}
			att_target.add(a);
		}
		return att_target;
	}
	/**
	 * The attacker is the game's current player and current amoeba, and the defender is looked up
	 * from the target amoeba's player ID.
	 */
	public List<ATTACK_RESPONSE> getAttackResponse(Amoeba dAmoeba){
		Player attacker = _game.getCurrentPlayer();
		Amoeba aAmoeba = _game.getCurrentAmoeba();
		Player defender = _game.getPlayerByID(dAmoeba.playerID);
		return _game.getAttackResponse(attacker, aAmoeba, defender, dAmoeba, true);
	}
	
	/**
	 * False with zero BP or no unblocked foreign targets; with bestOnly, a target counts if its
	 * responses contain NO_DEFENSE, or contain none of DEFENSE, ESCAPE or HARD_CRUST. For example,
	 * [ESCAPE] is skipped, but [NO_DEFENSE, ESCAPE] returns true because NO_DEFENSE is checked
	 * first.
	 */
	public boolean canFeedWithSFS(Point loc, boolean bestOnly) {
		Player p = getPlayer();
		if(p.getBP() == 0)
			return false;
		
		List<Amoeba> targets = getSFSTargets(loc, false);
		if(targets.size() == 0){
			return false;
		}
		if(!bestOnly){
			return true;
		}
		
		for(Amoeba a : targets){
			List<ATTACK_RESPONSE> atkRes = getAttackResponse(a);
			if(atkRes.contains(ATTACK_RESPONSE.NO_DEFENSE)){
				return true;
			}
			if (atkRes.contains(ATTACK_RESPONSE.DEFENSE) ||
			atkRes.contains(ATTACK_RESPONSE.ESCAPE) ||
			atkRes.contains(ATTACK_RESPONSE.HARD_CRUST))			
				continue;
			return true;
		}
		return false;
	}
	/**
	 * True if any player other than this one, compared with equals, holds SFS or AGR.
	 */
	public boolean isSFSinPlay(){
		Player player = getPlayer();
		for(Player p : getPlayers()){
			if(p.equals(player))
				continue;
			if(p.hasGene(GENE.SFS) || p.hasGene(GENE.AGR))
				return true;	
		}
		return false;
	}
	/**
	 * Only other players holding SFS or AGR are considered, and one of them must also hold CAM1 or
	 * CAM2.
	 */
	public boolean isCAMinPlay() {
		Player player = getPlayer();
		for(Player p : getPlayers()){
			if(p.equals(player))
				continue;
			if(!p.hasGene(GENE.SFS) && !p.hasGene(GENE.AGR))
				continue;
			// isSFS or AGR
			if(p.hasGene(GENE.CAM1) || p.hasGene(GENE.CAM2))
				return true;
		}
		return false;
	}
	/**
	 * A threat needs a foreign amoeba at loc whose owner has SFS or AGR and BP above zero; an
	 * owner with 0 BP is ignored.
	 */
	public boolean isSFSthreatAt(Point loc) {
		Player player = getPlayer();
		for(Amoeba a : _game.getSoup().getCell(loc).getAmoebas()){
			if(a.playerID == player.getID())
				continue;
			Player p = _game.getPlayerByID(a.playerID);
			if((p.hasGene(GENE.SFS) || p.hasGene(GENE.AGR)) && p.getBP()>0)
				return true;
		}
		return false;
	}
	
	/**
	 * Checks this player's own genes; BANG counts only when the game allows BANG against SFS.
	 */
	public boolean hasDefense(){
		Player player = getPlayer();
		if(player.hasGene(GENE.DEF))
			return true;
		if(player.hasGene(GENE.ESC))
			return true;
		if(player.hasGene(GENE.HARD))
			return true;
		if(player.hasGene(GENE.ALM))
			return true;
		if(player.hasGene(GENE.DIS))
			return true;
		if(player.hasGene(GENE.BANG) && _game.isBANGusableAgainstSFS())
			return true;
		return false;
	}
	public boolean isDead(Amoeba amoeba){
		Player p = _game.getPlayerByID(amoeba.playerID);
		return _game.isAmoebaDead(p, amoeba);
	}
	public boolean isDeadAmoebaAt(Point loc){
		for(Amoeba a : getAmoebasAt(loc)){
			if(isDead(a))
				return true;
		}
		return false;
	}
	public int[] getFeedingRequirement(Point loc, boolean wcat, boolean poison){
		return _game.calculateFoodRequirement(getPlayer(), loc, wcat, poison);
	}
	
	/**
	 * Makes two passes, first with the poison flag false and then true, each testing NORTH, SOUTH,
	 * EAST and WEST against the first two requirement values; a neighbour that passes both passes
	 * appears twice in the result.
	 */
	public List<Point> getFeedableSUClocations(Point loc) {
		List<Point> ret = new LinkedList<Point>();
		Player p = getPlayer();
		int[] req = _game.calculateFoodRequirement(p, loc, true, false);
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.NORTH))
			ret.add(this.getDestination(loc, DIRECTION.NORTH));
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.SOUTH))
			ret.add(this.getDestination(loc, DIRECTION.SOUTH));
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.EAST))
			ret.add(this.getDestination(loc, DIRECTION.EAST));
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.WEST))
			ret.add(this.getDestination(loc, DIRECTION.WEST));
		
		req = _game.calculateFoodRequirement(p, loc, true, true);
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.NORTH))
			ret.add(this.getDestination(loc, DIRECTION.NORTH));
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.SOUTH))
			ret.add(this.getDestination(loc, DIRECTION.SOUTH));
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.EAST))
			ret.add(this.getDestination(loc, DIRECTION.EAST));
		if(_game.canFeedWithSUC(p, loc, req[0], req[1], DIRECTION.WEST))
			ret.add(this.getDestination(loc, DIRECTION.WEST));
		
		return ret;
	}
}
