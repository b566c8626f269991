/*
 * Draws one square of the soup board: a food label across the top and twelve amoeba labels in
 * three rows of four, with a background colour set by cell type and enabled state. setSoupCell
 * fills the labels in list order from a SoupCell. The animation, defense and emphasis methods find
 * a label by comparing its amoeba with equals. Mouse presses go to the DratevanGUI given to
 * setGUI: a press on the square or on a label without an icon becomes soupCellSelected, and a
 * press on a label with an icon becomes amoebaSelected. setGUI and setCoordinate must be called
 * before input arrives, because the handlers read both fields.
 */
package dratevan.gui;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.game.Soup;
import dratevan.game.SoupCell;

/**
 * One board square showing a food label across the top and a 4 by 3 grid of amoeba labels below
 * it. Mouse presses on the square or on an empty amoeba label are passed to the DratevanGUI as a
 * cell selection, and presses on an occupied label as an amoeba selection.
 */
public class SoupCellPanel extends javax.swing.JPanel {

    /**
     * Receives every selection and hover call from this panel; it is null until setGUI is called.
     */
    private DratevanGUI _gui;

    /**
     * Chooses the background colour in both setType and setEnabled.
     */
    public static enum CELL_TYPE { SOUP, ROCK };

    /**
     * These colours are static and shared by every panel, so assigning a new value changes the
     * result of later setType, setEnabled and emphasize calls on all panels.
     */
    public static Color SOUP_COLOR = Color.decode("#9296e6");
    public static Color ROCK_COLOR = Color.lightGray;
    public static Color DISABLED_COLOR = Color.decode("#999999");
    
    /**
     * Sent with soupCellSelected; it is null until setCoordinate is called.
     */
    private Point _coordinate;
    /**
     * Stays null until setType is called, and in that case setEnabled(true) leaves the background
     * unchanged.
     */
    private CELL_TYPE _type;
    /**
     * Holds the twelve labels in row-major order: indexes 0 to 3 are the top row, 4 to 7 the
     * middle row and 8 to 11 the bottom row. setSoupCell fills slots in this order and
     * getAmoebaLabel indexes by it.
     */
    private java.util.List<AmoebaLabel> _amoebaLabels;

    /** Creates new form SoupCellPanel */
    public SoupCellPanel() {
        // Must run before the list is built, because the amoebaLabel fields are null until
        // initComponents creates them.
        initComponents();
        _amoebaLabels = new ArrayList<AmoebaLabel>();
        // The order of these adds must follow the grid layout, so that list index i is the i-th
        // visible slot reading left to right and top to bottom.
        _amoebaLabels.add(amoebaLabel00);
        _amoebaLabels.add(amoebaLabel01);
        _amoebaLabels.add(amoebaLabel02);
        _amoebaLabels.add(amoebaLabel03);
        _amoebaLabels.add(amoebaLabel10);
        _amoebaLabels.add(amoebaLabel11);
        _amoebaLabels.add(amoebaLabel12);
        _amoebaLabels.add(amoebaLabel13);
        _amoebaLabels.add(amoebaLabel20);
        _amoebaLabels.add(amoebaLabel21);
        _amoebaLabels.add(amoebaLabel22);
        _amoebaLabels.add(amoebaLabel23);
    }

    public void setGUI(DratevanGUI gui) { _gui = gui; }

    public void setCoordinate(int x, int y) {
        // A new Point is built on each call, so a caller that keeps the value from getCoordinate
        // is not affected by later calls.
        _coordinate = new Point(x,y);
    }
    
    public void setType(CELL_TYPE type) {
        // Sets the colour at once; setEnabled applies it again when the panel is re-enabled.
        _type = type;
        if (_type == CELL_TYPE.SOUP) {
            setBackground(SOUP_COLOR);
        }
        else {
            setBackground(ROCK_COLOR);
        }
    }

    public void setFoodColors(Color[] colors) {
        foodLabel1.setFoodColors(colors);
    }
    
    /**
     * The cell must not be null, because its amoeba list is read directly.
     */
    public void setSoupCell(SoupCell cell) {
        foodLabel1.setSoupCell(cell);
        java.util.List<Amoeba> amoebas = cell.getAmoebas();
        // Fills at most twelve slots. For example, with three amoebas, labels 0 to 2 get amoebas 0
        // to 2. With fourteen amoebas, the first twelve are shown and the last two get no label.
        for (int i = 0; i < Math.min(amoebas.size(), _amoebaLabels.size()); i++) {
            _amoebaLabels.get(i).setAmoeba(amoebas.get(i));
            _amoebaLabels.get(i).stopAnimation();
        }
        // Clears the slots after the last amoeba; with three amoebas that is labels 3 to 11. When
        // there are twelve or more amoebas the start index is at or past the end, so the loop does
        // nothing. Every label's animation is stopped in one loop or the other, so a refresh
        // cancels any earlier animateAmoeba.
        for (int i = amoebas.size(); i < _amoebaLabels.size(); i++) {
            _amoebaLabels.get(i).setAmoeba(null);
            _amoebaLabels.get(i).stopAnimation();
        }
    }
    
    public Point getCoordinate() { return _coordinate; }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass enabled flag is set first because formMousePressed checks isEnabled
        // before passing on a cell press.
        super.setEnabled(enabled);
        if (enabled && _type == CELL_TYPE.SOUP) {
            setBackground(SOUP_COLOR);
        }
        if (enabled && _type == CELL_TYPE.ROCK) {
            setBackground(ROCK_COLOR);
        }
        // Disabling always shows the grey disabled colour whatever the type; enabling restores the
        // colour for the type.
        if (!enabled) {
            setBackground(DISABLED_COLOR);
        }
    }

    /**
     * Starts animation on every label whose amoeba equals the argument and leaves the other labels
     * as they are. The null check skips empty slots, and a null argument starts nothing.
     */
    public void animateAmoeba(Amoeba amoeba) {
        for (AmoebaLabel amoebaLabel : _amoebaLabels) {
            if (amoebaLabel.getAmoeba() != null &&
                amoebaLabel.getAmoeba().equals(amoeba)) {
                amoebaLabel.startAnimation();
            }
        }
    }

    public void stopAllAnimation() {
        for (AmoebaLabel amoebaLabel : _amoebaLabels) {
            amoebaLabel.stopAnimation();
        }
    }

    /**
     * Switches between a red etched border and the plain etched border that initComponents sets at
     * the start.
     */
    public void emphasize(boolean emp) {
        if (emp) {
            setBorder(BorderFactory.createEtchedBorder(Color.red,SOUP_COLOR));
        }
        else {
            setBorder(BorderFactory.createEtchedBorder());
        }
    }

    /**
     * Passes the response list only to labels whose amoeba equals the argument; empty slots and
     * other amoebas are left as they are.
     */
    public void setDefense(Amoeba amoeba, java.util.List<GameState.ATTACK_RESPONSE> res) {
        for (AmoebaLabel amoebaLabel : _amoebaLabels) {
            if (amoebaLabel.getAmoeba() != null && 
                amoebaLabel.getAmoeba().equals(amoeba)) {
                amoebaLabel.setDefense(res);
            }
        }
    }

    /**
     * The amoeba argument is not read, and every label's defense display is reset.
     */
    public void resetDefense(Amoeba amoeba) {
        for (AmoebaLabel amoebaLabel : _amoebaLabels) {
            amoebaLabel.resetDefense();
        }
    }

    /**
     * Adds emphasis to matching labels without clearing any emphasis already set, so call
     * clearEmphasis first if only this amoeba should stand out.
     */
    public void emphasize(Amoeba amoeba) {
        for (AmoebaLabel amoebaLabel : _amoebaLabels) {
            if (amoebaLabel.getAmoeba() != null &&
                amoebaLabel.getAmoeba().equals(amoeba)) {
                amoebaLabel.setEmphasis(true);
            }
        }        
    }

    public void clearEmphasis() {
        for (AmoebaLabel amoebaLabel : _amoebaLabels) {
            amoebaLabel.setEmphasis(false);
        }
    }

    /**
     * Takes an index from 0 to 11 in the row-major order of _amoebaLabels; any other index makes
     * the list throw IndexOutOfBoundsException.
     */
    public AmoebaLabel getAmoebaLabel(int index) {
        return _amoebaLabels.get(index);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        foodLabel1 = new dratevan.gui.FoodLabel();
        amoebaLabel00 = new dratevan.gui.AmoebaLabel();
        amoebaLabel01 = new dratevan.gui.AmoebaLabel();
        amoebaLabel02 = new dratevan.gui.AmoebaLabel();
        amoebaLabel03 = new dratevan.gui.AmoebaLabel();
        amoebaLabel10 = new dratevan.gui.AmoebaLabel();
        amoebaLabel11 = new dratevan.gui.AmoebaLabel();
        amoebaLabel12 = new dratevan.gui.AmoebaLabel();
        amoebaLabel13 = new dratevan.gui.AmoebaLabel();
        amoebaLabel20 = new dratevan.gui.AmoebaLabel();
        amoebaLabel21 = new dratevan.gui.AmoebaLabel();
        amoebaLabel22 = new dratevan.gui.AmoebaLabel();
        amoebaLabel23 = new dratevan.gui.AmoebaLabel();

        // Reads the initial background and label texts from the resource map for this class in the
        // application framework.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(SoupCellPanel.class);
        setBackground(resourceMap.getColor("Form.background")); // NOI18N
        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setName("Form"); // NOI18N
        // 120 by 120 matches the children: a food label 30 high over three rows of 30-pixel labels
        // gives 30 + 90 = 120 high, and four 30-pixel columns give 120 wide.
        setPreferredSize(new java.awt.Dimension(120, 120));
        // Presses on the panel background, outside any label, go to formMousePressed.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        setLayout(new java.awt.GridBagLayout());

        foodLabel1.setText(resourceMap.getString("foodLabel1.text")); // NOI18N
        foodLabel1.setMaximumSize(new java.awt.Dimension(120, 30));
        foodLabel1.setMinimumSize(new java.awt.Dimension(120, 30));
        foodLabel1.setName("foodLabel1"); // NOI18N
        foodLabel1.setPreferredSize(new java.awt.Dimension(120, 30));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // Spanning four columns lets the food label sit over all four amoeba columns.
        gridBagConstraints.gridwidth = 4;
        add(foodLabel1, gridBagConstraints);

        amoebaLabel00.setText(resourceMap.getString("amoebaLabel00.text")); // NOI18N
        amoebaLabel00.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel00.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel00.setName("amoebaLabel00"); // NOI18N
        amoebaLabel00.setPreferredSize(new java.awt.Dimension(30, 30));
        // Every amoeba label gets these same three handlers, which tell the labels apart through
        // evt.getSource().
        amoebaLabel00.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridy 1 is the first amoeba row. gridx is left as RELATIVE, so the labels of a row take
        // their columns in the order they are added.
        gridBagConstraints.gridy = 1;
        add(amoebaLabel00, gridBagConstraints);

        amoebaLabel01.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel01.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel01.setName("amoebaLabel01"); // NOI18N
        amoebaLabel01.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel01.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        add(amoebaLabel01, gridBagConstraints);

        amoebaLabel02.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel02.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel02.setName("amoebaLabel02"); // NOI18N
        amoebaLabel02.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel02.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        add(amoebaLabel02, gridBagConstraints);

        amoebaLabel03.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel03.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel03.setName("amoebaLabel03"); // NOI18N
        amoebaLabel03.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel03.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        add(amoebaLabel03, gridBagConstraints);

        amoebaLabel10.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel10.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel10.setName("amoebaLabel10"); // NOI18N
        amoebaLabel10.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridy 2 starts the second amoeba row, which holds list indexes 4 to 7.
        gridBagConstraints.gridy = 2;
        add(amoebaLabel10, gridBagConstraints);

        amoebaLabel11.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel11.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel11.setName("amoebaLabel11"); // NOI18N
        amoebaLabel11.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        add(amoebaLabel11, gridBagConstraints);

        amoebaLabel12.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel12.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel12.setName("amoebaLabel12"); // NOI18N
        amoebaLabel12.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        add(amoebaLabel12, gridBagConstraints);

        amoebaLabel13.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel13.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel13.setName("amoebaLabel13"); // NOI18N
        amoebaLabel13.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        add(amoebaLabel13, gridBagConstraints);

        amoebaLabel20.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel20.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel20.setName("amoebaLabel20"); // NOI18N
        amoebaLabel20.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridy 3 is the last amoeba row, which holds list indexes 8 to 11.
        gridBagConstraints.gridy = 3;
        add(amoebaLabel20, gridBagConstraints);

        amoebaLabel21.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel21.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel21.setName("amoebaLabel21"); // NOI18N
        amoebaLabel21.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel21.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        add(amoebaLabel21, gridBagConstraints);

        amoebaLabel22.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel22.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel22.setName("amoebaLabel22"); // NOI18N
        amoebaLabel22.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        add(amoebaLabel22, gridBagConstraints);

        amoebaLabel23.setMaximumSize(new java.awt.Dimension(30, 30));
        amoebaLabel23.setMinimumSize(new java.awt.Dimension(30, 30));
        amoebaLabel23.setName("amoebaLabel23"); // NOI18N
        amoebaLabel23.setPreferredSize(new java.awt.Dimension(30, 30));
        amoebaLabel23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                amoebaLabelMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                amoebaLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        add(amoebaLabel23, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // A press is passed on only when the coordinate is a valid soup location and the panel is
        // enabled; otherwise it is dropped with no callback.
        if (Soup.isValidLocation(_coordinate) && isEnabled()) {
            _gui.soupCellSelected(_coordinate);
        }
    }//GEN-LAST:event_formMousePressed

    private void amoebaLabelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_amoebaLabelMousePressed
        // A label without an icon counts as empty, so pressing an empty slot acts like pressing
        // the cell itself and goes through the same checks.
        if (((AmoebaLabel)evt.getSource()).getIcon() == null) {
            formMousePressed(evt);
        }
        else {
            // This relies on a label with an icon also holding an amoeba. Unlike the cell path,
            // this branch does not check isEnabled before calling amoebaSelected.
            Amoeba amoeba = ((AmoebaLabel)evt.getSource()).getAmoeba();
            _gui.amoebaSelected(amoeba.playerID, amoeba.number);
        }
    }//GEN-LAST:event_amoebaLabelMousePressed

    private void amoebaLabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_amoebaLabelMouseEntered
        // Hover is reported only for labels showing an icon, so entering and leaving empty slots
        // produces no calls.
        if (((AmoebaLabel)evt.getSource()).getIcon() != null) {
            Amoeba amoeba = ((AmoebaLabel)evt.getSource()).getAmoeba();
            _gui.amoebaMouseEntered(amoeba.playerID, amoeba.number);
        }
    }//GEN-LAST:event_amoebaLabelMouseEntered

    private void amoebaLabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_amoebaLabelMouseExited
        // Uses the same icon test as entering, so the GUI gets one exit call for each enter call
        // on a label whose icon stays set.
        if (((AmoebaLabel)evt.getSource()).getIcon() != null) {
            Amoeba amoeba = ((AmoebaLabel)evt.getSource()).getAmoeba();
            _gui.amoebaMouseExited(amoeba.playerID, amoeba.number);
        }
    }//GEN-LAST:event_amoebaLabelMouseExited

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private dratevan.gui.AmoebaLabel amoebaLabel00;
    private dratevan.gui.AmoebaLabel amoebaLabel01;
    private dratevan.gui.AmoebaLabel amoebaLabel02;
    private dratevan.gui.AmoebaLabel amoebaLabel03;
    private dratevan.gui.AmoebaLabel amoebaLabel10;
    private dratevan.gui.AmoebaLabel amoebaLabel11;
    private dratevan.gui.AmoebaLabel amoebaLabel12;
    private dratevan.gui.AmoebaLabel amoebaLabel13;
    private dratevan.gui.AmoebaLabel amoebaLabel20;
    private dratevan.gui.AmoebaLabel amoebaLabel21;
    private dratevan.gui.AmoebaLabel amoebaLabel22;
    private dratevan.gui.AmoebaLabel amoebaLabel23;
    /**
     * Shows the cell's food; setSoupCell sets its contents and setFoodColors sets its colours.
     */
    private dratevan.gui.FoodLabel foodLabel1;
    // End of variables declaration//GEN-END:variables

}
