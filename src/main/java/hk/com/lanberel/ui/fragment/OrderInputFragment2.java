package hk.com.lanberel.ui.fragment;

import android.widget.EditText;

import base.AppFragment;

/**
 * Form with a single input field.
 */
public class OrderInputFragment2 extends AppFragment {
    public EditText inputEditText;
}
