/*
 * Shows one Facebook friend as a row with an avatar, a name, detail text and a right-aligned
 * action button; the button's look and effect follow a state computed from the bound FriendItem.
 * Invitations live in shared static lists: pendingNames collects Facebook ids ticked for a game
 * invite, and invitedIds records user ids already sent a request, so rows bound later show the
 * waiting state. Clicks flow from ItemActionListener into onActionClicked, which updates those
 * lists; setState then restyles the button and layoutButton rebuilds it. sendInvites drains
 * pendingNames in batches of 45, and InviteSendCallback calls it again after each batch succeeds.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;

import vn.quaratra.models.FriendItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ListItem;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.theme.ThemeResources;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

public class FriendFacebookItem extends ListItem {

    private static final String TAG = "FriendFacebookListItem";

    // Action button states.
    private static final int FRIEND_FACEBOOK_NONE = 0;
    private static final int FRIEND_FACEBOOK_NOT_INVITE = 1;
    private static final int FRIEND_FACEBOOK_IN_GAME = 2;
    private static final int FRIEND_FACEBOOK_WAITING = 4;

    /**
     * Receives the pending invite count after changes to pendingNames; it may be null, and each
     * caller checks before use.
     */
    public static ActionCallback countListener;

    /**
     * Shared by every item and recomputed in each constructor, so all action buttons get the same
     * width.
     */
    protected static float labelWidth;
    /**
     * Holds Facebook ids, not names; addToInvite fills it from onActionClicked with the friend's
     * Facebook id.
     */
    protected static Array<String> pendingNames = new Array<String>(0);
    /**
     * User ids already sent a request; computeState maps a listed id to the waiting state.
     */
    protected static Array<Integer> invitedIds = new Array<Integer>(0);
    
    /**
     * Emptying this makes friends with a user id compute as FRIEND_FACEBOOK_NONE again on their
     * next setItem.
     */
    public static void clearInvited() {
      invitedIds.clear();
    }
    
    public static void addToInvite(String name) {
      // Empty ids and ids already queued are ignored, so the listener fires only when the list
      // actually grows.
      if (!StringUtils.isEmpty(name)) {
        if (!isPending(name)) {
          pendingNames.add(name);
          if (countListener != null) {
            countListener.actionPerformed(pendingNames.size);
          }
        }
      }
    }

    /**
     * Sends at most 45 ids per call. With 100 queued, the first call sends 45 and leaves 55; each
     * successful send calls back here, sending 45 and then the last 10, after which the list is
     * cleared and the listener gets 0.
     */
    public static void sendInvites() {
      Array<String> pending = new Array<String>(0);
      if (pendingNames.size <= 45) {
        pending.addAll(pendingNames);
        pendingNames.clear();
        // pendingNames is already empty here; clearPending is what reports the count of 0 to the
        // listener.
        clearPending();
      } else {
        for (int i = 0; i < 45; i++) {
          // pop takes from the end, so the most recently ticked ids go out first.
          String name = pendingNames.pop();
          pending.add(name);
        }
        if (countListener != null) {
          countListener.actionPerformed(pending.size);
        }
      }

      // Nothing is sent when the queue was already empty, which also ends the InviteSendCallback
      // chain.
      if (pending.size > 0) {
        FacebookHelper.loadUsersInfo(new ArrayList<String>(Arrays
            .asList(pending.toArray())), new InviteSendCallback());
      }
    }

    public static void clearPending() {
        pendingNames.clear();
        if (countListener != null) {
          countListener.actionPerformed(pendingNames.size);
        }
    }

    public static int getPendingCount() {
        return pendingNames.size;
    }

    /**
     * contains(..., false) compares with equals, so any equal id string counts as queued.
     * Null or empty is never queued.
     */
    private static boolean isPending(String name) {
        return !StringUtils.isEmpty(name) ? pendingNames.contains(name, false) : false;
    }

    protected int state;
    protected TextButton actionButton;
    protected Image avatarImage;

    protected boolean avatarLoaded;

    public FriendFacebookItem(ThemeResources theme, float width, float height, float padding) {
        super(theme, width, height, padding);
        priceLabel.setVisible(false);
        
        // Wide enough for the wider of the two label texts (the first one plus a check mark), plus
        // the button patch's side borders, and never narrower than a button height plus two
        // paddings.
        labelWidth = Math.max(ScreenLayout.buttonHeight + ScreenLayout.padding * 2, Math.max(UiUtils.measureWidth(ScreenAssets.defaultFont, "moi choi")
                + ScreenLayout.padding + ScreenAssets.checkRegion.getRegionWidth(), UiUtils.measureWidth(
                ScreenAssets.defaultFont, "Tro chuyen"))
                + ScreenAssets.greenButtonPatch.getLeftWidth() + ScreenAssets.greenButtonPatch.getRightWidth());

        // Alignment value 8 is left in libGDX's Align constants.
        nameLabel.setAlignment(8);
        nameLabel.getStyle().fontColor = ScreenLayout.colorTextDark;
        detailLabel.setAlignment(8);
        detailLabel.getStyle().fontColor = ScreenLayout.colorTextDark;
        priceLabel.setAlignment(8);
        priceLabel.getStyle().fontColor = ScreenLayout.colorError;

        actionButton = WidgetFactory.createTextButton(ScreenAssets.greenButtonPatch, ScreenAssets.defaultFont,
                Color.WHITE, "", new ItemActionListener(this));
        // Clipping hides the check mark while it starts outside the button's right edge during the
        // slide in layoutButton.
        actionButton.setClip(true);

        // Keeps the Facebook icon's aspect ratio at inner height: a 40 by 20 icon with innerHeight
        // 30 becomes 60 wide.
        thumbnail.setSize(ScreenAssets.facebookIcon.getMinWidth() * ScreenLayout.innerHeight
                / ScreenAssets.facebookIcon.getMinHeight(), ScreenLayout.innerHeight);
        thumbnail.setVisible(false);

        // Reused as the check mark that slides into a ticked invite button.
        avatarImage = new Image(ScreenAssets.checkRegion);
        
        addActor(icon);
        addActor(nameLabel);
        addActor(actionButton);
        // Called last, so computeState and setState see the button created above.
        setItem(theme);
    }

    private void layoutButton() {
      // Clearing first stops an old slide from finishing on a new layout and keeps cells from
      // being added twice.
      avatarImage.clearActions();
      actionButton.clearChildren();

      actionButton.setSize(labelWidth, ScreenLayout.rowHeight);
      // Only a ticked invite button gets a second cell at the right, sized to the check mark.
      if (state == FRIEND_FACEBOOK_NOT_INVITE && actionButton.isChecked()) {
        actionButton.add(actionButton.getLabel()).expand().fill();
        actionButton.add().size(avatarImage.getWidth(), avatarImage.getHeight());
        actionButton.addActor(avatarImage);
        // The mark starts just past the right edge and moves into the reserved cell over 0.3
        // seconds, so ticking shows a slide-in.
        avatarImage.setPosition(actionButton.getWidth(),
          (actionButton.getHeight() - avatarImage.getHeight()) / 2);
        avatarImage.addAction(Actions.moveTo(actionButton.getWidth()
            - actionButton.getPadRight() - avatarImage.getWidth(), avatarImage.getY(), 0.3f,
            Interpolation.fade));
      } else {
        actionButton.add(actionButton.getLabel()).expand().fill();
        avatarImage.addAction(Actions.moveTo(actionButton.getWidth()
            - actionButton.getPadRight() - avatarImage.getWidth(), avatarImage.getY(), 0.3f,
            Interpolation.fade));
      }
      // Layout runs before positioning so the size is final; the button is then right-aligned
      // inside the item and centred vertically.
      actionButton.layout();
      actionButton.setPosition(getWidth() - actionButton.getPadRight() - actionButton.getWidth(),
          (getHeight() - actionButton.getHeight()) / 2);
    }

    protected final void setState(final int state) {
        // The state is stored even when the button does not exist yet. Up and down share one
        // patch, so pressing does not change the button's look.
        this.state = state;
        if (actionButton != null) {
            switch (this.state) {
                case FRIEND_FACEBOOK_NONE:
                    actionButton.getStyle().down = actionButton.getStyle().up = ScreenAssets.blueButtonPatch;
                    actionButton.getStyle().fontColor = Color.WHITE;
                    actionButton.setText(Strings.getString(7));
                    actionButton.setVisible(true);
                    actionButton.setDisabled(false);
                    actionButton.setChecked(false);
                    break;
                case FRIEND_FACEBOOK_NOT_INVITE:
                    actionButton.getStyle().down = actionButton.getStyle().up = ScreenAssets.greenButtonPatch;
                    actionButton.getStyle().fontColor = Color.WHITE;
                    actionButton.setText(Strings.getString(757));
                    actionButton.setVisible(true);
                    actionButton.setDisabled(false);
                    // Ticked exactly when the friend's Facebook id is queued, so a reused row
                    // shows the correct check.
                    actionButton
                        .setChecked(isPending(((FriendItem) item).getFriend().facebookId));
                    break;
                case FRIEND_FACEBOOK_IN_GAME:
                    actionButton.getStyle().down = actionButton.getStyle().up = ScreenAssets.orangeButtonPatch;
                    actionButton.getStyle().fontColor = ScreenLayout.colorTextDark;
                    actionButton.setText(Strings.getString(752));
                    actionButton.setVisible(true);
                    actionButton.setDisabled(false);
                    actionButton.setChecked(false);
                    break;
                case FRIEND_FACEBOOK_WAITING:
                    actionButton.getStyle().down = actionButton.getStyle().up = ScreenAssets.grayButtonPatch;
                    actionButton.getStyle().fontColor = Color.WHITE;
                    actionButton.setText(Strings.getString(885));
                    actionButton.setVisible(true);
                    // Disabled while waiting; onActionClicked also does nothing in this state.
                    actionButton.setDisabled(true);
                    actionButton.setChecked(false);
                    break;
                default:
                    // Reached for -1 from computeState: no item, no friend, or neither a user id
                    // nor a Facebook id.
                    actionButton.setVisible(false);
                    break;
            }
            layoutButton();
        }
    }

    @Override
    public void setItem(ThemeResources theme) {
        // super.setItem must run first because computeState reads the newly bound item.
        super.setItem(theme);
        setState(computeState());
        if (theme != null && !StringUtils.isEmpty(theme.getSubtitleText())) {
            thumbnail.setVisible(true);
        } else {
            thumbnail.setVisible(false);
        }
        // Records whether the avatar was ready at bind time; if it was not, act swaps the avatar
        // in later.
        avatarLoaded = ((FriendItem) item).isLoaded();
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        // Polled every frame. Once the item reports its avatar loaded, the icon is replaced and
        // the flag stops further swaps; if the icon already shows that region, the flag stays
        // false and the test repeats.
        if (item != null && ((FriendItem) item).isLoaded() && !avatarLoaded) {
            if (icon.getTexture() != item.getBackgroundRegion()) {
                Gdx.app.log(TAG, "đã lấy xong avatar , set lại avatar");
                setIcon(item.getBackgroundRegion());
                avatarLoaded = true;
            }
        }
    }

    protected void onActionClicked() {
      FriendItem name = (FriendItem) item;
      if (name != null && name.getFriend() != null) {
        // Acts on the state the row was in when clicked; a null item or friend does nothing.
        switch (state) {
        case FRIEND_FACEBOOK_NOT_INVITE:
          // Reads the checked value after the click: ticked queues the Facebook id, while unticked
          // removes it and reports the new count.
          if (actionButton.isChecked()) {
            addToInvite(((FriendItem) item).getFriend().getFacebookId());
            Gdx.app.log("addFriendToInvite", "Name : " + name.getFriend().facebookName
                                + ", facebook ID : " + name.getFriend().getFacebookId());

          } else {
            String fbId = ((FriendItem) item).getFriend().getFacebookId();
            if (!StringUtils.isEmpty(fbId) && isPending(fbId)) {
              pendingNames.removeValue(fbId, false);
              if (countListener != null) {
                countListener.actionPerformed(pendingNames.size);
              }
            }
            Gdx.app.log("removeFriendToInvite", "Name : " + name.getFriend().facebookName
                                + ", facebook ID : " + name.getFriend().getFacebookId());
          }
          // Re-derives the tick from the queue, so an id that addToInvite ignores, such as an
          // empty one, leaves the button unticked.
          setState(FRIEND_FACEBOOK_NOT_INVITE);
          break;
        case FRIEND_FACEBOOK_NONE:
          GlobalService.sendIntStringCommand5(name.getFriend().getUserId(),
                                      name.getFriend().username);
          // Remembering the user id makes computeState return the waiting state when this friend
          // is bound again.
          invitedIds.add(name.getFriend().getUserId());
          setState(FRIEND_FACEBOOK_WAITING);
        break;
        case FRIEND_FACEBOOK_WAITING:
          break;
        case FRIEND_FACEBOOK_IN_GAME:
          GameController.showNotification(name.getFriend().getUsername(), 
                                          name.getFriend().getUserId(), name.getFriend().getAvatarId());
          break;
        }
      }      
    }

    /**
     * Checks in order. A username matching a game gives in-game; otherwise a user id gives none or
     * waiting, depending on invitedIds; otherwise a Facebook id alone gives not-invited; otherwise
     * -1. For example, user id 12 listed in invitedIds yields FRIEND_FACEBOOK_WAITING even when
     * the friend also has a Facebook id.
     */
    protected int computeState() {
      if (this.item != null) {
        FriendItem i = (FriendItem) item;
        if (i.getFriend() != null) {
          if (i.getFriend().getUsername() != null && GameController.hasGameNamed(i.getFriend().getUsername())) {
            return FRIEND_FACEBOOK_IN_GAME;
          }
          if (i.getFriend().getUserId() != null) {
            // Passing false asks for equals comparison, which boxed Integer ids need because equal
            // values may be different objects.
            if (!invitedIds.contains(i.getFriend().getUserId(), false)) {
              return FRIEND_FACEBOOK_NONE;
            } else {
              return FRIEND_FACEBOOK_WAITING;
            }
          } else {      
            if (i.getFriend().getFacebookId() != null) {
              return FRIEND_FACEBOOK_NOT_INVITE;
            }
          }
        }
      }
      return -1;
    }

    @Override
    protected void refresh() {
        int space = ScreenLayout.padding;
        // The icon is a square inset by the padding on every side.
        icon.setBounds(space, space, getHeight() - space * 2, getHeight() - space * 2);

        // Right align the action button.
        layoutButton();

        // The button is positioned first because the name only gets the gap between the icon and
        // the button's left edge.
        setName(UiUtils.truncateText(nameLabel.getStyle().font, item.getTitleText(), actionButton
                .getX()
                - space - icon.getRight() - space));
        nameLabel.setPosition(icon.getRight() + space, icon.getTop() - nameLabel.getHeight());

        // The detail text also leaves room for priceLabel's width, even though that label is
        // hidden.
        setDetail(UiUtils.truncateText(detailLabel.getStyle().font, item.getSubtitleText(),
          actionButton.getX() - space - icon.getRight() - space - space - priceLabel.getWidth()));

        // The thumbnail sits below the name, and the detail text follows it to the right.
        thumbnail.setPosition(nameLabel.getX(), icon.getY() - space);
        detailLabel.setPosition(space + thumbnail.getRight(), icon.getY());
    }
}
