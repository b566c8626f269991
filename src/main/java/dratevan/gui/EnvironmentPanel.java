/*
 * Paints a single environment card at 120 by 120 pixels: a direction icon as background with the
 * card's maxMP centred over it, or the no-direction icon when no card is set. setEnvironment
 * stores the card and repaints, so callers need nothing more to refresh the view.
 */
package dratevan.gui;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import dratevan.game.EnvironmentCard;
import dratevan.gui.icon.IconContainer;

public class EnvironmentPanel extends JPanel {
	private DratevanGUI _gui;
	private EnvironmentCard _env;
	
	private static final int PANEL_WIDTH = 120;
    private static final int PANEL_HEIGHT = 120;
    
    /** Creates new form EnvironmentPanel */
    public EnvironmentPanel() {
        initComponents();
    }

    public void setGUI(DratevanGUI gui) {
    	_gui = gui;
    }

    public void setEnvironment(EnvironmentCard card) {
    	_env = card;
    	repaint();
    }
    
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // With no card, the fallback icon is drawn inside a try, so if fetching or drawing it
        // throws, the error is only printed. Painting then ends without a number.
        if (_env == null) { 
	        try {
	            g.drawImage(IconContainer.getIcon("envNone").getImage(), 0, 0, null);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return;
        }        
        
        // show direction
        switch(_env.direction) {
        case NORTH:
        	g.drawImage(IconContainer.getIcon("envNorth").getImage(), 0, 0, null);
        	break;
        case SOUTH:
        	g.drawImage(IconContainer.getIcon("envSouth").getImage(), 0, 0, null);
        	break;
        case EAST:
        	g.drawImage(IconContainer.getIcon("envEast").getImage(), 0, 0, null);
        	break;
        case WEST:
        	g.drawImage(IconContainer.getIcon("envWest").getImage(), 0, 0, null);
        	break;
        case NONE:
        	g.drawImage(IconContainer.getIcon("envNone").getImage(), 0, 0, null);
        	break;
        }
        
        // show maxMP
		Font font = new Font("SansSerif", Font.PLAIN, 32);
	    g.setFont(font);
	    Rectangle2D bb = g.getFontMetrics().getStringBounds(Integer.toString(_env.maxMP), g);
	    // Centres the number horizontally: a string 18 pixels wide starts at (120 - 18) / 2 = 51.
	    int x_offset = (int)((PANEL_WIDTH - bb.getWidth()) / 2.0);

		// The baseline is fixed at 3/5 of the height, which is 72 for 120 pixels.
		g.drawString(Integer.toString(_env.maxMP),
				x_offset, PANEL_HEIGHT * 3 / 5 );        
    }

    private void initComponents() {

        // All three sizes are fixed at PANEL_WIDTH by PANEL_HEIGHT, so the centring and the 3/5
        // baseline in paint match the area actually drawn.
        setMaximumSize(new java.awt.Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        setMinimumSize(new java.awt.Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(PANEL_WIDTH, PANEL_HEIGHT));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, PANEL_WIDTH, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, PANEL_HEIGHT, Short.MAX_VALUE)
        );
    }
}
