/*
 * Shows a strip of eleven small environment cards plus one empty cell, and blanks each card once
 * it no longer appears in the game's current environment list. The constructor builds the child
 * panels, records them in a fixed slot order and gives slot i card i of the initial list.
 * setEnvironment then compares that initial list with the environment's current list and clears
 * the slots whose cards are gone. Slots are only ever cleared here, never refilled, so a card that
 * leaves the list stays blank. The layout is two rows of six 60-pixel cells.
 */
package dratevan.gui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import dratevan.game.Environment;
import dratevan.game.EnvironmentCard;

public class EnvironmentForcastPanel extends JPanel {
	/**
	 * Child panels in slot order: index i shows card i of the initial list, so this order, not the
	 * field declaration order, decides which cell shows which card. Indices 0 to 5 are the top row
	 * and 6 to 10 are the first five cells of the bottom row.
	 */
	private List<MiniEnvironmentPanel> _panels;
	/**
	 * Cards read once from Environment.getInitialList in the constructor; setEnvironment walks
	 * them by index, and index i always refers to _panels.get(i).
	 */
	private List<EnvironmentCard> _initialList;
	/**
	 * List last accepted by setEnvironment; it is null until the first call, and its size decides
	 * whether a later call does any work.
	 */
	private List<EnvironmentCard> _currentList;

    public EnvironmentForcastPanel() {
        // initComponents must run first, because it creates the eleven panel fields that are added
        // to the list below.
        initComponents();
        
        _panels = new LinkedList<MiniEnvironmentPanel>();
        
        _panels.add(miniEnvironmentPanel1);
        _panels.add(miniEnvironmentPanel2);
        _panels.add(miniEnvironmentPanel3);
        _panels.add(miniEnvironmentPanel4);
        _panels.add(miniEnvironmentPanel5);
        _panels.add(miniEnvironmentPanel6);
        _panels.add(miniEnvironmentPanel7);
        _panels.add(miniEnvironmentPanel8);
        _panels.add(miniEnvironmentPanel9);
        _panels.add(miniEnvironmentPanel10);
        _panels.add(miniEnvironmentPanel11);
        
        // Slot i receives card i. The loop calls _panels.get(i), so an initial list longer than
        // eleven cards would throw IndexOutOfBoundsException, and a shorter one leaves the
        // remaining panels with a null card, which they paint as blank.
        _initialList = Environment.getInitialList();
        for (int i = 0; i < _initialList.size(); i++) {
        	_panels.get(i).setEnvironmentCard(_initialList.get(i));
        }        
    }
    
    public void setEnvironment(Environment environment) {
    	// Recomputes only on the first call or when the new list is shorter than the stored one;
    	// an equal or longer list changes nothing. Example: with a stored size of 9, a new size of
    	// 8 recomputes, while a new size of 9 or 10 only repaints.
    	if (_currentList == null || _currentList.size() > environment.getList().size()) {
    		_currentList = environment.getList();
    		
    		// clear every panel whose card has no unused match in the current list
    		List<EnvironmentCard> used = new LinkedList<EnvironmentCard>();
    		// Cards already matched are collected in used, so duplicates pair off one for one. If
    		// the initial list holds two cards with maxMP 3 and direction NORTH and the current
    		// list holds only one, the first of those slots claims it, and the second finds no
    		// unused match and is cleared. Matching is greedy in initial-list order, so the later
    		// duplicate slot is the one blanked.
    		for (int i = 0; i < _initialList.size(); i++) {
    			boolean found = false;
    			for (EnvironmentCard env : _currentList) {
	    			// A card matches on maxMP and direction alone, not on object identity.
	    			// used.contains compares with EnvironmentCard.equals, so the one-for-one
	    			// pairing holds only while distinct cards in the current list are not equal to
	    			// each other.
	    			if (!used.contains(env) && 
	    					env.maxMP == _initialList.get(i).maxMP && 
	    					env.direction == _initialList.get(i).direction) {
	    				found = true;
	    				// Claim this card so no later slot can match it, then stop scanning for
	    				// this slot.
	    				used.add(env);
	    				break;
	    			}
    			}

    			// Only clearing happens here; a slot whose card is still present keeps the card it
    			// was given in the constructor.
    			if (!found) {
        			_panels.get(i).setEnvironmentCard(null);
	    		}
    		}
    		
    	}
    	// MiniEnvironmentPanel.setEnvironmentCard does not repaint, so this repaint of the
    	// container, which redraws its child panels, is what makes cleared slots show blank. It
    	// runs even when the size check skipped the update.
    	repaint();
    }

    /**
     * Builds the fixed grid: six 60-pixel cells per row and two rows. Panels 1 to 6 use default
     * GridBagConstraints, whose relative gridx and gridy place each one to the right of the one
     * before it in the top row. Panels 7 to 11 and forcastPanel get explicit cells 0 to 5 in row
     * 1.
     */
    private void initComponents() {
        miniEnvironmentPanel1 = new MiniEnvironmentPanel();
        miniEnvironmentPanel2 = new MiniEnvironmentPanel();
        miniEnvironmentPanel3 = new MiniEnvironmentPanel();
        miniEnvironmentPanel4 = new MiniEnvironmentPanel();
        miniEnvironmentPanel5 = new MiniEnvironmentPanel();
        miniEnvironmentPanel6 = new MiniEnvironmentPanel();
        miniEnvironmentPanel7 = new MiniEnvironmentPanel();
        miniEnvironmentPanel8 = new MiniEnvironmentPanel();
        miniEnvironmentPanel9 = new MiniEnvironmentPanel();
        miniEnvironmentPanel10 = new MiniEnvironmentPanel();
        miniEnvironmentPanel11 = new MiniEnvironmentPanel();
        forcastPanel = new javax.swing.JPanel();

        // Width 360 is six 60-pixel cells and height 120 is two rows; setting the maximum, minimum
        // and preferred sizes alike keeps the parent from stretching or shrinking the strip.
        setMaximumSize(new java.awt.Dimension(360, 120));
        setMinimumSize(new java.awt.Dimension(360, 120));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(360, 120));
        setLayout(new java.awt.GridBagLayout());

        miniEnvironmentPanel1.setName("miniEnvironmentPanel1"); // NOI18N

        // Each child gets its own GroupLayout whose single gap prefers 60 pixels in both
        // directions. This replaces the layout that MiniEnvironmentPanel sets in its constructor,
        // with the same 60-pixel sizing.
        javax.swing.GroupLayout miniEnvironmentPanel1Layout = new javax.swing.GroupLayout(miniEnvironmentPanel1);
        miniEnvironmentPanel1.setLayout(miniEnvironmentPanel1Layout);
        miniEnvironmentPanel1Layout.setHorizontalGroup(
            miniEnvironmentPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel1Layout.setVerticalGroup(
            miniEnvironmentPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        add(miniEnvironmentPanel1, new java.awt.GridBagConstraints());

        miniEnvironmentPanel2.setName("miniEnvironmentPanel2"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel2Layout = new javax.swing.GroupLayout(miniEnvironmentPanel2);
        miniEnvironmentPanel2.setLayout(miniEnvironmentPanel2Layout);
        miniEnvironmentPanel2Layout.setHorizontalGroup(
            miniEnvironmentPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel2Layout.setVerticalGroup(
            miniEnvironmentPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        add(miniEnvironmentPanel2, new java.awt.GridBagConstraints());

        miniEnvironmentPanel3.setName("miniEnvironmentPanel3"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel3Layout = new javax.swing.GroupLayout(miniEnvironmentPanel3);
        miniEnvironmentPanel3.setLayout(miniEnvironmentPanel3Layout);
        miniEnvironmentPanel3Layout.setHorizontalGroup(
            miniEnvironmentPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel3Layout.setVerticalGroup(
            miniEnvironmentPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        add(miniEnvironmentPanel3, new java.awt.GridBagConstraints());

        miniEnvironmentPanel4.setName("miniEnvironmentPanel4"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel4Layout = new javax.swing.GroupLayout(miniEnvironmentPanel4);
        miniEnvironmentPanel4.setLayout(miniEnvironmentPanel4Layout);
        miniEnvironmentPanel4Layout.setHorizontalGroup(
            miniEnvironmentPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel4Layout.setVerticalGroup(
            miniEnvironmentPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        add(miniEnvironmentPanel4, new java.awt.GridBagConstraints());

        miniEnvironmentPanel5.setName("miniEnvironmentPanel5"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel5Layout = new javax.swing.GroupLayout(miniEnvironmentPanel5);
        miniEnvironmentPanel5.setLayout(miniEnvironmentPanel5Layout);
        miniEnvironmentPanel5Layout.setHorizontalGroup(
            miniEnvironmentPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel5Layout.setVerticalGroup(
            miniEnvironmentPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        add(miniEnvironmentPanel5, new java.awt.GridBagConstraints());

        miniEnvironmentPanel6.setName("miniEnvironmentPanel6"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel6Layout = new javax.swing.GroupLayout(miniEnvironmentPanel6);
        miniEnvironmentPanel6.setLayout(miniEnvironmentPanel6Layout);
        miniEnvironmentPanel6Layout.setHorizontalGroup(
            miniEnvironmentPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel6Layout.setVerticalGroup(
            miniEnvironmentPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        add(miniEnvironmentPanel6, new java.awt.GridBagConstraints());

        miniEnvironmentPanel7.setName("miniEnvironmentPanel7"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel7Layout = new javax.swing.GroupLayout(miniEnvironmentPanel7);
        miniEnvironmentPanel7.setLayout(miniEnvironmentPanel7Layout);
        miniEnvironmentPanel7Layout.setHorizontalGroup(
            miniEnvironmentPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel7Layout.setVerticalGroup(
            miniEnvironmentPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        // From here on, each component gets a fresh GridBagConstraints with an explicit cell;
        // panel 7 opens row 1 at column 0, under panel 1.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(miniEnvironmentPanel7, gridBagConstraints);

        miniEnvironmentPanel8.setName("miniEnvironmentPanel8"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel8Layout = new javax.swing.GroupLayout(miniEnvironmentPanel8);
        miniEnvironmentPanel8.setLayout(miniEnvironmentPanel8Layout);
        miniEnvironmentPanel8Layout.setHorizontalGroup(
            miniEnvironmentPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel8Layout.setVerticalGroup(
            miniEnvironmentPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(miniEnvironmentPanel8, gridBagConstraints);

        miniEnvironmentPanel9.setName("miniEnvironmentPanel9"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel9Layout = new javax.swing.GroupLayout(miniEnvironmentPanel9);
        miniEnvironmentPanel9.setLayout(miniEnvironmentPanel9Layout);
        miniEnvironmentPanel9Layout.setHorizontalGroup(
            miniEnvironmentPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel9Layout.setVerticalGroup(
            miniEnvironmentPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(miniEnvironmentPanel9, gridBagConstraints);

        miniEnvironmentPanel10.setName("miniEnvironmentPanel10"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel10Layout = new javax.swing.GroupLayout(miniEnvironmentPanel10);
        miniEnvironmentPanel10.setLayout(miniEnvironmentPanel10Layout);
        miniEnvironmentPanel10Layout.setHorizontalGroup(
            miniEnvironmentPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel10Layout.setVerticalGroup(
            miniEnvironmentPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        add(miniEnvironmentPanel10, gridBagConstraints);

        miniEnvironmentPanel11.setName("miniEnvironmentPanel11"); // NOI18N

        javax.swing.GroupLayout miniEnvironmentPanel11Layout = new javax.swing.GroupLayout(miniEnvironmentPanel11);
        miniEnvironmentPanel11.setLayout(miniEnvironmentPanel11Layout);
        miniEnvironmentPanel11Layout.setHorizontalGroup(
            miniEnvironmentPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        miniEnvironmentPanel11Layout.setVerticalGroup(
            miniEnvironmentPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        add(miniEnvironmentPanel11, gridBagConstraints);

        // forcastPanel is a plain empty 60 by 60 panel filling column 5 of row 1, so the bottom
        // row is as wide as the top. It is not in _panels and never shows a card.
        forcastPanel.setMaximumSize(new java.awt.Dimension(60, 60));
        forcastPanel.setMinimumSize(new java.awt.Dimension(60, 60));
        forcastPanel.setName("forcastPanel"); // NOI18N
        forcastPanel.setPreferredSize(new java.awt.Dimension(60, 60));

        javax.swing.GroupLayout forcastPanelLayout = new javax.swing.GroupLayout(forcastPanel);
        forcastPanel.setLayout(forcastPanelLayout);
        forcastPanelLayout.setHorizontalGroup(
            forcastPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        forcastPanelLayout.setVerticalGroup(
            forcastPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        add(forcastPanel, gridBagConstraints);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel forcastPanel;
    /**
     * These fields are declared in alphabetical order (1, 10, 11, 2, and so on), which has no
     * effect; the add calls in the constructor fix the slot order.
     */
    private MiniEnvironmentPanel miniEnvironmentPanel1;
    private MiniEnvironmentPanel miniEnvironmentPanel10;
    private MiniEnvironmentPanel miniEnvironmentPanel11;
    private MiniEnvironmentPanel miniEnvironmentPanel2;
    private MiniEnvironmentPanel miniEnvironmentPanel3;
    private MiniEnvironmentPanel miniEnvironmentPanel4;
    private MiniEnvironmentPanel miniEnvironmentPanel5;
    private MiniEnvironmentPanel miniEnvironmentPanel6;
    private MiniEnvironmentPanel miniEnvironmentPanel7;
    private MiniEnvironmentPanel miniEnvironmentPanel8;
    private MiniEnvironmentPanel miniEnvironmentPanel9;
    // End of variables declaration//GEN-END:variables

}
