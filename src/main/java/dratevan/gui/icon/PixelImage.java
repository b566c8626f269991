package dratevan.gui.icon;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * An image as plain ARGB pixel data, so it can travel in a message (BufferedImage is not
 * Serializable).
 */
public class PixelImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int _width;
    private final int _height;
    /** ARGB values, row by row. */
    private final int[] _pixels;

    public PixelImage(BufferedImage image) {
        _width = image.getWidth();
        _height = image.getHeight();
        // getRGB with a null array allocates width*height ints; scansize _width keeps the rows
        // packed, the same layout setRGB reads back below.
        _pixels = image.getRGB(0, 0, _width, _height, null, 0, _width);
    }

    public int getWidth() {
        return _width;
    }

    public BufferedImage toBufferedImage() {
        // Always TYPE_INT_ARGB, so the alpha kept by getRGB is not lost whatever type the source
        // image had.
        BufferedImage image = new BufferedImage(_width, _height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, _width, _height, _pixels, 0, _width);
        return image;
    }
}
