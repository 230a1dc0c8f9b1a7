package app.dialog;

/**
 * Holds the screen a dialog answers to.
 */
public class ContextHolder {
    public Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
