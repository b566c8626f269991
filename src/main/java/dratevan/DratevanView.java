/*
 * Builds and wires the application's main window on the Swing Application Framework.
 * initComponents creates every panel and menu item, reads their texts, fonts and colours from the
 * DratevanView resource map and lays them out. The constructor then gathers the six player panels
 * and the ten volume items and hands them, with the other panels and menus, to one
 * DratevanGUIController, so initComponents must run before any of those fields are read. A window
 * listener quits the application when the frame is closing and repaints it when it becomes active,
 * and showAboutBox creates the about dialog lazily and reuses it afterwards.
 */
package dratevan;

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
public class DratevanView extends FrameView {

    /**
     * The single controller that receives every panel and menu item; it is created once in the
     * constructor, and the view keeps only this reference to it.
     */
    private DratevanGUIController _guiController;

    /**
     * The organizer is not used by the view itself; it is passed straight on to the controller.
     */
    public DratevanView(SingleFrameApplication app, Organizer organizer) {
        super(app);

        // A fixed-size frame fits the layout below, which gives the player column a fixed 270
        // pixel width and mainPanel a minimum and preferred size of 1125 by 800.
        getFrame().setResizable(false);
        
        // This call must come before the array and list below, because every component field is
        // null until initComponents assigns it; reordering would hand nulls to the controller.
        initComponents();

        //Legg playerPanels inn i eit array
        
        PlayerPanel[] playerPanels = {
            playerPanel1,
            playerPanel2,
            playerPanel3,
            playerPanel4,
            playerPanel5,
            playerPanel6
        };

        //Legg volumet i ei liste
        List<JMenuItem> volumeMenuItems = new ArrayList<JMenuItem>();
        // The list runs from loudest to quietest, so index i holds the item whose field name ends
        // in 100 - 10*i (index 3 is soundVolume70). It goes to setMenus unchanged, so adding or
        // reordering items changes which item sits at each position.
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

        //Initialiser GUIController med alle komponentane som trengs
        _guiController = new DratevanGUIController(organizer,
                soupPanel,
                playerPanels,
                regularGenePanel,
                extraGenePanel,
                controlPanel,
                chatPanel,
                descriptionPane,
                systemMessagePane);

        // startGameMenu, addAIMenu and removeAIMenu are built disabled in initComponents, and
        // nothing in this class enables them, so any change to their enabled state has to come
        // through the controller that receives them here.
        _guiController.setMenus(startServerMenu, connectServerMenu, startGameMenu, addAIMenu, removeAIMenu,
                soundONMenu, soundOFFMenu, volumeMenuItems);

        //Avsluttar applikasjonen når vindauget vert lukka, og teiknar det på nytt når det vert aktivt
        getFrame().addWindowListener(new WindowListener() {
            public void windowOpened(WindowEvent e) {
            }

            // Closing is routed through the framework's quit rather than only disposing the frame,
            // so the application ends through its normal exit path; the null argument means there
            // is no triggering event.
            public void windowClosing(WindowEvent e) {
                DratevanApp.getApplication().quit(null);
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
                // Each time the frame is activated, for example when the user switches back to it,
                // refreshWindow repaints it.
                DratevanView.this.refreshWindow();
            }

            public void windowDeactivated(WindowEvent e) {
            }
        });
    }

    /**
     * Only repaints the frame; it does not lay out the components again.
     */
    private void refreshWindow() {
        getFrame().repaint();
    }

    @Action
    public void showAboutBox() {
        // The dialog is built only on the first call and kept in aboutBox, so later calls show the
        // same instance.
        if (aboutBox == null) {
            JFrame mainFrame = DratevanApp.getApplication().getMainFrame();
            aboutBox = new DratevanAboutBox(mainFrame);
            // Centring on the main frame happens only when the dialog is first built; later calls
            // do not move it again.
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        // The dialog is shown through the application object rather than by setVisible, so the
        // framework handles showing it.
        DratevanApp.getApplication().show(aboutBox);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All components are created first and configured afterwards, so any component can be
        // referred to while another is being set up.
        mainPanel = new javax.swing.JPanel();
        chatPanel = new dratevan.gui.ChatPanel();
        regularGenePanel = new dratevan.gui.RegularGenePanel();
        extraGenePanel = new dratevan.gui.ExtraGenePanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionPane = new javax.swing.JTextPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        systemMessagePane = new javax.swing.JTextPane();
        playersPanel = new javax.swing.JPanel();
        playerPanel1 = new dratevan.gui.PlayerPanel();
        playerPanel2 = new dratevan.gui.PlayerPanel();
        playerPanel3 = new dratevan.gui.PlayerPanel();
        playerPanel4 = new dratevan.gui.PlayerPanel();
        playerPanel5 = new dratevan.gui.PlayerPanel();
        playerPanel6 = new dratevan.gui.PlayerPanel();
        controlPanel = new dratevan.gui.ControlPanel();
        soupPanel = new dratevan.gui.SoupPanel();
        menuBar = new javax.swing.JMenuBar();
        // gameMenu, exitMenuItem, helpMenu and aboutMenuItem are locals, unlike the other menus,
        // so nothing outside this method can reach them once it returns.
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
        // Each ButtonGroup lets only one of its radio items be selected at a time: volumeGroup
        // holds the ten volume items and soundGroup holds the on and off items.
        soundGroup = new javax.swing.ButtonGroup();
        volumeGroup = new javax.swing.ButtonGroup();

        // The width may range from 1125 to 1300, but the height is fixed at 800 by matching
        // minimum and maximum.
        mainPanel.setMaximumSize(new java.awt.Dimension(1300, 800));
        mainPanel.setMinimumSize(new java.awt.Dimension(1125, 800));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(1125, 800));

        // The chat panel is given no GUI reference here; it reaches the controller in the
        // constructor after this method returns.
        chatPanel.setGUI(null);
        chatPanel.setName("chatPanel"); // NOI18N

        regularGenePanel.setName("regularGenePanel"); // NOI18N

        extraGenePanel.setName("extraGenePanel"); // NOI18N

        // With the horizontal bar disabled, the description text can only scroll vertically inside
        // its 240 pixel high area.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The grey background is hard-coded, while the content type and font below come from the
        // resource map.
        descriptionPane.setBackground(new java.awt.Color(220, 220, 220));
        // Texts, fonts and colours are read from the resource map of DratevanView, keyed by the
        // component names set below.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getResourceMap(DratevanView.class);
        // The content type is set before any text is put in the pane, so the pane uses the editor
        // kit that matches it.
        descriptionPane.setContentType(resourceMap.getString("descriptionPane.contentType")); // NOI18N
        // The pane is read-only and not focusable, so it works as a display area that keyboard
        // focus skips.
        descriptionPane.setEditable(false);
        descriptionPane.setFont(resourceMap.getFont("descriptionPane.font")); // NOI18N
        descriptionPane.setFocusable(false);
        descriptionPane.setName("descriptionPane"); // NOI18N
        jScrollPane1.setViewportView(descriptionPane);

        // The colours of the scroll pane around the system messages come from resources keyed by
        // its name, jScrollPane2.
        jScrollPane2.setBackground(resourceMap.getColor("jScrollPane2.background")); // NOI18N
        jScrollPane2.setForeground(resourceMap.getColor("jScrollPane2.foreground")); // NOI18N
        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The dark background is hard-coded, but the font is read under the key chatTextPane.font
        // rather than one named after this pane, so changing that key changes this pane's font as
        // well.
        systemMessagePane.setBackground(new java.awt.Color(51, 51, 51));
        systemMessagePane.setEditable(false);
        systemMessagePane.setFont(resourceMap.getFont("chatTextPane.font")); // NOI18N
        systemMessagePane.setForeground(resourceMap.getColor("systemMessagePane.foreground")); // NOI18N
        systemMessagePane.setFocusable(false);
        systemMessagePane.setName("systemMessagePane"); // NOI18N
        jScrollPane2.setViewportView(systemMessagePane);

        // 270 pixels matches the fixed width that the horizontal layout group below gives
        // playersPanel.
        playersPanel.setMaximumSize(new java.awt.Dimension(270, 800));
        playersPanel.setMinimumSize(new java.awt.Dimension(270, 800));
        playersPanel.setName("playersPanel"); // NOI18N
        playersPanel.setPreferredSize(new java.awt.Dimension(270, 800));
        // GridLayout(6, 0) makes six rows of equal height, with the column count worked out from
        // the number of children, so each of the six player panels gets one sixth of the column,
        // roughly 133 of 800 pixels.
        playersPanel.setLayout(new java.awt.GridLayout(6, 0));

        // Each component name is the prefix of its keys in the resource map, and the framework
        // also uses names to find components, so names should stay unique and stable.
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

        controlPanel.setName("controlPanel"); // NOI18N

        soupPanel.setName("soupPanel"); // NOI18N

        // Horizontally, the 270 pixel player column sits on the left. To its right is a top row
        // (soup panel beside a stack of the two gene panels and the description) and a bottom row
        // (chat at 477 pixels beside the control panel and system messages). For example, 270 +
        // 477 + 353 gives 1100 pixels before gaps, close to the 1125 minimum width of mainPanel.
        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addComponent(playersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 270, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addComponent(soupPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                            .addComponent(extraGenePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(regularGenePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)))
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(chatPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 477, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(controlPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, the regular gene panel, the extra gene panel and the 240 pixel description
        // pane stack beside the soup panel. Below them, the 50 pixel control panel sits above the
        // system messages (at least 116 pixels) beside the chat (at least 172 pixels). The player
        // column spans the whole height with at least 798 pixels.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                .addComponent(regularGenePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(extraGenePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 240, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(soupPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                .addComponent(controlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE))
                            .addComponent(chatPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)))
                    .addComponent(playersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 798, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The menu bar is built in three parts: game, options and help menus, added in that order.
        menuBar.setName("menuBar"); // NOI18N

        gameMenu.setText(resourceMap.getString("gameMenu.text")); // NOI18N
        gameMenu.setName("gameMenu"); // NOI18N

        // Ctrl+S starts the server even while the menu is closed.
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
        // Starting a game is unavailable until it is enabled from outside this class.
        startGameMenu.setEnabled(false);
        startGameMenu.setName("startGameMenu"); // NOI18N
        gameMenu.add(startGameMenu);

        jSeparator2.setName("jSeparator2"); // NOI18N
        gameMenu.add(jSeparator2);

        // Ctrl+Shift+A adds an AI and Ctrl+Shift+Z removes one, but both accelerators do nothing
        // while their items remain disabled.
        addAIMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        addAIMenu.setText(resourceMap.getString("addAIMenu.text")); // NOI18N
        addAIMenu.setEnabled(false);
        addAIMenu.setName("addAIMenu"); // NOI18N
        gameMenu.add(addAIMenu);

        removeAIMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        removeAIMenu.setText(resourceMap.getString("removeAIMenu.text")); // NOI18N
        removeAIMenu.setEnabled(false);
        removeAIMenu.setName("removeAIMenu"); // NOI18N
        gameMenu.add(removeAIMenu);

        jSeparator3.setName("jSeparator3"); // NOI18N
        gameMenu.add(jSeparator3);

        // Actions are looked up by name in the map for this view instance; "quit" is not declared
        // in this class, so it comes from the framework's chain of action maps.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dratevan.DratevanApp.class).getContext().getActionMap(DratevanView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        // setText after setAction replaces the text that the action supplied with the one from
        // this view's resources.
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

        // 100 percent starts selected. Only soundVolume90 and soundVolume80 get an action command
        // from resources; for the other volume items getActionCommand falls back to the item's
        // text.
        volumeGroup.add(soundVolume100);
        soundVolume100.setSelected(true);
        soundVolume100.setText(resourceMap.getString("soundVolume100.text")); // NOI18N
        soundVolume100.setName("soundVolume100"); // NOI18N
        soundVolumeMenu.add(soundVolume100);

        volumeGroup.add(soundVolume90);
        soundVolume90.setText(resourceMap.getString("soundVolume90.text")); // NOI18N
        soundVolume90.setActionCommand(resourceMap.getString("soundVolume90.actionCommand")); // NOI18N
        soundVolume90.setName("soundVolume90"); // NOI18N
        soundVolumeMenu.add(soundVolume90);

        volumeGroup.add(soundVolume80);
        soundVolume80.setText(resourceMap.getString("soundVolume80.text")); // NOI18N
        soundVolume80.setActionCommand(resourceMap.getString("soundVolume80.actionCommand")); // NOI18N
        soundVolume80.setName("soundVolume80"); // NOI18N
        soundVolumeMenu.add(soundVolume80);

        volumeGroup.add(soundVolume70);
        soundVolume70.setText(resourceMap.getString("soundVolume70.text")); // NOI18N
        soundVolume70.setName("soundVolume70"); // NOI18N
        soundVolumeMenu.add(soundVolume70);

        volumeGroup.add(soundVolume60);
        soundVolume60.setText(resourceMap.getString("soundVolume60.text")); // NOI18N
        soundVolume60.setName("soundVolume60"); // NOI18N
        soundVolumeMenu.add(soundVolume60);

        volumeGroup.add(soundVolume50);
        soundVolume50.setText(resourceMap.getString("soundVolume50.text")); // NOI18N
        soundVolume50.setName("soundVolume50"); // NOI18N
        soundVolumeMenu.add(soundVolume50);

        volumeGroup.add(soundVolume40);
        soundVolume40.setText(resourceMap.getString("soundVolume40.text")); // NOI18N
        soundVolume40.setName("soundVolume40"); // NOI18N
        soundVolumeMenu.add(soundVolume40);

        volumeGroup.add(soundVolume30);
        soundVolume30.setText(resourceMap.getString("soundVolume30.text")); // NOI18N
        soundVolume30.setName("soundVolume30"); // NOI18N
        soundVolumeMenu.add(soundVolume30);

        volumeGroup.add(soundVolume20);
        soundVolume20.setText(resourceMap.getString("soundVolume20.text")); // NOI18N
        soundVolume20.setName("soundVolume20"); // NOI18N
        soundVolumeMenu.add(soundVolume20);

        volumeGroup.add(soundVolume10);
        soundVolume10.setText(resourceMap.getString("soundVolume10.text")); // NOI18N
        soundVolume10.setName("soundVolume10"); // NOI18N
        soundVolumeMenu.add(soundVolume10);

        soundMenu.add(soundVolumeMenu);

        soundGroup.add(soundONMenu);
        // Sound starts switched on, matching the 100 percent volume preselected above.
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

        // Binds the About item to the @Action method showAboutBox declared in this class.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(resourceMap.getString("aboutMenuItem.text")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        // Hands the finished panel and menu bar to FrameView, which places them in the
        // application's frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected javax.swing.JPanel mainPanel;
    /**
     * The protected fields can be reached from subclasses and the same package, while the private
     * menu items reach other code only through setMenus in the constructor.
     */
    protected dratevan.gui.ChatPanel chatPanel;
    protected javax.swing.JTextPane descriptionPane;
    protected dratevan.gui.ExtraGenePanel extraGenePanel;
    protected dratevan.gui.RegularGenePanel regularGenePanel;
    protected javax.swing.JScrollPane jScrollPane1;
    protected javax.swing.JScrollPane jScrollPane2;
    protected dratevan.gui.SoupPanel soupPanel;
    protected dratevan.gui.PlayerPanel playerPanel1;
    protected dratevan.gui.PlayerPanel playerPanel2;
    protected dratevan.gui.PlayerPanel playerPanel3;
    protected dratevan.gui.PlayerPanel playerPanel4;
    protected dratevan.gui.PlayerPanel playerPanel5;
    protected dratevan.gui.PlayerPanel playerPanel6;
    protected javax.swing.JPanel playersPanel;
    protected dratevan.gui.ControlPanel controlPanel;
    protected javax.swing.JMenuBar menuBar;
    protected javax.swing.ButtonGroup soundGroup;
    protected javax.swing.JTextPane systemMessagePane;
    private javax.swing.JMenuItem connectServerMenu;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    protected javax.swing.JMenu optionMenu;
    private javax.swing.JRadioButtonMenuItem soundONMenu;
    private javax.swing.JRadioButtonMenuItem soundOFFMenu;
    protected javax.swing.JMenu soundMenu;
    private javax.swing.JRadioButtonMenuItem soundVolume100;
    private javax.swing.JRadioButtonMenuItem soundVolume90;
    private javax.swing.JRadioButtonMenuItem soundVolume80;
    private javax.swing.JRadioButtonMenuItem soundVolume70;
    private javax.swing.JRadioButtonMenuItem soundVolume60;
    private javax.swing.JRadioButtonMenuItem soundVolume50;
    private javax.swing.JRadioButtonMenuItem soundVolume40;
    private javax.swing.JMenuItem addAIMenu;
    private javax.swing.JMenuItem removeAIMenu;
    private javax.swing.JMenuItem startServerMenu;
    private javax.swing.JMenuItem startGameMenu;
    private javax.swing.JRadioButtonMenuItem soundVolume30;
    private javax.swing.JRadioButtonMenuItem soundVolume20;
    private javax.swing.JRadioButtonMenuItem soundVolume10;
    private javax.swing.JMenu soundVolumeMenu;
    private javax.swing.ButtonGroup volumeGroup;
    // End of variables declaration//GEN-END:variables

    // Anna variabler deklarasjoner
    protected JDialog aboutBox;
}
