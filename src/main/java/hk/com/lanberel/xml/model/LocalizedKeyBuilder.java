package hk.com.lanberel.xml.model;

/**
 * Joins text pieces: localisation keys ("orderhistory_type_" + code), URLs and labels.
 */
public final class LocalizedKeyBuilder {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
