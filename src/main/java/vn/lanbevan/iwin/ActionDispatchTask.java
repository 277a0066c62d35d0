/*
 * Hands the contact list held by the dispatcher's owner to the dispatcher's callback, reading that
 * list only when run() executes.
 */
package vn.lanbevan.iwin;

final class ActionDispatchTask implements Runnable {
    final ContactsLoadRunnable dispatcher;

    ActionDispatchTask(ContactsLoadRunnable dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        this.dispatcher.callback.actionPerformed(this.dispatcher.owner.contacts);
    }
}
