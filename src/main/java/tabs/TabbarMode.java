package tabs;

/**
 * How a tab bar draws its tabs: text only, or text with an image.
 */
public enum TabbarMode {
    TEXT,
    TEXT_IMAGE
}
