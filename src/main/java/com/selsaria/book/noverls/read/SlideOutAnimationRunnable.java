/*
 * Runnable that has the reading activity slide the menu layout out to the left.
 */
package com.selsaria.book.noverls.read;

class SlideOutAnimationRunnable implements Runnable {

	final ReadMenu menu;
	
	SlideOutAnimationRunnable(ReadMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		menu.activity.slideOutLeftAnimation(menu.menuLayout);
	}
}
