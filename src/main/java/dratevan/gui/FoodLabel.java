/*
 * Draws a row of food counts as black numbers over small coloured squares, one fixed 16-pixel
 * column per food index, with the DP value in column 6 over a white square.
 */
package dratevan.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import dratevan.game.SoupCell;

public class FoodLabel extends JLabel {
	private static int WIDTH = 120;
	private static int HEIGHT = 30;
	private static int INTERVAL = 16;
	private static int NUMBER_OFFSET_X = 8;
	private static int NUMBER_OFFSET_Y = 15;
	private static int RECT_OFFSET_X = 6;
	private static int RECT_OFFSET_Y = 18;
	private static int RECT_SIZE_X = 10;
	private static int RECT_SIZE_Y = 10;
	
	private Color[] _foodColors;
	private int[] _foods;
	private int _DP;
	private boolean _suppressed;
	
	public void setFoodColors(Color[] colors) {
		_foodColors = colors;
		repaint();
	}
	
	public void setSoupCell(SoupCell cell) {
		_foods = cell.getFood();
		_DP = cell.getDP();
		repaint();
	}
	@Override
	public void paint(Graphics g) {
	    super.paint(g);
        if (_suppressed) {
        	return;
	    }
	    if (_foodColors == null || _foods == null) {
	    	return;
	    }
	    
	    Graphics2D g2d = (Graphics2D)g;
	    // Columns stay tied to the index, so a zero count leaves a gap. Index 2 draws its number
	    // at x = 8 + 2 * 16 = 40 and its square at x = 38. A food index of 6 or more lands on or
	    // past the DP column, and _foodColors needs an entry for every index with a positive
	    // count.
	    for (int i = 0; i < _foods.length; i++) {
	    	if (_foods[i] > 0) {
	    		g2d.setColor(Color.black);
	    		g2d.drawString(Integer.toString(_foods[i]), 
	    				NUMBER_OFFSET_X + i * INTERVAL, NUMBER_OFFSET_Y);
	    		g2d.setColor(_foodColors[i]);
	    		g2d.fillRect(RECT_OFFSET_X + INTERVAL * i, RECT_OFFSET_Y, 
	    				RECT_SIZE_X, RECT_SIZE_Y);
	    	}
	    }
	    	    
	    if (_DP > 0) {
    		g2d.setColor(Color.black);
    		g2d.drawString(Integer.toString(_DP), 
    				NUMBER_OFFSET_X + 6 * INTERVAL, NUMBER_OFFSET_Y);
    		g2d.setColor(Color.white);
    		g2d.fillRect(RECT_OFFSET_X + INTERVAL * 6, RECT_OFFSET_Y, 
    				RECT_SIZE_X, RECT_SIZE_Y);    
	    }
	}
}
