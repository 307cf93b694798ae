/*
 * Told which view id a CheckGroup has just checked.
 */
package cn.cydevex.ui.widget;

public interface GroupCheckedChangeListener {
	void onGroupCheckedChanged(CheckGroup group, int checkedId);
}
