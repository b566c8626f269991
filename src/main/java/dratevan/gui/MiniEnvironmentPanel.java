/*
 * Paints one environment card at 60 by 60 pixels for the forecast strip: a small direction icon
 * with maxMP centred over it. It draws nothing at all when the card is null. setEnvironmentCard
 * only stores the card, so the caller has to trigger the repaint.
 */
package dratevan.gui;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import dratevan.game.EnvironmentCard;
import dratevan.gui.icon.IconContainer;

public class MiniEnvironmentPanel extends JPanel {
	private EnvironmentCard _env;
	
	private static final int PANEL_WIDTH = 60;
    private static final int PANEL_HEIGHT = 60;
    
	public MiniEnvironmentPanel() {
		initComponents();
		
		_env = null;
	}

	/**
	 * Does not repaint; EnvironmentForcastPanel.setEnvironment repaints the container after
	 * clearing slots.
	 */
	public void setEnvironmentCard(EnvironmentCard card) {
		_env = card;
	}
	
	public EnvironmentCard getEvironmentCard() {
		return _env;
	}
	
	private void initComponents() {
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

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Unlike EnvironmentPanel, a null card leaves the cell blank instead of drawing the
        // no-direction icon.
        if (_env == null) { 
        	return;
        }        
        // The whole drawing sits in one try, so if fetching or drawing an icon throws, the error
        // is printed and the number for that card is skipped.
        try {
	        // show direction
	        switch(_env.direction) {
	        case NORTH:
	        	g.drawImage(IconContainer.getMiniIcon("envNorth").getImage(), 0, 0, null);
	        	break;
	        case SOUTH:
	        	g.drawImage(IconContainer.getMiniIcon("envSouth").getImage(), 0, 0, null);
	        	break;
	        case EAST:
	        	g.drawImage(IconContainer.getMiniIcon("envEast").getImage(), 0, 0, null);
	        	break;
	        case WEST:
	        	g.drawImage(IconContainer.getMiniIcon("envWest").getImage(), 0, 0, null);
	        	break;
	        case NONE:
	        	g.drawImage(IconContainer.getMiniIcon("envNone").getImage(), 0, 0, null);
	        	break;
	        }
	        
	        // show maxMP
			Font font = new Font("SansSerif", Font.PLAIN, 16);
		    g.setFont(font);
		    Rectangle2D bb = g.getFontMetrics().getStringBounds(Integer.toString(_env.maxMP), g);
		    // Centred as in EnvironmentPanel but across 60 pixels: a string 10 pixels wide starts
		    // at (60 - 10) / 2 = 25.
		    int x_offset = (int)((PANEL_WIDTH - bb.getWidth()) / 2.0);
	
			// The baseline is fixed at 3/5 of 60, which is 36.
			g.drawString(Integer.toString(_env.maxMP),
					x_offset, PANEL_HEIGHT * 3 / 5 );        
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
