/*
 * Plays every decision the game asks of a computer player using fixed heuristics, reading the
 * board and players only through the GameView passed to each call. Most choices score each
 * candidate with a rank helper, sort the scores with the nested ranking classes so the best comes
 * first, and take the head of the list. Other choices use fixed answers, thresholds from the
 * option object, or random picks from the shared Random. Several methods return null instead of a
 * choice, for example when nothing qualifies or the action is never taken.
 */
package dratevan.ai.basic;

import java.awt.Color;
import java.awt.Point;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dratevan.ai.AIInterface;
import dratevan.ai.GameView;
import dratevan.game.Amoeba;
import dratevan.game.EnvironmentCard;
import dratevan.game.GameState.DIRECTION;
import dratevan.game.GameState.PHASE1_ACTION;
import dratevan.game.Gene;
import dratevan.game.GenePool.GENE;
import dratevan.game.Player;

public class BasicAI implements AIInterface {

	/**
	 * Shared by selectInitialScore, purchaseDecision and weightedRandom; rankSpawnLocation uses
	 * Math.random and the shuffles use their own randomness.
	 */
	private Random _rand;
	/**
	 * Holds the thresholds read here: moveProbabilityLB for moving, maxMP for gene buying and
	 * ranking, and BPSavedPhase4 as the BP reserve for division and healing.
	 */
	private BasicAIOption _option;

	public BasicAI(BasicAIOption option) {
		_rand = new Random();
		_option = option;
	}

	public int selectInitialScore(List<Integer> remainingChoice, GameView game) {
		// Uniform pick; the list must be non-empty, since Random.nextInt(0) throws.
		return remainingChoice.get(_rand.nextInt(remainingChoice.size()));
	}

	public Point selectInitialAmoebaLocation(List<Point> availableLocs, GameView game) {
		// based on heuristics
		List<LocationRanking> ranked = rankSpawnLocations(availableLocs, game);
		// The ranking sorts best first, so the head is the highest score; availableLocs must be
		// non-empty.
		return ranked.get(0).loc;
	}

	public int selectAmoebaNum(List<Integer> choice, Point location, GameView game) {
		// Always takes the first offered count.
		return choice.get(0);
	}

	/**
	 * Actions are tried in a fixed order and the first that passes its test wins: drift, hold, the
	 * three eat actions, SFS, move, starve, then the first offered choice.
	 */
	public PHASE1_ACTION selectPhase1Action(Amoeba amoeba, List<PHASE1_ACTION> choice, GameView game) {
		// based on heuristics

		Player player = game.getPlayer();

		// DRI
		if (choice.contains(PHASE1_ACTION.DRIFT)) {
			// Drift follows the current environment card's direction, so its destination is known
			// before choosing.
			DIRECTION dir = game.getCurrentEnvironment().direction;
			Point dst = game.getDestination(amoeba.getLocation(), dir);
			if (game.canFeedAt(dst)) {
				return PHASE1_ACTION.DRIFT;
			} else if (player.hasGene(GENE.SFS) || player.hasGene(GENE.AGR)) {
				if (game.canFeedWithSFS(dst, true)) {
					return PHASE1_ACTION.DRIFT;
				}
			}

			// Checked only after the plain drift failed: when the drift would hit a wall and REB
			// is owned, the destination in the opposite direction is tested the same way.
			if (game.doesHitWall(amoeba.getLocation(), dir) && player.hasGene(GENE.REB)) {
				Point REBdst = game.getDestination(amoeba.getLocation(), game.getOppositeDirection(dir));
				if (game.canFeedAt(REBdst)) {
					return PHASE1_ACTION.DRIFT;
				} else if (player.hasGene(GENE.SFS) || player.hasGene(GENE.AGR)) {
					if (game.canFeedWithSFS(REBdst, true)) {
						return PHASE1_ACTION.DRIFT;
					}
				}
			}
		}

		// HOL
		if (choice.contains(PHASE1_ACTION.HOLD)) {
			if (game.canFeedAt(amoeba.getLocation())) {
				return PHASE1_ACTION.HOLD;
			} else if (player.hasGene(GENE.SFS) || player.hasGene(GENE.AGR)) {
				if (game.canFeedWithSFS(amoeba.getLocation(), true)) {
					return PHASE1_ACTION.HOLD;
				}
			}
		}

		// Once drift and hold are rejected, any offered eat action beats SFS, movement and
		// starving.
		if (choice.contains(PHASE1_ACTION.EAT)) {
			return PHASE1_ACTION.EAT;
		}

		if (choice.contains(PHASE1_ACTION.EAT_WITH_CHOICE)) {
			return PHASE1_ACTION.EAT_WITH_CHOICE;
		}

		if (choice.contains(PHASE1_ACTION.EAT_WITH_GENES)) {
			return PHASE1_ACTION.EAT_WITH_GENES;
		}

		// SFS
		if (choice.contains(PHASE1_ACTION.SFS)) {
			// Attacks only if decideSFS finds a target at the current spot whose score is zero or
			// more.
			if (decideSFS(amoeba, amoeba.getLocation(), game)) {
				return PHASE1_ACTION.SFS;
			}
		}

		// MOV
		if (choice.contains(PHASE1_ACTION.MOVE)) {
			// Moves when the estimated chance of reaching food meets the option bound; owning STR
			// moves regardless of that chance.
			double prob = computeMovementSuccessRate(amoeba.getLocation(), game);
			if (prob >= _option.moveProbabilityLB || player.hasGene(GENE.STR)) {
				return PHASE1_ACTION.MOVE;
			}
		}

		// STA
		if (choice.contains(PHASE1_ACTION.STARVE)) {
			return PHASE1_ACTION.STARVE;
		}

		// Reached when no tested action was offered or accepted; an empty choice list throws here.
		return choice.get(0);
	}

	public int[] selectTENfoods(Color[] foodColors, int[] srcFood, int[] dstFood, Point srcLoc, Point dstLoc,
			GameView game) {
		// no TEN in basic AI
		return null;
	}

	/**
	 * Compares the rebound destination's score with the score for DIRECTION.NONE; the rebound is
	 * used only when strictly better and no SFS threat waits there, so ties decline it.
	 */
	public boolean selectREB(Point current, DIRECTION wallDirection, GameView game) {
		DIRECTION REBdir = game.getOppositeDirection(wallDirection);
		double REBused = rankMovementDirection(current, REBdir, game);
		double REBunused = rankMovementDirection(current, DIRECTION.NONE, game);
		return (REBused > REBunused && !game.isSFSthreatAt(game.getDestination(current, REBdir)));
	}

	public boolean selectTOX(Point loc, GameView game) {
		// TOX always
		return true;
	}

	public Point selectSUCLocation(Point current, List<Point> availableLocs, GameView game) {
		List<Point> locs = game.getFeedableSUClocations(current);
		if (locs.size() == 0) {
			return null;
		} else {
			// Shuffling reorders the list in place so that, among valid locations, one is picked
			// at random rather than by list order.
			Collections.shuffle(locs);
			for (int i = 0; i < locs.size(); i++) {
				if (availableLocs.contains(locs.get(i))) {
					return locs.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * Picks foods to take from SUCloc: at most one unit, or two with SUC2, ignoring the player's
	 * own color. The first pass takes colors missing here; if the color count still falls short it
	 * returns those picks, otherwise a second pass adds units until the count need is met. Example
	 * with cap 1, foods here {0,2,1} and at SUCloc {1,0,0}: color 0 is taken, giving 3 colors and
	 * 4 units.
	 */
	public int[] selectSUCFoods(Point current, Point SUCloc, Color[] foodColors, int[] SUClocFoods, GameView game) {
		Player player = game.getPlayer();
		int[] avail = game.getFoodAt(current);
		int[] foodReq = game.getFeedingRequirement(current, true, true);
		int reqNum = foodReq[0];
		int reqCol = foodReq[1];
		int availNum = 0;
		int availCol = 0;
		int sucSum = 0;
		int sucMax = 1;
		if (player.hasGene(GENE.SUC2)) {
			sucMax++;
		}
		int[] sucFoods = new int[foodColors.length];
		for (int i = 0; i < foodColors.length; i++) {
			if (foodColors[i] != player.getColor()) {
				availNum += avail[i];
				if (avail[i] > 0) {
					availCol++;
				}
				// Only colors absent here are taken first, since each such unit raises both the
				// color count and the unit count.
				if (avail[i] == 0 && SUClocFoods[i] > 0 && sucSum < sucMax) {
					sucSum++;
					sucFoods[i]++;
					availCol++;
					availNum++;
				}
			}
		}
		// The color requirement cannot be met, so no further units are added.
		if (availCol < reqCol) {
			return sucFoods;
		}
		// Each pass adds at most one unit per color, bounded by what SUCloc still holds beyond
		// what is already picked.
		while (availNum < reqNum && sucSum < sucMax) {
			boolean changed = false;
			for (int i = 0; i < foodColors.length; i++) {
				if (foodColors[i] != player.getColor() && SUClocFoods[i] > sucFoods[i] && sucSum < sucMax) {
					sucFoods[i]++;
					sucSum++;
					availNum++;
					changed = true;
				}
			}
			// Stops when a pass took nothing, otherwise the loop would spin once SUCloc runs out
			// below the cap.
			if (!changed) {
				break;
			}
		}
		return sucFoods;
	}

	public int[] selectFoods(Point loc, Color[] foodColors, int[] foods, int[] sucFoods, GameView game,
			List<Integer> parTargets) {
		return null;
	}

	public Amoeba selectSFStarget(Amoeba attacker, List<Player> players, List<Amoeba> amoebas, GameView game) {
		// based on heuristics
		List<AmoebaRanking> ranked = rankSFSTargets(attacker, amoebas, game);
		// Takes the top target even when its score is negative; amoebas must be non-empty.
		return ranked.get(0).target;
	}

	public boolean selectSPD(Point loc, GameView game) {
		// SPD only when cannot feed at current location
		if (game.canFeedAt(loc)) {
			return false;
		}
		return true;
	}

	public Point selectExcreteDestination(List<Point> validDsts, GameView game) {
		// no EXC in basic AI
		return null;
	}

	public DIRECTION selectMovementDirection(Point loc, List<DIRECTION> availableDirs, GameView game) {
		// based on heuristics
		List<DirectionRanking> ranked = rankMovementDirections(loc, availableDirs, game);
		// Head of the descending ranking; availableDirs must be non-empty.
		return ranked.get(0).dir;
	}

	/**
	 * Discards the genes with the highest MP release per BP cost first, adding up their release
	 * values. Example: exceeding 5 with 2 BP needs 3 released; discarding genes releasing 2 and 2
	 * gives 5 - 4 = 1, which BP covers, so the loop stops after two.
	 */
	public GENE[] handleGeneDeffects(int exceeding, List<Gene> genes, int currentBP, GameView game) {

		// discard genes in ranked order until the remaining defects can be paid with BP

		List<GENE> discards = new LinkedList<GENE>();
		List<GeneRanking> ranked = rankDiscardGenes(genes, game);
		int discardValue = 0;
		int i = 0;
		// Continues while the part not yet released exceeds the BP available to pay it.
		while (exceeding - discardValue > currentBP) {
			discards.add(ranked.get(i).gene);
			discardValue += game.getGene(ranked.get(i).gene).getMPReleaseValue();
			i++;
		}
		// Null when current BP already covers the whole excess.
		if (discards.size() == 0) {
			return null;
		} else {
			GENE[] d = new GENE[discards.size()];
			for (i = 0; i < discards.size(); i++) {
				d[i] = discards.get(i);
			}
			return d;
		}
	}

	public GENE[] selectADAExchange(Map<GENE, List<GENE>> exchangable, int currentBP, GameView game) {
		// no ADA in basic AI
		return null;
	}

	/**
	 * Buys at most one gene per call: purchaseDecision gates buying, then a weighted random pick
	 * runs over the genes scoring within 10 of the best.
	 */
	public GENE selectGENEPurchase(List<GENE> purchasable, int currentBP, GameView game) {

		// currently handles 1 buy/round

		// check whether to buy or not beyond mp limit
		if (!purchaseDecision(currentBP, game)) {
			return null;
		}

		// purchase gene
		if (purchasable.size() == 0) {
			return null;
		} else {
			List<GeneRanking> ranked = rankGenes(purchasable, game);
			List<GeneRanking> highranked = new LinkedList<GeneRanking>();
			// The list is sorted best first, so the head holds the maximum.
			int max = ranked.get(0).rank;
			for (GeneRanking rank : ranked) {
				// Example: scores 25, 18, 14 keep 25 and 18 (above 15). Scores are clamped at
				// zero, so zero-scored genes are dropped, and if the best is zero nothing is kept
				// and weightedRandom returns null.
				if (rank.rank > max - 10 && rank.rank > 0) {
					highranked.add(rank);
				}
			}

			return weightedRandom(highranked);
		}
	}

	public Point selectCellDivision(List<Point> availableLocs, int currentBP, GameView game) {
		// Divides when a location is available and the BP left after the cost still meets the
		// reserve, near game end, or when division is free.
		if (availableLocs.size() > 0 && (currentBP - game.getDivisionCost() >= _option.BPSavedPhase4
				|| game.isCloseToGameEnd() || game.getDivisionCost() == 0)) {
			List<LocationRanking> ranked = rankSpawnLocations(availableLocs, game);
			return ranked.get(0).loc;
		} else {
			return null;
		}
	}

	/**
	 * Heals only when BP would not already fund a division plus the reserve while amoebas remain,
	 * and BP reaches 3 plus the reserve unless the game is near its end.
	 */
	public Amoeba selectHealing1Target(List<Amoeba> amoebas, int currentBP, GameView game) {

		int cost = game.getDivisionCost();

		// Example with cost 4 and reserve 2: BP 6 with amoebas remaining declines; BP 5 goes on to
		// the next test.
		if (currentBP >= cost + _option.BPSavedPhase4 && game.getRemainingAmoebas() > 0) {
			return null;
		} else {
			if (currentBP < 3 + _option.BPSavedPhase4 && !game.isCloseToGameEnd()) {
				return null;
			} else {
				// Returns the first dead amoeba in list order with DP of 3 or less.
				for (Amoeba amoeba : amoebas) {
					if (game.isDead(amoeba) && amoeba.getDP() <= 3) {
						return amoeba;
					}
				}
				return null;
			}
		}
	}

	public Amoeba selectHealing2Target(List<Amoeba> amoebas, int currentBP, GameView game) {
		// basic AI doesn't have SUR to select any target
		return null;
	}

	/**
	 * True as soon as one live amoeba of another player is found at loc.
	 */
	public boolean selectBANG(Point loc, GameView game) {
		Player player = game.getPlayer();
		for (Amoeba amoeba : game.getAmoebasAt(loc)) {
			if (!game.isDead(amoeba) && amoeba.playerID != player.getID()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When the game is chasing an ESC by HOLD and the chase is possible, HOL is always used;
	 * otherwise it is used like selectREB, only for a strictly better, unthreatened destination.
	 */
	public boolean selectHOL(Amoeba amoeba, DIRECTION dir, GameView game) {
		if (game.isChasingESCByHOLD() && game.isESCchasableByHOLD()) {
			return true;
		} else {
			double HOLused = rankMovementDirection(amoeba.getLocation(), dir, game);
			double HOLunused = rankMovementDirection(amoeba.getLocation(), DIRECTION.NONE, game);
			return (HOLused > HOLunused && !game.isSFSthreatAt(game.getDestination(amoeba.getLocation(), dir)));
		}
	}

	public boolean selectPOP(int currentBP, int spawnableNumber, GameView game) {

		// only when behind the leader and unable to catch up by cell division
		Player top = game.getPlayerByOrder(0);
		Player player = game.getPlayer();
		if (player.getID() == top.getID()) {
			return false;
		} else {
			// Compares the BP available this phase with the cost of dividing up to the leader's
			// amoeba count. Example: cost 3, leader 6 amoebas, own 4 needs 6, so income plus BP of
			// 5 chooses POP.
			if (game.getPhase4Income() + currentBP < game.getDivisionCost()
					* (top.getNumAmoebas() - player.getNumAmoebas())) {
				return true;
			} else {
				return false;
			}
		}
	}

	public Amoeba selectAGR(List<Amoeba> AGRtargets, int currentBP, GameView game) {

		// Needs at least one BP and a target.
		if (currentBP < 1 || AGRtargets.size() == 0) {
			return null;
		} else {
			List<AmoebaRanking> ranked = rankAGRTargets(AGRtargets, game);
			// Negative best scores decline; rankAGRTarget pushes dead or own amoebas far below
			// zero.
			if (ranked.get(0).rank < 0) {
				return null;
			} else {
				return ranked.get(0).target;
			}
		}
	}

	public boolean selectESC(Player attacker, Amoeba attackerAmoeba, Player defender, Amoeba defenderAmoeba,
			GameView game) {

		// Declines to escape only when the attacker holds HOL and the ESC can be chased by HOLD.
		if (attacker.hasGene(GENE.HOL) && game.isESCchasableByHOLD()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean selectDEF(Player attacker, Amoeba attackerAmoeba, Player defender, Amoeba defenderAmoeba,
			GameView game) {
		// use DEF
		return true;
	}

	public boolean selectPayHARD(Player attacker, Amoeba attackerAmoeba, Player defender, Amoeba defenderAmoeba,
			GameView game) {
		// use HARD
		return true;
	}

	public DIRECTION selectEscapeDirection(Point loc, List<DIRECTION> availableDirs, GameView game) {

		// just return first valid direction (can be improved...)
		return availableDirs.get(0);
	}

	public boolean selectESCSPD(Point loc, Point attackerLoc, GameView game) {
		// only when still at the attacker's location
		return loc.equals(attackerLoc);
	}

	public boolean decideSFSBANG(Point loc, GameView game) {
		// for now, returning true
		return true;
	}

	public void nextEnvironment(EnvironmentCard env) {
		// do nothing
	}

	// HELPER FUNCTIONS

	public boolean decideSFS(Amoeba attacker, Point loc, GameView game) {

		// Own live amoebas score 1 - 10 = -9 in rankSFSTarget, so they alone never justify an
		// attack; an empty target list gives false.
		List<Amoeba> targets = game.getSFSTargets(loc, true);
		List<AmoebaRanking> ranked = rankSFSTargets(attacker, targets, game);
		if (ranked.size() > 0 && ranked.get(0).rank >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests run in order: buy when SFS is in play and no defense is held, or near the end with
	 * fewer than 6 scoring genes; refuse when MP exceeds maxMP by more than 2; in round 1 flip a
	 * coin; otherwise buy.
	 */
	protected boolean purchaseDecision(int currentBP, GameView game) {
		Player player = game.getPlayer();
		if (game.isSFSinPlay() && !game.hasDefense()) {
			return true;
		} else if (game.isCloseToGameEnd() && player.getNumGenesForScore() < 6) {
			return true;
		} else {
			if (player.getMP() > _option.maxMP + 2) {
				return false;
			} else {
				if (game.getCurrentRound() == 1) {
					return _rand.nextBoolean();
				} else {
					return true;
				}
			}
		}
	}

	protected GENE weightedRandom(List<GeneRanking> ranked) {

		if (ranked.size() == 0) {
			return null;
		} else {
			List<GENE> genes = new LinkedList<GENE>();
			List<Integer> scans = new LinkedList<Integer>();
			int scan = 0;
			for (GeneRanking rank : ranked) {
				genes.add(rank.gene);
				scan += rank.rank;
				scans.add(scan);
			}
			if (scan > 0) {
				// Picks sel in [0, scan); the first gene whose running total exceeds it wins, so
				// each gene wins for as many values as its rank. Example: ranks 3,0,2 give scans
				// 3,3,5; sel 0 to 2 return the first gene, sel 3 and 4 the third.
				int sel = _rand.nextInt(scan);

				for (int i = 0; i < scans.size(); i++) {
					if (scans.get(i) > sel) {
						return genes.get(i);
					}
				}
			}
			// Reached when every score is zero, so the pick falls back to a uniform random gene.
			Collections.shuffle(genes);
			return genes.get(0);
		}
	}

	protected int rankDiscardGene(Gene gene, GameView game) {

		// Integer division of MP release times 100 by BP cost. Example: release 2 and cost 3 give
		// 66.
		int rank = gene.getMPReleaseValue() * 100 / gene.getBPCost();

		// Genes counted more than once for score drop to 0, so they sort last and are discarded
		// last.
		if (gene.getCardScoreCount() > 1) {
			return 0;
		}
		if (game.isCloseToGameEnd() && gene.gene == GENE.RAY) {
			return 100;
		}

		Player player = game.getPlayer();
		if (gene.gene == GENE.POP && player.getNumAmoebas() >= 4) {
			rank++;
		}

		return rank;
	}

	protected List<GeneRanking> rankDiscardGenes(List<Gene> genes, GameView game) {

		List<GeneRanking> ranked = new LinkedList<GeneRanking>();
		for (Gene gene : genes) {
			int rank = rankDiscardGene(gene, game);
			ranked.add(new GeneRanking(gene.gene, rank));
		}
		// Best first, so handleGeneDeffects discards from the highest score down.
		Collections.sort(ranked);
		return ranked;
	}

	protected int rankGene(GENE gene, GameView game) {

		int rank = 1;
		Player player = game.getPlayer();
		Gene gn = game.getGene(gene);

		// Near the end, cheaper genes score higher: cost 2 gives 80; RAY gives 0.
		if (game.isCloseToGameEnd()) {
			if (gn.gene == GENE.RAY) {
				return 0;
			} else {
				return 100 - gn.getBPCost() * 10;
			}
		}

		// Defensive genes get large bonuses only when SFS is in play and no defense is held; genes
		// not listed in this switch are unchanged.
		if (game.isSFSinPlay() && !game.hasDefense()) {
			switch (gene) {
			case ESC:
				rank += 20;
				if (player.hasGene(GENE.MV1) || player.hasGene(GENE.MV2)) {
					rank += 2;
				}
				if (player.hasGene(GENE.STR)) {
					rank += 2;
				}
				break;
			case DEF:
				rank += 15;
				if (game.isESCchasableByHOLD()) {
					rank += 10;
				}
				break;
			case ALM:
				rank += 10;
				if (player.hasGene(GENE.MV1) || player.hasGene(GENE.MV2)) {
					rank += 2;
				}
				if (player.hasGene(GENE.STR)) {
					rank += 2;
				}
				break;
			case HARD:
				rank += 20;
				break;
			case MOU:
				rank += 15;
				break;
			case DIS:
				rank += 15;
				if (game.isCAMinPlay()) {
					rank += 1;
				}
				break;
			case BANG:
				if (!game.hasDefense() && game.isBANGusableAgainstSFS()) {
					rank += 20;
				}
				break;
			}
		}

		// penalty for exceeding the MP limit
		rank += Math.min(_option.maxMP - (player.getMP() + gn.getMPCost()), 0);

		// Cases without break fall into the next one: DIV and ENE gain 2 and then SPO's 1, so 3 in
		// all; MV1 gains 1 and then takes SPD's STR check.
		switch (gene) {
		case ESC:
		case DEF:
		case ALM:
		case HARD:
		case MOU:
		case DIS:
			// Defensive genes are worth nothing when SFS is absent, discarding base and penalty.
			if (!game.isSFSinPlay()) {
				rank = 0;
			}
			break;
		case ADA:
			rank = 0;
			break;
		case INT:
			if (player.getNumGenes() < 2) {
				rank = 0;
			}
			break;
		case POP:
			// POP discards the base score and MP penalty; the bonuses stack by how many amoebas
			// the leader has over this player, so a gap of 4 gives 7 and a gap of 5 or more gives
			// 9.
			rank = 0;
			if (game.getPlayerByOrder(0).getNumAmoebas() - player.getNumAmoebas() >= 3) {
				rank += 5;
			}
			if (game.getPlayerByOrder(0).getNumAmoebas() - player.getNumAmoebas() >= 4) {
				rank += 2;
			}
			if (game.getPlayerByOrder(0).getNumAmoebas() - player.getNumAmoebas() >= 5) {
				rank += 2;
			}
			break;
		case DIV:
		case ENE:
			rank += 2;
		case SPO:
			rank += 1;
			break;
		case STR:
			if (player.hasGene(GENE.MV1) || player.hasGene(GENE.MV2) || player.hasGene(GENE.SPD)) {
				rank += 5;
			}
			break;
		case MV1:
			rank += 1;
		case SPD:
			if (player.hasGene(GENE.STR)) {
				rank += 5;
			}
			break;
		case ARM:
			if (game.isCAMinPlay()) {
				rank += 5;
			}
			break;
		case SFS:
			if (player.hasGene(GENE.PAR) || player.hasGene(GENE.FRU) || player.hasGene(GENE.SUB)
					|| player.hasGene(GENE.SUC1) || player.hasGene(GENE.SUC2)) {
				rank -= 8;
			}
			if (!game.isSFSinPlay()) {
				rank += 5;
			}
			if (player.hasGene(GENE.GLU)) {
				rank += 1;
			}
			break;
		case CAM1:
		case CAM2:
			if (player.hasGene(GENE.SFS) || player.hasGene(GENE.AGR)) {
				rank += 5;
			}
			if (!player.hasGene(GENE.SFS) && !player.hasGene(GENE.AGR)) {
				rank = 0;
			}
			break;
		case TEN:
		case FRU:
		case PAR:
		case SUB:
			if (player.hasGene(GENE.TEN) || player.hasGene(GENE.FRU) || player.hasGene(GENE.PAR)
					|| player.hasGene(GENE.SUB)) {
				rank += 3;
			}
			if (player.hasGene(GENE.SFS)) {
				rank += -8;
			}
			break;
		case GLU:
			// Even when zeroed for low MP, owning SFS or AGR still brings GLU back to 2.
			if (player.getMP() <= 7) {
				rank = 0;
			}
			if (player.hasGene(GENE.SFS) || player.hasGene(GENE.AGR)) {
				rank += 2;
			}
			break;
		case RAY:
			if (player.getMP() <= 6) {
				rank = 0;
			}
			break;
		case HOL:
			if (player.hasGene(GENE.SFS) || player.hasGene(GENE.AGR)) {
				if (game.isESCchasableByHOLD()) {
					rank += 5;
				}
			}
			if (player.hasGene(GENE.MV1) || player.hasGene(GENE.MV2) || player.hasGene(GENE.SPD)
					|| player.hasGene(GENE.PER) || player.hasGene(GENE.REB) || player.hasGene(GENE.FAST)) {
				rank += -5;
			}
			if (player.hasGene(GENE.TEN) || player.hasGene(GENE.PAR) || player.hasGene(GENE.BANG)) {
				rank += 3;
			}
			break;
		}
		return rank;
	}

	protected List<GeneRanking> rankGenes(List<GENE> genes, GameView game) {

		List<GeneRanking> ranked = new LinkedList<GeneRanking>();
		for (GENE gene : genes) {
			int rank = rankGene(gene, game);
			ranked.add(new GeneRanking(gene, rank));
		}
		Collections.sort(ranked);
		return ranked;
	}

	// ranked based on nutrition at destination
	protected double rankMovementDirection(Point loc, DIRECTION dir, GameView game) {

		// Each feeding test that passes adds 1, at most 3, and each DP at the destination
		// subtracts 5, so a single DP outweighs all feeding bonuses. Example: feedable plainly and
		// with SFS, DP 1: 2 - 5 = -3.
		double rank = 0;
		Point dst = game.getDestination(loc, dir);
		if (game.canFeedAt(dst)) {
			rank += 1;
		}
		if (game.canFeedWithSFS(dst, true)) {
			rank += 1;
		}
		if (game.canFeedWithSFS(dst, false)) {
			rank += 1;
		}
		rank -= game.getDPAt(dst) * 5;
		return rank;
	}

	/**
	 * Sorted best first for selectMovementDirection.
	 */
	protected List<DirectionRanking> rankMovementDirections(Point loc, List<DIRECTION> dirs, GameView game) {

		List<DirectionRanking> ranked = new LinkedList<DirectionRanking>();
		for (DIRECTION dir : dirs) {
			ranked.add(new DirectionRanking(dir, rankMovementDirection(loc, dir, game)));
		}
		Collections.sort(ranked);
		return ranked;
	}

	/**
	 * Counts feedable neighbors in four directions; with MV2 any feedable neighbor gives
	 * certainty. Otherwise one extra point for having any such neighbor and one for feeding here,
	 * out of 6; MV1 uses 1 - (1 - p)^2, two chances at p. Example: 2 neighbors and none here give
	 * 3/6 = 0.5, or 0.75 with MV1; SPD or PER add 0.2, capped at 1.
	 */
	protected double computeMovementSuccessRate(Point loc, GameView game) {

		double rate = 0;
		Player player = game.getPlayer();
		int count = 0;

		if (game.canFeedAt(game.getDestination(loc, DIRECTION.NORTH))) {
			count++;
		}
		if (game.canFeedAt(game.getDestination(loc, DIRECTION.SOUTH))) {
			count++;
		}
		if (game.canFeedAt(game.getDestination(loc, DIRECTION.WEST))) {
			count++;
		}
		if (game.canFeedAt(game.getDestination(loc, DIRECTION.EAST))) {
			count++;
		}

		if (player.hasGene(GENE.MV2) && count > 0) {
			// as long as one movement is feedable
			return 1.0;
		}

		if (count > 0) {
			count++;
		}
		if (game.canFeedAt(loc)) {
			count++;
		}

		if (player.hasGene(GENE.MV1)) {
			rate = 1 - (1 - (double) count / 6) * (1 - (double) count / 6);
		} else {
			rate = (double) count / 6;
		}

		if (player.hasGene(GENE.SPD) || player.hasGene(GENE.PER)) {
			rate = Math.min(rate + 0.2, 1.0);
		}
		return rate;
	}

	// for spawn location ranking
	protected int getNumberOfSurroundingGoodLocations(Point loc, GameView game) {

		// Counts 0 to 4 neighbors, skipping directions that hit a wall.
		int count = 0;

		if (!game.doesHitWall(loc, DIRECTION.NORTH)
				&& game.canFeedAt(game.getDestination(loc, DIRECTION.NORTH))) {
			count++;
		}
		if (!game.doesHitWall(loc, DIRECTION.SOUTH)
				&& game.canFeedAt(game.getDestination(loc, DIRECTION.SOUTH))) {
			count++;
		}
		if (!game.doesHitWall(loc, DIRECTION.WEST)
				&& game.canFeedAt(game.getDestination(loc, DIRECTION.WEST))) {
			count++;
		}
		if (!game.doesHitWall(loc, DIRECTION.EAST)
				&& game.canFeedAt(game.getDestination(loc, DIRECTION.EAST))) {
			count++;
		}

		return count;
	}

	// prefers good drift destinations away from own amoebas, with a random tie-breaker
	protected double rankSpawnLocation(Point loc, GameView game) {

		// Scores where the next drift would carry a new amoeba, not the spawn spot itself, apart
		// from the DP penalty below.
		Point dst = game.getDestination(loc, game.getCurrentEnvironment().direction);
		double rank = 0;

		rank += getNumberOfSurroundingGoodLocations(dst, game);

		if (game.canFeedAt(dst)) {
			rank += 1;
		}

		if (game.isDeadAmoebaAt(dst)) {
			rank += 2;
		}

		// Each DP on the spawn spot itself subtracts 5.
		rank -= game.getDPAt(loc) * 5;

		double dist = 0;
		for (Amoeba amoeba : game.getPlayer().getAmoebas()) {
			dist += Point.distance(amoeba.getLocation().x, amoeba.getLocation().y, loc.x, loc.y);
		}
		// Sum of distances over 7 times the amoeba count; example: distances 7 and 21 give 28 / 14
		// = 2. The guard keeps 0 / 0 from turning the score into NaN when there are no amoebas.
		if (dist > 0) {
			dist /= 7 * game.getPlayer().getNumAmoebas();
		}
		rank += dist;

		// Adds a value in [0, 1), so equal scores are ordered at random.
		rank += Math.random();

		return rank;
	}

	protected List<LocationRanking> rankSpawnLocations(List<Point> availableLocs, GameView game) {

		List<LocationRanking> ranked = new LinkedList<LocationRanking>();
		for (Point loc : availableLocs) {
			ranked.add(new LocationRanking(loc, rankSpawnLocation(loc, game)));
		}
		Collections.sort(ranked);
		return ranked;
	}

	// ranked based on how easy to damage the other player's ameboa
	protected double rankSFSTarget(Amoeba attacker, Amoeba defender, GameView game) {

		// Base 1; an own amoeba returns at once with 6 if dead and more than 4 amoebas are held,
		// else -9. Opponents lose points for BP-backed defenses and gain for CAM1 or CAM2.
		// Example: opponent with DEF and BP 2 attacked by a CAM2 holder: 1 - 2 + 2 = 1.
		double rank = 1;

		Player player = game.getPlayer();
		Player owner = game.getPlayerByID(defender.playerID);
		if (owner.equals(player)) {
			if (game.isDead(defender) && player.getNumAmoebas() > 4) {
				rank += 5;
			} else {
				rank -= 10;
			}
		}

		if (owner.equals(player)) {
			return rank;
		}

		if (owner.hasGene(GENE.BANG) && owner.getBP() > 0) {
			rank -= 2;
		}
		if (owner.hasGene(GENE.MOU) && owner.getBP() > 0) {
			rank -= 1;
		}
		if (owner.hasGene(GENE.HARD) && (owner.getBP() < 2 || attacker.getDP() < 1)) {
			rank -= 2;
		}
		// With HOL and a chasable ESC, the ESC penalties and bonuses are all skipped.
		if (game.isESCchasableByHOLD() && player.hasGene(GENE.HOL)) {
			// do nothing
		} else {
			if (owner.hasGene(GENE.ESC) && owner.getBP() > 0 && !player.hasGene(GENE.CAM2)) {
				rank -= 2;
			}
			if (owner.hasGene(GENE.ESC) && owner.hasGene(GENE.STR) && !player.hasGene(GENE.CAM2)) {
				rank -= 2;
			}
			if (owner.hasGene(GENE.ESC) && player.hasGene(GENE.CAM1)) {
				rank += 1;
				if (attacker.getDP() == 1) {
					rank += 1;
				}
			}
			if (owner.hasGene(GENE.ESC) && owner.hasGene(GENE.STR) && player.hasGene(GENE.CAM1)) {
				rank += 1;
				if (attacker.getDP() == 1) {
					rank += 1;
				}
			}
		}
		if (owner.hasGene(GENE.DEF) && owner.getBP() > 0) {
			rank -= 2;
		}
		if (owner.hasGene(GENE.DEF) && player.hasGene(GENE.CAM1)) {
			rank += 1;
			if (attacker.getDP() == 1) {
				rank += 1;
			}
		}
		if (owner.hasGene(GENE.DEF) && player.hasGene(GENE.CAM2)) {
			rank += 2;
		}
		return rank;
	}

	protected List<AmoebaRanking> rankSFSTargets(Amoeba attacker, List<Amoeba> targets, GameView game) {

		List<AmoebaRanking> ranked = new LinkedList<AmoebaRanking>();
		for (Amoeba target : targets) {
			ranked.add(new AmoebaRanking(target, rankSFSTarget(attacker, target, game)));
		}
		Collections.sort(ranked);
		return ranked;
	}

	// ranked based on how easy to damage the other player's ameboa
	protected double rankAGRTarget(Amoeba defender, GameView game) {

		// Dead or own amoebas land near -10000 so selectAGR declines them. Beyond defense
		// adjustments, the score grows with the owner's advance over the last-ordered player and
		// with the owner's amoeba count, favoring leading players.
		double rank = 0;

		Player player = game.getPlayer();
		Player owner = game.getPlayerByID(defender.playerID);

		if (game.isDead(defender)) {
			rank = -10000;
		}

		if (owner.equals(player)) {
			rank -= 10000;
		}

		if (owner.hasGene(GENE.DEF) && owner.getBP() > 0) {
			rank -= 2;
		}
		if (owner.hasGene(GENE.BANG) && owner.getBP() > 0) {
			rank -= 1;
		}
		if (owner.hasGene(GENE.HARD)) {
			rank -= 2;
		}
		if (game.isESCchasableByHOLD() && player.hasGene(GENE.HOL)) {
			// do nothing
		} else {
			if (owner.hasGene(GENE.ESC) && owner.getBP() > 0 && !player.hasGene(GENE.CAM2)) {
				rank -= 2;
			}
			if (owner.hasGene(GENE.ESC) && owner.hasGene(GENE.STR) && !player.hasGene(GENE.CAM2)) {
				rank -= 2;
			}
			if (owner.hasGene(GENE.ESC) && player.hasGene(GENE.CAM1)) {
				rank += 1;
			}
			if (owner.hasGene(GENE.ESC) && owner.hasGene(GENE.STR) && player.hasGene(GENE.CAM1)) {
				rank += 1;
			}
		}
		if (owner.hasGene(GENE.DEF) && player.hasGene(GENE.CAM1)) {
			rank += 1;
		}
		if (owner.hasGene(GENE.DEF) && player.hasGene(GENE.CAM2)) {
			rank += 2;
		}

		rank += owner.getAdvance() - game.getPlayerByOrder(game.getPlayers().size() - 1).getAdvance();
		rank += owner.getNumAmoebas();

		return rank;
	}

	protected List<AmoebaRanking> rankAGRTargets(List<Amoeba> targets, GameView game) {

		List<AmoebaRanking> ranked = new LinkedList<AmoebaRanking>();
		for (Amoeba target : targets) {
			ranked.add(new AmoebaRanking(target, rankAGRTarget(target, game)));
		}
		Collections.sort(ranked);
		return ranked;
	}

	protected class GeneRanking implements Comparable<GeneRanking> {
		public final GENE gene;
		public final int rank;

		public GeneRanking(GENE gene, int rank) {
			this.gene = gene;
			// Negative scores are clamped to 0, so they tie with zero scores and rank > 0 filters
			// treat them alike.
			this.rank = Math.max(rank, 0);
		}

		/**
		 * Reversed order makes Collections.sort put the highest score first; that sort is stable,
		 * so ties keep input order.
		 */
		public int compareTo(GeneRanking o) {
			if (rank > o.rank) {
				return -1;
			} else if (rank < o.rank) {
				return 1;
			}
			return 0;
		}
	}

	protected class AmoebaRanking implements Comparable<AmoebaRanking> {
		public final Amoeba target;
		public final double rank;

		public AmoebaRanking(Amoeba target, double rank) {
			this.target = target;
			this.rank = rank;
		}

		/**
		 * Same descending order as GeneRanking, on unclamped double scores.
		 */
		public int compareTo(AmoebaRanking o) {
			if (rank > o.rank) {
				return -1;
			} else if (rank < o.rank) {
				return 1;
			}
			return 0;
		}
	}

	protected class LocationRanking implements Comparable<LocationRanking> {
		public final Point loc;
		public final double rank;

		public LocationRanking(Point loc, double rank) {
			this.loc = loc;
			this.rank = rank;
		}

		/**
		 * Descending by score, so the head of a sorted list is the best location.
		 */
		public int compareTo(LocationRanking o) {
			if (rank > o.rank) {
				return -1;
			} else if (rank < o.rank) {
				return 1;
			}
			return 0;
		}
	}

	protected class DirectionRanking implements Comparable<DirectionRanking> {
		public final DIRECTION dir;
		public final double rank;

		public DirectionRanking(DIRECTION dir, double rank) {
			this.dir = dir;
			this.rank = rank;
		}

		/**
		 * Descending by score, so the head of a sorted list is the best direction.
		 */
		public int compareTo(DirectionRanking o) {
			if (rank > o.rank) {
				return -1;
			} else if (rank < o.rank) {
				return 1;
			}
			return 0;
		}
	}
}
