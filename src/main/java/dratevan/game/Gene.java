package dratevan.game;

import java.io.Serializable;

import dratevan.DratevanResource;

/**
 * One gene card: its code, its label and its costs.
 */
public class Gene implements Serializable {

    private static final long serialVersionUID = 1L;

    public final GenePool.GENE gene;
    public final String name;

    public Gene(GenePool.GENE gene) {
        this.gene = gene;
        this.name = GenePool.toName(gene);
    }

    public int getBPCost() {
        return gene.bpCost;
    }

    public int getMPCost() {
        return gene.mpCost;
    }

    /** The MP freed when the gene is discarded for a gene defect. */
    public int getMPReleaseValue() {
        // Equal to the MP cost, so discarding a gene frees exactly the MP that buying it took.
        return gene.mpCost;
    }

    public int getCardScoreCount() {
        return gene.scoreCount;
    }

    /** The text shown in the gene description pane, from the resource gene.NAME.description. */
    public String toDesciptionString() {
        // The key uses the enum name, not the label: FLEX reads gene.FLEX.description although it
        // is shown as FLE.
        return name + " (BP " + getBPCost() + ", MP " + getMPCost() + ")\n"
                + DratevanResource.getString("gene." + gene.name() + ".description");
    }
}
