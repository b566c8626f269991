package dratevan.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.gui.icon.IconContainer;

/**
 * Shows one amoeba: its icon in the owner's colour with its number, one red dot per damage point,
 * the letters of the defenses it has against a planned attack, and a red frame when emphasized.
 * Without an amoeba the label has no icon, which SoupCellPanel reads as an empty slot.
 */
public class AmoebaLabel extends javax.swing.JLabel {

    /** Milliseconds between two animation frames. */
    private static final int FRAME_DELAY = 150;
    /**
     * Dots are this many pixels wide, with one pixel between two dots.
     */
    private static final int DOT_SIZE = 5;
    private static final Font DEFENSE_FONT = new Font("SansSerif", Font.BOLD, 9);

    /**
     * The colour of each player by ID, shared by every label because the icons are coloured by
     * owner. Filled by SoupPanel and PlayerPanel from the game state.
     */
    private static final Map<Integer, Color> _playerColors = new HashMap<Integer, Color>();

    /**
     * Null means an empty label; paintComponent then draws neither dots nor defense letters.
     */
    private Amoeba _amoeba;
    /** The animation frames of the amoeba shown; null when the label is empty. */
    private ImageIcon[] _frames;
    /**
     * Kept when the amoeba changes, so a running animation goes on from the same frame.
     */
    private int _frameIndex;
    private final Timer _timer;
    /** The text drawn for the defenses; null when none are marked. */
    private String _defense;

    public AmoebaLabel() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // A Swing Timer fires on the event thread, so nextFrame may set the icon directly.
        _timer = new Timer(FRAME_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextFrame();
            }
        });
    }

    /** Records the colour of a player's amoebas; labels set afterwards use it. */
    public static void setPlayerColor(int playerID, Color color) {
        // A label takes its colour when its amoeba is set, so one set before the colour is known
        // stays gray until set again.
        _playerColors.put(playerID, color);
    }

    /**
     * Shows the amoeba, or clears the label when it is null. A running animation keeps going with
     * the new amoeba's frames.
     */
    public void setAmoeba(Amoeba amoeba) {
        _amoeba = amoeba;
        if (amoeba == null) {
            _frames = null;
            _timer.stop();
            setIcon(null);
        } else {
            _frames = IconContainer.getAmoebaIcons(amoeba.playerID, getPlayerColor(amoeba.playerID), amoeba.number);
            // The new amoeba may have fewer frames than the old one; starting over avoids an index
            // past the end.
            if (_frameIndex >= _frames.length) {
                _frameIndex = 0;
            }
            // With no frames the label shows no icon even though an amoeba is set.
            setIcon(_frames.length == 0 ? null : _frames[_frameIndex]);
        }
        repaint();
    }

    public Amoeba getAmoeba() {
        return _amoeba;
    }

    /** Cycles the frames of the amoeba shown; does nothing on an empty label. */
    public void startAnimation() {
        // A single frame needs no timer.
        if (_frames != null && _frames.length > 1) {
            _timer.start();
        }
    }

    /** Stops the animation and goes back to the first frame. */
    public void stopAnimation() {
        _timer.stop();
        _frameIndex = 0;
        if (_frames != null && _frames.length > 0) {
            setIcon(_frames[0]);
        }
    }

    /** Marks the responses the amoeba has against an attack with their initials. */
    public void setDefense(List<GameState.ATTACK_RESPONSE> res) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives an empty string, which paintComponent skips just as it skips null.
        for (GameState.ATTACK_RESPONSE r : res) {
            sb.append(getDefenseLetter(r));
        }
        _defense = sb.toString();
        repaint();
    }

    public void resetDefense() {
        _defense = null;
        repaint();
    }

    public void setEmphasis(boolean emp) {
        setBorder(emp ? BorderFactory.createLineBorder(Color.red, 2) : null);
    }

    /** A label taken off the screen, such as one in a closed dialog, stops its timer. */
    @Override
    public void removeNotify() {
        _timer.stop();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_amoeba == null) {
            return;
        }
        // damage points as red dots in the bottom right corner, from the right
        for (int i = 0; i < _amoeba.getDP(); i++) {
            // Counted from the right edge: for a width of 40, the first dot starts at 40 - 6 - 1 =
            // 33 and the second at 27.
            int x = getWidth() - (i + 1) * (DOT_SIZE + 1) - 1;
            int y = getHeight() - DOT_SIZE - 1;
            g.setColor(Color.red);
            g.fillOval(x, y, DOT_SIZE, DOT_SIZE);
            g.setColor(Color.black);
            g.drawOval(x, y, DOT_SIZE, DOT_SIZE);
        }
        if (_defense != null && _defense.length() > 0) {
            g.setFont(DEFENSE_FONT);
            FontMetrics fm = g.getFontMetrics();
            g.setColor(Color.white);
            // The white box sits behind the letters so they can be read over the icon; the 2 extra
            // pixels give one pixel on each side.
            g.fillRect(0, 0, fm.stringWidth(_defense) + 2, fm.getHeight());
            g.setColor(Color.black);
            g.drawString(_defense, 1, fm.getAscent());
        }
    }

    private void nextFrame() {
        // Stops the timer if the label was emptied while the animation ran.
        if (_frames == null || _frames.length == 0) {
            _timer.stop();
            return;
        }
        // Wraps around: with 4 frames, frame 3 is followed by frame 0.
        _frameIndex = (_frameIndex + 1) % _frames.length;
        setIcon(_frames[_frameIndex]);
    }

    private static Color getPlayerColor(int playerID) {
        Color c = _playerColors.get(playerID);
        // An owner with no recorded colour is drawn gray.
        return c == null ? Color.gray : c;
    }

    /** B blocked, D defense by die, E escape, H hard crust, "-" no defense. */
    private static String getDefenseLetter(GameState.ATTACK_RESPONSE r) {
        switch (r) {
        case BLOCKED:
            return "B";
        case DEFENSE:
            return "D";
        case ESCAPE:
            return "E";
        case HARD_CRUST:
            return "H";
        // Any other response is shown as "-".
        default:
            return "-";
        }
    }
}
