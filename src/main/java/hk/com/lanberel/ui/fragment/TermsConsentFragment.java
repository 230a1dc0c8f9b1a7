/*
 * Builds a page whose title text view holds the consent sentence. The link words inside it are
 * covered by a TermsOfUseSpan, and LinkMovementMethod lets taps on that span reach it.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * Terms-consent text whose "terms of use" words link to the terms document.
 */
public class TermsConsentFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        String link = getString(R.string.termsconsent_terms_of_use_link);
        String text = getString(R.string.termsconsent_text, link);
        SpannableString consent = new SpannableString(text);
        // The span covers the first occurrence of the link words in the formatted text. For
        // example, if they start at index 20, it runs from 20 to 20 plus the link's length.
        consent.setSpan(new TermsOfUseSpan(this), text.indexOf(link), text.indexOf(link) + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) rootView.findViewById(R.id.pageTitleTextView);
        textView.setText(consent);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
