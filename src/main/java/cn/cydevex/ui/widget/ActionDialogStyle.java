/*
 * ActionDialog styles: red destructive text, or the negative button.
 */
package cn.cydevex.ui.widget;

public enum ActionDialogStyle {
	kDestructAction, kCancelAction
}
