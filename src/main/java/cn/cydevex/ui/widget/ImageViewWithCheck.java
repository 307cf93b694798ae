/*
 * An ImageView that holds a checked flag, flips it on click and shows it through its drawable
 * state, so a selector can draw a checked image. Clicks reach ClickListener, which calls toggle.
 * toggle goes through setChecked, which ignores repeats, notifies the listener and refreshes the
 * drawable state; that refresh lets onCreateDrawableState add the checked attribute. In radio-able
 * mode a click can check the view but never uncheck it. The flag survives configuration changes in
 * SavedState, written in onSaveInstanceState and reapplied through setChecked on restore.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.selsaria.book.noverls.R;

public class ImageViewWithCheck extends ImageView implements Checkable {
	/**
	 * Custom attribute merged into the drawable state while checked, so a state list drawable can
	 * match it to pick the checked image.
	 */
	private static final int[] CHECKED_STATE_SET = {
    	R.attr.is_checked
	};

    private CheckedChangeListener checkedChangeListener;

	/**
	 * Package-visible so ClickListener can read it directly; every view starts unchecked.
	 */
	boolean checked = false;

	private void setUpClickListener() {
		setOnClickListener(new ClickListener(this));
	}

	public ImageViewWithCheck(Context context) {
		super(context);

		setUpClickListener();
	}

	public ImageViewWithCheck(Context context, AttributeSet attrs) {
		super(context, attrs);

		setUpClickListener();
	}

	public ImageViewWithCheck(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setUpClickListener();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for the single entry of CHECKED_STATE_SET; without it the
		// merged state would not fit the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

		return drawableState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState)state;

		super.onRestoreInstanceState(ss.getSuperState());

		// Restoring through setChecked fires the listener and refreshes the drawable only when the
		// saved value differs from the current one.
		setChecked(ss.checked);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onSaveInstanceState()
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.checked = isChecked();

		return ss;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Checkable#setChecked(boolean)
	 */
	@Override
	public void setChecked(boolean checked) {
		// Setting the same value does nothing, so the listener hears only real changes.
		if(checked == this.checked) {
			return;
		}

		this.checked = checked;

		if(null != checkedChangeListener) {
			checkedChangeListener.onCheckedChanged(this, checked);
		}

		// Leads to onCreateDrawableState, so the image switches to the matching state.
		refreshDrawableState();
	}

	public void setOnCheckedChangeListener(CheckedChangeListener l) {
		checkedChangeListener = l;
	}

	/**
	 * When true, a click can check the view but not uncheck it, as in a radio group.
	 */
	boolean radioAble = false;

	public void setRadioAble(boolean enbale) {
		radioAble = enbale;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Checkable#toggle()
	 */
	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * A click toggles the view; a radio-able view that is checked stays checked.
	 */
	static class ClickListener implements View.OnClickListener {
		private final ImageViewWithCheck view;

		ClickListener(ImageViewWithCheck view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			if (!(view.radioAble && view.checked)) {
				view.toggle();
			}
		}
	}

	/**
	 * Carries the checked flag alongside the superclass state; writeToParcel and the Parcel
	 * constructor must write and read the fields in the same order.
	 */
	static class SavedState extends BaseSavedState {
		boolean checked;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			checked = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Stored as 1 or 0 and read back as checked when nonzero.
			out.writeInt(checked ? 1 : 0);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
