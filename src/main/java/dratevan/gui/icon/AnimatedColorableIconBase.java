package dratevan.gui.icon;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * The animation frames of an amoeba, with a mask telling which pixels take the player's colour.
 * A pixel is colourable when it is opaque and grey (red, green and blue equal); it is drawn in
 * the player's colour scaled by its brightness, so white becomes the colour and black stays
 * black. Every other pixel keeps its own colour.
 */
public class AnimatedColorableIconBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PixelImage[] _frames;
    /** For each frame, one flag per pixel (row by row): true when the pixel takes the colour. */
    private final boolean[][] _masks;

    /**
     * Cuts a strip of square frames, laid side by side in one row, into its frames.
     * The frame side is the strip's height.
     */
    public AnimatedColorableIconBase(BufferedImage strip) {
        int side = strip.getHeight();
        // At least one frame. Columns past the last whole frame are ignored: a 130x30 strip gives
        // four frames, and its last 10 columns are dropped.
        int count = Math.max(1, strip.getWidth() / side);
        _frames = new PixelImage[count];
        _masks = new boolean[count][side * side];
        for (int i = 0; i < count; i++) {
            BufferedImage frame = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
            // When the strip is narrower than it is high, only its width is copied. The rest of
            // the frame stays transparent, so it is never colourable.
            frame.getGraphics().drawImage(strip.getSubimage(i * side, 0, Math.min(side, strip.getWidth()), side), 0, 0, null);
            _frames[i] = new PixelImage(frame);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int argb = frame.getRGB(x, y);
                    int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
                    // Only fully opaque pixels count. A grey pixel with any transparency keeps its
                    // own colour.
                    _masks[i][y * side + x] = (argb >>> 24) == 0xff && r == g && g == b;
                }
            }
        }
    }

    public int getFrameCount() {
        return _frames.length;
    }

    /** The side of the square frames in pixels. */
    public int getSize() {
        // Frame 0 always exists, because the constructor makes at least one frame.
        return _frames[0].getWidth();
    }

    /** One frame with its colourable pixels drawn in the given colour. */
    public BufferedImage getColoredFrame(int index, Color color) {
        BufferedImage image = _frames[index].toBufferedImage();
        int side = image.getWidth();
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (_masks[index][y * side + x]) {
                    // Red, green and blue are equal in a masked pixel, so blue alone gives the
                    // brightness. Colour (200,100,0) at grey 128 becomes (100,50,0).
                    int grey = image.getRGB(x, y) & 0xff;
                    int r = color.getRed() * grey / 255;
                    int g = color.getGreen() * grey / 255;
                    int b = color.getBlue() * grey / 255;
                    // The result is written fully opaque, as the masked pixel already was.
                    image.setRGB(x, y, 0xff000000 | (r << 16) | (g << 8) | b);
                }
            }
        }
        return image;
    }
}
