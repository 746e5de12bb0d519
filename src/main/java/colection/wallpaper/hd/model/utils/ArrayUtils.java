package colection.wallpaper.hd.model.utils;

public class ArrayUtils {

    /**
     * The values as an array, in the order given, for binding to SQL placeholders.
     */
    public static String[] build(String... values) {
        return values;
    }
}
