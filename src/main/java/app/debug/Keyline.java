package app.debug;

/** A carousel keyline: its position along the carousel and its mask ratio (0 to 1). */
public final class Keyline {
    public final float position;
    public final float ratio;

    public Keyline(float position, float ratio) {
        this.position = position;
        this.ratio = ratio;
    }
}
