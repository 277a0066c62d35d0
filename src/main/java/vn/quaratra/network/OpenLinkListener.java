/*
 * Opens a URL either as an app download or in the in-game web viewer, depending on the URL text.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Platform;
import vn.lanbevan.iwin.GameController;

/**
 * Action when open URL.
 */
class OpenLinkListener implements ActionCallback {
	final GlobalLogicHandler handler;
	final String url;

	OpenLinkListener(GlobalLogicHandler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void actionPerformed(Object arg) {
		// Package file extensions, app-store hosts and install or market schemes go to the
		// platform's update download. For example, a link ending in .apk downloads, and any other
		// link opens in the viewer.
		if (this.url.endsWith(".apk") || this.url.endsWith(".ipa") || this.url.contains("play.google.com") || this.url.contains("itunes")
				|| this.url.contains("itms-services:") || this.url.contains("market://details?id=")) {
			Platform.instance.getRequestHandler().downloadUpdate(this.url);
		} else {
			GameController.showWebViewer(this.url);
		}
	}
}
