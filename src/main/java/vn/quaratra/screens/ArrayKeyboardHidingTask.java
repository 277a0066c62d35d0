/*
 * Runs on the render thread for its owner: hides the on-screen keyboard, then hands the field
 * array to the wrapped callback.
 */
package vn.quaratra.screens;

final class ArrayKeyboardHidingTask implements Runnable {
    private final ArrayKeyboardHidingListener owner;

    ArrayKeyboardHidingTask(ArrayKeyboardHidingListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The last field is only a handle to the keyboard, so an empty array throws here.
        owner.items[owner.items.length - 1].getOnscreenKeyboard().show(false);
        owner.listener.actionPerformed(owner.items);
    }
}
