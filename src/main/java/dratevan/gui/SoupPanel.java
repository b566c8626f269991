package dratevan.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Timer;

import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.game.Player;
import dratevan.game.Soup;

/**
 * The board, 600 by 600: a top row with the progress, the environment forecast and the current
 * environment, and below it the 5 by 4 squares of the soup, 120 by 120 each.
 */
public class SoupPanel extends javax.swing.JPanel {

    /** How long an amoeba that has moved keeps animating, in milliseconds. */
    private static final int MOVE_ANIMATION_TIME = 2000;
    /** The number of amoeba labels in a SoupCellPanel. */
    private static final int AMOEBA_SLOTS = 12;

    /** Indexed [x][y] like the soup. */
    private SoupCellPanel[][] _cellPanels;

    /**
     * The amoeba that moved last and its new square while its animation runs, else null. The move
     * event arrives before the state that shows the move, and every state update stops the
     * animations, so setGameState starts this one again.
     */
    private Amoeba _movedAmoeba;
    /**
     * A copy of the destination, taken in animateMove, so later changes to the caller's Point do
     * not move it.
     */
    private Point _movedTo;
    private final Timer _moveTimer;

    public SoupPanel() {
        initComponents();
        // One shot, set by setRepeats below. It fires once, 2000 ms after the last restart, and
        // ends the animation.
        _moveTimer = new Timer(MOVE_ANIMATION_TIME, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopMoveAnimation();
            }
        });
        _moveTimer.setRepeats(false);
    }

    public void setGUI(DratevanGUI gui) {
        for (int x = 0; x < Soup.WIDTH; x++) {
            for (int y = 0; y < Soup.HEIGHT; y++) {
                _cellPanels[x][y].setGUI(gui);
            }
        }
        environmentPanel.setGUI(gui);
    }

    /**
     * Shows the state: progress, environment deck and card, and every square. Before the game
     * starts the soup and the deck may be missing; those parts are left as they are.
     */
    public void setGameState(GameState game) {
        // All player colours are registered before any square is filled, so amoebas of every
        // player can be drawn.
        for (Player p : game.getPlayers()) {
            AmoebaLabel.setPlayerColor(p.getID(), p.getColor());
        }
        progressPanel.setProgress(game.getProgress());
        environmentPanel.setEnvironment(game.getCurrentEnvironment());
        if (game.getEnvironment() != null) {
            environmentForcastPanel.setEnvironment(game.getEnvironment());
        }
        Soup soup = game.getSoup();
        if (soup != null) {
            for (int x = 0; x < Soup.WIDTH; x++) {
                for (int y = 0; y < Soup.HEIGHT; y++) {
                    _cellPanels[x][y].setFoodColors(soup.getFoodColors());
                    _cellPanels[x][y].setSoupCell(soup.getCell(new Point(x, y)));
                }
            }
        }
        // The state update above replaced the labels' amoebas, so the running move animation is
        // started again on its square.
        if (_movedAmoeba != null) {
            getCellPanel(_movedTo).animateAmoeba(_movedAmoeba);
        }
    }

    /** The square at the coordinate, or null outside the soup. */
    public SoupCellPanel getCellPanel(Point coordinate) {
        if (!Soup.isValidLocation(coordinate)) {
            return null;
        }
        return _cellPanels[coordinate.x][coordinate.y];
    }

    /** Enables exactly the given squares and disables the others; null disables all. */
    public void setEnabledCells(Collection<Point> cells) {
        for (int x = 0; x < Soup.WIDTH; x++) {
            for (int y = 0; y < Soup.HEIGHT; y++) {
                _cellPanels[x][y].setEnabled(cells != null && cells.contains(new Point(x, y)));
            }
        }
    }

    /**
     * Shows the amoeba in its new square at once and animates it there for a while. The indexes
     * are its places in the squares' amoeba lists before and after the move.
     */
    public void animateMove(Amoeba amoeba, Point src, int srcIndex, Point dst, int dstIndex) {
        // Any earlier animation is stopped first, so only one amoeba animates at a time.
        stopMoveAnimation();
        SoupCellPanel srcPanel = getCellPanel(src);
        SoupCellPanel dstPanel = getCellPanel(dst);
        // With no valid destination nothing is shown. The earlier animation is still stopped.
        if (dstPanel == null) {
            return;
        }
        // The source label is cleared only if it still holds this amoeba, so a label that a newer
        // state has refilled keeps its contents.
        if (srcPanel != null && srcIndex >= 0 && srcIndex < AMOEBA_SLOTS
                && amoeba.equals(srcPanel.getAmoebaLabel(srcIndex).getAmoeba())) {
            srcPanel.getAmoebaLabel(srcIndex).setAmoeba(null);
        }
        // An index outside 0 to 11 is not put into a label, but the square is still asked to
        // animate the amoeba.
        if (dstIndex >= 0 && dstIndex < AMOEBA_SLOTS) {
            dstPanel.getAmoebaLabel(dstIndex).setAmoeba(amoeba);
        }
        _movedAmoeba = amoeba;
        _movedTo = new Point(dst);
        dstPanel.animateAmoeba(amoeba);
        _moveTimer.restart();
    }

    private void stopMoveAnimation() {
        _moveTimer.stop();
        if (_movedAmoeba != null) {
            SoupCellPanel panel = getCellPanel(_movedTo);
            // Every slot is searched, because a state update may have put the amoeba into a
            // different label from dstIndex.
            for (int i = 0; i < AMOEBA_SLOTS; i++) {
                if (_movedAmoeba.equals(panel.getAmoebaLabel(i).getAmoeba())) {
                    panel.getAmoebaLabel(i).stopAnimation();
                }
            }
            _movedAmoeba = null;
            _movedTo = null;
        }
    }

    /**
     * Lays out a grid of 120 by 120 cells: row 0 holds the progress panel, the forecast over three
     * columns and the current environment; rows 1 to 4 hold the squares, column x and row y + 1
     * for the square (x, y).
     */
    private void initComponents() {
        progressPanel = new ProgressPanel();
        environmentForcastPanel = new EnvironmentForcastPanel();
        environmentPanel = new EnvironmentPanel();

        // 600 = 5 columns of 120 wide; 600 = the top row plus 4 soup rows of 120 high.
        setMaximumSize(new java.awt.Dimension(600, 600));
        setMinimumSize(new java.awt.Dimension(600, 600));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(600, 600));
        setLayout(new java.awt.GridBagLayout());

        progressPanel.setName("progressPanel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(progressPanel, gridBagConstraints);

        environmentForcastPanel.setName("environmentForcastPanel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        add(environmentForcastPanel, gridBagConstraints);

        environmentPanel.setName("environmentPanel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        add(environmentPanel, gridBagConstraints);

        _cellPanels = new SoupCellPanel[Soup.WIDTH][Soup.HEIGHT];
        // Rows are the outer loop, so squares are added row by row. The name joins x and y, e.g.
        // "soupCellPanel32" for the square (3, 2).
        for (int y = 0; y < Soup.HEIGHT; y++) {
            for (int x = 0; x < Soup.WIDTH; x++) {
                SoupCellPanel cell = new SoupCellPanel();
                cell.setName("soupCellPanel" + x + y); // NOI18N
                cell.setCoordinate(x, y);
                cell.setType(SoupCellPanel.CELL_TYPE.SOUP);
                cell.setMinimumSize(new java.awt.Dimension(120, 120));
                gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.gridx = x;
                gridBagConstraints.gridy = y + 1;
                add(cell, gridBagConstraints);
                _cellPanels[x][y] = cell;
            }
        }
    }

    private ProgressPanel progressPanel;
    private EnvironmentForcastPanel environmentForcastPanel;
    private EnvironmentPanel environmentPanel;
}
