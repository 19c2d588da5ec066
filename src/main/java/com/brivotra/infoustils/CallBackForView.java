/*
 * Callback fired when a view's submit control is clicked.
 */
package com.brivotra.infoustils;

public interface CallBackForView {
	void submit_click();
}
