/*
 * A web-page scene element of type WEB with a WebMode and a load-on-show flag, which stay null and
 * false until set. The mode labels come from the web_mode_names array.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** A scene element that shows a web page; in WebMode.Direct its text is the page itself. */
class WebElement extends SceneElement {

	private WebMode mode;
	private boolean loadOnShow;

	WebElement(String name, int x, int y, int width, int height) {
		super(ElementType.WEB, name, x, y, width, height);
	}

	static String[] getModeNames(Resources res) {
		return res.getStringArray(R.array.web_mode_names);
	}

	WebMode getMode() {
		return mode;
	}

	void setMode(WebMode mode) {
		this.mode = mode;
	}

	boolean isLoadOnShow() {
		return loadOnShow;
	}

	void setLoadOnShow(boolean loadOnShow) {
		this.loadOnShow = loadOnShow;
	}
}
