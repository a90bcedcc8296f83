/*
 * An immutable pair of pixel dimensions, used by TextFitter as the space a text must fit.
 */
package app.widget;

/**
 * A width and height in pixels.
 */
public class BoxSize {

    public final int width;
    public final int height;

    public BoxSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
