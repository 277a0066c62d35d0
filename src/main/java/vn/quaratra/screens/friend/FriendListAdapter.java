package vn.quaratra.screens.friend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.list.ItemAdapterBase;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ChatInfo;

/**
 * Bộ chuyển đổi dữ liệu giữa danh sách bạn bè và các dòng trên ListView.
 */
public final class FriendListAdapter extends ItemAdapterBase {
  /**
   * displayed is what the list shows, possibly filtered. all is the full set. Both keep the
   * placeholder at index 0 as the header.
   */
  private Array<ChatInfo> displayed = new Array<ChatInfo>();

  private Array<ChatInfo> all = new Array<ChatInfo>();

  private ChatInfo placeholder = new ChatInfo();

  public FriendListAdapter() {
    placeholder.dbId = -1;
  }

  /**
   * Sync data from displayed and all list.
   */
  private void syncItems() {
    // Copies only when neither list is narrowed by a filter. While filtered, a move shows up once
    // the filter is cleared; a removal shows at once.
    if (displayed.size == all.size) {
      displayed.clear();
      displayed.addAll(all);
    }

    notifyObservers();
  }

  @Override
  public final Actor getView(int index, Actor convertView) {
    FriendRow2 row;

    if (convertView == null) {
      row = new FriendRow2(AbstractScreen.VIEWPORT_WIDTH, new Button.ButtonStyle(
          new NinePatchDrawable(ScreenAssets.listItemBgPatch), new NinePatchDrawable(ScreenAssets.listSelectionPatch), null),
          Color.DARK_GRAY);
      // Gives the accept and reject buttons a way to remove their row.
      row.setAdapter(this);
    } else {
      row = (FriendRow2) convertView;
    }

    if (index == 0) {
      // The header count leaves out the placeholder: six entries show 5.
      row.showSection(true, displayed.size - 1);
    } else {
      row.showSection(false, 0);
    }

    row.bindData(displayed.size > 0 ? displayed.get(index) : null);
    return row;
  }

  public final void clearAll() {
    displayed.clear();
    all.clear();
  }

  /**
   * Remove a conversation item by its ID.
   */
  public final void removeById(int userId) {
    for (ChatInfo item : all) {
      if (item.dbId == userId) {
        all.removeValue(item, true);
        break;
      }
    }

    for (ChatInfo item : displayed) {
      if (item.dbId == userId) {
        displayed.removeValue(item, true);
        break;
      }
    }

    syncItems();
  }

  /**
   * Đặt giá trị cho Adapter. Mỗi khi gọi setItems, danh sách cũ sẽ bị xoá hoàn toàn và gán
   * bằng danh sách mới.
   */
  public final void setItems(Array<? extends Object> items) {
    clearAll();

    displayed.add(placeholder);
    all.add(placeholder);

    // Only a list whose first element is a ChatInfo is taken. Anything else leaves just the
    // header.
    if (items != null && items.size > 0) {
      if (items.first() instanceof ChatInfo) {
        displayed.addAll((Array<ChatInfo>) items);
        all.addAll((Array<ChatInfo>) items);
      }
    }
  }

  public final void filter(String text) {
    displayed.clear();

    // Case-insensitive substring match on name. Empty text restores the full list.
    if (text.length() > 0) {
      displayed.add(placeholder);

      for (int i = 0; i < all.size; i++) {
        if (all.get(i).name.toLowerCase().contains(text.toLowerCase())) {
          displayed.add(all.get(i));
        }
      }
    } else {
      displayed.addAll(all);
    }

    notifyObservers();
  }

  /**
   * Chuyển một cuộc trò chuyện lên đầu dòng.
   */
  public final void moveToTop(EmptyItem item) {
    for (ChatInfo info : all) {
      if (info.dbId == item.id) {
        all.removeValue(info, true);
        // Index 1 keeps the placeholder header at 0.
        all.insert(1, info);
        break;
      }
    }

    syncItems();
  }

  @Override
  public final int getCount() {
    return displayed.size;
  }
}
