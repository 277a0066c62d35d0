/*
 * Hides the on-screen keyboard through the owner's field, then calls the owner's callback with
 * that field, keyboard first.
 */
package vn.quaratra.screens;

final class KeyboardHidingTask implements Runnable {
    private final KeyboardHidingActionListener owner;

    KeyboardHidingTask(KeyboardHidingActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.target.getOnscreenKeyboard().show(false);
        owner.listener.actionPerformed(owner.target);
    }
}
