/*
 * Wraps one server Quest for display in the quest list and runs its action when the user triggers
 * it. executeAction switches on quest.actionType. Most types open a link, store page, screen or
 * Facebook feature and then call refreshQuests, which shows loading and sends this quest to
 * GlobalService.acceptQuest as a one-element list. Facebook, confirm and choice actions leave that
 * call to callbacks that are given this item. The ThemeResources getters supply title, description
 * and a background texture fetched on demand; icon, cancel and confirm text are null.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.quest.Quest;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.services.ImageService;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.theme.ThemeResources;
import vn.me.ui.platform.Platform;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

public final class QuestItem implements ThemeResources {

	/**
	 * One instance is shared by all items because it keeps no per-quest state.
	 */
	private static final ActionCallback defaultCallback = new QuestDialogAction();

	public Quest quest;

	/**
	 * Set by getBackgroundRegion and replaced by TextureLoadCallback when a fetch completes.
	 */
	public TextureRegion texture;
	/**
	 * Given the loaded texture by TextureLoadCallback so the view showing this item can update;
	 * may be null.
	 */
	public ActionCallback callback;

	public QuestItem(Quest quest) {
		this.quest = quest;
	}

	final void refreshQuests() {
		DialogUtils.showLoading();
		final List<Quest> questList = new ArrayList<Quest>();
		questList.add(quest);
		GlobalService.acceptQuest(questList);
	}

	public final void executeAction() {
		switch (quest.actionType) {
		case 1: {
			GameController.showWebViewer(quest.link);
			refreshQuests();
			break;
		}
		case 2: {
			Platform.instance.getRequestHandler().openStore(quest.link);
			refreshQuests();
			break;
		}
		case 3: {
			DialogUtils.showLoading();
			final List<Quest> questList = new ArrayList<Quest>();
			questList.add(quest);
			// Type 3 sends the quest to submitQuest instead of acceptQuest and does not call
			// refreshQuests.
			GlobalService.submitQuest(questList);
			break;
		}
		case 4: {
			// Chuyển sang màn hình khác
			GameController.screenManager.handleMenuAction(quest.screenID, SlideDirection.fromRight,
					quest.gameId != null ? quest.gameId.byteValue() : -1);
			// For screen 2 with a real charge type, the secondary screen is told which charge to
			// select after navigating.
			if (quest.screenID == 2 && quest.chargeType != null && quest.chargeType != ChargeType.none) {
				GameController.screenManager.secondaryScreen.onChargeSelected(quest.chargeType);
			}
			refreshQuests();
			break;
		}
		case 5: {
			Platform.instance.getRequestHandler().downloadUpdate(quest.link);
			refreshQuests();
			break;
		}
		case 6: {
			// The feed-post result goes to QuestRefreshCallback, which calls refreshQuests only on
			// success.
			FacebookHelper.postToFeed(quest.link, new QuestRefreshCallback(this));
			break;
		}
		case 7: {
			// Nothing happens when jsonData is null or empty.
			if (quest.jsonData != null && quest.jsonData.length() > 0) {
				FacebookHelper.loadUserInfo(quest.jsonData, new QuestActionCallback(this));
			}
			break;
		}
		case 8: {
			DialogUtils.showLoading();
			GlobalService.sendCommand3001();
			break;
		}
		case 9: {
			refreshQuests();
			break;
		}
		case 0: {
			refreshQuests();
			break;
		}
		case 20: {
			FacebookHelper.showFriendList();
			break;
		}
		case 11: {
			FacebookHelper.sendGiftRequest(defaultCallback);
			break;
		}
		case 10: {
			refreshQuests();
			break;
		}
		case 13: {
			// QuestConfirmAction decides from the user's answer whether to call refreshQuests.
			Platform.instance.confirm(quest.description, new QuestConfirmAction(this));
			break;
		}
		case 14: {
			GameController.screenManager.showTextScreen(quest.title);
			break;
		}
		case 15: {
			GameController.showWebViewer(quest.link);
			break;
		}
		case 12: {
			// The prompt is a localized string followed by the link and a question mark; accepting
			// runs QuestLinkAction, and the other choice has no callback.
			DialogUtils
					.showChoice(
							Strings.get(967) + " " + quest.link + "?", new QuestLinkAction(this), null);
			break;
		}
		case 19: {
			refreshQuests();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final TextureRegion getBackgroundRegion() {
		// Each call with a non-empty urlImage starts a new fetch; texture takes whatever
		// fetchImage returns and may be replaced later by TextureLoadCallback.
		if (!StringUtils.isEmpty(quest.urlImage)) {
			// Load image
			final TextureLoadCallback loadCallback = new TextureLoadCallback(this);
			texture = ImageService.fetchImage(quest.urlImage, loadCallback);
		}
		return texture;
	}

	@Override
	public final TextureRegion getIconRegion() {
		return null;
	}

	@Override
	public final String getTitleText() {
		return quest.title;
	}

	@Override
	public final String getSubtitleText() {
		return quest.description;
	}

	@Override
	public final String getCancelText() {
		return null;
	}

	@Override
	public final String getConfirmText() {
		return null;
	}

}
