package dratevan.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import network.Message;

import dratevan.game.GameState.ATTACK_RESPONSE;

/**
 * An attack in progress (SFS in the feeding step, AGR in phase 5) and the rules of attacks.
 */
final class Attack implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Requests 500 to 560, and 317 and 319 while an attack is in progress. */
    static boolean handle(GameState game, int playerID, Message msg) {
        return false; // TODO
    }

    static List<ATTACK_RESPONSE> getAttackResponse(GameState game, Player attacker, Amoeba aAmoeba, Player defender, Amoeba dAmoeba, boolean sfs) {
        return new ArrayList<ATTACK_RESPONSE>(); // TODO
    }
}
