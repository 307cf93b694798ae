/*
 * Told when an ImageViewWithCheck's checked state changes, with its new state.
 */
package cn.cydevex.ui.widget;

public interface CheckedChangeListener {
	void onCheckedChanged(ImageViewWithCheck view, boolean checked);
}
