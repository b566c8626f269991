package dratevan.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dratevan.gui.DratevanGUI;

/**
 * Non-modal dialog for choosing the cubes an amoeba eats: one FoodSelectionPanel per colour. OK is
 * enabled once exactly the needed number of cubes is chosen and calls foodsSelected; Auto, when
 * offered, leaves the choice to the game through autoEatSelected.
 */
public class FoodChoiceBox extends JDialog {

    private final FoodSelectionPanel[] _panels;
    private final int[] _selected;
    private final int _needed;
    private final JButton _okButton = new JButton("OK");

    /**
     * @param max the cubes of each colour that may be eaten
     * @param needed the number of cubes to choose
     * @param text what the requirement is, shown above the columns
     * @param auto whether the Auto button is offered
     */
    public FoodChoiceBox(java.awt.Frame parent, final DratevanGUI gui, Color[] colors, final int[] max, int needed, String text,
            boolean auto) {
        super(parent, false);
        setTitle("Feeding");
        _needed = needed;
        _selected = new int[colors.length];
        _panels = new FoodSelectionPanel[colors.length];
        JPanel columns = new JPanel(new FlowLayout());
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            _panels[i] = new FoodSelectionPanel();
            // The third argument is capped at needed: a colour with 5 edible cubes when 3 are
            // needed gives 3. The second argument is at least 1, even when nothing is needed.
            _panels[i].initialize(colors[i], Math.max(1, needed), Math.min(max[i], needed));
            _panels[i].getPlusButton().addActionListener(e -> change(index, 1));
            _panels[i].getMinusButton().addActionListener(e -> change(index, -1));
            columns.add(_panels[i]);
        }
        _okButton.addActionListener(e -> {
            dispose();
            // The callback gets a copy, not the array the buttons keep changing.
            gui.foodsSelected(_selected.clone(), max);
        });
        JButton autoButton = new JButton("Auto");
        autoButton.addActionListener(e -> {
            dispose();
            gui.autoEatSelected();
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(_okButton);
        if (auto) {
            buttons.add(autoButton);
        }
        setLayout(new BorderLayout());
        add(new JLabel(text), BorderLayout.NORTH);
        add(columns, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Sets OK's state before the dialog is shown. With needed 0, OK starts enabled and nothing
        // need be chosen.
        update();
        pack();
    }

    private void change(int index, int delta) {
        // Counts never go below 0. Nothing here caps them above, so the sum can pass needed.
        _selected[index] = Math.max(0, _selected[index] + delta);
        update();
    }

    private void update() {
        int sum = 0;
        for (int n : _selected) {
            sum += n;
        }
        for (int i = 0; i < _panels.length; i++) {
            // The flag turns true as soon as the sum reaches needed.
            _panels[i].update(_selected[i], sum >= _needed);
        }
        // OK needs an exact match: 4 chosen when 3 are needed leaves it disabled.
        _okButton.setEnabled(sum == _needed);
    }
}
