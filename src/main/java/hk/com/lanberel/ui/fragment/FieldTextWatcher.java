/*
 * Passes edited text on according to mode. Mode 0 copies it into OrderInputFragment2's
 * inputEditText and puts the cursor at the end. Any other mode stores the FieldHolder's edit text
 * in its item's value. The before and during-change callbacks do nothing in every mode.
 */
package hk.com.lanberel.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import na.FieldHolder;

public final class FieldTextWatcher implements TextWatcher
{
	public final int mode;
	/**
	 * Either an OrderInputFragment2 for mode 0 or a FieldHolder otherwise; the wrong type throws
	 * on cast.
	 */
	public final Object target;

	// guards against re-entry while the text is being changed from here
	public boolean updating;

	public FieldTextWatcher(Object target,int mode)
	{
		this.mode = mode;
		this.target = target;
		this.updating = false;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		switch(this.mode)
		{
			case 0:
				if(!this.updating)
				{
					// setText fires the text's watchers again, so the flag is set first to stop
					// this watcher from re-entering and is cleared afterwards.
					this.updating = true;
					OrderInputFragment2 frag;
					frag = (OrderInputFragment2)target;
					frag.inputEditText.setText(s.toString());
					Editable
						edit =
						frag.inputEditText.getText()
					;
					// Puts the cursor after the text.
					frag.inputEditText.setSelection(
						edit.length()
					);
					this.updating = false;
				}
				break;

			default:
				// Nothing in this class sets updating in this mode, so the value is written on
				// every change unless other code sets the public flag.
				if(!this.updating)
				{
					// The value is read from the holder's own edit text, not from s.
					String value = ((FieldHolder)target).editText.getText().toString();
					((FieldHolder)target).item.value = value;
				}
				break;
		};
	}

	@Override
	public final void beforeTextChanged(CharSequence s,int start,int count,int after)
	{
		switch(this.mode)
		{
			case 0:
			default: this.ignoreBeforeChange(start,count,after,s); break;
		};
	}

	@Override
	public final void onTextChanged(CharSequence s,int start,int before,int count)
	{
		switch(this.mode)
		{
			case 0:
			default: this.ignoreOnChange(start,before,count,s); break;
		};
	}

	private final void ignoreAfterChange(int start,int count,int after,CharSequence s)
	{
	}

	private final void ignoreBeforeChange(int start,int count,int after,CharSequence s)
	{
	}

	private final void ignoreCountChange(int s,int before,int count,CharSequence start)
	{
	}

	private final void ignoreOnChange(int start,int before,int count,CharSequence s)
	{
	}
}
