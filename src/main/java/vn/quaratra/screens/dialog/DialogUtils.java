/*
 * Static helpers that build dialogs and show them on
 * `GameController.serviceHub.getCurrentScreen()`. Most helpers are independent, but the
 * wait-dialog helpers share one slot, `AbstractScreen.waitDialog`. Open windows are tracked in
 * `AbstractScreen.dialogs`, and `closeWindow`, `hideWaitDialog` and `closeAll` remove entries from
 * it. `showWait` and `showInfo` first clear any existing wait dialog. The `inputDialog` field is
 * written by `showTextInput` and read later by `TextInputListener`.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.ConfirmDialog;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

public final class DialogUtils {
  /**
   * Null until `showTextInput` runs. `TextInputListener` looks up its field named "txt" through
   * this reference.
   */
  static CloseableDialog inputDialog;

  /**
   * Delegates to `showWait` with fixed text, so it also replaces any existing wait dialog.
   */
  public static Dialog showLoading() {
    return showWait(Strings.get(253));
  }

  public static DraggableDialog showNotice(String info) {
    return showNoticeTitled(Strings.get(223), info);
  }

  /**
   * Returns null without showing anything when `info` is empty, so callers must handle a null
   * result.
   */
  public static DraggableDialog showNoticeTitled(String title, String info) {
    if (StringUtils.isEmpty(info)) {
      return null;
    }
    DraggableDialog dialog = new DraggableDialog(title, ScreenAssets.uiSkin);
    // The "[#ffffffff]" prefix is a libGDX colour markup tag that starts the text in opaque white.
    Label label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, UiUtils.fixBrackets("[#ffffffff]" + info));
    label.setWrap(true);
    label.setAlignment(Align.center);
    // The label wraps inside a cell at least `threeFifthsWidth` and at most `twoThirdsWidth` wide,
    // so long text grows in height rather than width.
    dialog.getContentTable()
      .add(label)
      .minWidth(ScreenLayout.threeFifthsWidth)
      .maxWidth(ScreenLayout.twoThirdsWidth);
    // `Dialog.button` with a null result object adds a button whose click hides the dialog and has
    // no other effect.
    dialog.button(Strings.get(241), null, ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));
    dialog.pack();
    dialog.show(GameController.serviceHub.getCurrentScreen());
    return dialog;
  }

  public static DraggableDialog showTwoChoice(String info, String firstLabel, ActionCallback callback1, String secondLabel, ActionCallback callback2) {
    DraggableDialog dialog = new ConfirmDialog(Strings.get(223), info, firstLabel, callback1, secondLabel, callback2, ScreenAssets.uiSkin);
    dialog.show(GameController.serviceHub.getCurrentScreen());
    return dialog;
  }

  /**
   * Unlike `showNotice`, there is no empty-text check here. The OK button is built by hand so that
   * `ConfirmOkButtonListener` receives the callback, the button and the dialog together.
   */
  public static DraggableDialog showConfirm(String info, ActionCallback callback) {
    DraggableDialog dialog = new DraggableDialog(Strings.get(223), ScreenAssets.uiSkin);
    Label label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, UiUtils.fixBrackets("[#ffffffff]" + info));
    label.setWrap(true);
    label.setAlignment(Align.center);
    TextButton button = new TextButton(Strings.get(241), ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));
    button.addListener(new ConfirmOkButtonListener(callback, button, dialog));
    dialog.getContentTable()
      .add(label)
      .minWidth(ScreenLayout.threeFifthsWidth)
      .maxWidth(ScreenLayout.twoThirdsWidth);
    dialog.getButtonTable().add(button);
    dialog.pack();
    dialog.show(GameController.serviceHub.getCurrentScreen());
    return dialog;
  }

  /**
   * Uses `ConfirmDialog`'s own button labels. A null callback is passed for the second choice by
   * `IntroListener` and `TextInputListener`.
   */
  public static DraggableDialog showChoice(String info, ActionCallback callback1, ActionCallback callback2) {
    DraggableDialog dialog = new ConfirmDialog(Strings.get(223), info, callback1, callback2, ScreenAssets.uiSkin);
    dialog.show(GameController.serviceHub.getCurrentScreen());
    return dialog;
  }

  public static CloseableDialog showInput(ActionCallback callback, String ok, String title, String defaultText, String hintText, InputField.InputType type) {
    CloseableDialog dialog = WidgetFactory.createSingleFieldDialog(callback, ok, title, defaultText, hintText, type);
    dialog.show(GameController.serviceHub.getCurrentScreen());
    return dialog;
  }

  /**
   * Same as `showInput`, with the OK button text fixed to `Strings.get(241)`.
   */
  public static CloseableDialog showInputPrompt(ActionCallback callback, String title, String defaultText, String hintText, InputField.InputType type) {
    return showInput(callback, Strings.get(241), title, defaultText, hintText, type);
  }

  /**
   * `Actor.remove()` returns true only when the window had a parent. Only then is it cleared and
   * dropped from `dialogs`, compared by identity. A window that is not attached stays in the list.
   */
  public static void closeWindow(Window dialog) {
    if (dialog.remove()) {
      dialog.clear();
      AbstractScreen.dialogs.removeValue(dialog, true);
    }
  }

  /**
   * Clears the wait dialog first, so an info message replaces the spinner-style wait box. The
   * title is `Strings.get(105)`, not the notice title.
   */
  public static Dialog showInfo(String info) {
    hideWaitDialog();
    Label label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, UiUtils.fixBrackets("[#ffffffff]" + info));
    label.setWrap(true);
    label.setAlignment(Align.center);
    Dialog dialog = new DraggableDialog(Strings.get(105), ScreenAssets.uiSkin);
    dialog.getContentTable()
      .add(label)
      .minWidth(ScreenLayout.threeFifthsWidth)
      .maxWidth(ScreenLayout.twoThirdsWidth);
    dialog.button(Strings.get(241), null, ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));
    dialog.pack();
    dialog.show(GameController.serviceHub.getCurrentScreen());
    return dialog;
  }

  /**
   * The extra `removeValue` drops the wait dialog from the list even when `closeWindow` found it
   * detached, for example before the show posted by `showWait` has run. The field itself is left
   * non-null.
   */
  public static void hideWaitDialog() {
    if (AbstractScreen.waitDialog != null) {
      closeWindow(AbstractScreen.waitDialog);
      AbstractScreen.dialogs.removeValue(AbstractScreen.waitDialog, true);
    }
  }

  /**
   * Builds a new wait dialog into the shared slot after closing the old one. The returned dialog
   * is not yet on the stage, because showing and centring are posted to the render thread.
   */
  public static Dialog showWait(String title) {
    hideWaitDialog();
    Label label = new Label(title, ScreenAssets.uiSkin);
    label.setWrap(true);
    label.setAlignment(Align.center);
    AbstractScreen.waitDialog = new DraggableDialog(Strings.get(170), ScreenAssets.uiSkin);
    AbstractScreen.waitDialog.getContentTable()
      .add(label)
      .minWidth(ScreenLayout.thirdWidth)
      .maxWidth(ScreenLayout.twoThirdsWidth);
    // The single button hides the wait dialog through the normal `Dialog.button` behaviour.
    AbstractScreen.waitDialog.button(Strings.get(31), null, ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));
    // The dialog is shown and centered on the render thread
    Gdx.app.postRunnable(new CenterWaitDialogTask());
    return AbstractScreen.waitDialog;
  }

  /**
   * Keeps the dialog in `inputDialog` so that `TextInputListener` can read its "txt" field when OK
   * fires.
   */
  public static DraggableDialog showTextInput() {
    inputDialog = WidgetFactory.createSingleFieldDialog(new TextInputListener(), Strings.get(241), Strings.get(121), Strings.get(1), Strings.get(209), InputField.InputType.any);
    inputDialog.show(GameController.serviceHub.getCurrentScreen());
    return inputDialog;
  }

  /**
   * Empty default text and alphanumeric-only input. Confirmation goes to `NickNameListener`.
   */
  public static void showAlphaInput() {
    DialogUtils.showInputPrompt(new NickNameListener(), Strings.get(7), "", Strings.get(360), InputField.InputType.alphaNumberOnly);
  }

  /**
   * Builds a two-field form; `OptionsDialog` focuses the first field when shown. OK runs
   * `IntroListener` with both fields and `desc`. The second button runs `SendTextListener`, which
   * fills the first field with pending platform text.
   */
  public static void showIntroDialog(String desc) {
    final InputField[] options = new InputField[2];
    CloseableDialog dialog = new OptionsDialog(Strings.get(149), options);
    Table form = dialog.getContentTable();

    String[] names = {Strings.get(819), Strings.get(481)};
    int i = 0;
    // Integer arithmetic: a `twoThirdsWidth` of 600 gives a column width of 1200 / 3 = 400.
    int col = (ScreenLayout.twoThirdsWidth * 2) / 3;
    int row = ScreenLayout.smallRowHeight;
    InputField focusInput = null;
    InputField keyboard = null;
    // Each pass adds a label row and then a field row, so the form ends with four rows: label 0,
    // field 0, label 1, field 1.
    while (i < 2) {
      Label label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, names[i]);
      label.setAlignment(Align.left);
      label.setWrap(true);
      // Actors are named "lbl0", "lbl1", "txt0" and "txt1", so they can be found later by
      // `findActor`.
      label.setName("lbl" + i);
      // The first field accepts only numeric input; the second accepts any input.
      InputField field = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, i == 0 ? InputField.InputType.numeric : InputField.InputType.any, "", "");
      field.setName("txt" + i);

      options[i] = field;
      form.add(label).width(col).height(row).left();
      form.row();
      form.add(field).width(col).height(row).right();
      form.row();
      // `focusInput` holds the numeric field and `keyboard` holds the free-text field. Both
      // listeners below rely on this order.
      if (i == 0) {
        focusInput = field;
      } else {
        keyboard = field;
      }
      i++;
    }

    ImageTextButton btnOk = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.uiSkin.get(Button.ButtonStyle.class).up, Strings.get(313), ScreenAssets.defaultFont, true, new IntroListener(focusInput, keyboard, desc));
    ImageTextButton btnCancel = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.uiSkin.get(Button.ButtonStyle.class).up, Strings.get(480), ScreenAssets.defaultFont, true, new SendTextListener(focusInput));

    dialog.getButtonTable().add(btnOk);
    dialog.getButtonTable().add(btnCancel);
    dialog.cancel();

    // The inner form is packed before the dialog, so the dialog's pack sees the form's final size.
    form.pack();
    dialog.pack();

    dialog.show(GameController.serviceHub.getCurrentScreen());

  }

  /**
   * Closes every window still open on the stage, newest first, through closeWindow.
   */
  public static void closeAll() {
    // The explicit `removeValue` after `closeWindow` makes the list shrink even for a detached
    // window. Without it, `peek` would return the same window forever.
    while (AbstractScreen.dialogs.size > 0) {
      Window dialog = AbstractScreen.dialogs.peek();
      closeWindow(dialog);
      AbstractScreen.dialogs.removeValue(dialog, true);
    }
  }
}
