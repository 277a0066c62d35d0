/*
 * Passed to ImageService.fetchImage for the thumbnail. On success or failure it calls
 * refreshThumbnail again, which fetches the current item's image.
 */
package vn.quaratra.screens.promo;

import vn.me.ui.widget.Callback;

final class PromoRefreshCallback implements Callback {

    final PromoItemPanel owner;

    PromoRefreshCallback(PromoItemPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onFail(Object sender) {
        owner.refreshThumbnail();
    }

    @Override
    public final void onSucceed(Object sender) {
        owner.refreshThumbnail();
    }

}
