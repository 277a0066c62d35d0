/*
 * Builds a dialog from a server-sent `ServerControlDialogObject`. The title comes from `ti`, the
 * background is the atlas drawable whose region name equals `bgName`, and an optional description
 * image sits above a row of image buttons, one per control. Sizes and gaps come from the
 * resolution folder. Each image button reports taps back to this dialog, and `actionPerformed`
 * hides it and opens the SMS charge flow for that control's payment.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.client.ui.ServerControlButtonObject;
import iwin.vn.json.message.client.ui.ServerControlDialogObject;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.LoadingImage;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class ServerControlDialog extends CloseableDialog implements ActionCallback {
  private ServerControlDialogObject data;

  /**
   * Private, so instances come only from `create`, which always sets `data`.
   */
  private ServerControlDialog(String title) {
    super(title, true);
  }

  public static ServerControlDialog create(ServerControlDialogObject sco) {
    ServerControlDialog dialog = new ServerControlDialog(sco.ti);
    dialog.data = sco;

    // These sizes apply to any resolution folder other than the three named below.
    Vector2 vector2Btn = new Vector2(326f, 214f);
    Vector2 vector2Desc = new Vector2(570f, 81f);

    // Sizes and spacing depend on the screen resolution
    float spaceY = 63.38f;
    float spaceX = 85.15f;
    String resolution = GameController.serviceHub.loadingScreen.resolutionFolder;
    if (resolution.equals("240320")) {
      vector2Btn = new Vector2(122f, 80f);
      vector2Desc = new Vector2(214f, 30f);

      spaceY = 25.25f;
      spaceX = 31.7f;
    } else if (resolution.equals("320480")) {
      vector2Btn = new Vector2(163f, 107f);
      vector2Desc = new Vector2(285f, 41f);
      spaceY = 32.44f;
      spaceX = 42.49f;
    } else if (resolution.equals("480800")) {
      vector2Btn = new Vector2(245f, 161f);
      vector2Desc = new Vector2(428f, 61f);
      spaceY = 46.38f;
      spaceX = 63.83f;
    }


    TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) ScreenAssets.serverBgA.getRegion();
    // Both backgrounds are checked separately. If neither region name matches `bgName`, the dialog
    // keeps its default background. `setTopHeight` changes the shared drawable for every user of
    // it.
    if (region.name.equals(sco.bgName)) {
      ScreenAssets.serverBgA.setTopHeight(spaceY);
      dialog.setBackground(ScreenAssets.serverBgA);
    }

    region = (TextureAtlas.AtlasRegion) ScreenAssets.serverBgB.getRegion();
    if (region.name.equals(sco.bgName)) {
      ScreenAssets.serverBgB.setTopHeight(spaceY);
      dialog.setBackground(ScreenAssets.serverBgB);
    }
    // When there are no controls, nothing is added and the dialog shows with only its title and
    // background.
    if (!StringUtils.isEmpty(sco.ctls)) {
      dialog.pack();
      Table table = dialog.getContentTable();

      if (!StringUtils.isEmpty(sco.imgDes)) {
        LoadingImage imgDesc = new LoadingImage();
        imgDesc.setTouchable(Touchable.disabled);
        imgDesc.showBackground = false;
        imgDesc.loadFromPath(sco.imgDes);

        // Spans three columns, which equals the cell count of two buttons with one spacer between
        // them.
        table.add(imgDesc).size(vector2Desc.x, vector2Desc.y).colspan(3).padBottom(ScreenLayout.segmentCount).row();
      }

      int size = sco.ctls.size();
      // Places n buttons with a spacer between each neighbouring pair, giving 2n - 1 cells in one
      // row. For example, 3 controls give button, spacer, button, spacer, button.
      for (int i = 0; i < size; i++) {
        LoadingImage imgItem = new LoadingImage();

        imgItem.loadFromPath(sco.ctls.get(i).img);
        imgItem.setScaling(Scaling.stretch);
        // The tag carries the control object and the dialog is the listener, so `actionPerformed`
        // can recover the payment from the tapped image.
        imgItem.tag = sco.ctls.get(i);
        imgItem.showBackground = false;
        imgItem.listener = dialog;
        table.add(imgItem).size(vector2Btn.x, vector2Btn.y).expand();
        if (i != size - 1) {
          table.add(new Actor()).size(spaceX, spaceY);
        }
      }
    }
    dialog.show(GameController.serviceHub.getCurrentScreen());

    return dialog;
  }

  /**
   * The argument must be a `LoadingImage` whose tag is a `ServerControlButtonObject`; anything
   * else fails the casts.
   */
  public final void actionPerformed(Object obj) {
    this.hide();
    GameController.showChargeSms(((ServerControlButtonObject) ((LoadingImage) obj).tag).payment);
  }
}
