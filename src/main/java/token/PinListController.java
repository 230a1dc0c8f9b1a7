package token;

/** State of the pin list: edit mode is on while the user may delete entries. */
public final class PinListController {
    public static boolean editMode = false;
}
