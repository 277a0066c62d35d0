/*
 * Lists friend invitations, admin messages and Facebook requests as panels in one PanelList.
 * show() clears the list, adds a panel for each non-null entry in NewFriendScreen.invitations and
 * pendingInvites, lays it out and then asks GlobalService for the Facebook list.
 * showFacebookRequests swaps only the Facebook panels tracked in panels, grouping requests by type
 * into at most three panels. Each panel receives an ArrayMap pairing every actor with a callback
 * through setItems. Several of these callbacks are created lazily once, cached in fields and
 * shared by later panels.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.friend.FacebookRequest;

import java.util.List;

import vn.quaratra.screens.panel.PanelList;
import vn.quaratra.screens.panel.ParentScreen;
import vn.quaratra.screens.ui.AvatarImage;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.network.GlobalService;
import vn.quaratra.models.EmptyItem;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringFormat;

/**
 * Activities screen: Facebook requests, friend requests and admin messages.
 */
public class ActivitiesScreen extends BaseFramedScreen {
	/**
	 * Height of friend-invitation and admin panels, set in the static block from
	 * ScreenLayout.cellSize.
	 */
	private static final float rowHeight;
	/**
	 * Height of Facebook-request panels: the request icon's minimum height plus padding above and
	 * below.
	 */
	private static final float requestHeight;
	/**
	 * Created once by getRowListener and shared by every row that asks for it, even across
	 * different panels.
	 */
	private ActionCallback rowListener;
	/**
	 * These callbacks are created on first use and then reused. Each one keeps the actor or panel
	 * it was built with, so later panels share the first panel's instance.
	 */
	private ActionCallback acceptAllListener;
	private ActionCallback requestPanelList;
	private ActionCallback cancelListener;
	private ActionCallback acceptListener;
	private ActionCallback giftListener;
	/**
	 * Facebook-request panels currently in panelList. showFacebookRequests uses this to remove
	 * just those panels and leave friend and admin panels in place.
	 */
	private Array<ParentScreen> panels;
	private final ActionCallback closeListener;
	/**
	 * Gift screen whose header text showFacebookRequests can replace and whose language is
	 * refreshed along with this screen.
	 */
	MyGiftScreen messageLabel4;
	private PanelList panelList;
	private ImageButton closeButton5;
	private NinePatchDrawable background5;
	private Button.ButtonStyle buttonStyle;

	/**
	 * The super constructor must already have created contentGroup2, titleBar and backButton,
	 * because they are sized against here.
	 */
	public ActivitiesScreen(IWinGame game) {
		super(game, Strings.get(72), false);
		this.panels = new Array<>(0);
		this.closeListener = new ShareAppCallback(this);
		this.background5 = new NinePatchDrawable(ScreenAssets.closeButtonPatch);
		this.buttonStyle = new Button.ButtonStyle();
		this.buttonStyle.up = new NinePatchDrawable(ScreenAssets.listItemBgPatch);
		NinePatchDrawable drawable = new NinePatchDrawable(ScreenAssets.listSelectionPatch);
		// The pressed and checked states share one drawable, so a checked panel looks the same as
		// a pressed one.
		this.buttonStyle.down = drawable;
		this.buttonStyle.checked = drawable;
		this.background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
		this.messageLabel4 = new MyGiftScreen(GameController.serviceHub, Strings.get(884));
		this.panelList = new PanelList();
		this.closeButton5 = WidgetFactory.createImageButtonFromDrawables(this.background5, new TextureRegionDrawable(ScreenAssets.closeButtonRegion), this.closeListener);
		this.panelList.setSize(this.contentGroup2.getWidth(), this.contentGroup2.getHeight());
		this.closeButton5.setSize(this.backButton.getHeight(), this.backButton.getHeight());
		// The close button is square, as tall as the back button, right-aligned with padding and
		// centred vertically. For example, a title bar 400 wide and 60 tall with padding 8 and a
		// 40 button gives x 352 and y 10.
		this.closeButton5.setPosition(this.titleBar.getWidth() - this.padding - this.closeButton5.getWidth(), (this.titleBar.getHeight() - this.closeButton5.getHeight()) / 2.0f);
		this.contentGroup2.addActor(this.panelList);
		this.titleBar.addActor(this.closeButton5);
	}

	/**
	 * Builds the actor-to-callback map for one Facebook-request panel. It inserts the icon, title
	 * label, cancel button and accept button, then up to six avatar slots, in that order. The
	 * comma-joined ids go to the accept button's ShareAction. isAddToGameRequest picks the icon,
	 * the title colour and the RespondRequestListener code.
	 */
	private ArrayMap<Actor, ActionCallback> buildRequestRows(ParentScreen parent, Array<FacebookRequest> array, String ids, boolean isAddToGameRequest) {

		Actor[] actors;
		ArrayMap<Actor, ActionCallback> arrayMap = new ArrayMap<Actor, ActionCallback>();
		final Image image = new Image((isAddToGameRequest ? ScreenAssets.gameRequestIcon : ScreenAssets.otherRequestIcon));
		final Label label = WidgetFactory.createLabel(ScreenAssets.defaultFont, (isAddToGameRequest ? ScreenLayout.colorError : Color.valueOf("489f18")), "", 8);
		label.setName("title");

		final String string = ids;
		final ParentScreen object = parent;
		final boolean value7 = isAddToGameRequest;
		ImageTextButton button = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.greenButtonPatch, Strings.get(865), ScreenAssets.defaultFont, true, new ShareAction(this, value7, (string), object));
		button.setName("BUTTON ACCEPT FACEBOOK REQUEST");

		final ActivitiesScreen activitiesScreen = this;
		final boolean value8 = isAddToGameRequest;
		ImageTextButton button2 = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.redButtonPatch, Strings.get(883), ScreenAssets.defaultFont, true, new RespondRequestListener(activitiesScreen, value8));
		button2.setName("BUTTON CANCEL FACEBOOK REQUEST");
		// The slot count is min(size, 6): eight requests give six slots, and three give three.
		if (array.size >= 6) {
			actors = new Actor[6];
		} else {
			actors = new Actor[array.size];
		}
		// Both buttons share one width, at least buttonHeight minus two paddings, so accept and
		// cancel line up.
		float buttonWidth = Math.max(ScreenLayout.buttonHeight - (ScreenLayout.padding << 1), button.getWidth());
		float buttonHeight = ScreenLayout.innerHeight;
		button.setSize(buttonWidth, buttonHeight);
		button2.setSize(buttonWidth, buttonHeight);
		arrayMap.put(image, getRowListener(parent));
		// Reused after the first call, so later panels get callbacks tied to the first panel's
		// image and parent.
		if (this.acceptAllListener == null) {
			this.acceptAllListener = new RightOfSourceAction(this, image);
		}
		arrayMap.put(label, this.acceptAllListener);
		if (this.cancelListener == null) {
			this.cancelListener = new RightAlignAction(this, parent);
		}
		arrayMap.put(button2, this.cancelListener);
		if (this.acceptListener == null) {
			this.acceptListener = new LeftOfButtonAction(this, button2, parent);
		}
		arrayMap.put(button, this.acceptListener);
		// Divides what is left after two buttons, four paddings and one item height into six
		// avatar columns. Width 600, buttons 100, padding 5 and item 50 give (600 - 210 - 20 - 50)
		// / 6 - 5 ≈ 48.3.
		float avatarSize = (this.getWidth() - (buttonWidth + ScreenLayout.padding) * 2.0f - (ScreenLayout.padding << 2)
				- ScreenLayout.itemHeight) / 6.0f - ScreenLayout.padding;
		// Avatars are also capped so they fit within the panel height beneath one line of text.
		float min3 = Math.min(requestHeight - ScreenAssets.defaultFont.getLineHeight() - (ScreenLayout.padding << 1), avatarSize);
		// At most five avatars; a sixth slot shows a placeholder image
		for (int i = 0; i < actors.length; i++) {
			if (i < 5) {
				AvatarImage avatarImage = new AvatarImage();
				actors[i] = avatarImage;
				// The picture URL is built from each sender's Facebook id.
				avatarImage.setAvatarUrl(FacebookHelper.pictureUrl(array.get(i).getFromFbId()));
			} else {
				TextureRegionDrawable avatarDrawable = ScreenAssets.avatarDefaultIcon;
				actors[i] = WidgetFactory.createStyledImageButton(null, avatarDrawable, avatarDrawable, true);
			}
			actors[i].setSize(min3, min3);
			// Each slot gets its own PlaceRowAction carrying its index i and the shared icon and
			// title.
			PlaceRowAction action = new PlaceRowAction(this, i, image, label);
			arrayMap.put(actors[i], action);
		}
		return arrayMap;
	}

	/**
	 * Returns the cached row callback, creating it with this parent only on the first call;
	 * parents passed on later calls are ignored.
	 */
	private ActionCallback getRowListener(ParentScreen parent) {
		ActionCallback rowCallback = this.rowListener;
		if (rowCallback == null) {
			this.rowListener = (rowCallback = new CenterVerticallyListener(this, parent));
		}
		return rowCallback;
	}

	/**
	 * Replaces the Facebook-request panels with up to three new ones grouped by request type,
	 * leaving friend and admin panels in place.
	 */
	public void showFacebookRequests(List<FacebookRequest> requests, String title) {
		// A null or empty title keeps the current header.
		if (this.messageLabel4 != null && title != null && title.length() > 0) {
			this.messageLabel4.setHeaderText(title);
		}
		for (ParentScreen record : this.panels) {
			if (record != null) {
				this.panelList.removePanel(record);
			}
		}
		this.panels.clear();
		// With null or empty requests, the old panels are only removed, and the layout is still
		// refreshed below.
		if (requests != null && requests.size() > 0) {
			Array<ParentScreen> records = new Array<>();
			Array<FacebookRequest> firstRequests = new Array<>();
			Array<FacebookRequest> secondRequests = new Array<>();
			Array<FacebookRequest> extraRequests = new Array<>();
			// Facebook panels use requestHeight rather than the static rowHeight, which this local
			// shadows.
			float rowHeight = ActivitiesScreen.requestHeight;
			for (FacebookRequest request : requests) {
				// Types 1 and 2 each get their own panel, and types 3 and 4 share the gift panel.
				// Any other type is logged but not shown.
				switch (request.getType()) {
					case 1: {
						firstRequests.add(request);
						break;
					}
					case 2: {
						secondRequests.add(request);
						break;
					}
					case 3:
					case 4: {
						extraRequests.add(request);
						break;
					}
				}
				Gdx.app.log("FACEBOOK REQUEST", "type : " + request.getType() + ", from :" + request.getFromFbId());
			}
			int i;
			String text2;
			String ids;
			ParentScreen panel;
			ArrayMap map;
			if (firstRequests.size > 0) {
				panel = new ParentScreen(this.panelList);
				panel.setSize(this.contentGroup2.getWidth(), rowHeight);
				panel.setUpDrawable(this.buttonStyle.up);
				panel.setOnClick(new NoOpAction2(this));
				map = new ArrayMap<>();
				ids = "";
				// Joins sender ids with commas, so a, b and c become "a,b,c". Splitting that back
				// gives the count 3 for the formatted title, and both values are stored as panel
				// data.
				for (i = 0; i < firstRequests.size; ++i) {
					ids += firstRequests.get(i).getFromFbId();
					if (i < firstRequests.size - 1) {
						ids += ",";
					}
				}
				text2 = StringFormat.format(Strings.get(887), ids.split(",").length);
				map.put((Object) "ids", (Object) ids);
				map.put((Object) "title", (Object) text2);
				panel.setData(map);
				panel.setItems(this.buildRequestRows(panel, firstRequests, ids, true));
				panel.build();
				records.add(panel);
			}
			if (secondRequests.size > 0) {
				panel = new ParentScreen(this.panelList);
				panel.setSize(this.contentGroup2.getWidth(), rowHeight);
				panel.setUpDrawable(this.buttonStyle.up);
				panel.setOnClick(new NoOpAction3(this));
				map = new ArrayMap<>();
				ids = "";
				for (i = 0; i < secondRequests.size; ++i) {
					ids += secondRequests.get(i).getFromFbId();
					if (i < secondRequests.size - 1) {
						ids += ",";
					}
				}
				text2 = StringFormat.format(Strings.get(888), ids.split(",").length);
				map.put((Object) "ids", (Object) ids);
				map.put((Object) "title", (Object) text2);
				panel.setData(map);
				panel.setItems(this.buildRequestRows(panel, secondRequests, ids, false));
				panel.build();
				records.add(panel);
			}
			// The gift panel has no avatars, only an icon, a title and a collect button. The
			// button passes every type 3 and 4 request to ApplyAndOpenListener.
			if (extraRequests.size > 0) {
				panel = new ParentScreen(this.panelList);
				panel.setSize(this.contentGroup2.getWidth(), rowHeight);
				panel.setUpDrawable(this.buttonStyle.up);
				panel.setOnClick(new NoOpAction4(this));
				map = new ArrayMap<>();
				ids = "";
				for (i = 0; i < extraRequests.size; ++i) {
					ids += extraRequests.get(i).getFromFbId();
					if (i < extraRequests.size - 1) {
						ids += ",";
					}
				}
				text2 = StringFormat.format(Strings.get(901), ids.split(",").length);
				map.put((Object) "ids", (Object) ids);
				map.put((Object) "title", (Object) text2);
				panel.setData(map);
				ArrayMap<Actor, ActionCallback> actions = new ArrayMap<>();
				Image callback = new Image(ScreenAssets.giftBoxIcon);
				Label titleLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "", 8);
				titleLabel.setName("title");
				TextButton collectButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin,
						Strings.get(911), new ApplyAndOpenListener(this, extraRequests));
				collectButton.setName("BUTTON SHOW GIFT BOXES");
				collectButton.setHeight(ScreenLayout.innerHeight);
				actions.put(callback, this.getRowListener(panel));
				actions.put(titleLabel, new PositionActorAction(this, callback, panel));
				// Like the other cached callbacks, giftListener keeps the panel it was first
				// created with.
				if (this.giftListener == null) {
					this.giftListener = new CenterVerticalAction(this, panel);
				}
				actions.put(collectButton, this.giftListener);
				panel.setItems(actions);
				panel.build();
				records.add(panel);
			}
			// The panels are recorded in panels as they are added, so the next call can remove
			// exactly these.
			if (records.size > 0) {
				this.panels.addAll(records.toArray(ParentScreen.class));
				this.panelList.addPanels(records);
			}
		}
		// Runs even when nothing was added, so the list is laid out after removals too.
		this.panelList.refreshLayout();
	}

	public MyGiftScreen getMessageLabel() {
		return this.messageLabel4;
	}

	@Override
	public String getScreenName() {
		return "ActivitiesScreen";
	}

	/**
	 * Re-applies the localised title and empty-list message, and forwards the language change to
	 * the gift screen.
	 */
	@Override
	public void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		this.setTitle(Strings.get(72));
		this.panelList.setEmptyMessage(Strings.get(98));
		if (this.messageLabel4 != null) {
			this.messageLabel4.onLanguageChanged(language);
		}
	}

	@Override
	public void show() {
		// Rebuilds the whole list each time. Every panel is cleared first, then the local panels
		// are added, and finally a fresh Facebook list is requested.
		super.show();
		this.panelList.clearPanels();
		this.panels.clear();
		// Null entries are skipped. Each friend invitation gets an avatar, its sender name, a
		// fixed text, and accept and cancel buttons bound to its item and panel.
		for (int i = 0; i < NewFriendScreen.invitations.size; ++i) {
			if (NewFriendScreen.invitations.get(i) != null) {
				final ParentScreen panel = new ParentScreen(this.panelList);
				panel.setUpDrawable(this.buttonStyle.up);
				panel.setSize(this.contentGroup2.getWidth(), ActivitiesScreen.rowHeight);
				panel.setOnClick(new NoOpAction5(this));
				EmptyItem item = NewFriendScreen.invitations.get(i);
				final AvatarImage avatarImage = new AvatarImage();
				ArrayMap<Actor, ActionCallback> actions = new ArrayMap<>();
				Label label = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.BLACK, item.fromName, 8);
				label.setName("title");
				Label messageLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, Strings.get(440), 8);
				messageLabel.setName("des");
				final ImageTextButton acceptButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.greenButtonPatch, Strings.get(865),
						ScreenAssets.defaultFont, true, new RemoveModelAction(this, item, panel));
				acceptButton.setName("BUTTON ACCEPT FRIEND REQUEST");
				ImageTextButton cancelButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.redButtonPatch, Strings.get(883),
						ScreenAssets.defaultFont, true, new DeleteModelAction(this, item, panel));
				cancelButton.setName("BUTTON CANCEL FRIEND REQUEST");
				float buttonWidth = Math.max(ScreenLayout.buttonHeight - (ScreenLayout.padding << 1), acceptButton.getWidth());
				float buttonHeight = ScreenLayout.innerHeight;
				acceptButton.setSize(buttonWidth, buttonHeight);
				cancelButton.setSize(buttonWidth, buttonHeight);
				actions.put(avatarImage, new CenterLeftAction(this, panel));
				actions.put(label, new TopRightAligner(this, avatarImage));
				// requestPanelList is built once with the first invitation's avatar and reused for
				// every later message label.
				if (this.requestPanelList == null) {
					this.requestPanelList = new RightOfActorAction(this, avatarImage);
				}
				actions.put(messageLabel, this.requestPanelList);
				actions.put(cancelButton, new RightAligner(this, panel));
				actions.put(acceptButton, new LeftOfButtonAligner(this, cancelButton, panel));
				panel.setItems(actions);
				panel.build();
				this.panelList.addPanel(panel);
			}
		}
		// Admin messages get a down drawable and a click action holding index i in pendingInvites.
		// That index counts skipped null entries too.
		for (int i = 0; i < NewFriendScreen.pendingInvites.size; ++i) {
			if (NewFriendScreen.pendingInvites.get(i) != null) {
				final ParentScreen panel = new ParentScreen(this.panelList);
				panel.setUpDrawable(this.buttonStyle.up);
				panel.setDownDrawable(this.buttonStyle.down);
				panel.setSize(this.contentGroup2.getWidth(), ActivitiesScreen.rowHeight);
				panel.setOnClick(new RemoveIndexAction(this, panel, i));
				EmptyItem item = NewFriendScreen.pendingInvites.get(i);
				ArrayMap<Actor, ActionCallback> actions = new ArrayMap<>();
				Image image = new Image(ScreenAssets.adminIcon);
				image.setScaling(Scaling.none);
				// The icon is drawn unscaled, but its box is at least itemHeight square; a 32 by
				// 40 icon with itemHeight 48 gets a 48 box.
				float imageSize = Math.max(ScreenLayout.itemHeight, Math.max(image.getWidth(), image.getHeight()));
				image.setSize(imageSize, imageSize);
				Label titleLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorError, "Admin", 8);
				titleLabel.setName("title");
				Label messageLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, item.message, 8);
				messageLabel.setName("message");
				actions.put(image, new PositionCenteredListener(this, panel));
				actions.put(titleLabel, new PositionRightOfImageListener(this, image));
				actions.put(messageLabel, new ItemPositioner(this, image));
				panel.setItems(actions);
				// The message is also stored as panel data under "message".
				ArrayMap<String, Object> data = new ArrayMap<>();
				data.put("message", item.message);
				panel.setData(data);
				panel.build();
				this.panelList.addPanel(panel);
			}
		}
		this.panelList.refreshLayout();
		// Requested after the local panels are laid out. Facebook panels are added separately
		// through showFacebookRequests.
		GlobalService.requestFacebookList();
	}

	static {
		// Computed once at class load, so ScreenLayout and ScreenAssets must be initialised before
		// this class is first used.
		rowHeight = ScreenLayout.cellSize;
		requestHeight = ScreenAssets.gameRequestIcon.getMinHeight() + (ScreenLayout.padding << 1);
	}

}
