/*
 * Click handler that cancels the dialog it was built with; Dialog.cancel also dismisses it.
 */
package com.selsaria.book.noverls.read;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final ReadMenu menu;
	
	private final Dialog dialog;
	
	DialogCancelListener(ReadMenu menu, Dialog dialog) {
		this.menu = menu;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
