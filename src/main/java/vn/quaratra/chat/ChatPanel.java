/*
 * Chat panel for a game table: it owns the message list, the hookup to the shared input dialog,
 * and a full-screen overlay that closes it. onChat appends a line, fades the list in and passes
 * the text to the board screen's showPlayerChat, while show and hide pin or release the panel
 * through setPanelState. The package's listener classes read and change its package-private
 * overlay, listPanel, chatScroll and sendListener fields, and the autoHide timer is advanced only
 * from draw.
 */
package vn.quaratra.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.models.Player;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.InputDialog;
import vn.quaratra.screens.ui.ProgressTimer;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class ChatPanel extends Group
{
	/**
	 * Integer arithmetic with the multiplication first: a button height of 70 gives 210 / 4 = 52.
	 */
	public static final int			maxHeight	= ScreenLayout.buttonHeight * 3 / 4;
	private static final float		panelWidth	= AbstractScreen.VIEWPORT_WIDTH * 3 / 7;
	private BoardScreen				screen;
	private ProgressTimer			autoHide;
	Actor							overlay;
	ClippedGroup					listPanel;
	ActionCallback					sendListener;
	ListView						chatScroll;
	private ChatList				chatList;

	public ChatPanel(BoardScreen _screen)
	{
		this.sendListener = new SendListener(this);
		setSize(_screen.getWidth(), _screen.getHeight());
		// The group itself ignores touches; only its children, the overlay and the list panel,
		// receive them.
		this.setTouchable(Touchable.childrenOnly);
		this.screen = _screen;
		// Invisible full-size actor added before the list panel, so it sits underneath it and
		// catches taps outside the list while shown.
		this.overlay = new Actor();
		this.overlay.setSize(this.getWidth(), this.getHeight());
		this.overlay.setVisible(false);
		this.overlay.addListener(new CloseClickListener(this));
		this.addActor(this.overlay);
		this.listPanel = new ClippedGroup();
		this.listPanel.background = ScreenAssets.panelBackground;
		this.listPanel.setWidth(panelWidth);
		ListView.ListStyle style = new ListView.ListStyle();
		style.separatorHeight = ScreenLayout.padding / 2;
		this.chatScroll = new ListView(style, 7, 20);
		this.chatScroll.enableRefresh();
		this.chatScroll.setDividersShown(false);
		this.chatScroll.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_NONE);
		this.chatScroll.addListener(new ConsumeTouchListener(this));
		this.chatList = new ChatList();
		this.chatScroll.setAdapter(this.chatList);
		this.chatScroll.setWidth(panelWidth);
		// Must come after chatScroll's width is set and before any ChatItem is laid out, because
		// items read this static width.
		ChatItem.setViewWidth(this.chatScroll.getWidth());
		this.listPanel.addActor(this.chatScroll);
		this.addActor(this.listPanel);
		this.autoHide = new ProgressTimer();
		this.autoHide.duration = 0;
		// Replaces the singleton dialog's change listener; the heights of listPanel and chatScroll
		// are assigned in that listener, not in this constructor.
		InputDialog.getInstance().changeListener = new ResizeListener(this);
	}

	private void fadeChatList(boolean fadeIn)
	{
		// Cancels a half-finished fade first. Fading in starts from alpha 0 and enables touch only
		// after the 0.3 s fade; otherwise the list is made opaque and touchable at once.
		this.chatScroll.clearActions();
		if (fadeIn)
		{
			this.chatScroll.setVisible(true);
			this.chatScroll.getColor().a = 0.0f;
			this.chatScroll.addAction(Actions.sequence(Actions.fadeIn(0.3f, Interpolation.exp5In), Actions.touchable(Touchable.enabled)));
		}
		else
		{
			this.chatScroll.setVisible(true);
			this.chatScroll.getColor().a = 1.0f;
			this.chatScroll.setTouchable(Touchable.enabled);
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		if (this.autoHide.isRunning())
		{
			// The timer advances by the frame delta only while the panel is being drawn and the
			// timer runs.
			this.autoHide.update(Gdx.graphics.getDeltaTime());
			this.autoHide.isFinished();
		}
	}

	public static void resetHint()
	{
		InputDialog.sendButton.setText(Strings.getString(174));
	}

	final void alignBottomBar()
	{
		// Puts the shared dialog just below the list panel but never above the screen bottom:
		// listPanel y 50 with a 120-high dialog gives -70, while y 300 gives 180, clamped to 0.
		float y = this.listPanel.getY() - BaseScreen.sharedDialog.getHeight();
		if (y > 0.0f)
		{
			y = 0.0f;
		}
		BaseScreen.sharedDialog.setY(y);
	}

	public final void show()
	{
		// The adapter is notified before the list refreshes, so the view sees the current message
		// count.
		this.chatList.notifyObservers();
		this.overlay.setVisible(true);
		this.listPanel.clearActions();
		this.listPanel.setVisible(true);
		this.setPanelState(true, true);
		this.chatScroll.refresh();
		this.chatScroll.getColor().a = 1.0f;
		this.autoHide.stop();
		InputDialog.show2(this.sendListener);
	}

	public final void onChat(ChatData data)
	{
		// data must be non-null, because its type is read after the add. System lines go to the
		// board at the current user's tableId, user lines at the sender's userId.
		String s = "onChat: " + data;
		this.chatList.addMessage(data);
		this.chatList.notifyObservers();
		if (!this.chatScroll.isVisible())
		{
			this.fadeChatList(true);
		}
		this.autoHide.start();
		this.chatScroll.refresh();
		if (data.type == ChatData.SenderType.System)
		{
			Player user = GameController.currentUser;
			this.screen.showPlayerChat(user.tableId, data.message);
		}
		else
		{
			this.screen.showPlayerChat(data.userId, data.message);
		}
	}

	public final void setPanelState(boolean animate, boolean pin)
	{
		// animate chooses a timed fade over an instant change; pin keeps the panel open at alpha
		// 0.8 with the input dialog shown, while unpinning fades the panel out, hides it, drops
		// keyboard focus and starts autoHide.
		this.listPanel.clearActions();
		if (animate)
		{
			this.alignBottomBar();
			if (pin)
			{
				this.listPanel.addAction(Actions.sequence(Actions.alpha(0.8f, 0.5f)));
			}
			else
			{
				this.listPanel.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.exp5Out), Actions.visible(false)));
			}
		}
		else
		{
			this.alignBottomBar();
			this.listPanel.setVisible(pin);
			if (pin)
			{
				this.listPanel.getColor().a = 0.8f;
			}
			else
			{
				this.listPanel.getColor().a = 0.0f;
			}
		}
		if (pin)
		{
			this.fadeChatList(animate);
			this.autoHide.stop();
			InputDialog.show2(this.sendListener);
			this.chatScroll.setX(3);
		}
		else
		{
			this.screen.setKeyboardFocus(null);
			// start() is the fallback when tryStart() returns false.
			if (!this.autoHide.tryStart())
			{
				this.autoHide.start();
			}
		}
	}

	public final void hide()
	{
		this.overlay.setVisible(false);
		// The list panel is hidden at once, before the unpinning fade is queued.
		this.listPanel.setVisible(false);
		this.setPanelState(true, false);
		InputDialog.dismiss();
	}

	public final void onChatHistory(ChatData data)
	{
		String s = "onChat: " + data;
		// Unlike onChat, history lines only enter the list: no fade, no timer and no call to the
		// board screen.
		this.chatList.addMessage(data);
		this.chatList.notifyObservers();
	}

	public final void clearChat()
	{
		this.chatList.clearMessages();
		this.chatList.notifyObservers();
	}
}
