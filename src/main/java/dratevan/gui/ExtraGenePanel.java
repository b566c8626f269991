/*
 * Shows a fixed 210 by 184 pixel grid of small gene labels under a title, and passes mouse actions
 * on them to the main window. The constructor builds the labels and fills a map from each GENE
 * constant to its label. It then gives each label an icon and a display name taken from GenePool,
 * and that name is what the mouse handlers later turn back into a GENE. Hovering shows the gene's
 * description, the wheel and the middle or right button move the description caret, and a left
 * click reports a selection. A left click reports a selection only after setAvailability has run
 * and the label is enabled. The caller has to supply the main window through setGUI and the gene
 * pool through setGene before the handlers do anything useful.
 */
package dratevan.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import dratevan.game.Gene;
import dratevan.game.GenePool;
import dratevan.game.GenePool.GENE;
import dratevan.gui.icon.IconContainer;

/**
 * A panel of 26 clickable gene labels plus two blank filler cells. It keeps the caret position and
 * the availability state in its own fields.
 */
public class ExtraGenePanel extends JPanel {

    /** Creates new form ExtraGenePanel */
    public ExtraGenePanel() {
        // The labels must exist before they are put into the map. If this ran later, the map would
        // hold nulls and the loop below would throw.
        initComponents();
        // Keyed by GENE and holding only the 26 gene labels, so every loop over the key set
        // touches each gene label once and never touches the title or the two filler labels.
        _geneToLabel = new HashMap<GENE,JLabel>();

        // Each put pairs a GENE constant with the label placed for it in the grid. A constant left
        // out here would get no icon, no name and no availability updates.
        _geneToLabel.put(GENE.DandF, DandF);
        _geneToLabel.put(GENE.GLU, GLU);
        _geneToLabel.put(GENE.MIG, MIG);
        _geneToLabel.put(GENE.HARD, HARD);
        _geneToLabel.put(GENE.ALM, ALM);
        _geneToLabel.put(GENE.CLE, CLE);
        _geneToLabel.put(GENE.SOC, SOC);
        _geneToLabel.put(GENE.FAST, FAST);
        _geneToLabel.put(GENE.MOU, MOU);
        _geneToLabel.put(GENE.ADA, ADA);
        _geneToLabel.put(GENE.SUC1, SUC1);
        _geneToLabel.put(GENE.DIS, DIS);
        _geneToLabel.put(GENE.CAM1, CAM1);
        _geneToLabel.put(GENE.HEA1, HEA1);
        // The constant and the field have different names here (FLEX and FLE), so a name search
        // for one will not find the other.
        _geneToLabel.put(GENE.FLEX, FLE);
        _geneToLabel.put(GENE.SLS, SLS);
        _geneToLabel.put(GENE.TOX, TOX);
        // As with FLEX above, the constant BANG is paired with the field BAN.
        _geneToLabel.put(GENE.BANG, BAN);
        _geneToLabel.put(GENE.REB, REB);
        _geneToLabel.put(GENE.POP, POP);
        _geneToLabel.put(GENE.ENE, ENE);
        _geneToLabel.put(GENE.PHD, PHD);
        _geneToLabel.put(GENE.ENV, ENV);
        _geneToLabel.put(GENE.CAM2, CAM2);
        _geneToLabel.put(GENE.HEA2, HEA2);
        _geneToLabel.put(GENE.SUC2, SUC2);


        // HashMap order is unspecified, but each step touches only its own label, so the order has
        // no effect on the result.
        for (GENE g : _geneToLabel.keySet()) {
            // The mini icon is looked up by the file name GenePool gives for the gene, so the icon
            // and the text always describe the same constant.
            _geneToLabel.get(g).setIcon(IconContainer.getMiniIcon(GenePool.getIconFilename(g)));
            // This text replaces any text set in initComponents, such as the resource text on
            // DandF. The mouse handlers feed it to GenePool.toGENE, so toName and toGENE must map
            // back to the same constant for hover and selection to work.
            _geneToLabel.get(g).setText(GenePool.toName(g));
        }
    }


    /**
     * Stores the window that receives descriptions, caret moves and selections. Until this is
     * called, each handler that reaches _gui throws a NullPointerException, which its own catch
     * block prints and then ignores.
     */
    public void setGUI(DratevanGUI gui) {
        _gui = gui;
    }

    /**
     * Stores the pool used to look up hovered genes. While it is null, hovering and the wheel do
     * nothing and left clicks select nothing, but middle and right clicks still move the caret.
     */
    public void setGene(GenePool pool) {
        _genePool = pool;
    }

    /**
     * Enables each gene label whose entry in avail is true and disables the rest, then arms
     * left-click selection. For example, {GLU=true, MIG=false} enables GLU, disables MIG, and
     * disables every gene that has no entry.
     */
    public void setAvailability(Map<GENE,Boolean> avail) {
        for (GENE g : _geneToLabel.keySet()) {
            try {
                // setEnabled takes a primitive boolean, so a missing key yields null, and unboxing
                // it throws a NullPointerException. A null avail map throws the same exception, so
                // in that case every label ends up disabled.
                _geneToLabel.get(g).setEnabled(avail.get(g));
            } catch (NullPointerException e) {
                // A gene with no entry counts as unavailable, not available.
                _geneToLabel.get(g).setEnabled(false);
            }
        }
        // Set only after every label has been updated, so the next left click sees the new enabled
        // states.
        _availabilitySet = true;
    }

    /**
     * Turns off selection and shows every gene as enabled again. Because the flag is false
     * afterwards, left clicks are ignored even though every label now looks clickable.
     */
    public void clearAvailability() {
        _availabilitySet = false;
        for (GENE g : _geneToLabel.keySet()) {
            // Only the 26 mapped labels are re-enabled. The filler labels are never disabled in
            // the first place, so they need no reset.
            _geneToLabel.get(g).setEnabled(true);
        }
    }


    /**
     * Pushes the text of one Gene to the main window's description area. A null gene, as getGene
     * may give for an unknown name, leaves the current description unchanged.
     */
    private void setDescription(Gene gene) {
        if (gene == null) {
            return;
        }
        try {
            // Any exception from building the string or from the window, including a null _gui, is
            // printed and swallowed, so the hover handler never sees it.
            _gui.setGeneDescription(gene.toDesciptionString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Only creates the labels. Text, size, listeners and grid position follow once the
        // resource map is loaded.
        extraGeneLabel = new JLabel();
        DandF = new JLabel();
        GLU = new JLabel();
        MIG = new JLabel();
        HARD = new JLabel();
        ALM = new JLabel();
        CLE = new JLabel();
        SOC = new JLabel();
        FAST = new JLabel();
        MOU = new JLabel();
        ADA = new JLabel();
        SUC1 = new JLabel();
        DIS = new JLabel();
        CAM1 = new JLabel();
        HEA1 = new JLabel();
        FLE = new JLabel();
        SLS = new JLabel();
        TOX = new JLabel();
        BAN = new JLabel();
        REB = new JLabel();
        POP = new JLabel();
        ENE = new JLabel();
        PHD = new JLabel();
        ENV = new JLabel();
        CAM2 = new JLabel();
        HEA2 = new JLabel();
        SUC2 = new JLabel();
        NOP1 = new JLabel();
        NOP2 = new JLabel();

        // Colors, fonts and strings come from the running application's resource map for this
        // class, so the panel can only be built once that application instance exists.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(ExtraGenePanel.class);
        setBackground(resourceMap.getColor("Form.background")); // NOI18N
        // Minimum, preferred and maximum are set to the same size, so layouts never stretch or
        // shrink the panel. That size fits the grid exactly: 7 columns of 30 pixels make 210, and
        // a 24 pixel title row plus 4 rows of 40 pixels make 184.
        setMaximumSize(new Dimension(210, 184));
        setMinimumSize(new Dimension(210, 184));
        setName("Form"); // NOI18N
        setPreferredSize(new Dimension(210, 184));
        setLayout(new GridBagLayout());

        extraGeneLabel.setFont(resourceMap.getFont("geneLabel.font")); // NOI18N
        extraGeneLabel.setHorizontalAlignment(SwingConstants.CENTER);
        extraGeneLabel.setText(resourceMap.getString("extraGeneLabel.text")); // NOI18N
        extraGeneLabel.setMaximumSize(new Dimension(210, 24));
        extraGeneLabel.setMinimumSize(new Dimension(210, 24));
        extraGeneLabel.setName("extraGeneLabel"); // NOI18N
        extraGeneLabel.setPreferredSize(new Dimension(210, 24));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The title spans all 7 columns of the grid below. With no gridx or gridy set, it takes
        // the first free cell, which puts it in row 0.
        gridBagConstraints.gridwidth = 7;
        add(extraGeneLabel, gridBagConstraints);

        // This resource text is shown only until the constructor replaces it with the name from
        // GenePool.toName.
        DandF.setText(resourceMap.getString("DandF.text")); // NOI18N
        // Every gene cell is fixed at 30 by 40 pixels, so 7 cells fill the 210 pixel width with
        // nothing left over.
        DandF.setMaximumSize(new Dimension(30, 40));
        DandF.setMinimumSize(new Dimension(30, 40));
        DandF.setName("DandF"); // NOI18N
        DandF.setPreferredSize(new Dimension(30, 40));
        // Every gene label sends its events to the same three handlers. The handlers tell labels
        // apart only by their current text, not by which listener fired.
        DandF.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        // MouseAdapter lets this listener pick up only enter and press events. Exit, release and
        // click events are ignored.
        DandF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        // A fresh GridBagConstraints object is made for each cell so that the title's gridwidth of
        // 7 does not carry over into this cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 1 is the first row under the title. Columns 0 to 6 of this row hold DandF through
        // SOC.
        gridBagConstraints.gridy = 1;
        add(DandF, gridBagConstraints);

        GLU.setMaximumSize(new Dimension(30, 40));
        GLU.setMinimumSize(new Dimension(30, 40));
        GLU.setName("GLU"); // NOI18N
        GLU.setPreferredSize(new Dimension(30, 40));
        GLU.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        GLU.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(GLU, gridBagConstraints);

        MIG.setMaximumSize(new Dimension(30, 40));
        MIG.setMinimumSize(new Dimension(30, 40));
        MIG.setName("MIG"); // NOI18N
        MIG.setPreferredSize(new Dimension(30, 40));
        MIG.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        MIG.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(MIG, gridBagConstraints);

        HARD.setMaximumSize(new Dimension(30, 40));
        HARD.setMinimumSize(new Dimension(30, 40));
        HARD.setName("HARD"); // NOI18N
        HARD.setPreferredSize(new Dimension(30, 40));
        HARD.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        HARD.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        add(HARD, gridBagConstraints);

        ALM.setMaximumSize(new Dimension(30, 40));
        ALM.setMinimumSize(new Dimension(30, 40));
        ALM.setName("ALM"); // NOI18N
        ALM.setPreferredSize(new Dimension(30, 40));
        ALM.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        ALM.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        add(ALM, gridBagConstraints);

        CLE.setMaximumSize(new Dimension(30, 40));
        CLE.setMinimumSize(new Dimension(30, 40));
        CLE.setName("CLE"); // NOI18N
        CLE.setPreferredSize(new Dimension(30, 40));
        CLE.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        CLE.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        add(CLE, gridBagConstraints);

        SOC.setMaximumSize(new Dimension(30, 40));
        SOC.setMinimumSize(new Dimension(30, 40));
        SOC.setName("SOC"); // NOI18N
        SOC.setPreferredSize(new Dimension(30, 40));
        SOC.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        SOC.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        add(SOC, gridBagConstraints);

        FAST.setMaximumSize(new Dimension(30, 40));
        FAST.setMinimumSize(new Dimension(30, 40));
        FAST.setName("FAST"); // NOI18N
        FAST.setPreferredSize(new Dimension(30, 40));
        FAST.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        FAST.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        // Row 2 starts again at column 0 and holds FAST through HEA1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(FAST, gridBagConstraints);

        MOU.setMaximumSize(new Dimension(30, 40));
        MOU.setMinimumSize(new Dimension(30, 40));
        MOU.setName("MOU"); // NOI18N
        MOU.setPreferredSize(new Dimension(30, 40));
        MOU.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        MOU.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        add(MOU, gridBagConstraints);

        ADA.setMaximumSize(new Dimension(30, 40));
        ADA.setMinimumSize(new Dimension(30, 40));
        ADA.setName("ADA"); // NOI18N
        ADA.setPreferredSize(new Dimension(30, 40));
        ADA.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        ADA.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        add(ADA, gridBagConstraints);

        SUC1.setMaximumSize(new Dimension(30, 40));
        SUC1.setMinimumSize(new Dimension(30, 40));
        SUC1.setName("SUC1"); // NOI18N
        SUC1.setPreferredSize(new Dimension(30, 40));
        SUC1.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        SUC1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        add(SUC1, gridBagConstraints);

        DIS.setMaximumSize(new Dimension(30, 40));
        DIS.setMinimumSize(new Dimension(30, 40));
        DIS.setName("DIS"); // NOI18N
        DIS.setPreferredSize(new Dimension(30, 40));
        DIS.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        DIS.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        add(DIS, gridBagConstraints);

        CAM1.setMaximumSize(new Dimension(30, 40));
        CAM1.setMinimumSize(new Dimension(30, 40));
        CAM1.setName("CAM1"); // NOI18N
        CAM1.setPreferredSize(new Dimension(30, 40));
        CAM1.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        CAM1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        add(CAM1, gridBagConstraints);

        HEA1.setMaximumSize(new Dimension(30, 40));
        HEA1.setMinimumSize(new Dimension(30, 40));
        HEA1.setName("HEA1"); // NOI18N
        HEA1.setPreferredSize(new Dimension(30, 40));
        HEA1.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        HEA1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        add(HEA1, gridBagConstraints);

        FLE.setMaximumSize(new Dimension(30, 40));
        FLE.setMinimumSize(new Dimension(30, 40));
        FLE.setName("FLE"); // NOI18N
        FLE.setPreferredSize(new Dimension(30, 40));
        FLE.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        FLE.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        // Row 3 holds FLE through ENE, which brings the count to 21 gene cells in three full rows.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(FLE, gridBagConstraints);

        SLS.setMaximumSize(new Dimension(30, 40));
        SLS.setMinimumSize(new Dimension(30, 40));
        SLS.setName("SLS"); // NOI18N
        SLS.setPreferredSize(new Dimension(30, 40));
        SLS.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        SLS.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        add(SLS, gridBagConstraints);

        TOX.setMaximumSize(new Dimension(30, 40));
        TOX.setMinimumSize(new Dimension(30, 40));
        TOX.setName("TOX"); // NOI18N
        TOX.setPreferredSize(new Dimension(30, 40));
        TOX.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        TOX.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        add(TOX, gridBagConstraints);

        BAN.setMaximumSize(new Dimension(30, 40));
        BAN.setMinimumSize(new Dimension(30, 40));
        BAN.setName("BAN"); // NOI18N
        BAN.setPreferredSize(new Dimension(30, 40));
        BAN.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        BAN.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        add(BAN, gridBagConstraints);

        REB.setMaximumSize(new Dimension(30, 40));
        REB.setMinimumSize(new Dimension(30, 40));
        REB.setName("REB"); // NOI18N
        REB.setPreferredSize(new Dimension(30, 40));
        REB.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        REB.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        add(REB, gridBagConstraints);

        POP.setMaximumSize(new Dimension(30, 40));
        POP.setMinimumSize(new Dimension(30, 40));
        POP.setName("POP"); // NOI18N
        POP.setPreferredSize(new Dimension(30, 40));
        POP.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        POP.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        add(POP, gridBagConstraints);

        ENE.setMaximumSize(new Dimension(30, 40));
        ENE.setMinimumSize(new Dimension(30, 40));
        ENE.setName("ENE"); // NOI18N
        ENE.setPreferredSize(new Dimension(30, 40));
        ENE.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        ENE.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        add(ENE, gridBagConstraints);

        PHD.setMaximumSize(new Dimension(30, 40));
        PHD.setMinimumSize(new Dimension(30, 40));
        PHD.setName("PHD"); // NOI18N
        PHD.setPreferredSize(new Dimension(30, 40));
        PHD.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        PHD.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        // Row 4 holds the last five genes in columns 0 to 4. The two filler labels in columns 5
        // and 6 complete the row.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        add(PHD, gridBagConstraints);

        ENV.setMaximumSize(new Dimension(30, 40));
        ENV.setMinimumSize(new Dimension(30, 40));
        ENV.setName("ENV"); // NOI18N
        ENV.setPreferredSize(new Dimension(30, 40));
        ENV.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        ENV.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        add(ENV, gridBagConstraints);

        CAM2.setMaximumSize(new Dimension(30, 40));
        CAM2.setMinimumSize(new Dimension(30, 40));
        CAM2.setName("CAM2"); // NOI18N
        CAM2.setPreferredSize(new Dimension(30, 40));
        CAM2.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        CAM2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        add(CAM2, gridBagConstraints);

        HEA2.setMaximumSize(new Dimension(30, 40));
        HEA2.setMinimumSize(new Dimension(30, 40));
        HEA2.setName("HEA2"); // NOI18N
        HEA2.setPreferredSize(new Dimension(30, 40));
        HEA2.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        HEA2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        add(HEA2, gridBagConstraints);

        SUC2.setMaximumSize(new Dimension(30, 40));
        SUC2.setMinimumSize(new Dimension(30, 40));
        SUC2.setName("SUC2"); // NOI18N
        SUC2.setPreferredSize(new Dimension(30, 40));
        SUC2.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                GeneMouseWheelMoved(evt);
            }
        });
        SUC2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                GeneMouseEntered(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                GeneMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        add(SUC2, gridBagConstraints);

        // A filler cell with no text, icon or listener. It keeps row 4 at seven 30 pixel columns
        // so the grid keeps its 210 by 184 size.
        NOP1.setMaximumSize(new Dimension(30, 40));
        NOP1.setMinimumSize(new Dimension(30, 40));
        NOP1.setName("NOP1"); // NOI18N
        NOP1.setPreferredSize(new Dimension(30, 40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        add(NOP1, gridBagConstraints);

        // The second filler, in column 6. Neither filler is in the gene map, so availability
        // changes never reach either one.
        NOP2.setMaximumSize(new Dimension(30, 40));
        NOP2.setMinimumSize(new Dimension(30, 40));
        NOP2.setName("NOP2"); // NOI18N
        NOP2.setPreferredSize(new Dimension(30, 40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        add(NOP2, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * When the pointer enters a gene label, shows that gene's description, provided a pool has
     * been set.
     */
    private void GeneMouseEntered(MouseEvent evt) {//GEN-FIRST:event_GeneMouseEntered
        try {
            if (this._genePool != null) {
                // The hovered label's text is turned back into a GENE and looked up in the pool.
                // The Gene found, or null, goes to setDescription.
                this.setDescription(this._genePool.getGene(GenePool.toGENE(((JLabel) evt.getSource()).getText())));
                // A new description has just been shown, so the caret flag is reset to false. The
                // next middle or right press therefore moves the caret to the tail.
                this._caretAtTail = false;
            }
        } catch (Exception e) {
            // Errors here, such as a failed cast or lookup, are printed and then ignored so that
            // hovering never disrupts the UI thread.
            e.printStackTrace();
        }
    }//GEN-LAST:event_GeneMouseEntered

    /**
     * A left press selects the gene. A middle or right press toggles the description caret between
     * its head and its tail.
     */
    private void GeneMousePressed(MouseEvent evt) {//GEN-FIRST:event_GeneMousePressed
        try {
            // Only the three standard buttons are handled. A press that reports NOBUTTON or any
            // other value does nothing.
            if (evt.getButton()==MouseEvent.BUTTON1) {

                // Selection needs all three conditions: a pool, availability set since the last
                // clearAvailability, and an enabled label. A disabled gene therefore cannot be
                // selected even though it still shows its description on hover.
                if (this._genePool != null && this._availabilitySet && evt.getComponent().isEnabled()) {
                    // The GENE sent to the window comes from the label's text, the same way the
                    // hover handler finds it.
                    this._gui.geneSelected(GenePool.toGENE(((JLabel) evt.getSource()).getText()));
                }

            } else if (evt.getButton() == MouseEvent.BUTTON2 || evt.getButton() == MouseEvent.BUTTON3) {

                // Worked example: with the flag false, a right press moves the caret to the tail
                // and sets the flag true. The next press moves it back to the head and sets the
                // flag false.
                if (this._caretAtTail) {
                    this._gui.setGeneDescriptionCarretToHead();
                } else {
                    this._gui.setGeneDescriptionCarretToTail();
                }
                // The flag is flipped only after the window call returns without an exception. If
                // the call throws, the flag keeps its old value.
                this._caretAtTail = !this._caretAtTail;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_GeneMousePressed

    /**
     * Moves the description caret with the wheel, and sets the caret flag so that a later middle
     * or right press continues from the right end.
     */
    private void GeneMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_GeneMouseWheelMoved
        try {
            if (this._genePool != null) {
                // A positive rotation moves the caret to the tail. A negative rotation, or a zero
                // rotation from a fine-grained wheel, moves it to the head.
                if (evt.getWheelRotation() > 0) {
                    this._gui.setGeneDescriptionCarretToTail();
                    this._caretAtTail = true;
                } else {
                    this._gui.setGeneDescriptionCarretToHead();
                    this._caretAtTail = false;
                }
            }
        } catch (Exception e) {
            // Failures, such as a null _gui, are printed here and the flag is left unchanged.
            e.printStackTrace();
        }
    }//GEN-LAST:event_GeneMouseWheelMoved


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel ADA;
    private JLabel ALM;
    private JLabel BAN;
    private JLabel CAM1;
    private JLabel CAM2;
    private JLabel CLE;
    private JLabel DIS;
    private JLabel DandF;
    private JLabel ENE;
    private JLabel ENV;
    private JLabel FAST;
    private JLabel FLE;
    private JLabel GLU;
    private JLabel HARD;
    private JLabel HEA1;
    private JLabel HEA2;
    private JLabel MIG;
    private JLabel MOU;
    /**
     * NOP1 and NOP2 only fill grid cells. They are left out of the gene map and receive no
     * listeners.
     */
    private JLabel NOP1;
    private JLabel NOP2;
    private JLabel PHD;
    private JLabel POP;
    private JLabel REB;
    private JLabel SLS;
    private JLabel SOC;
    private JLabel SUC1;
    private JLabel SUC2;
    private JLabel TOX;
    /**
     * The title label across the top row, with its font and text taken from resources.
     */
    private JLabel extraGeneLabel;
    // End of variables declaration//GEN-END:variables
    private DratevanGUI _gui;
    /**
     * The pool set through setGene. The hover, wheel and left-click handlers check it for null
     * before using it.
     */
    private GenePool _genePool;
    /**
     * True from a call to setAvailability until the next clearAvailability. Left-click selection
     * is ignored while it is false, which it is when the panel is first built.
     */
    private boolean _availabilitySet;
    /**
     * Records whether the caret was last sent to the tail, so the middle and right buttons know
     * which way to toggle. Hovering resets it to false.
     */
    private boolean _caretAtTail;
    /**
     * Maps each gene to its label. It is filled once in the constructor and never changed
     * afterwards.
     */
    private Map<GenePool.GENE, JLabel> _geneToLabel;
}
