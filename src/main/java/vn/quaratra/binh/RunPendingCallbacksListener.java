/*
 * Callback that clears the showing-cards flag, then fires each queued deferred callback in list
 * order with a null argument, and empties the queue afterwards.
 */
package vn.quaratra.binh;

import vn.me.ui.widget.ActionCallback;

/** Clears the showing-cards flag and runs the deferred callbacks. */
final class RunPendingCallbacksListener implements ActionCallback {

    RunPendingCallbacksListener(MauBinhScreen s) {
        this.screen = s;
    }

    @Override
    public final void actionPerformed(Object obj) {
        // Cleared first, so the deferred callbacks run after the screen has stopped showing cards.
        screen.showingCards = false;
        for (ActionCallback callback : screen.deferredActions) {
            callback.actionPerformed((Object) null);
        }
        screen.deferredActions.clear();
    }

    final MauBinhScreen screen;
}
