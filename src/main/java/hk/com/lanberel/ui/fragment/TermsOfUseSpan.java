/*
 * Clickable span for the terms-of-use text in the consent fragment. A click opens the terms
 * document in the web view activity with back and close buttons but no menu, and the span is drawn
 * bold in the theme colour without an underline.
 */
package hk.com.lanberel.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.UOBOWebViewActivity;

public final class TermsOfUseSpan
extends ClickableSpan
{
    public final TermsConsentFragment fragment;

    public TermsOfUseSpan(TermsConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment must still be attached, because its activity both builds and starts the
        // intent.
        Intent intent = new Intent(fragment.getActivity(), UOBOWebViewActivity.class);
        intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
        intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
        intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
        intent.putExtra(UOBOWebViewActivity.URL, "https://docs.example/client/terms/terms_of_use.pdf");
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.fragment.getResources().getColor(R.color.colorF));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setUnderlineText(false);
    }
}
