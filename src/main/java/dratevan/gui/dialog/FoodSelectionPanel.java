/*
 * Shows one column of food slots that fills with a color as the selected count rises, with plus
 * and minus buttons underneath. After construction, initialize must be called to build the slots;
 * until then update does nothing. update stores the count, colors that many slots, shows the
 * number and enables the two buttons, and setMax changes which slots are outlined as usable. No
 * listeners are attached to the plus and minus buttons in this class, so clicks have no effect
 * until listeners are added through the getters.
 */
package dratevan.gui.dialog;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FoodSelectionPanel extends javax.swing.JPanel {

    private Color _color;
    /**
     * Total number of slots built by initialize; slots at index _max and above are drawn without a
     * border.
     */
    private int _size;
    private int _max;
    private JPanel[] _foodPanels;
    /**
     * Count last passed to update; stays 0 until update is called.
     */
    private int _selected;
    private final Color _defaultColor;

    /** Creates new form FoodSelectionPanel */
    public FoodSelectionPanel() {
        initComponents();
        // Keeps the panel's own background so that update can give unselected slots back their
        // plain look.
        _defaultColor = foodNumPanel.getBackground();
        
    }

    public void initialize(Color color, int size, int max) {
        _color = color;
        _size = size;
        _max = max;

        // Four fixed rows (count label, plus, minus, color swatch) plus one row per slot; a column
        // count of 0 lets GridLayout use a single column. For example, size 3 gives 7 rows.
        setLayout(new GridLayout(4 + _size, 0));

        _foodPanels = new JPanel[_size];
        for (int i = 0; i < _size; i++) {
            _foodPanels[i] = new JPanel();
            if (i < _max) {
                _foodPanels[i].setBorder(BorderFactory.createLineBorder(Color.black));
            }
            // Inserting each new slot at index 1, just below the count label, pushes earlier slots
            // downward. With size 3 the order is count, slot 2, slot 1, slot 0, plus, minus,
            // color, so slot 0 sits lowest and filling grows upward.
            add(_foodPanels[i],1);
        }
        
        colorPanel.setBackground(color);
    }

    /**
     * Re-outlines the slots for a new limit but does not recolor them or change the buttons;
     * calling update afterwards brings them in line.
     */
    public void setMax(int max) {
        _max = max;
        for (int i = 0; i < _size; i++) {
            if (i < _max) {
                _foodPanels[i].setBorder(BorderFactory.createLineBorder(Color.black));
            }else{
                _foodPanels[i].setBorder(null);
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        foodNumPanel = new javax.swing.JPanel();
        foodNumLabel = new javax.swing.JLabel();
        plusButton = new javax.swing.JButton();
        minusButton = new javax.swing.JButton();
        colorPanel = new javax.swing.JPanel();

        setName("Form"); // NOI18N
        // Seven rows fit the four fixed components before any slots exist; initialize replaces
        // this layout with one sized for its slots.
        setLayout(new java.awt.GridLayout(7, 0));

        foodNumPanel.setMaximumSize(new java.awt.Dimension(20, 20));
        foodNumPanel.setMinimumSize(new java.awt.Dimension(20, 20));
        foodNumPanel.setName("foodNumPanel"); // NOI18N
        foodNumPanel.setPreferredSize(new java.awt.Dimension(20, 20));

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(FoodSelectionPanel.class);
        foodNumLabel.setFont(resourceMap.getFont("foodNumLabel.font")); // NOI18N
        foodNumLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        foodNumLabel.setText(resourceMap.getString("foodNumLabel.text")); // NOI18N
        foodNumLabel.setName("foodNumLabel"); // NOI18N

        javax.swing.GroupLayout foodNumPanelLayout = new javax.swing.GroupLayout(foodNumPanel);
        foodNumPanel.setLayout(foodNumPanelLayout);
        foodNumPanelLayout.setHorizontalGroup(
            foodNumPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(foodNumLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
        );
        foodNumPanelLayout.setVerticalGroup(
            foodNumPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(foodNumLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        add(foodNumPanel);

        plusButton.setText(resourceMap.getString("plusButton.text")); // NOI18N
        plusButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        plusButton.setMaximumSize(new java.awt.Dimension(20, 20));
        plusButton.setMinimumSize(new java.awt.Dimension(20, 20));
        plusButton.setName("plusButton"); // NOI18N
        plusButton.setPreferredSize(new java.awt.Dimension(20, 20));
        add(plusButton);

        minusButton.setText(resourceMap.getString("minusButton.text")); // NOI18N
        minusButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        minusButton.setMaximumSize(new java.awt.Dimension(20, 20));
        minusButton.setMinimumSize(new java.awt.Dimension(20, 20));
        minusButton.setName("minusButton"); // NOI18N
        minusButton.setPreferredSize(new java.awt.Dimension(20, 20));
        add(minusButton);

        colorPanel.setMaximumSize(new java.awt.Dimension(20, 20));
        colorPanel.setMinimumSize(new java.awt.Dimension(20, 20));
        colorPanel.setName("colorPanel"); // NOI18N
        colorPanel.setPreferredSize(new java.awt.Dimension(20, 20));

        javax.swing.GroupLayout colorPanelLayout = new javax.swing.GroupLayout(colorPanel);
        colorPanel.setLayout(colorPanelLayout);
        colorPanelLayout.setHorizontalGroup(
            colorPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 21, Short.MAX_VALUE)
        );
        colorPanelLayout.setVerticalGroup(
            colorPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        add(colorPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sets the count to num and redraws the slots and buttons. capped can only disable plus, never
     * enable it: for example, with max 3 and num 1, plus stays enabled only if capped is false;
     * with num 3, plus is off whatever capped is.
     */
    public void update(int num, boolean capped) {
        // Null until initialize has run, so earlier calls are ignored.
        if (_foodPanels == null) {
            return;
        }
        _selected = num;

        if (_selected == 0) {
            minusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(true);
        }
        if (_selected >= _max) {
            plusButton.setEnabled(false);
        } else {
            plusButton.setEnabled(!capped);
        }

        // Slots 0 to num-1 take the color and all later slots go back to the saved default, so
        // lowering the count clears the upper slots.
        for (int i = 0; i < _selected; i++) {
            _foodPanels[i].setBackground(_color);
        }
        for (int i = _selected; i < _foodPanels.length; i++) {
            _foodPanels[i].setBackground(_defaultColor);
        }
        foodNumLabel.setText(Integer.toString(_selected));
    }

    /**
     * Returned so that other code can attach the listener that raises the count.
     */
    public JButton getPlusButton() {
        return plusButton;
    }

    public JButton getMinusButton() {
        return minusButton;
    }

    /**
     * Returns the value last given to update, not a count kept up to date by the buttons
     * themselves.
     */
    public int getSelectedNumbser() {
        return _selected;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel colorPanel;
    private javax.swing.JLabel foodNumLabel;
    private javax.swing.JPanel foodNumPanel;
    private javax.swing.JButton minusButton;
    private javax.swing.JButton plusButton;
    // End of variables declaration//GEN-END:variables
}
