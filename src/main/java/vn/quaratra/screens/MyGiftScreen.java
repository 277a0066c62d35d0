/*
 * Lists the user's Facebook gift requests with per-row checkboxes, a select-all box, and open and
 * ignore buttons. showRequests rebuilds the list behind a loading overlay, which RefreshAction
 * removes one second later. The helper callbacks share the package-private requestList, requests
 * and selectAllBox: SelectAllListener pushes the select-all state onto the rows, and
 * SelectAllToggleHandler pulls it back when a row is tapped. onGiftsOpened marks the returned
 * gifts as opened, locks their rows and counts down the gold total.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.friend.FacebookRequest;

import java.util.List;

import vn.quaratra.theme.ThemeResources;
import vn.quaratra.models.FacebookRequestItem;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.ListItem;
import vn.quaratra.screens.ui.ListView;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

public final class MyGiftScreen extends BaseFramedScreen {
	private ClippedGroup headerBar;
	private Label headerLabel;
	private ClippedGroup footerBar2;
	private ImageTextButton openButton, ignoreButton;
	/**
	 * These fields are package-private because the helper callbacks read them directly.
	 */
	CheckBox selectAllBox;
	ListView requestList;
	Array<ThemeResources> requests;

	/**
	 * Makes every built row's "cbSelected" checkbox visible again, undoing the hiding that
	 * onGiftsOpened does for opened gifts. Each child must be a Group containing that checkbox, or
	 * this throws.
	 */
	private void updateSelectionBoxes() {
		for (Actor actor : requestList.getChildActors()) {
			CheckBox box = (CheckBox)((Group)actor).findActor("cbSelected");
			box.setVisible(true);
		}
		requestList.layout();
	}

	public MyGiftScreen(IWinGame controller, String title) {
		super(controller, title);

		background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);

		// top panel
		headerBar = new ClippedGroup();
		headerBar.background = new NinePatchDrawable(ScreenAssets.headerPatch);
		headerLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.BLACK, "", 8);
		// The header is one label line plus padding above and below, and it sits against the top
		// of the content group.
		headerBar.setSize(getWidth(), headerLabel.getHeight() + ScreenLayout.padding * 2);
		headerBar.setPosition(0, contentGroup2.getHeight() - headerBar.getHeight());
		headerLabel.setPosition(20, (headerBar.getHeight() - headerLabel.getHeight()) / 2);
		headerBar.addActor(headerLabel);
		contentGroup2.addActor(headerBar);

		footerBar2 = new ClippedGroup();
		footerBar2.background = ScreenAssets.footerBackground;

		openButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.giftBoxIcon, Strings.get(894), ScreenAssets.defaultFont, true, new OpenGiftAction(this));
		openButton.setName("OPEN GIFT");
		ignoreButton = WidgetFactory.createImageTextButtonNoColor(ScreenAssets.denyButtonIcon, Strings.get(883), ScreenAssets.defaultFont, true, new IgnoreGiftAction(this));
		ignoreButton.setName("BUTTON IGNORE GIFT");
		selectAllBox = WidgetFactory.createCheckBox(new TextureRegionDrawable(ScreenAssets.checkActiveRegion), new TextureRegionDrawable(ScreenAssets.checkNormalRegion), ScreenAssets.defaultFont, Strings.get(775), new SelectAllListener(this));

		// This is integer division: a layout padding of 5 gives 2.
		float padding = ScreenLayout.padding / 2;
		footerBar2.setSize(getWidth(), ScreenLayout.rowHeight);
		// Each button is at least buttonHeight wide, and a button's height leaves a padding gap at
		// the top and bottom of the footer.
		openButton.setSize(Math.max(ScreenLayout.buttonHeight, openButton.getWidth()), footerBar2.getHeight() - padding * 2);
		openButton.setPosition(padding * 2,(footerBar2.getHeight() - openButton.getHeight()) / 2);
		ignoreButton.setSize(Math.max(ScreenLayout.buttonHeight, ignoreButton.getWidth()), openButton.getHeight());
		// The ignore button starts one padding gap to the right of the open button; the select-all
		// box is right-aligned with a double gap.
		ignoreButton.setPosition(openButton.getRight() + padding,(footerBar2.getHeight() - ignoreButton.getHeight()) / 2);
		selectAllBox.setPosition(getWidth() - selectAllBox.getWidth() - padding * 2,(footerBar2.getHeight() - selectAllBox.getHeight()) / 2);

		footerBar2.addActor(openButton);
		footerBar2.addActor(ignoreButton);
		footerBar2.addActor(selectAllBox);
		contentGroup2.addActor(footerBar2);

		requestList = new ListView(9, (int)getWidth(), ScreenLayout.itemHeight + ScreenLayout.padding * 2);
		// The list sits directly above the footer at y equal to the footer height. Its height, set
		// below, fills exactly the space between the footer and the header.
		requestList.setPosition(0, (int)footerBar2.getHeight());
		requestList.setOddBackground(ScreenAssets.itemBgDrawable);
		requestList.setEvenBackground(ScreenAssets.itemBgDrawable);
		requestList.setPressedBackground(ScreenAssets.selectListBgDrawable);
		requestList.setSize(getWidth(), contentGroup2.getHeight() - headerBar.getHeight() - footerBar2.getHeight());
		// Tapping a row lets SelectAllToggleHandler bring the select-all box in line with the row
		// selections.
		requestList.setTapListener(new SelectAllToggleHandler(this));
		contentGroup2.addActor(requestList);
		requests = new Array<>();
	}

	/**
	 * The loading overlay stays up while the list is rebuilt and until RefreshAction runs one
	 * second later; while it is up, showLoading also blocks the footer.
	 */
	public final void showRequests(Array<FacebookRequest> list) {
		showLoading(true, requestList);
		Gdx.app.log(getScreenName(), "Hi\u1ec3n th\u1ecb c\u00e1c h\u1ed9p qu\u00e0");
		requests.clear();
		// An empty list disables select-all and open, but the ignore button stays enabled and
		// shows its own notice when nothing is selected.
		selectAllBox.setDisabled(list.size <= 0);
		openButton.setDisabled(list.size <= 0);
		for (FacebookRequest fr : list) {
			FacebookRequestItem req = new FacebookRequestItem(fr);
			requests.add(req);
			Gdx.app.log("H\u1ed9p qu\u00e0 ID : " + fr.getId(), "Type : " + fr.getType() + " ,FromFbId : " + fr.getFromFbId() + " ,RequestId : " + fr.getRequestId() + " ,Value : " + fr.getValue());
		}
		// Pooled rows are cleared before refresh, so every row is rebuilt for the new items;
		// updateSelectionBoxes then shows their checkboxes again.
		requestList.setItems(requests.toArray(FacebookRequestItem.class));
		requestList.clearPool();
		requestList.refresh();
		updateSelectionBoxes();
		requestList.layout();
		requestList.scrollToTop();
		// Dropping the pending actions leaves only this call's delayed RefreshAction, so an
		// earlier call cannot hide the overlay too soon.
		requestList.clearActions();
		requestList.addAction(Actions.delay(1f, new RefreshAction(this)));
	}

	/**
	 * Only results whose type is 5 are handled. Each such result copies its value into the
	 * matching stored item, unticks and locks the matching row, and adds to the gold total; for
	 * example, values 100 and 50 make the countdown show 150. Results of other types change
	 * nothing.
	 */
	public final void onGiftsOpened(List<FacebookRequest> requests) {
		long totalGold = 0;
		for (FacebookRequest request : requests) {
			switch (request.getType()){
			case 5:
				for (ThemeResources item : this.requests) {
					// Ids are compared with equals because they are boxed objects, and the search
					// stops at the first match.
					if (((FacebookRequestItem)item).getRequest().getId().equals(request.getId())) {
						((FacebookRequestItem)item).getRequest().setValue(request.getValue());
						break;
					}
				}
				// Only rows that are currently built are found here. Clearing the row's listeners
				// removes its touch handling, so an opened gift cannot be ticked again.
				for (Actor actor : requestList.getChildActors()) {
					FacebookRequestItem item = (FacebookRequestItem)((ListItem)actor).getItem();
					if (item.getRequest().getId().equals(request.getId())) {
						item.setSelected(false);
						((CheckBox)((Group)actor).findActor("cbSelected")).setVisible(false);
						((Group)actor).clearListeners();
						break;
					}
				}
				requestList.layout();	
				Gdx.app.log("==> \u0110\u00e3 M\u1edf H\u1ed9p qu\u00e0 ID : " + request.getId(), "Type : " + request.getType() + " ,FromFbId : " + request.getFromFbId() + " ,RequestId : " + request.getRequestId() + " ,Value : " + request.getValue());
				// intValue keeps only the low 32 bits of each value before it is added to the long
				// total.
				totalGold += request.getValue().intValue();
				break;
			}
		}
		requestList.layout();
		showCountdown(totalGold);
	}
	/**
	 * The footer stops taking touches while loading is shown, so neither open nor ignore can fire
	 * over a list that is still being rebuilt.
	 */
	@Override
	public final void showLoading(boolean show, Actor exception) {
		super.showLoading(show, exception);
		footerBar2.setTouchable(show ? Touchable.disabled : Touchable.enabled);
	}
	public final void setHeaderText(String text) {
		// The null check matters for calls made before the constructor has created the label.
		if (headerLabel != null) {
			headerLabel.setText(text);
		}
	}

	/**
	 * Always returns to the account screen through the screen manager.
	 */
	@Override
	public final void back () {
		ScreenManager screenManager = GameController.screenManager;
		SlideDirection direction = SlideDirection.fromLeft;
		screenManager.showAccountScreen();
	}

	@Override
	public final String getScreenName () {
		return "MyGiftScreen";
	}

	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);

		openButton.setText(Strings.get(894));
		ignoreButton.setText(Strings.get(883));
		selectAllBox.setText(Strings.get(775));
	}

	/**
	 * Each time the screen is shown, the select-all box starts unticked; the item selections
	 * themselves are left as they were.
	 */
	@Override
	public final void show () {
		if (selectAllBox != null)
			selectAllBox.setChecked(false);
		super.show();
	}
}
