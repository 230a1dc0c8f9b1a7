package na;

/**
 * One home grid tile: its title and icon drawable.
 */
public class HomeGridItem {
    public final String title;
    public final int icon;

    public HomeGridItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
