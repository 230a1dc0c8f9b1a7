package o9;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hk.com.lanberel.htec.trade1.R;

/**
 * Holds the newChartView container that the chart fragment of a market is swapped into.
 */
public class ChartHostFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout chartContainer = new FrameLayout(inflater.getContext());
        chartContainer.setId(R.id.newChartView);
        return chartContainer;
    }
}
