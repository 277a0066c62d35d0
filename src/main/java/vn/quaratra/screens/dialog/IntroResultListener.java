/*
 * Receives the SMS outcome. Failure and success both show the notice `Strings.get(659)`, so the
 * user sees no difference.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.Callback;

final class IntroResultListener implements Callback {
  final IntroRequestListener parent;

  IntroResultListener(IntroRequestListener parent) {
    this.parent = parent;
  }

  public final void onFail(Object obj) {
    DialogUtils.showNotice(Strings.get(659));
  }

  public final void onSucceed(Object obj) {
    DialogUtils.showNotice(Strings.get(659));
  }
}
