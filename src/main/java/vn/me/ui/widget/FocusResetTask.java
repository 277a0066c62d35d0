/*
 * Queued by AbstractScreen.keyDown on ENTER. On the next frame it hands the callback an Object[]
 * of the field text and (byte) 0; a null callback is skipped.
 */
package vn.me.ui.widget;

final class FocusResetTask implements Runnable {

  final AbstractScreen screen;

  private final ActionCallback callback;

  private final String text;

  FocusResetTask(AbstractScreen screen, ActionCallback callback, String text) {
    this.screen = screen;
    this.callback = callback;
    this.text = text;
  }

  @Override
  public final void run() {
    if (callback != null) {
      callback.actionPerformed(new Object[] {text, (byte) 0});
    }
  }
}
