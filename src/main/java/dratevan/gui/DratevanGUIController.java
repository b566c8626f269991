package dratevan.gui;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextPane;

import dratevan.control.Organizer;

/** TODO */
public class DratevanGUIController {
    public DratevanGUIController(Organizer organizer, SoupPanel soupPanel, PlayerPanel[] playerPanels,
            RegularGenePanel regularGenePanel, ExtraGenePanel extraGenePanel, ControlPanel controlPanel,
            ChatPanel chatPanel, JTextPane descriptionPane, JTextPane systemMessagePane) {
    }

    public void setMenus(JMenuItem startServerMenu, JMenuItem connectServerMenu, JMenuItem startGameMenu,
            JMenuItem addAIMenu, JMenuItem removeAIMenu, JRadioButtonMenuItem soundONMenu,
            JRadioButtonMenuItem soundOFFMenu, List<JMenuItem> volumeMenuItems) {
    }
}
