/*
 * Inflates the footer and holds the text id, last-updated string and visibility in fields. Each
 * setter stores its value and calls updateViews, which copies the fields onto the views, so values
 * set before the view exists show once onCreateView runs. A tap on the footer text starts an
 * ACTION_VIEW intent for disclaimerURL.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * Bottom bar: a text that opens the disclaimer URL when tapped, and the last-updated time.
 */
public class FooterBarFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public TextView footerTextView;
    public TextView lastUpdatedTextView;
    /**
     * 0 means no text has been set, and the layout's own text is kept.
     */
    public int textId = 0;
    public String disclaimerURL;
    public String lastUpdated;
    public boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_footer_bar, container, false);
        footerTextView = (TextView) rootView.findViewById(R.id.footerTextView);
        lastUpdatedTextView = (TextView) rootView.findViewById(R.id.lastUpdatedTextView);
        footerTextView.setOnClickListener(this);
        updateViews();
        return rootView;
    }

    public void updateViews() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // With textId 0 the footer text is left as the layout gives it.
        if (textId != 0) {
            footerTextView.setText(textId);
        }
        // A null time shows as an empty string instead of clearing to "null".
        lastUpdatedTextView.setText(lastUpdated == null ? "" : lastUpdated);
    }

    public void setText(int textId) {
        this.textId = textId;
        updateViews();
    }

    public void setDisclaimerURL(String url) {
        // No updateViews call is needed, because the URL is read only when the text is tapped.
        this.disclaimerURL = url;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
        updateViews();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateViews();
    }

    @Override
    public void onClick(View view) {
        // A null or empty URL makes the tap do nothing; otherwise whichever app handles the URI
        // opens it.
        if (disclaimerURL != null && !disclaimerURL.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(disclaimerURL)));
        }
    }
}
