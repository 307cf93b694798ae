/*
 * Receives the id of the action chosen in an ActionDialog.
 */
package cn.cydevex.ui.widget;

public interface ActionDialogListener {
	void onDialogAction(int actionId);
}
