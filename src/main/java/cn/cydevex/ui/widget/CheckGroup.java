package cn.cydevex.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one of its ImageViewWithCheck views checked, like a RadioGroup whose views may sit
 * anywhere in the layout. It listens to each view's checked changes itself.
 */
public class CheckGroup implements CheckedChangeListener {

	private final List<ImageViewWithCheck> views = new ArrayList<ImageViewWithCheck>();
	private GroupCheckedChangeListener listener;

	public void add(ImageViewWithCheck view) {
		views.add(view);
		view.setOnCheckedChangeListener(this);
	}

	/**
	 * Checks the view with this id. False when the group holds no such view.
	 */
	public boolean check(int viewId) {
		for (ImageViewWithCheck view : views) {
			if (view.getId() == viewId) {
				view.setChecked(true);
				return true;
			}
		}
		return false;
	}

	public void setOnGroupCheckedChangeListener(GroupCheckedChangeListener l) {
		listener = l;
	}

	@Override
	public void onCheckedChanged(ImageViewWithCheck checkedView, boolean checked) {
		if (!checked) {
			return;
		}
		for (ImageViewWithCheck view : views) {
			if (view != checkedView) {
				view.setChecked(false);
			}
		}
		if (listener != null) {
			listener.onGroupCheckedChanged(this, checkedView.getId());
		}
	}
}
