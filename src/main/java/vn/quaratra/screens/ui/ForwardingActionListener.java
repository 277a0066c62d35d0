package vn.quaratra.screens.ui;

import vn.me.ui.widget.ActionCallback;

/**
 * Bộ lắng nghe chuyển tiếp hành động của mục tới bộ lắng nghe chạm của danh sách
 */
final class ForwardingActionListener implements ActionCallback {
    /**
     * danh sách sở hữu
     */
    final ListView owner;

    /**
     * phương thức khởi tạo bộ lắng nghe
     * @param result danh sách sở hữu
     */
    ForwardingActionListener(ListView result) {
        // Action results from ActionListItem rows go to the list's tapListener.
        owner = result;
    }

    @Override
    public final void actionPerformed(Object result) {
        // tapListener is read at call time, so a later setTapListener still applies.
        if (owner.tapListener != null) {
            owner.tapListener.actionPerformed(result);
        }
    }
}
