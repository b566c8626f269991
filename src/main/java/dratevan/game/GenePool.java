package dratevan.game;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * The table of every gene of the game: its costs, its mutation points and how it counts at
 * scoring.
 */
public class GenePool implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Regular genes first, then the extra genes that are on sale only when the game option says
     * so.
     */
    public enum GENE {
        // regular genes: BP cost, MP, score count
        INT(5, 2, 1), MV1(3, 2, 1), MV2(5, 4, 2), SPO(4, 3, 1), SPD(4, 3, 1), DEF(4, 3, 1),
        ESC(4, 3, 1), SUB(4, 3, 1), RAY(4, 0, 1), STR(3, 2, 1), TEN(4, 3, 1), HOL(3, 2, 1),
        LIF(5, 3, 1), FRU(5, 4, 1), SFS(5, 4, 1), PAR(5, 4, 1), DIV(5, 4, 1), PER(4, 3, 1),
        AGR(5, 4, 1), ARM(5, 4, 1),
        // extra genes
        DandF(3, 2, 1), GLU(3, 3, 1), MIG(2, 1, 1), HARD(4, 3, 1), ALM(3, 2, 1), CLE(2, 1, 1),
        SOC(4, 3, 1), FAST(3, 2, 1), MOU(3, 2, 1), ADA(4, 2, 1), SUC1(3, 2, 1), DIS(4, 3, 1),
        CAM1(3, 2, 1), HEA1(3, 2, 1), FLEX(4, 3, 1), SLS(4, 3, 1), TOX(4, 3, 1), BANG(3, 2, 1),
        REB(3, 2, 1), POP(4, 3, 1), ENE(5, 3, 1), PHD(6, 4, 3), ENV(2, 1, 1), CAM2(5, 4, 2),
        HEA2(5, 4, 2), SUC2(5, 4, 2);

        final int bpCost;
        final int mpCost;
        final int scoreCount;

        GENE(int bpCost, int mpCost, int scoreCount) {
            this.bpCost = bpCost;
            this.mpCost = mpCost;
            this.scoreCount = scoreCount;
        }

        /** True for the genes that are on sale only with the extra genes option. */
        public boolean isExtra() {
            // Goes by declaration order. Every constant from DandF on counts as extra, so a new
            // regular gene must be declared before DandF.
            return ordinal() >= DandF.ordinal();
        }

        /** The gene an upgrade needs and replaces, or null. */
        public GENE getBase() {
            // Only these four genes are upgrades. Every other gene, the bases included, gives
            // null.
            switch (this) {
                case MV2: return MV1;
                case SUC2: return SUC1;
                case CAM2: return CAM1;
                case HEA2: return HEA1;
                default: return null;
            }
        }
    }

    /**
     * The constructor fills this with every constant, so getGene gives a Gene for any constant.
     */
    private final Map<GENE, Gene> _genes = new EnumMap<GENE, Gene>(GENE.class);

    public GenePool() {
        for (GENE g : GENE.values()) {
            _genes.put(g, new Gene(g));
        }
    }

    public Gene getGene(GENE g) {
        return _genes.get(g);
    }

    /** The label of a gene; FLEX and BANG are shown as FLE and BAN. */
    public static String toName(GENE g) {
        // The labels must stay distinct, since toGENE returns the first gene whose label matches.
        switch (g) {
            case FLEX: return "FLE";
            case BANG: return "BAN";
            default: return g.name();
        }
    }

    /** The gene of a label that toName gives; null for any other text. */
    public static GENE toGENE(String name) {
        // Matches labels only: "FLEX" gives null, while "FLE" gives FLEX.
        for (GENE g : GENE.values()) {
            if (toName(g).equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** The IconContainer key of a gene's icon. */
    public static String getIconFilename(GENE g) {
        // Built from the enum name, not the label, so FLEX uses gene_FLEX.
        return "gene_" + g.name();
    }
}
