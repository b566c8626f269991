package dratevan.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import dratevan.game.GameState.DIRECTION;

/**
 * The environment deck: the cards not yet turned, the top card first.
 */
public class Environment implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<EnvironmentCard> _list;

    /** A shuffled deck of the initial cards. */
    public Environment(Random random) {
        // getInitialList builds a fresh list on each call, so shuffling and drawing never touch
        // another deck.
        _list = getInitialList();
        // The game's Random decides the order, so the same seed gives the same deck.
        Collections.shuffle(_list, random);
    }

    /** The 11 cards of the game in their printed order. */
    public static List<EnvironmentCard> getInitialList() {
        List<EnvironmentCard> list = new ArrayList<EnvironmentCard>();
        list.add(new EnvironmentCard(DIRECTION.NORTH, 10));
        list.add(new EnvironmentCard(DIRECTION.EAST, 11));
        list.add(new EnvironmentCard(DIRECTION.SOUTH, 12));
        list.add(new EnvironmentCard(DIRECTION.WEST, 13));
        list.add(new EnvironmentCard(DIRECTION.NONE, 9));
        list.add(new EnvironmentCard(DIRECTION.NORTH, 12));
        list.add(new EnvironmentCard(DIRECTION.EAST, 9));
        list.add(new EnvironmentCard(DIRECTION.SOUTH, 14));
        list.add(new EnvironmentCard(DIRECTION.WEST, 10));
        list.add(new EnvironmentCard(DIRECTION.NONE, 11));
        list.add(new EnvironmentCard(DIRECTION.NORTH, 13));
        return list;
    }

    /** The cards not yet turned. */
    public List<EnvironmentCard> getList() {
        // This is the live list, not a copy: removing from it changes the deck, and endRound ends
        // the game once it is empty.
        return _list;
    }

    /** Takes the top card off the deck; null when the deck is empty. */
    EnvironmentCard draw() {
        // Index 0 is the top, so after a draw peek shows the next card.
        return _list.isEmpty() ? null : _list.remove(0);
    }

    /** The top card, or null. */
    EnvironmentCard peek() {
        return _list.isEmpty() ? null : _list.get(0);
    }
}
