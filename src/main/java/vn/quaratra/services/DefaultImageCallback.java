/*
 * Forwards a successful byte-array payload to GlobalService.sendRawBytes; other payload types and
 * failures are ignored.
 */
package vn.quaratra.services;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.Callback;

final class DefaultImageCallback implements Callback {

    @Override
    public final void onSucceed(final Object arg0) {
        if (arg0 instanceof byte[]) {
            final byte[] rawBytes = (byte[]) arg0;
            GlobalService.sendRawBytes(rawBytes);
        }
    }

    @Override
    public final void onFail(final Object arg0) {
    }
}
