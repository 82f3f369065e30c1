package util;

/**
 * The shared instance that FlatTable makes on first use.
 */
public class ImageTiles {
    public static ImageTiles defaultInstance;
}
