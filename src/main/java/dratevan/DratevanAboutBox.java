/*
 * Builds the modal About dialog from strings in the application's resource map. It stacks a bold
 * title four points larger than the default font, the description, and version and vendor lines
 * vertically above a right-aligned Close button; each of the last two lines joins a label key and
 * a value key with a space. Close disposes the dialog and is the root pane's default button, so
 * Enter closes it as well.
 */
package dratevan;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.ResourceMap;

/**
 * The modal Help > About box: the program's name, version, vendor and description, read from
 * the application's resource map, and a Close button.
 */
public class DratevanAboutBox extends JDialog {

    public DratevanAboutBox(java.awt.Frame parent) {
        // Passing true makes the dialog modal, so the parent frame takes no input while the box is
        // open.
        super(parent, true);
        ResourceMap map = DratevanApp.getApplication().getContext().getResourceMap();
        setTitle(map.getString("about.title"));

        JLabel title = new JLabel(map.getString("Application.title"));
        title.setFont(title.getFont().deriveFont(Font.BOLD, title.getFont().getSize2D() + 4));
        JPanel info = new JPanel();
        info.setLayout(new BoxLayout(info, BoxLayout.Y_AXIS));
        // Empty border of 12 pixels on top, 16 on each side and 8 below, keeping the labels off
        // the dialog's edge.
        info.setBorder(BorderFactory.createEmptyBorder(12, 16, 8, 16));
        info.add(title);
        // Fixed 8-pixel gaps separate the title, the description and the version and vendor pair.
        info.add(Box.createVerticalStrut(8));
        info.add(new JLabel(map.getString("Application.description")));
        info.add(Box.createVerticalStrut(8));
        info.add(new JLabel(map.getString("about.version") + " " + map.getString("Application.version")));
        info.add(new JLabel(map.getString("about.vendor") + " " + map.getString("Application.vendor")));

        JButton close = new JButton(map.getString("about.close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing releases the dialog; a new DratevanAboutBox must be built to show it
                // again.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);

        getContentPane().add(info, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
        setName("aboutBox");
        setResizable(false);
        // Resizing is switched off before pack, so the dialog keeps the size its labels need and
        // longer resource strings widen it only through pack.
        pack();
    }
}
