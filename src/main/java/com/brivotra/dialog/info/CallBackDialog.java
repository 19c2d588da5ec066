/*
 * Callbacks for a dialog's yes and no buttons, each passed a message.
 */
package com.brivotra.dialog.info;

public interface CallBackDialog {
	void yes_btn(String msg);

	void no_btn(String msg);
}
