package options;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that would leave more than maxDigits digits in the field.
 */
public class DigitsInputFilter implements InputFilter {
    public final int maxDigits;

    public DigitsInputFilter(int maxDigits) {
        this.maxDigits = maxDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.replaceAll("[^0-9]", "").length() > maxDigits ? "" : null;
    }
}
