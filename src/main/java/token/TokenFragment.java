package token;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Token screen of the token-app variant, shown in the registration view's uobSgTokenView. */
public class TokenFragment extends Fragment {
    public final int mode;

    public TokenFragment() {
        this(0);
    }

    public TokenFragment(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
