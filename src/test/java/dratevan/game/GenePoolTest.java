/*
 * Checks that every GENE converts to its short name and back unchanged, and that FLEX and BANG map
 * to the names FLE and BAN.
 */
package dratevan.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dratevan.game.GenePool.GENE;

public class GenePoolTest {

    @Test
    public void namesRoundTrip() {
        for (GENE g : GENE.values()) {
            assertEquals(g, GenePool.toGENE(GenePool.toName(g)));
        }
        assertEquals("FLE", GenePool.toName(GENE.FLEX));
        assertEquals("BAN", GenePool.toName(GENE.BANG));
    }
}
