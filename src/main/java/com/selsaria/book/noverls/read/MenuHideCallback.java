/*
 * Action callback that hides the reading menu via ReadMenu.hideMenu.
 */
package com.selsaria.book.noverls.read;

import com.selsaria.book.noverls.utils.ActionCallback;

class MenuHideCallback implements ActionCallback {

	final ReadMenu menu;
	
	MenuHideCallback(ReadMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onAction() {
		menu.hideMenu();
	}
}
