/*
 * Builds the main window of a Swing Application Framework program. The window is a layered pane
 * holding three iconifiable internal frames: a genes area with control, chat and message panes, a
 * grid of six player panels, and a soup panel. Above them sits a Game, Option and Help menu bar.
 * The constructor first lets initComponents create and lay out every component, then gathers the
 * six player panels and ten volume items and hands them, with the other panels and menu items, to
 * a DratevanGUIController. The view itself keeps only window bookkeeping: listener callbacks
 * shrink each internal frame to a fixed icon size on iconify and put back its recorded size on
 * deiconify, and two Help menu items record and restore the three frames' locations.
 */
package dratevan;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import dratevan.control.Organizer;
import dratevan.gui.PlayerPanel;
import dratevan.gui.DratevanGUIController;

/**
 * The application's main frame.
 */
public class DratevanSmallView extends FrameView {
    
	/* ********************
	 * 
	 * Fields
	 * 
	 * *******************/

    /** Controls components in the frame. */
    private DratevanGUIController _guiController;
    
    /** Locations of frames in full view. */
    private Point _playerFrameLoc, _genesFrameLoc, _soupFrameLoc;
    
    /** Sizes of frames saved before iconifying, and the size used for iconified frames. */
    private Dimension _playerFrameSize, _genesFrameSize, _soupFrameSize;
    /**
     * Shared by all three iconify handlers, which shrink their frame to 100 by 25 pixels after
     * storing its former size in the matching size field above; no handler modifies this object
     * itself.
     */
    private Dimension _iconSize = new Dimension(100, 25);
    

	/* ********************
	 * 
	 * Constructors
	 * 
	 * *******************/

    public DratevanSmallView(SingleFrameApplication app, Organizer organizer) {
        // super(app) binds the view to the application first; initComponents, which ends by
        // calling setComponent and setMenuBar, and the getFrame call below both rely on that
        // binding.
        super(app);

        // Must run before everything else in the constructor: every GUI field read below stays
        // null until this call creates it, so gathering panels or menus above it would hand nulls
        // to the controller.
        initComponents();
        
        // Array order fixes which panel the controller sees at each index. Index k holds
        // playerPanel(k+1), and the panels were added to a 3 by 2 GridLayout in that same order,
        // so index k sits in row k/2 and column k%2. For example, index 4 (playerPanel5) is the
        // left cell of the bottom row.
        PlayerPanel[] playerPanels = new PlayerPanel[6];
        playerPanels[0] = playerPanel1;
        playerPanels[1] = playerPanel2;
        playerPanels[2] = playerPanel3;
        playerPanels[3] = playerPanel4;
        playerPanels[4] = playerPanel5;
        playerPanels[5] = playerPanel6;
        
        // Items are listed from soundVolume100 down to soundVolume10, so index i holds
        // soundVolume(100 - 10*i). For example, index 3 is soundVolume70 and index 9 is
        // soundVolume10. The controller receives them in this order through setMenus.
        List<JMenuItem> volumeMenuItems = new ArrayList<JMenuItem>();
        volumeMenuItems.add(soundVolume100);
        volumeMenuItems.add(soundVolume90);
        volumeMenuItems.add(soundVolume80);
        volumeMenuItems.add(soundVolume70);
        volumeMenuItems.add(soundVolume60);
        volumeMenuItems.add(soundVolume50);
        volumeMenuItems.add(soundVolume40);
        volumeMenuItems.add(soundVolume30);
        volumeMenuItems.add(soundVolume20);
        volumeMenuItems.add(soundVolume10);
        
        // The controller gets references to the very panel and pane objects the layout displays,
        // so whatever it draws or writes into them shows up inside the internal frames built by
        // initComponents.
        _guiController = new DratevanGUIController(organizer, soupPanel, playerPanels, regularGenePanel, extraGenePanel, controlPanel, chatPanel, descriptionPane, systemMessagePane);
            
        // Menu items go over only after the controller exists. This class attaches no listeners to
        // these items; it wires only the exit, about, save-location and restore-location items in
        // initComponents.
        _guiController.setMenus(startServerMenu, connectServerMenu, startGameMenu, addAIMenu, removeAIMenu, soundONMenu, soundOFFMenu, volumeMenuItems);
        
        // store frame positions
        _playerFrameLoc = playerFrame.getLocation();
        // Capturing the start locations here means Restore Window Location, if used before any
        // Save, puts the frames back at the bounds set in initComponents: soup at (10,10), player
        // at (250,10) and genes at (210,250).
        _genesFrameLoc = genesFrame.getLocation();
        _soupFrameLoc = soupFrame.getLocation();
        
        // add window listener
        getFrame().addWindowListener(new WindowListener(){
			// WindowListener requires all seven methods, so the five events this view ignores get
			// empty bodies; only closing and activation are acted on.
			public void windowOpened(WindowEvent e) { }
			public void windowClosing(WindowEvent e) {
                // Closing the main frame goes through the application's quit so the framework's
                // exit handling runs; null is passed because no triggering event is forwarded.
                DratevanApp.getApplication().quit(null);
			}
			public void windowClosed(WindowEvent e) { }
			public void windowIconified(WindowEvent e) { }
			public void windowDeiconified(WindowEvent e) { }
			// Each time the main window is activated it is repainted through refreshWindow, so the
			// overlapping internal frames are redrawn.
			public void windowActivated(WindowEvent e) { DratevanSmallView.this.refreshWindow(); }
			public void windowDeactivated(WindowEvent e) { }
		});
    }

    /** Repaints the main window. */
    private void refreshWindow() {
    	// Repaints the whole top-level frame; Swing then paints its child components, including
    	// the layered pane and its internal frames, as part of that request.
    	getFrame().repaint();
    }

    /**
     * Bound by name to the Help menu's about item through the action map in initComponents. The
     * dialog is created only on the first call, centred on the application's main frame, and the
     * same instance is shown again on every later call.
     */
    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = DratevanApp.getApplication().getMainFrame();
            aboutBox = new DratevanAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        DratevanApp.getApplication().show(aboutBox);
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Every component is constructed first and configured afterwards. The layout and menu code
        // below refers to components from several frames, so each object must already exist before
        // any setup touches it.
        mainPanel = new javax.swing.JPanel();
        layer = new javax.swing.JLayeredPane();
        genesFrame = new javax.swing.JInternalFrame();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionPane = new javax.swing.JTextPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        systemMessagePane = new javax.swing.JTextPane();
        regularGenePanel = new dratevan.gui.RegularGenePanel();
        extraGenePanel = new dratevan.gui.ExtraGenePanel();
        chatPanel = new dratevan.gui.ChatPanel();
        controlPanel = new dratevan.gui.ControlPanel();
        playerFrame = new javax.swing.JInternalFrame();
        playersPanel = new javax.swing.JPanel();
        playerPanel1 = new dratevan.gui.PlayerPanel();
        playerPanel2 = new dratevan.gui.PlayerPanel();
        playerPanel3 = new dratevan.gui.PlayerPanel();
        playerPanel4 = new dratevan.gui.PlayerPanel();
        playerPanel5 = new dratevan.gui.PlayerPanel();
        playerPanel6 = new dratevan.gui.PlayerPanel();
        soupFrame = new javax.swing.JInternalFrame();
        soupPanel = new dratevan.gui.SoupPanel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu gameMenu = new javax.swing.JMenu();
        startServerMenu = new javax.swing.JMenuItem();
        connectServerMenu = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        startGameMenu = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        addAIMenu = new javax.swing.JMenuItem();
        removeAIMenu = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        optionMenu = new javax.swing.JMenu();
        soundMenu = new javax.swing.JMenu();
        soundVolumeMenu = new javax.swing.JMenu();
        soundVolume100 = new javax.swing.JRadioButtonMenuItem();
        soundVolume90 = new javax.swing.JRadioButtonMenuItem();
        soundVolume80 = new javax.swing.JRadioButtonMenuItem();
        soundVolume70 = new javax.swing.JRadioButtonMenuItem();
        soundVolume60 = new javax.swing.JRadioButtonMenuItem();
        soundVolume50 = new javax.swing.JRadioButtonMenuItem();
        soundVolume40 = new javax.swing.JRadioButtonMenuItem();
        soundVolume30 = new javax.swing.JRadioButtonMenuItem();
        soundVolume20 = new javax.swing.JRadioButtonMenuItem();
        soundVolume10 = new javax.swing.JRadioButtonMenuItem();
        soundONMenu = new javax.swing.JRadioButtonMenuItem();
        soundOFFMenu = new javax.swing.JRadioButtonMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        saveWindowLocationMenu = new javax.swing.JMenuItem();
        restoreWindowLocationMenu = new javax.swing.JMenuItem();
        soundGroup = new javax.swing.ButtonGroup();
        volumeGroup = new javax.swing.ButtonGroup();

        // The main panel may vary in width from 1125 to 1300 pixels, while its height is pinned at
        // 800 by equal minimum, preferred and maximum heights.
        mainPanel.setMaximumSize(new java.awt.Dimension(1300, 800));
        mainPanel.setMinimumSize(new java.awt.Dimension(1125, 800));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(1125, 800));

        layer.setName("layer"); // NOI18N

        // With DO_NOTHING_ON_CLOSE and no closable flag set, the frame can't be dismissed; being
        // iconifiable lets the user shrink it, which fires the listener added below.
        genesFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        genesFrame.setIconifiable(true);
        // Titles, texts, fonts and colours are looked up by key in this class's resource map; the
        // same map serves all three frames and every menu built later.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(DratevanSmallView.class);
        genesFrame.setTitle(resourceMap.getString("genesFrame.title")); // NOI18N
        genesFrame.setName("genesFrame"); // NOI18N
        genesFrame.setVisible(true);
        // Only iconify and deiconify are acted on; both forward to the genes-frame size handlers
        // near the end of the class.
        genesFrame.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
                genesFrameInternalFrameDeiconified(evt);
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
                genesFrameInternalFrameIconified(evt);
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        // With horizontal scrolling switched off, the description pane is held to the viewport
        // width and scrolls only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The description pane gets its content type and font from resources. It is neither
        // editable nor focusable, so the user can't type into it or tab to it.
        descriptionPane.setBackground(new java.awt.Color(220, 220, 220));
        descriptionPane.setContentType(resourceMap.getString("descriptionPane.contentType")); // NOI18N
        descriptionPane.setEditable(false);
        descriptionPane.setFont(resourceMap.getFont("descriptionPane.font")); // NOI18N
        descriptionPane.setFocusable(false);
        descriptionPane.setName("descriptionPane"); // NOI18N
        jScrollPane1.setViewportView(descriptionPane);

        jScrollPane2.setBackground(resourceMap.getColor("jScrollPane2.background")); // NOI18N
        jScrollPane2.setForeground(resourceMap.getColor("jScrollPane2.foreground")); // NOI18N
        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The message pane is read-only and unfocusable, like the description pane; it shows
        // light-on-dark text using the chat font resource.
        systemMessagePane.setBackground(new java.awt.Color(51, 51, 51));
        systemMessagePane.setEditable(false);
        systemMessagePane.setFont(resourceMap.getFont("chatTextPane.font")); // NOI18N
        systemMessagePane.setForeground(resourceMap.getColor("systemMessagePane.foreground")); // NOI18N
        systemMessagePane.setFocusable(false);
        systemMessagePane.setName("systemMessagePane"); // NOI18N
        jScrollPane2.setViewportView(systemMessagePane);

        regularGenePanel.setName("regularGenePanel"); // NOI18N

        extraGenePanel.setName("extraGenePanel"); // NOI18N

        chatPanel.setName("chatPanel"); // NOI18N

        controlPanel.setName("controlPanel"); // NOI18N

        javax.swing.GroupLayout genesFrameLayout = new javax.swing.GroupLayout(genesFrame.getContentPane());
        genesFrame.getContentPane().setLayout(genesFrameLayout);
        // Horizontally the frame has two rows. The upper row holds the two gene panels at their
        // preferred widths, followed by the description scroll pane (preferred 356) stretching to
        // fill the rest. In the lower row, the column with the message pane and control panel
        // (preferred 362) sits beside the chat panel (preferred 361).
        genesFrameLayout.setHorizontalGroup(
            genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(genesFrameLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(genesFrameLayout.createSequentialGroup()
                        .addComponent(regularGenePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(extraGenePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                    .addGroup(genesFrameLayout.createSequentialGroup()
                        .addGroup(genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                            .addComponent(controlPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chatPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically the two gene panels share one height, set beside the description pane fixed
        // at 180 pixels. After a wider gap, the control panel at its preferred height sits above
        // the message pane fixed at 122, and the chat panel stretches alongside that column.
        genesFrameLayout.setVerticalGroup(
            genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(genesFrameLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(extraGenePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(regularGenePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(genesFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(genesFrameLayout.createSequentialGroup()
                        .addComponent(controlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(chatPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // A JLayeredPane has no layout manager, so these explicit bounds alone place the frame.
        // Within a layer, position 0 is frontmost and adding with only a layer appends at the
        // back, so genesFrame, added first, starts in front of the other two.
        genesFrame.setBounds(210, 250, 770, 420);
        layer.add(genesFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Set up the same way as genesFrame: it can't be closed but can be iconified. Its
        // preferred size of 600 by 400 is superseded on screen by the bounds set after its layout.
        playerFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        playerFrame.setIconifiable(true);
        playerFrame.setTitle(resourceMap.getString("playerFrame.title")); // NOI18N
        playerFrame.setName("playerFrame"); // NOI18N
        playerFrame.setPreferredSize(new java.awt.Dimension(600, 400));
        playerFrame.setVisible(true);
        // As with genesFrame, only iconify and deiconify are handled, forwarding to the
        // player-frame size handlers.
        playerFrame.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
                playerFrameInternalFrameDeiconified(evt);
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
                playerFrameInternalFrameIconified(evt);
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        // Minimum, preferred and maximum are all 540 by 400, so the grid keeps a fixed size.
        // GridLayout(3,2) fills it row by row in the order the panels are added below, giving
        // cells of 270 by about 133 pixels.
        playersPanel.setMaximumSize(new java.awt.Dimension(540, 400));
        playersPanel.setMinimumSize(new java.awt.Dimension(540, 400));
        playersPanel.setName("playersPanel"); // NOI18N
        playersPanel.setPreferredSize(new java.awt.Dimension(540, 400));
        playersPanel.setLayout(new java.awt.GridLayout(3, 2));

        playerPanel1.setName("playerPanel1"); // NOI18N
        playersPanel.add(playerPanel1);

        playerPanel2.setName("playerPanel2"); // NOI18N
        playersPanel.add(playerPanel2);

        playerPanel3.setName("playerPanel3"); // NOI18N
        playersPanel.add(playerPanel3);

        playerPanel4.setName("playerPanel4"); // NOI18N
        playersPanel.add(playerPanel4);

        playerPanel5.setName("playerPanel5"); // NOI18N
        playersPanel.add(playerPanel5);

        playerPanel6.setName("playerPanel6"); // NOI18N
        playersPanel.add(playerPanel6);

        javax.swing.GroupLayout playerFrameLayout = new javax.swing.GroupLayout(playerFrame.getContentPane());
        playerFrame.getContentPane().setLayout(playerFrameLayout);
        // The 0-to-564 gap sets a preferred content width of 564 without forcing a minimum. The
        // panel stays at its preferred width, with a flexible container gap taking any extra space
        // on the right.
        playerFrameLayout.setHorizontalGroup(
            playerFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 564, Short.MAX_VALUE)
            .addGroup(playerFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(playerFrameLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(playersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        // The 0-to-424 gap sets a preferred content height of 424; the players panel is requested
        // at 404 pixels between two container gaps.
        playerFrameLayout.setVerticalGroup(
            playerFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 424, Short.MAX_VALUE)
            .addGroup(playerFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(playerFrameLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(playersPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        // At (250,10) and 580 by 450, this frame starts overlapping the upper right part of the
        // soup frame, which spans x from 10 to 646.
        playerFrame.setBounds(250, 10, 580, 450);
        layer.add(playerFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Not closable but iconifiable, like the other two frames; its listener forwards iconify
        // and deiconify to the soup-frame size handlers.
        soupFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        soupFrame.setIconifiable(true);
        soupFrame.setTitle(resourceMap.getString("soupFrame.title")); // NOI18N
        soupFrame.setName("soupFrame"); // NOI18N
        soupFrame.setVisible(true);
        soupFrame.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
                soupFrameInternalFrameDeiconified(evt);
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
                soupFrameInternalFrameIconified(evt);
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        soupPanel.setName("soupPanel"); // NOI18N

        javax.swing.GroupLayout soupFrameLayout = new javax.swing.GroupLayout(soupFrame.getContentPane());
        soupFrame.getContentPane().setLayout(soupFrameLayout);
        // The soup panel keeps its preferred width and fills the frame's height, preferring 634
        // pixels, with a container gap beneath it.
        soupFrameLayout.setHorizontalGroup(
            soupFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(soupPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        soupFrameLayout.setVerticalGroup(
            soupFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, soupFrameLayout.createSequentialGroup()
                .addComponent(soupPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE)
                .addContainerGap())
        );

        // At 636 by 670 from the top-left corner, this is the largest of the three frames and sits
        // furthest back in the layer.
        soupFrame.setBounds(10, 10, 636, 670);
        layer.add(soupFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // The layered pane fills the main panel in both directions, preferring 1125 by 808, so the
        // internal frames can be dragged anywhere within it.
        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(layer, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 1125, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(layer, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 808, Short.MAX_VALUE)
        );

        menuBar.setName("menuBar"); // NOI18N

        gameMenu.setText(resourceMap.getString("gameMenu.text")); // NOI18N
        gameMenu.setName("gameMenu"); // NOI18N

        // Ctrl+S fires this item; the add-AI and remove-AI items below use Ctrl+Shift+A and
        // Ctrl+Shift+Z.
        startServerMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        startServerMenu.setText(resourceMap.getString("startServerMenu.text")); // NOI18N
        startServerMenu.setName("startServerMenu"); // NOI18N
        gameMenu.add(startServerMenu);

        connectServerMenu.setText(resourceMap.getString("connectServerMenu.text")); // NOI18N
        connectServerMenu.setName("connectServerMenu"); // NOI18N
        gameMenu.add(connectServerMenu);

        jSeparator1.setName("jSeparator1"); // NOI18N
        gameMenu.add(jSeparator1);

        startGameMenu.setText(resourceMap.getString("startGameMenu.text")); // NOI18N
        // Start Game, Add AI and Remove AI begin disabled; the constructor passes all three to the
        // controller through setMenus.
        startGameMenu.setEnabled(false);
        startGameMenu.setName("startGameMenu"); // NOI18N
        gameMenu.add(startGameMenu);

        jSeparator2.setName("jSeparator2"); // NOI18N
        gameMenu.add(jSeparator2);

        addAIMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.SHIFT_MASK | java.awt.event.InputEvent.CTRL_MASK));
        addAIMenu.setText(resourceMap.getString("addAIMenu.text")); // NOI18N
        addAIMenu.setEnabled(false);
        addAIMenu.setName("addAIMenu"); // NOI18N
        gameMenu.add(addAIMenu);

        removeAIMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.SHIFT_MASK | java.awt.event.InputEvent.CTRL_MASK));
        removeAIMenu.setText(resourceMap.getString("removeAIMenu.text")); // NOI18N
        removeAIMenu.setEnabled(false);
        removeAIMenu.setName("removeAIMenu"); // NOI18N
        gameMenu.add(removeAIMenu);

        jSeparator3.setName("jSeparator3"); // NOI18N
        gameMenu.add(jSeparator3);

        // The framework builds this map from @Action methods. "showAboutBox" resolves to the
        // method in this class, and "quit" resolves to the application's own quit action inherited
        // from the framework.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getActionMap(DratevanSmallView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        // setText after setAction overrides the label that the action supplied with the resource
        // text.
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        gameMenu.add(exitMenuItem);

        menuBar.add(gameMenu);

        optionMenu.setText(resourceMap.getString("optionMenu.text")); // NOI18N
        optionMenu.setName("optionMenu"); // NOI18N

        soundMenu.setText(resourceMap.getString("soundMenu.text")); // NOI18N
        soundMenu.setName("soundMenu"); // NOI18N

        soundVolumeMenu.setText(resourceMap.getString("soundVolumeMenu.text")); // NOI18N
        soundVolumeMenu.setName("soundVolumeMenu"); // NOI18N

        // soundVolume100 starts selected, matching the first entry of the list the constructor
        // gives the controller.
        soundVolume100.setSelected(true);
        soundVolume100.setText(resourceMap.getString("soundVolume100.text")); // NOI18N
        soundVolume100.setName("soundVolume100"); // NOI18N
        soundVolumeMenu.add(soundVolume100);

        soundVolume90.setText(resourceMap.getString("soundVolume90.text")); // NOI18N
        soundVolume90.setName("soundVolume90"); // NOI18N
        soundVolumeMenu.add(soundVolume90);

        soundVolume80.setText(resourceMap.getString("soundVolume80.text")); // NOI18N
        soundVolume80.setName("soundVolume80"); // NOI18N
        soundVolumeMenu.add(soundVolume80);

        soundVolume70.setText(resourceMap.getString("soundVolume70.text")); // NOI18N
        soundVolume70.setName("soundVolume70"); // NOI18N
        soundVolumeMenu.add(soundVolume70);

        soundVolume60.setText(resourceMap.getString("soundVolume60.text")); // NOI18N
        soundVolume60.setName("soundVolume60"); // NOI18N
        soundVolumeMenu.add(soundVolume60);

        soundVolume50.setText(resourceMap.getString("soundVolume50.text")); // NOI18N
        soundVolume50.setName("soundVolume50"); // NOI18N
        soundVolumeMenu.add(soundVolume50);

        soundVolume40.setText(resourceMap.getString("soundVolume40.text")); // NOI18N
        soundVolume40.setName("soundVolume40"); // NOI18N
        soundVolumeMenu.add(soundVolume40);

        soundVolume30.setText(resourceMap.getString("soundVolume30.text")); // NOI18N
        soundVolume30.setName("soundVolume30"); // NOI18N
        soundVolumeMenu.add(soundVolume30);

        soundVolume20.setText(resourceMap.getString("soundVolume20.text")); // NOI18N
        soundVolume20.setName("soundVolume20"); // NOI18N
        soundVolumeMenu.add(soundVolume20);

        soundVolume10.setText(resourceMap.getString("soundVolume10.text")); // NOI18N
        soundVolume10.setName("soundVolume10"); // NOI18N
        soundVolumeMenu.add(soundVolume10);

        soundMenu.add(soundVolumeMenu);

        // soundGroup makes the On and Off items mutually exclusive, and On starts selected.
        soundGroup.add(soundONMenu);
        soundONMenu.setSelected(true);
        soundONMenu.setText(resourceMap.getString("soundONMenu.text")); // NOI18N
        soundONMenu.setName("soundONMenu"); // NOI18N
        soundMenu.add(soundONMenu);

        soundGroup.add(soundOFFMenu);
        soundOFFMenu.setText(resourceMap.getString("soundOFFMenu.text")); // NOI18N
        soundOFFMenu.setName("soundOFFMenu"); // NOI18N
        soundMenu.add(soundOFFMenu);

        optionMenu.add(soundMenu);

        menuBar.add(optionMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        // Selecting this item runs showAboutBox through the action looked up by name; the label is
        // then replaced by resource text, as with the exit item.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(resourceMap.getString("aboutMenuItem.text")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        jSeparator4.setName("jSeparator4"); // NOI18N
        helpMenu.add(jSeparator4);

        saveWindowLocationMenu.setText(resourceMap.getString("saveWindowLocationMenu.text")); // NOI18N
        saveWindowLocationMenu.setName("saveWindowLocationMenu"); // NOI18N
        // The save and restore items use plain action listeners rather than framework actions,
        // forwarding to the location handlers near the end of the class.
        saveWindowLocationMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveWindowLocationMenuActionPerformed(evt);
            }
        });
        helpMenu.add(saveWindowLocationMenu);

        restoreWindowLocationMenu.setText(resourceMap.getString("restoreWindowLocationMenu.text")); // NOI18N
        restoreWindowLocationMenu.setName("restoreWindowLocationMenu"); // NOI18N
        restoreWindowLocationMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restoreWindowLocationMenuActionPerformed(evt);
            }
        });
        helpMenu.add(restoreWindowLocationMenu);

        menuBar.add(helpMenu);

        // This is the last step: the finished main panel and menu bar are installed into the
        // FrameView's frame only after everything in them is built.
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>

    private void playerFrameInternalFrameIconified(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_playerFrameInternalFrameIconified
    	// The size must be read before setSize shrinks the frame; otherwise the stored value would
    	// be the icon size and deiconify could not bring the frame back. For example, a 580 by 450
    	// frame stores 580x450 and becomes 100 by 25.
    	_playerFrameSize = playerFrame.getSize();
        playerFrame.setSize(_iconSize);
    }//GEN-LAST:event_playerFrameInternalFrameIconified

    private void genesFrameInternalFrameIconified(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_genesFrameInternalFrameIconified
    	// Same order as for the player frame: remember the current size, then shrink to the shared
    	// icon size.
    	_genesFrameSize = genesFrame.getSize();
        genesFrame.setSize(_iconSize);
    }//GEN-LAST:event_genesFrameInternalFrameIconified

    private void soupFrameInternalFrameIconified(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_soupFrameInternalFrameIconified
    	// Same order again: the soup frame's size is stored before it is reduced to 100 by 25.
    	_soupFrameSize = soupFrame.getSize();
        soupFrame.setSize(_iconSize);
    }//GEN-LAST:event_soupFrameInternalFrameIconified

    private void playerFrameInternalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_playerFrameInternalFrameDeiconified
        // Relies on the size stored by the matching iconify handler. For example, a frame stored
        // at 580x450 is set back to exactly that size here.
        playerFrame.setSize(_playerFrameSize);
    }//GEN-LAST:event_playerFrameInternalFrameDeiconified

    private void genesFrameInternalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_genesFrameInternalFrameDeiconified
        // Restores the genes frame to the size recorded when it was last iconified.
        genesFrame.setSize(_genesFrameSize);
    }//GEN-LAST:event_genesFrameInternalFrameDeiconified

    private void soupFrameInternalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_soupFrameInternalFrameDeiconified
        // Restores the soup frame to the size recorded when it was last iconified.
        soupFrame.setSize(_soupFrameSize);
    }//GEN-LAST:event_soupFrameInternalFrameDeiconified

    private void saveWindowLocationMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveWindowLocationMenuActionPerformed
        // Overwrites the locations captured in the constructor. Sizes are not recorded, so a later
        // restore moves the frames without resizing them.
        _playerFrameLoc = playerFrame.getLocation();
        _genesFrameLoc = genesFrame.getLocation();
        _soupFrameLoc = soupFrame.getLocation();
    }//GEN-LAST:event_saveWindowLocationMenuActionPerformed

    private void restoreWindowLocationMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_restoreWindowLocationMenuActionPerformed
        // Moves each frame to its last saved location, or to its constructor-time location if
        // nothing was saved. Only positions change, whether or not a frame is currently iconified.
        playerFrame.setLocation(_playerFrameLoc);
        genesFrame.setLocation(_genesFrameLoc);
        soupFrame.setLocation(_soupFrameLoc);
    }//GEN-LAST:event_restoreWindowLocationMenuActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem addAIMenu;
    private dratevan.gui.ChatPanel chatPanel;
    private javax.swing.JMenuItem connectServerMenu;
    private dratevan.gui.ControlPanel controlPanel;
    private javax.swing.JTextPane descriptionPane;
    private dratevan.gui.ExtraGenePanel extraGenePanel;
    private javax.swing.JInternalFrame genesFrame;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JLayeredPane layer;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenu optionMenu;
    private javax.swing.JInternalFrame playerFrame;
    private dratevan.gui.PlayerPanel playerPanel1;
    private dratevan.gui.PlayerPanel playerPanel2;
    private dratevan.gui.PlayerPanel playerPanel3;
    private dratevan.gui.PlayerPanel playerPanel4;
    private dratevan.gui.PlayerPanel playerPanel5;
    private dratevan.gui.PlayerPanel playerPanel6;
    private javax.swing.JPanel playersPanel;
    private dratevan.gui.RegularGenePanel regularGenePanel;
    private javax.swing.JMenuItem removeAIMenu;
    private javax.swing.JMenuItem restoreWindowLocationMenu;
    private javax.swing.JMenuItem saveWindowLocationMenu;
    private javax.swing.ButtonGroup soundGroup;
    private javax.swing.JMenu soundMenu;
    private javax.swing.JRadioButtonMenuItem soundOFFMenu;
    private javax.swing.JRadioButtonMenuItem soundONMenu;
    private javax.swing.JRadioButtonMenuItem soundVolume10;
    private javax.swing.JRadioButtonMenuItem soundVolume100;
    private javax.swing.JRadioButtonMenuItem soundVolume20;
    private javax.swing.JRadioButtonMenuItem soundVolume30;
    private javax.swing.JRadioButtonMenuItem soundVolume40;
    private javax.swing.JRadioButtonMenuItem soundVolume50;
    private javax.swing.JRadioButtonMenuItem soundVolume60;
    private javax.swing.JRadioButtonMenuItem soundVolume70;
    private javax.swing.JRadioButtonMenuItem soundVolume80;
    private javax.swing.JRadioButtonMenuItem soundVolume90;
    private javax.swing.JMenu soundVolumeMenu;
    private javax.swing.JInternalFrame soupFrame;
    private dratevan.gui.SoupPanel soupPanel;
    private javax.swing.JMenuItem startGameMenu;
    private javax.swing.JMenuItem startServerMenu;
    private javax.swing.JTextPane systemMessagePane;
    private javax.swing.ButtonGroup volumeGroup;
    // End of variables declaration//GEN-END:variables

    private JDialog aboutBox;
    
    // Private Nested Classes *************************************************
        
    private class EatingOption {
        /**
         * A new instance starts with every field at its Java default: null arrays and points,
         * false flags.
         */
        public int[] foods;
        public int[] pars;
        public Point sucLoc;
        public int[] sucFoods;
        public Point exLoc;
        // use special toxin
        public boolean useTOX;
        // trigger the sequence of next eating
        public boolean auto;
        
        /**
         * Puts every field back to its default, returning the object to the state of a newly
         * constructed instance.
         */
        public void clear() {
            foods = null;
            pars = null;
            sucLoc = null;
            sucFoods = null;
            exLoc = null;
            useTOX = false;
            auto = false;
        }
    }
    
    /**
     * Holds three attack choices; as in EatingOption, clear puts each field back to its default
     * value.
     */
    private class AttackingOption {
        // GUI Options
        public boolean payHD;
        public Point exLoc;
        public boolean useTox;
        
        public void clear() {
            // Resets both flags to false and the point to null, the state a new instance starts
            // in.
            payHD = false;
            exLoc = null;
            useTox = false;
        }
    }
}
