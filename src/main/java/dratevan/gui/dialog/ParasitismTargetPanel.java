/*
 * Builds one row for a Parasitism target: a label for the target player's name and a strip of
 * colour swatches, one for each entry in colors. Swatches marked available forward a press to the
 * parent ParasitismTargetSelectionPanel as colorSelected with this row's number and the colour
 * index. Unavailable swatches are painted in the disabled colour and get no listener.
 * setSelectedColor shows one index as pressed in and all others raised.
 */
package dratevan.gui.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import dratevan.DratevanApp;
import dratevan.gui.SoupCellPanel;

/**
 * A GUI element to select the target panel for Parasitism.
 *
 */
public class ParasitismTargetPanel extends javax.swing.JPanel {
    /**
     * Receives the colour choices, each tagged with this row's _num.
     */
    private ParasitismTargetSelectionPanel _parent;
    /**
     * Swatches in the same order as colors, so a swatch's position in this list is its colour
     * index.
     */
    private List<JPanel> _colorPanels;
    /**
     * Identifies this row to the parent; fixed at construction.
     */
    private final int _num;
    
    /** Creates new form ParasitismTargetPanel */
    public ParasitismTargetPanel(ParasitismTargetSelectionPanel parent, int num, Color[] colors, boolean[] availability) {
        initComponents();
        _parent = parent;
        _num = num;
        _colorPanels = new LinkedList<JPanel>();
        // availability is read at the same index as colors, so it must have at least colors.length
        // entries.
        for(int i=0; i<colors.length; i++) {
            _colorPanels.add(new JPanel());
            _colorPanels.get(i).setBackground(colors[i]);
            _colorPanels.get(i).setSize(new Dimension(20,20));
            _colorPanels.get(i).setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            // Only available swatches get a listener, so pressing a disabled one does nothing.
            if (availability[i])
                _colorPanels.get(i).addMouseListener(new MouseListener()
                    {
                        public void mouseClicked(MouseEvent e) {}
                        public void mouseEntered(MouseEvent e) {}
                        public void mouseExited(MouseEvent e) {}
                        public void mousePressed(MouseEvent e) {
                            colorSelected(e);
                        }
                        public void mouseReleased(MouseEvent e) {}
                    });
            else
                _colorPanels.get(i).setBackground(SoupCellPanel.DISABLED_COLOR);
            parColorPanel.add(_colorPanels.get(i));
        }
    }
    
    /**
     * Sets the targeted player name.
     *
     * @param name The target player's name.
     */
    public void setPlayerName(String name) {
        targetPlayerLabel.setText(name);
    }
    
    /**
     * Sets the selected target color.
     *
     * @param index The index of the selected color.
     */
    public void setSelectedColor(int index) {
        // The chosen swatch gets a lowered black bevel and every other one a raised bevel; an
        // index outside the list, such as -1, leaves all of them raised.
        for(int i=0; i < _colorPanels.size(); i++)
            if(i==index)
                _colorPanels.get(i).setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.BLACK, Color.BLACK));
            else
                _colorPanels.get(i).setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }
    
    private void colorSelected(MouseEvent e) {
        try {
            JPanel panel = (JPanel)e.getSource();
            // indexOf finds the pressed swatch's position, which equals its index in the colors
            // array given to the constructor.
            _parent.colorSelected(_num, _colorPanels.indexOf(panel));
        }
        catch(Exception ex) {
        }
    }
    
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        targetPlayerLabel = new javax.swing.JLabel();
        parColorPanel = new javax.swing.JPanel();

        setName("Form"); // NOI18N

        ResourceMap resourceMap = Application.getInstance(DratevanApp.class).getContext().getResourceMap(ParasitismTargetPanel.class);
        targetPlayerLabel.setFont(resourceMap.getFont("targetPlayerLabel.font")); // NOI18N
        // Initial text from the resource map, replaced once setPlayerName is called.
        targetPlayerLabel.setText(resourceMap.getString("dialog.foodPAR.selectTarget")); // NOI18N
        targetPlayerLabel.setMaximumSize(new java.awt.Dimension(140, 25));
        targetPlayerLabel.setMinimumSize(new java.awt.Dimension(140, 25));
        targetPlayerLabel.setName("targetPlayerLabel"); // NOI18N
        targetPlayerLabel.setPreferredSize(new java.awt.Dimension(140, 25));

        parColorPanel.setName("parColorPanel"); // NOI18N

        // Label and colour strip sit side by side in a single row 25 pixels high.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(targetPlayerLabel, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(parColorPanel, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(targetPlayerLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .addComponent(parColorPanel, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel parColorPanel;
    private javax.swing.JLabel targetPlayerLabel;
    // End of variables declaration//GEN-END:variables
    
}
