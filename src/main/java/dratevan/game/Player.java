/*
 * Holds one serializable player: a fixed ID, name and colour, plus BP, advance, initial score,
 * genes and amoebas left open to code in the same package. MP and the scoring gene count are
 * worked out again from the gene list on every call. Players are equal by ID alone.
 */
package dratevan.game;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player's BP, advance, genes and amoebas.
 */
public class Player implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int _id;
    private final String _name;
    private final Color _color;
    int bp;
    int advance;
    int initialScore;
    final List<Gene> genes = new ArrayList<Gene>();
    /** By number, so that the amoebas are walked in order. */
    final List<Amoeba> amoebas = new ArrayList<Amoeba>();

    public Player(int id, String name, Color color) {
        _id = id;
        _name = name;
        _color = color;
    }

    public int getID() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public Color getColor() {
        return _color;
    }

    public int getBP() {
        return bp;
    }

    /** The sum of the genes' MP; RAY takes 3 off. */
    public int getMP() {
        // For example, genes costing 2 and 2 with RAY give max(0, 4 - 3) = 1, and a total of 2
        // with RAY gives 0, never a negative.
        int mp = 0;
        for (Gene g : genes) {
            mp += g.getMPCost();
        }
        if (hasGene(GenePool.GENE.RAY)) {
            mp = Math.max(0, mp - 3);
        }
        return mp;
    }

    public int getAdvance() {
        return advance;
    }

    public boolean hasGene(GenePool.GENE g) {
        for (Gene gene : genes) {
            if (gene.gene == g) {
                return true;
            }
        }
        return false;
    }

    public List<Gene> getGenes() {
        // The live list goes out, so changes the caller makes change this player's genes.
        return genes;
    }

    public int getNumGenes() {
        return genes.size();
    }

    /** The number of genes as scoring counts them. */
    public int getNumGenesForScore() {
        int n = 0;
        for (Gene g : genes) {
            n += g.getCardScoreCount();
        }
        return n;
    }

    public int getNumAmoebas() {
        return amoebas.size();
    }

    public List<Amoeba> getAmoebas() {
        return amoebas;
    }

    public Amoeba getAmoebaByNumber(int number) {
        for (Amoeba a : amoebas) {
            // The first amoeba with that number wins; null when none has it.
            if (a.number == number) {
                return a;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Name and colour are ignored, matching hashCode, which returns the ID.
        return o instanceof Player && ((Player) o)._id == _id;
    }

    @Override
    public int hashCode() {
        return _id;
    }

    @Override
    public String toString() {
        return _name;
    }
}
