/*
 * Shows the twenty regular genes as a grid of icon labels (five across, four down) and passes
 * mouse input on them to the DratevanGUI set through setGUI. The constructor builds the labels,
 * maps each GENE to its label, and writes each label's icon and name. Every handler later turns
 * the label text back into a GENE with GenePool.toGENE, so that text is the only link from an
 * event to its gene. Hovering shows a gene's description from the pool given to setGene, the wheel
 * and middle or right clicks move the description caret to its head or tail, and a left click
 * reports a selection once setGene and setAvailability have both run. The _caretAtTail flag is
 * shared by the hover, click and wheel handlers, so a click moves the caret to the end opposite
 * the one the flag records.
 */
package dratevan.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import dratevan.game.Gene;
import dratevan.game.GenePool;
import dratevan.game.GenePool.GENE;
import dratevan.gui.icon.IconContainer;

/**
 * Swing panel holding one JLabel per regular gene plus a header label. Apart from the pool
 * reference it keeps no gene data, and it reads descriptions from the pool only when a label is
 * hovered.
 */
public class RegularGenePanel extends javax.swing.JPanel
{
    /**
     * Lookup from each GENE to the label that stands for it. It is filled once in the constructor
     * with the twenty gene labels and lets setAvailability and clearAvailability reach every label
     * without naming each one. The header label is not in it.
     */
    private Map<GENE, JLabel> _geneToLabel;

    /**
     * Receives descriptions, caret moves and selections. It stays null until setGUI, and a handler
     * that reaches it before then fails inside its own try block and only prints a stack trace.
     */
    private DratevanGUI _gui;

    /**
     * Pool that descriptions are read from. While it is null, hovering, wheel scrolling and
     * left-click selection do nothing.
     */
    private GenePool _genePool;
    /**
     * True between setAvailability and the next clearAvailability. A left click selects a gene
     * only while this is true, so labels that are enabled at first or by clearAvailability still
     * cannot be selected.
     */
    private boolean _availabilitySet;

    /**
     * Records whether the last caret move sent the description caret to its tail. Hovering sets it
     * false, the wheel sets it to match the direction it moved, and each middle or right click
     * flips it after moving the caret the other way.
     */
    private boolean _caretAtTail;

    public RegularGenePanel()
    {
        // The labels must exist before the map below stores references to them; if initComponents
        // ran later, the map would hold nulls.
        initComponents();

        _geneToLabel = new HashMap<GENE, JLabel>();

        // Each entry ties an enum constant to the label laid out for it in initComponents. A gene
        // left out here would get no icon, no name and no availability update.
        _geneToLabel.put(GENE.INT, this.INT);
        _geneToLabel.put(GENE.MV1, this.MV1);
        _geneToLabel.put(GENE.SPO, this.SPO);
        _geneToLabel.put(GENE.SPD, this.SPD);
        _geneToLabel.put(GENE.DEF, this.DEF);
        _geneToLabel.put(GENE.ESC, this.ESC);
        _geneToLabel.put(GENE.SUB, this.SUB);
        _geneToLabel.put(GENE.RAY, this.RAY);
        _geneToLabel.put(GENE.STR, this.STR);
        _geneToLabel.put(GENE.TEN, this.TEN);
        _geneToLabel.put(GENE.HOL, this.HOL);
        _geneToLabel.put(GENE.LIF, this.LIF);
        _geneToLabel.put(GENE.FRU, this.FRU);
        _geneToLabel.put(GENE.SFS, this.SFS);
        _geneToLabel.put(GENE.PAR, this.PAR);
        _geneToLabel.put(GENE.DIV, this.DIV);
        _geneToLabel.put(GENE.PER, this.PER);
        _geneToLabel.put(GENE.MV2, this.MV2);
        _geneToLabel.put(GENE.AGR, this.AGR);
        _geneToLabel.put(GENE.ARM, this.ARM);

        for (GENE g : _geneToLabel.keySet())
        {
            // HashMap iteration order is unspecified, but each label is written on its own, so the
            // order does not matter here.
            _geneToLabel.get(g).setIcon(IconContainer.getMiniIcon(GenePool.getIconFilename(g)));
            // This text replaces whatever initComponents gave the label, INT included, and it is
            // what GenePool.toGENE reads back in the handlers. The name from toName must therefore
            // convert back to the same GENE, or hover and selection will look up the wrong gene.
            _geneToLabel.get(g).setText(GenePool.toName(g));
        }
    }

    /**
     * Must be called before the handlers can reach the GUI; the panel never clears it.
     */
    public void setGUI(DratevanGUI gui)
    {
        _gui = gui;
    }

    /**
     * Supplies the pool that hover descriptions come from. Passing null turns hovering, wheel
     * scrolling and left-click selection off again.
     */
    public void setGene(GenePool pool)
    {
        _genePool = pool;
    }

    /**
     * Enables a label when avail maps its gene to true and disables it otherwise. avail.get
     * returns null for a missing gene, and unboxing that null into setEnabled's boolean throws the
     * NullPointerException caught below, which disables the label instead. For example, a map
     * holding only INT to true and DEF to false leaves INT enabled and the other nineteen
     * disabled. A null avail makes every lookup throw, so all labels end up disabled.
     */
    public void setAvailability(Map<GenePool.GENE, Boolean> avail)
    {
        for (GENE g : _geneToLabel.keySet()) try
        {
            _geneToLabel.get(g).setEnabled(avail.get(g));
        }
        catch (NullPointerException npe)
        {
            _geneToLabel.get(g).setEnabled(false);
        }

        // Set after the loop even if every label was disabled; GeneMousePressed still checks each
        // label's own enabled state before selecting.
        _availabilitySet = true;
    }

    /**
     * Returns every label to enabled but lowers the flag first, so left clicks on them are ignored
     * until setAvailability runs again.
     */
    public void clearAvailability()
    {
        _availabilitySet = false;
        for (GENE g : _geneToLabel.keySet())
        {
            _geneToLabel.get(g).setEnabled(true);
        }
    }

    /**
     * Passes the gene's description string to the GUI. A null gene leaves the description
     * currently shown unchanged.
     */
    private void setDescription(Gene gene)
    {
        if (gene == null) return;

        try
        {
            _gui.setGeneDescription(gene.toDesciptionString());
        }
        catch (Exception e)
        {
            // Failures, including a null _gui before setGUI, are printed and swallowed, so the
            // hover handler that calls this carries on.
            e.printStackTrace();
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel AGR;
    private javax.swing.JLabel ARM;
    private javax.swing.JLabel DEF;
    private javax.swing.JLabel DIV;
    private javax.swing.JLabel ESC;
    private javax.swing.JLabel FRU;
    private javax.swing.JLabel HOL;
    private javax.swing.JLabel INT;
    private javax.swing.JLabel LIF;
    private javax.swing.JLabel MV1;
    private javax.swing.JLabel MV2;
    private javax.swing.JLabel PAR;
    private javax.swing.JLabel PER;
    private javax.swing.JLabel RAY;
    private javax.swing.JLabel SFS;
    private javax.swing.JLabel SPD;
    private javax.swing.JLabel SPO;
    private javax.swing.JLabel STR;
    private javax.swing.JLabel SUB;
    private javax.swing.JLabel TEN;
    /**
     * Header across the top row. It is not in _geneToLabel and has no listeners, so availability
     * changes and mouse handling skip it.
     */
    private javax.swing.JLabel regularGeneLabel;
    // End of variables declaration//GEN-END:variables

    private void initComponents()
    {//GEN-BEGIN:initComponents
        // All twenty-one labels are created before any is configured or added. The add calls below
        // decide their grid cells, not this order.
        this.regularGeneLabel = new javax.swing.JLabel();
        this.INT = new javax.swing.JLabel();
        this.DEF = new javax.swing.JLabel();
        this.STR = new javax.swing.JLabel();
        this.FRU = new javax.swing.JLabel();
        this.PER = new javax.swing.JLabel();
        this.MV1 = new javax.swing.JLabel();
        this.ESC = new javax.swing.JLabel();
        this.TEN = new javax.swing.JLabel();
        this.SFS = new javax.swing.JLabel();
        this.MV2 = new javax.swing.JLabel();
        this.SPO = new javax.swing.JLabel();
        this.SUB = new javax.swing.JLabel();
        this.HOL = new javax.swing.JLabel();
        this.PAR = new javax.swing.JLabel();
        this.AGR = new javax.swing.JLabel();
        this.SPD = new javax.swing.JLabel();
        this.RAY = new javax.swing.JLabel();
        this.LIF = new javax.swing.JLabel();
        this.DIV = new javax.swing.JLabel();
        this.ARM = new javax.swing.JLabel();

        // The colour, font and strings come from the Swing Application Framework resource map for
        // this class, looked up by the keys passed to getColor, getFont and getString.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(RegularGenePanel.class);
        this.setBackground(resourceMap.getColor("Form.background")); // NOI18N
        // The panel is fixed at 150 by 184. Five 30-pixel columns give 150, and the 24-pixel
        // header plus four 40-pixel gene rows give 24 + 160 = 184. Changing a label's preferred
        // size without updating these numbers would clip or pad the grid.
        this.setMaximumSize(new java.awt.Dimension(150, 184));
        this.setMinimumSize(new java.awt.Dimension(150, 184));
        this.setName("Form"); // NOI18N
        this.setPreferredSize(new java.awt.Dimension(150, 184));
        // GridBagLayout places each label by the gridx and gridy set just before its add call. A
        // fresh GridBagConstraints is made for each label, so no setting carries over from the
        // previous one.
        this.setLayout(new java.awt.GridBagLayout());

        this.regularGeneLabel.setFont(resourceMap.getFont("geneLabel.font")); // NOI18N
        this.regularGeneLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.regularGeneLabel.setText(resourceMap.getString("regularGeneLabel.text")); // NOI18N
        this.regularGeneLabel.setName("regularGeneLabel"); // NOI18N
        this.regularGeneLabel.setPreferredSize(new java.awt.Dimension(150, 24));
        // The header sits in row 0 and spans all five columns, matching the 150-pixel width.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        this.add(this.regularGeneLabel, gridBagConstraints);

        // This resource text is only a starting value, because the constructor overwrites it with
        // GenePool.toName. The other gene labels get no text here and stay blank until then.
        this.INT.setText(resourceMap.getString("INT.text")); // NOI18N
        this.INT.setName("INT"); // NOI18N
        this.INT.setPreferredSize(new java.awt.Dimension(30, 40));
        // Every gene label gets the same wheel listener and the same enter and press handlers. The
        // handlers tell labels apart only by the event source's text, so none of the listeners is
        // bound to a specific gene.
        this.INT.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.INT.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // Row 1, column 0. Row 1 holds INT DEF STR FRU PER, row 2 holds MV1 ESC TEN SFS MV2, row 3
        // holds SPO SUB HOL PAR AGR, and row 4 holds SPD RAY LIF DIV ARM.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Only INT sets an anchor; every other gene label uses GridBagConstraints' default CENTER
        // anchor within its cell.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        this.add(this.INT, gridBagConstraints);

        this.DEF.setName("DEF"); // NOI18N
        this.DEF.setPreferredSize(new java.awt.Dimension(30, 40));
        this.DEF.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.DEF.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // DEF sits next to INT in the first gene row; like every label after it, it keeps the
        // default anchor.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        this.add(this.DEF, gridBagConstraints);

        this.STR.setName("STR"); // NOI18N
        this.STR.setPreferredSize(new java.awt.Dimension(30, 40));
        this.STR.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.STR.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        this.add(this.STR, gridBagConstraints);

        this.FRU.setName("FRU"); // NOI18N
        this.FRU.setPreferredSize(new java.awt.Dimension(30, 40));
        this.FRU.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.FRU.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        this.add(this.FRU, gridBagConstraints);

        this.PER.setName("PER"); // NOI18N
        this.PER.setPreferredSize(new java.awt.Dimension(30, 40));
        this.PER.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.PER.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // PER takes the last column of row 1, completing the 150-pixel row of five 30-pixel cells.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        this.add(this.PER, gridBagConstraints);

        this.MV1.setName("MV1"); // NOI18N
        this.MV1.setPreferredSize(new java.awt.Dimension(30, 40));
        this.MV1.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.MV1.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // Row 2 starts again at column 0, directly below INT.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        this.add(this.MV1, gridBagConstraints);

        this.ESC.setName("ESC"); // NOI18N
        this.ESC.setPreferredSize(new java.awt.Dimension(30, 40));
        this.ESC.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.ESC.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        this.add(this.ESC, gridBagConstraints);

        this.TEN.setName("TEN"); // NOI18N
        this.TEN.setPreferredSize(new java.awt.Dimension(30, 40));
        this.TEN.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.TEN.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        this.add(this.TEN, gridBagConstraints);

        this.SFS.setName("SFS"); // NOI18N
        this.SFS.setPreferredSize(new java.awt.Dimension(30, 40));
        this.SFS.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.SFS.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        this.add(this.SFS, gridBagConstraints);

        this.MV2.setName("MV2"); // NOI18N
        this.MV2.setPreferredSize(new java.awt.Dimension(30, 40));
        this.MV2.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.MV2.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        this.add(this.MV2, gridBagConstraints);

        this.SPO.setName("SPO"); // NOI18N
        this.SPO.setPreferredSize(new java.awt.Dimension(30, 40));
        this.SPO.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.SPO.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // Row 3 starts at column 0, below MV1.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        this.add(this.SPO, gridBagConstraints);

        this.SUB.setName("SUB"); // NOI18N
        this.SUB.setPreferredSize(new java.awt.Dimension(30, 40));
        this.SUB.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.SUB.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        this.add(this.SUB, gridBagConstraints);

        this.HOL.setName("HOL"); // NOI18N
        this.HOL.setPreferredSize(new java.awt.Dimension(30, 40));
        this.HOL.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.HOL.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        this.add(this.HOL, gridBagConstraints);

        this.PAR.setName("PAR"); // NOI18N
        this.PAR.setPreferredSize(new java.awt.Dimension(30, 40));
        this.PAR.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.PAR.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        this.add(this.PAR, gridBagConstraints);

        this.AGR.setName("AGR"); // NOI18N
        this.AGR.setPreferredSize(new java.awt.Dimension(30, 40));
        this.AGR.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.AGR.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        this.add(this.AGR, gridBagConstraints);

        this.SPD.setName("SPD"); // NOI18N
        this.SPD.setPreferredSize(new java.awt.Dimension(30, 40));
        this.SPD.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.SPD.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // Row 4 is the last gene row; its 40-pixel height is the final term in the 184-pixel panel
        // height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        this.add(this.SPD, gridBagConstraints);

        this.RAY.setName("RAY"); // NOI18N
        this.RAY.setPreferredSize(new java.awt.Dimension(30, 40));
        this.RAY.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.RAY.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        this.add(this.RAY, gridBagConstraints);

        this.LIF.setName("LIF"); // NOI18N
        this.LIF.setPreferredSize(new java.awt.Dimension(30, 40));
        this.LIF.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.LIF.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        this.add(this.LIF, gridBagConstraints);

        this.DIV.setName("DIV"); // NOI18N
        this.DIV.setPreferredSize(new java.awt.Dimension(30, 40));
        this.DIV.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.DIV.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        this.add(this.DIV, gridBagConstraints);

        this.ARM.setName("ARM"); // NOI18N
        this.ARM.setPreferredSize(new java.awt.Dimension(30, 40));
        this.ARM.addMouseWheelListener(new java.awt.event.MouseWheelListener()
        {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
            {
                GeneMouseWheelMoved(evt);
            }
        });
        this.ARM.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                GeneMouseEntered(evt);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                GeneMousePressed(evt);
            }
        });
        // ARM takes the bottom-right cell, which completes the grid of twenty gene labels under
        // the header.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        this.add(this.ARM, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Hovering a label shows that gene's description from the current pool. It also resets
     * _caretAtTail, so the first right click on a newly entered gene moves the caret to the
     * tail. Nothing happens until setGene has supplied a pool.
     */
    private void GeneMouseEntered(java.awt.event.MouseEvent evt)
    {
        try
        {
            if (_genePool != null)
            {
                // The label text is turned back into a GENE, then into the pool's Gene, whose
                // description is shown. The cast holds because only the JLabels above register
                // this handler.
                setDescription(_genePool.getGene(GenePool.toGENE(((javax.swing.JLabel) evt.getSource()).getText())));

                // The flag is reset only when a pool is set, so hovering before setGene leaves it
                // as the wheel or the clicks left it.
                _caretAtTail = false;
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookup or the cast is printed here and not passed on to the
            // code that dispatched the mouse event.
            e.printStackTrace();
        }
    }

    /**
     * Handles a press on a gene label. A left press reports the label's gene to the GUI only when
     * a pool is set, availability has been set and the pressed label is enabled. A middle or right
     * press moves the description caret to the end opposite the one _caretAtTail records, then
     * flips the flag. These caret moves do not depend on a pool being set, and any other button
     * does nothing.
     */
    private void GeneMousePressed(java.awt.event.MouseEvent evt)
    {
        try
        {
            if (evt.getButton() == java.awt.event.MouseEvent.BUTTON1)
            {
                // All three conditions must hold. The enabled check is what stops a label disabled
                // by setAvailability from being selected.
                if (_genePool != null && _availabilitySet && evt.getComponent().isEnabled())
                {
                    // geneSelected receives the GENE constant decoded from the label text, not the
                    // pool's Gene object.
                    _gui.geneSelected(GenePool.toGENE(((JLabel) evt.getSource()).getText()));
                }
            }
            else if (evt.getButton() == java.awt.event.MouseEvent.BUTTON2 || evt.getButton() == java.awt.event.MouseEvent.BUTTON3)
            {
                // Trace: after hovering a gene the flag is false, so the first right click moves
                // the caret to the tail and sets the flag true; a second click moves it to the
                // head and sets it false. Scrolling down between the two clicks sets the flag
                // true, so the next click goes to the head.
                if (_caretAtTail)
                {
                    _gui.setGeneDescriptionCarretToHead();
                }
                else
                {
                    _gui.setGeneDescriptionCarretToTail();
                }

                // The flag flips only after the move. If the GUI call throws, the flag keeps its
                // old value and the next click tries the same end again.
                _caretAtTail = !_caretAtTail;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves the description caret with the mouse wheel and keeps _caretAtTail matched to where the
     * caret went. A positive rotation sends it to the tail and sets the flag; zero or negative
     * sends it to the head and clears the flag. For example, one notch with getWheelRotation()
     * returning 1 sends the caret to the tail, so a right click just after that sends it back to
     * the head. Nothing happens before setGene supplies a pool.
     */
    private void GeneMouseWheelMoved(java.awt.event.MouseWheelEvent evt)
    {
        try
        {
            if (_genePool != null)
            {
                if (evt.getWheelRotation() > 0)
                {
                    _gui.setGeneDescriptionCarretToTail();
                    // The flag is set only after the GUI call returns, so a failed move leaves it
                    // unchanged.
                    _caretAtTail = true;
                }
                else
                {
                    _gui.setGeneDescriptionCarretToHead();
                    // Clearing the flag here matches the head move, so the next middle or right
                    // click goes to the tail.
                    _caretAtTail = false;
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are printed and dropped, as in the other handlers, so an exception from a
            // GUI call does not escape the listener.
            e.printStackTrace();
        }
    }
}
