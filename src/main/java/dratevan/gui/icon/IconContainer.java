package dratevan.gui.icon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import dratevan.DratevanApp;

/**
 * All the pictures of the game, loaded once and kept.
 * <p>
 * Fixed icons are PNG files on the classpath under /dratevan/gui/icon/images/, named after
 * their key ("envNorth", "gene_INT", ...). getMiniIcon gives the same picture at half size.
 * <p>
 * Amoebas are built from an {@link AnimatedColorableIconBase} in each player's colour, with the
 * amoeba's number drawn on it; player backgrounds from a {@link PixelImage} washed with the
 * player's colour. A player may bring their own images:
 * <ul>
 * <li>amoeba image: one row of square animation frames side by side, the frame side being the
 * image height (a 120x30 image holds four 30x30 frames). Opaque grey pixels take the player's
 * colour (see AnimatedColorableIconBase), other pixels keep theirs. The numbers are not read from
 * the file: getCustomNumberBase draws the digits 0 to 9 at the frame size of that image.</li>
 * <li>background image: any picture; it is scaled to the player panel.</li>
 * </ul>
 * Custom bases are stored under "amoeba_"+playerID and "bg_"+playerID.
 */
public class IconContainer {

    /** Side of the amoeba icons (the amoeba labels of a soup cell are 30x30). */
    private static final int AMOEBA_SIZE = 30;
    private static final int BACKGROUND_WIDTH = 270;
    private static final int BACKGROUND_HEIGHT = 130;
    /** Alpha of the player's colour laid over a player background. */
    private static final int BACKGROUND_WASH = 90;
    private static final String IMAGE_PATH = "/dratevan/gui/icon/images/";

    /**
     * A key maps to null when no picture exists for it. containsKey then stops the resource from
     * being looked up again.
     */
    private static final Map<String, ImageIcon> _icons = new HashMap<String, ImageIcon>();
    private static final Map<String, ImageIcon> _miniIcons = new HashMap<String, ImageIcon>();
    private static final Map<String, AnimatedColorableIconBase> _amoebaBases = new HashMap<String, AnimatedColorableIconBase>();
    private static final Map<String, PixelImage[]> _numberBases = new HashMap<String, PixelImage[]>();
    private static final Map<String, PixelImage> _backgroundBases = new HashMap<String, PixelImage>();
    private static final Map<String, ImageIcon[]> _amoebaIcons = new HashMap<String, ImageIcon[]>();
    private static final Map<String, ImageIcon> _backgrounds = new HashMap<String, ImageIcon>();

    /**
     * Built on first use by the getDefault methods. These are called only from synchronized
     * methods, so they run under the class lock.
     */
    private static AnimatedColorableIconBase _defaultAmoebaBase;
    private static PixelImage[] _defaultNumberBase;
    private static PixelImage _defaultBackgroundBase;

    private IconContainer() {
    }

    /**
     * The full-size picture of a key, or null when there is none.
     */
    public static synchronized ImageIcon getIcon(String key) {
        if (!_icons.containsKey(key)) {
            URL url = IconContainer.class.getResource(IMAGE_PATH + key + ".png");
            _icons.put(key, url == null ? null : new ImageIcon(url));
        }
        return _icons.get(key);
    }

    /**
     * The picture of a key at half its size, or null when there is none.
     */
    public static synchronized ImageIcon getMiniIcon(String key) {
        if (!_miniIcons.containsKey(key)) {
            ImageIcon icon = getIcon(key);
            ImageIcon mini = null;
            if (icon != null) {
                // At least one pixel on each side, so a 1-pixel icon does not give a zero-sized
                // image. A 25x17 icon gives 12x8.
                int w = Math.max(1, icon.getIconWidth() / 2);
                int h = Math.max(1, icon.getIconHeight() / 2);
                mini = new ImageIcon(scale(toBufferedImage(icon.getImage(), icon.getIconWidth(), icon.getIconHeight()), w, h));
            }
            _miniIcons.put(key, mini);
        }
        return _miniIcons.get(key);
    }

    /**
     * Reads a user's amoeba image (one row of square frames); null when it cannot be read, so
     * the default amoeba is used.
     */
    public static AnimatedColorableIconBase getCustomIconBase(String file) {
        BufferedImage image = readImage(file);
        return image == null ? null : new AnimatedColorableIconBase(image);
    }

    /**
     * The digits 0 to 9 at the frame size of a user's amoeba image; null when it cannot be read.
     */
    public static PixelImage[] getCustomNumberBase(String file) {
        BufferedImage image = readImage(file);
        // The digits are drawn at the image height, which is the frame side that
        // AnimatedColorableIconBase uses for the same file.
        return image == null ? null : drawDigits(image.getHeight());
    }

    /**
     * Reads a user's player background, scaled to the player panel; null when it cannot be
     * read, so the default background is used.
     */
    public static PixelImage getCustomPlayerBackgroundBase(String file) {
        BufferedImage image = readImage(file);
        // Scaled once here. getPlayerBackground scales again, but scale does nothing when the size
        // already matches.
        return image == null ? null : new PixelImage(scale(image, BACKGROUND_WIDTH, BACKGROUND_HEIGHT));
    }

    public static synchronized void addCustomIcon(String key, AnimatedColorableIconBase base) {
        _amoebaBases.put(key, base);
        // Built icons use the old base, so all of them, for every player, are dropped and rebuilt
        // on demand.
        clearBuilt();
    }

    public static synchronized void addCustomNumberBase(String key, PixelImage[] numBase) {
        _numberBases.put(key, numBase);
        clearBuilt();
    }

    public static synchronized void addCustomPlayerBackgroundBase(String key, PixelImage bg) {
        _backgroundBases.put(key, bg);
        clearBuilt();
    }

    /**
     * The animation frames of a player's amoeba in the player's colour with its number on it.
     */
    public static synchronized ImageIcon[] getAmoebaIcons(int playerID, Color color, int number) {
        // Each colour and number of a player is built and cached on its own. Entries stay until a
        // base changes.
        String cacheKey = playerID + ":" + color.getRGB() + ":" + number;
        ImageIcon[] icons = _amoebaIcons.get(cacheKey);
        if (icons == null) {
            AnimatedColorableIconBase base = _amoebaBases.get("amoeba_" + playerID);
            if (base == null) {
                base = getDefaultAmoebaBase();
            }
            // Number bases are stored under the same "amoeba_" key as the amoeba base of that
            // player.
            PixelImage[] digits = _numberBases.get("amoeba_" + playerID);
            if (digits == null) {
                digits = getDefaultNumberBase();
            }
            icons = new ImageIcon[base.getFrameCount()];
            for (int i = 0; i < icons.length; i++) {
                BufferedImage frame = base.getColoredFrame(i, color);
                // The number is drawn at the base's frame size before scaling, so digits and
                // amoeba are scaled together to 30x30.
                drawNumber(frame, digits, number);
                icons[i] = new ImageIcon(scale(frame, AMOEBA_SIZE, AMOEBA_SIZE));
            }
            _amoebaIcons.put(cacheKey, icons);
        }
        // Every caller gets the same cached array, so it must not be changed.
        return icons;
    }

    /**
     * A player's background, washed with the player's colour.
     */
    public static synchronized ImageIcon getPlayerBackground(int playerID, Color color) {
        String cacheKey = playerID + ":" + color.getRGB();
        ImageIcon icon = _backgrounds.get(cacheKey);
        if (icon == null) {
            PixelImage base = _backgroundBases.get("bg_" + playerID);
            if (base == null) {
                base = getDefaultBackgroundBase();
            }
            BufferedImage image = scale(base.toBufferedImage(), BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
            Graphics2D g = image.createGraphics();
            // An alpha of 90 out of 255 tints the background by about a third without hiding it.
            g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), BACKGROUND_WASH));
            g.fillRect(0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
            g.dispose();
            icon = new ImageIcon(image);
            _backgrounds.put(cacheKey, icon);
        }
        return icon;
    }

    /** Forgets the built amoebas and backgrounds after a base changed. */
    private static void clearBuilt() {
        _amoebaIcons.clear();
        _backgrounds.clear();
    }

    private static AnimatedColorableIconBase getDefaultAmoebaBase() {
        if (_defaultAmoebaBase == null) {
            _defaultAmoebaBase = new AnimatedColorableIconBase(readResource("amoeba"));
        }
        return _defaultAmoebaBase;
    }

    private static PixelImage[] getDefaultNumberBase() {
        if (_defaultNumberBase == null) {
            // The digits match the frame side of the default amoeba image.
            _defaultNumberBase = drawDigits(getDefaultAmoebaBase().getSize());
        }
        return _defaultNumberBase;
    }

    private static PixelImage getDefaultBackgroundBase() {
        if (_defaultBackgroundBase == null) {
            _defaultBackgroundBase = new PixelImage(readResource("playerBackground"));
        }
        return _defaultBackgroundBase;
    }

    /**
     * Draws the digits 0 to 9, each on a transparent square of the given side: black with a
     * white outline, so they stand out on any colour.
     */
    private static PixelImage[] drawDigits(int side) {
        PixelImage[] digits = new PixelImage[10];
        // With a 30-pixel side, the font is 18 points. The size never drops below 6.
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, Math.max(6, side * 3 / 5));
        for (int d = 0; d < digits.length; d++) {
            BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            FontMetrics fm = g.getFontMetrics(font);
            String text = Integer.toString(d);
            TextLayout layout = new TextLayout(text, font, g.getFontRenderContext());
            float x = (side - fm.stringWidth(text)) / 2f;
            // Puts the baseline so the band between ascent and descent is centred vertically.
            float y = (side + fm.getAscent() - fm.getDescent()) / 2f;
            Shape outline = layout.getOutline(AffineTransform.getTranslateInstance(x, y));
            // A 30-pixel side gives a 2-pixel outline, never thinner than 1.
            g.setStroke(new BasicStroke(Math.max(1f, side / 15f)));
            g.setColor(Color.WHITE);
            // The outline is stroked first. The black fill then covers its inner half, leaving a
            // white rim outside the digit.
            g.draw(outline);
            g.setColor(Color.BLACK);
            g.fill(outline);
            g.dispose();
            digits[d] = new PixelImage(image);
        }
        return digits;
    }

    /**
     * Draws a number onto a frame, its digits side by side, centred and scaled to fit.
     */
    private static void drawNumber(BufferedImage frame, PixelImage[] digits, int number) {
        // Only the digits are drawn, without a sign.
        String text = Integer.toString(Math.abs(number));
        int side = frame.getWidth();
        // The digits share the frame width: "12" on a 30-pixel frame gives two 15-pixel digits at
        // x 0 and 15, with y at 7.
        int digitSide = side / Math.max(1, text.length());
        int x = (side - digitSide * text.length()) / 2;
        int y = (frame.getHeight() - digitSide) / 2;
        Graphics2D g = frame.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        for (int i = 0; i < text.length(); i++) {
            PixelImage digit = digits[text.charAt(i) - '0'];
            g.drawImage(digit.toBufferedImage(), x + i * digitSide, y, digitSide, digitSide, null);
        }
        g.dispose();
    }

    /**
     * Reads a user's image file; null (after printing why) when it is missing or not an image.
     */
    private static BufferedImage readImage(String file) {
        try {
            BufferedImage image = ImageIO.read(new File(file));
            // ImageIO.read returns null when no reader knows the format. That case is printed like
            // an IOException.
            if (image == null) {
                DratevanApp.dump(new IOException("Not an image: " + file));
            }
            return image;
        } catch (IOException ex) {
            DratevanApp.dump(ex);
            return null;
        }
    }

    private static BufferedImage readResource(String name) {
        try {
            return ImageIO.read(IconContainer.class.getResource(IMAGE_PATH + name + ".png"));
        } catch (IOException ex) {
            // Images under IMAGE_PATH belong with the program, so failing to read one is not
            // recovered from.
            throw new IllegalStateException("Missing image " + name, ex);
        }
    }

    private static BufferedImage toBufferedImage(Image image, int w, int h) {
        BufferedImage buffered = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffered.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return buffered;
    }

    /**
     * When the size already matches, the same image is returned, not a copy. Drawing on the result
     * then changes the input.
     */
    private static BufferedImage scale(BufferedImage image, int w, int h) {
        if (image.getWidth() == w && image.getHeight() == h) {
            return image;
        }
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return scaled;
    }
}
