/*
 * Completes a LoadingImage load. A success result, which must be a TextureRegion, goes to
 * setRegion, which also stops the spinner; a failure does nothing.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.me.ui.widget.Callback;

final class RegionLoadCallback implements Callback {
    final LoadingImage owner;

    RegionLoadCallback(LoadingImage owner) {
        this.owner = owner;
    }

    @Override
    public final void onSucceed(Object result) {
        this.owner.setRegion((TextureRegion) result);
    }

    @Override
    public final void onFail(Object result) {
    }
}
