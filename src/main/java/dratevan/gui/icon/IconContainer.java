package dratevan.gui.icon;

import javax.swing.ImageIcon;

/** TODO */
public class IconContainer {
    public static ImageIcon getIcon(String key) { return null; }
    public static ImageIcon getMiniIcon(String key) { return null; }
    public static AnimatedColorableIconBase getCustomIconBase(String file) { return null; }
    public static PixelImage[] getCustomNumberBase(String file) { return null; }
    public static PixelImage getCustomPlayerBackgroundBase(String file) { return null; }
    public static void addCustomIcon(String key, AnimatedColorableIconBase base) { }
    public static void addCustomNumberBase(String key, PixelImage[] numBase) { }
    public static void addCustomPlayerBackgroundBase(String key, PixelImage bg) { }
}
