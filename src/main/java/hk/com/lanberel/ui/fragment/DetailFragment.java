package hk.com.lanberel.ui.fragment;

import android.app.Fragment;

/**
 * Trade detail page; the trade detail screen only keeps a field of this type.
 */
public class DetailFragment extends Fragment {
}
