/*
 * Shows one player's slot in a Swing panel and keeps it up to date from the game state. The
 * constructor first builds the widget rows through initComponents, then adds seven amoeba labels
 * to amoebaPanel. setPlayer copies a Player and the GameState into those widgets and stores a
 * background image or tint colour, which paintComponent draws behind the children. A null player
 * clears _background, _tint and every label, so the slot paints only its border. setPlayer reads
 * resourceMap, which initComponents creates, so it works only on a fully constructed panel.
 */
package dratevan.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.game.Amoeba;
import dratevan.game.GameState;
import dratevan.game.Gene;
import dratevan.game.Player;
import dratevan.gui.icon.IconContainer;

/**
 * One player's slot: colour and name, BP, MP and advance, the amoebas with their damage points and
 * the genes. The player whose turn it is gets a red frame. An empty slot shows nothing.
 */
public class PlayerPanel extends javax.swing.JPanel {

    /** A player has at most 7 amoebas. */
    private static final int AMOEBA_SLOTS = 7;

    /**
     * Fixed list of AMOEBA_SLOTS labels in display order: label i always shows the player's i-th
     * amoeba, or nothing.
     */
    private List<AmoebaLabel> _amoebaLabels;
    /** Drawn over the whole panel; null for an empty slot. */
    private ImageIcon _background;
    /** Filled in when the player has no background image; null for an empty slot. */
    private Color _tint;

    public PlayerPanel() {
        // Must come before the loop, because it creates amoebaPanel and resourceMap; the loop
        // would otherwise add labels to a null panel.
        initComponents();
        _amoebaLabels = new ArrayList<AmoebaLabel>();
        for (int i = 0; i < AMOEBA_SLOTS; i++) {
            AmoebaLabel label = new AmoebaLabel();
            label.setName("amoebaLabel" + i); // NOI18N
            // amoebaPanel reserves 32 pixels of width per slot (7 × 32 = 224) for these 30-pixel
            // labels and the FlowLayout gaps of 2.
            label.setPreferredSize(new java.awt.Dimension(30, 30));
            amoebaPanel.add(label);
            _amoebaLabels.add(label);
        }
    }

    /** Shows the player as the game state has it; null blanks the slot. */
    public void setPlayer(Player p, GameState game) {
        // The empty slot resets every widget and field, so nothing from a player shown earlier
        // stays visible, including a red turn frame.
        if (p == null) {
            _background = null;
            _tint = null;
            colorLabel.setVisible(false);
            nameLabel.setText(null);
            statusLabel.setText(null);
            genesLabel.setText(null);
            for (AmoebaLabel label : _amoebaLabels) {
                label.setAmoeba(null);
            }
            setBorder(BorderFactory.createEtchedBorder());
            repaint();
            return;
        }
        // Registers this player's colour under its ID before the amoeba labels below are filled.
        AmoebaLabel.setPlayerColor(p.getID(), p.getColor());
        _background = IconContainer.getPlayerBackground(p.getID(), p.getColor());
        // A quarter of the player colour and three quarters white. For pure red (255, 0, 0): red
        // stays 255, green and blue become round(0 × 0.25 + 255 × 0.75) = round(191.25) = 191.
        _tint = mix(p.getColor(), Color.white, 0.25f);
        colorLabel.setBackground(p.getColor());
        colorLabel.setVisible(true);
        nameLabel.setText(p.getName());
        // The format receives BP, MP and advance in that order.
        statusLabel.setText(resourceMap.getString("statusLabel.format", p.getBP(), p.getMP(), p.getAdvance()));

        List<Amoeba> amoebas = p.getAmoebas();
        // Amoebas past the seventh are not shown; slots past the end of the list get null, which
        // clears labels left from an earlier call with more amoebas.
        for (int i = 0; i < AMOEBA_SLOTS; i++) {
            _amoebaLabels.get(i).setAmoeba(i < amoebas.size() ? amoebas.get(i) : null);
        }

        // Joins gene names with single spaces and no space at the start or end; with no genes the
        // label text is just the empty html tags.
        StringBuilder genes = new StringBuilder();
        for (Gene g : p.getGenes()) {
            if (genes.length() > 0) {
                genes.append(' ');
            }
            genes.append(g.name);
        }
        // The html wrapping makes the JLabel wrap the names within its preferred width instead of
        // showing one line.
        genesLabel.setText("<html>" + genes + "</html>");

        // Only while the game has started and not yet ended, and only for the current player;
        // before the start and after the end every slot gets the etched border.
        boolean acting = game.getProgress().started && !game.getProgress().ended
                && p.equals(game.getCurrentPlayer());
        setBorder(acting ? BorderFactory.createLineBorder(Color.red, 2) : BorderFactory.createEtchedBorder());
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The normal panel painting runs first, then the image or tint covers it; children are
        // painted afterwards, so the labels stay on top, and the transparent amoebaPanel lets the
        // background show through.
        super.paintComponent(g);
        if (_background != null) {
            // The image is stretched to the panel's current size; the panel is the image observer,
            // so it repaints when the image finishes loading.
            g.drawImage(_background.getImage(), 0, 0, getWidth(), getHeight(), this);
        } else if (_tint != null) {
            g.setColor(_tint);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /** Mixes two colours, taking the given share of a and the rest of b. */
    private static Color mix(Color a, Color b, float share) {
        // Each channel is rounded to an int. A share from 0 to 1 keeps every channel within 0 to
        // 255; outside that range the Color constructor throws IllegalArgumentException.
        return new Color(
                Math.round(a.getRed() * share + b.getRed() * (1 - share)),
                Math.round(a.getGreen() * share + b.getGreen() * (1 - share)),
                Math.round(a.getBlue() * share + b.getBlue() * (1 - share)));
    }

    /**
     * Four rows on a GridBagLayout: colour and name; BP, MP and advance; the amoebas; the genes,
     * which take the rest of the height and wrap.
     */
    private void initComponents() {
        colorLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        amoebaPanel = new javax.swing.JPanel();
        genesLabel = new javax.swing.JLabel();

        // Loaded once here; setPlayer reads the status format from it.
        resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(PlayerPanel.class);
        setBorder(BorderFactory.createEtchedBorder());
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(270, 133));
        setLayout(new java.awt.GridBagLayout());

        colorLabel.setOpaque(true);
        colorLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        colorLabel.setPreferredSize(new java.awt.Dimension(14, 14));
        colorLabel.setMinimumSize(new java.awt.Dimension(14, 14));
        // Hidden until setPlayer gets a player; the empty-slot branch hides it again.
        colorLabel.setVisible(false);
        colorLabel.setName("colorLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 0, 4);
        add(colorLabel, gridBagConstraints);

        // weightx 1 on the name's cell gives column 1 all spare width, so the name stretches and
        // the colour square keeps its 14 pixels.
        nameLabel.setFont(nameLabel.getFont().deriveFont(java.awt.Font.BOLD, 13f));
        nameLabel.setName("nameLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 4);
        add(nameLabel, gridBagConstraints);

        statusLabel.setFont(statusLabel.getFont().deriveFont(java.awt.Font.PLAIN, 12f));
        statusLabel.setName("statusLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        add(statusLabel, gridBagConstraints);

        amoebaPanel.setOpaque(false);
        amoebaPanel.setName("amoebaPanel"); // NOI18N
        amoebaPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));
        // Preferred and minimum width are both 224, so the layout does not squeeze the seven
        // amoeba labels below their room.
        amoebaPanel.setPreferredSize(new java.awt.Dimension(AMOEBA_SLOTS * 32, 30));
        amoebaPanel.setMinimumSize(new java.awt.Dimension(AMOEBA_SLOTS * 32, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 2);
        add(amoebaPanel, gridBagConstraints);

        genesLabel.setFont(genesLabel.getFont().deriveFont(java.awt.Font.PLAIN, 11f));
        genesLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        genesLabel.setName("genesLabel"); // NOI18N
        // Without a small preferred width the HTML text would ask for one long line.
        genesLabel.setPreferredSize(new java.awt.Dimension(250, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only this row has weighty, so any extra panel height goes to the genes text.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        add(genesLabel, gridBagConstraints);
    }

    private ResourceMap resourceMap;
    private javax.swing.JLabel colorLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JPanel amoebaPanel;
    private javax.swing.JLabel genesLabel;
}
