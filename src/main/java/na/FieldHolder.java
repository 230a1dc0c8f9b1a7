package na;

import android.widget.EditText;

/**
 * One form row: its field and the item whose value the field edits.
 */
public class FieldHolder {
    public EditText editText;
    public Item item;

    public static class Item {
        public String value;
    }
}
