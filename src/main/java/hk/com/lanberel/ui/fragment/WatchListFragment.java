package hk.com.lanberel.ui.fragment;

/**
 * After-login watch list tab: the same list as the watch-list pages before login.
 */
public class WatchListFragment extends WatchlistPageFragment {
}
