package net.miririx.filter;

/**
 * Input size of a filter, and whether it differs from the size before.
 */
public class ImageSize {
    public int width;
    public int height;
    /**
     * true when width or height changed with this input
     */
    public boolean bChange;

    public ImageSize(int width, int height, boolean bChange) {
        this.width = width;
        this.height = height;
        this.bChange = bChange;
    }
}
