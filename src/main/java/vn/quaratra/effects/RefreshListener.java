/*
 * Bridges the invite list's pull-to-refresh: confirming runs the layer's refreshListener with a
 * null source, and cancelling does nothing.
 */
package vn.quaratra.effects;

import vn.quaratra.screens.ui.list.PullRefresh;

final class RefreshListener implements PullRefresh.ConfirmCallback {
    final InviteLayer layer;

    RefreshListener(InviteLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onConfirm() {
        this.layer.refreshListener.actionPerformed(null);
    }

    @Override
    public final void onCancel() {
    }
}
