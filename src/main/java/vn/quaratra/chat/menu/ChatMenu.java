/*
 * Slide-out side menu for a game board, opened by a toggle button in the top-right corner. The
 * constructor stacks the buttons downward from the toggle, each with a separator image at its
 * edge, inside a table in a panel on the right; showGameButton and hideGameButton restack them
 * when the optional first button is added or removed. togglePanel drives visibility and uses the
 * overlay's visibility as the open flag, and actionPerformed, handed as listener to the toggle and
 * to every button createButton makes, maps each button to a board or screen action and closes the
 * menu.
 */
package vn.quaratra.chat.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.SettingInGameLayer;
import vn.quaratra.lieng.LiengScreen;
import vn.quaratra.poker.PokerHkScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenManager;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.ToggleButton;
import vn.quaratra.services.GuideService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.SlideDirection;

public final class ChatMenu extends Layer implements ActionCallback
{
	private final float			edgePadding	= ScreenLayout.padding;
	/**
	 * Sized to fit the icon, the measured width of this fixed label text in the default font, and
	 * three paddings; field initializers run before the constructor body, so the value is ready
	 * there.
	 */
	private final float			buttonWidth	= ScreenAssets.dongwinIcon.getMinWidth() + UiUtils.measureWidth(ScreenAssets.defaultFont, "Thoat khoi ban") + ScreenLayout.padding * 3;
	private BoardScreen			screen;
	/**
	 * Full-size actor whose visibility is the open flag; MenuToggleListener on it closes the menu
	 * when it is tapped.
	 */
	private Actor				overlay;
	private ClippedGroup			menuGroup;
	private Table				menuTable;
	public ToggleButton			toggleButton;
	/**
	 * Separator images at the button edges: index 0 sits at the top of the first slot, and indexes
	 * 1 to 5 sit at the bottom edges of the game, cash, settings, logout and back buttons.
	 */
	private Image[]				menuIcons;
	public ImageTextButton		gameButton;
	private ImageTextButton		cashButton;
	private ImageTextButton		settingsButton;
	private ImageTextButton		logoutButton;
	private ImageTextButton		backButton;
	private ImageTextButton		leaveButton;
	private Image				buttonArrow;
	private Image				toggleArrow;

	public ChatMenu(BoardScreen screen)
	{
		this.setSize(AbstractScreen.VIEWPORT_WIDTH, AbstractScreen.VIEWPORT_HEIGHT);
		this.screen = screen;
		this.overlay = new Actor();
		this.overlay.setSize(this.getWidth(), this.getHeight());
		this.overlay.addListener(new MenuToggleListener(this));
		this.addActor(this.overlay);
		this.menuGroup = new ClippedGroup();
		this.menuGroup.background = ScreenAssets.panelBackground;
		this.addActor(this.menuGroup);
		// The panel spans the full layer height, so the centring formula gives y 0; it hugs the
		// right edge and is one padding wider than a button.
		this.menuGroup.setSize(this.buttonWidth + this.edgePadding, this.getHeight());
		this.menuGroup.setPosition(this.getWidth() - this.menuGroup.getWidth(), this.getHeight() / 2.0f - this.menuGroup.getHeight() / 2.0f);
		// In scene2d a group's alpha is passed down to its children, so the whole menu, toggle
		// included, draws at 80 percent.
		this.getColor().a = 0.8f;
		this.menuTable = new Table();
		this.menuGroup.addActor(this.menuTable);
		this.toggleButton = new ToggleButton(new TextureRegionDrawable(ScreenAssets.menuButtonDrawable));
		this.toggleButton.listener = this;
		this.toggleButton.setScaleMode(ToggleButton.ScaleMode.alpha);
		this.addActor(this.toggleButton);
		// Top-right corner, inset by one padding from both edges.
		this.toggleButton.setPosition(this.getWidth() - this.toggleButton.getWidth() - ScreenLayout.padding, this.getHeight() - ScreenLayout.padding - this.toggleButton.getHeight());
		this.menuIcons = new Image[7];
		for (int i = 0; i < this.menuIcons.length; ++i)
		{
			this.menuIcons[i] = new Image(ScreenAssets.separatorIconDrawable);
		}
		this.menuTable.addActor(this.menuIcons[0]);
		// Top separator at the top edge of the first button slot.
		this.menuIcons[0].setY(this.toggleButton.getY() - ScreenLayout.padding);
		this.gameButton = this.createButton(ScreenAssets.cardGameIcon, Strings.getString(494));
		this.gameButton.setHeight(ScreenLayout.buttonHeight);
		// gameButton gets the first slot here but joins the table only through showGameButton.
		this.gameButton.setY(this.toggleButton.getY() - this.gameButton.getHeight() - ScreenLayout.padding);
		this.cashButton = this.createButton(ScreenAssets.dongwinIcon, Strings.getString(246));
		this.cashButton.setHeight(ScreenLayout.buttonHeight);
		// cashButton takes the same first slot, so while the game button is absent it is the top
		// entry; each later button stacks directly below the previous one with no gap.
		this.cashButton.setY(this.toggleButton.getY() - this.cashButton.getHeight() - ScreenLayout.padding);
		this.menuTable.addActor(this.cashButton);
		this.menuTable.addActor(this.menuIcons[2]);
		this.menuIcons[2].setY(this.cashButton.getY());
		this.settingsButton = this.createButton(ScreenAssets.settingsIcon, Strings.getString(752));
		this.settingsButton.setHeight(ScreenLayout.buttonHeight);
		this.settingsButton.setY(this.cashButton.getY() - this.settingsButton.getHeight());
		this.menuTable.addActor(this.settingsButton);
		this.menuTable.addActor(this.menuIcons[3]);
		this.menuIcons[3].setY(this.settingsButton.getY());
		this.logoutButton = this.createButton(ScreenAssets.logoutIcon, Strings.getString(486));
		this.logoutButton.setHeight(ScreenLayout.buttonHeight);
		this.logoutButton.setY(this.settingsButton.getY() - this.logoutButton.getHeight());
		this.menuTable.addActor(this.logoutButton);
		this.menuTable.addActor(this.menuIcons[4]);
		this.menuIcons[4].setY(this.logoutButton.getY());
		this.backButton = this.createButton(ScreenAssets.backDrawable, Strings.getString(798));
		this.backButton.setHeight(ScreenLayout.buttonHeight);
		this.backButton.setY(this.logoutButton.getY() - this.backButton.getHeight());
		this.menuTable.addActor(this.backButton);
		this.menuTable.addActor(this.menuIcons[5]);
		this.menuIcons[5].setY(this.backButton.getY());
		this.leaveButton = this.createButton(ScreenAssets.exitIcon, Strings.getString(108));
		this.leaveButton.setHeight(ScreenLayout.buttonHeight);
		// Width and layout are applied again after the height change, because the arrow placed
		// below reads the laid-out size.
		this.leaveButton.setWidth(this.buttonWidth);
		this.leaveButton.setY(this.backButton.getY() - this.leaveButton.getHeight());
		this.leaveButton.invalidate();
		this.leaveButton.layout();
		this.menuTable.addActor(this.leaveButton);
		this.buttonArrow = new Image(ScreenAssets.arrowIcon);
		this.buttonArrow.addAction(CardAnimations.blinkForever());
		this.leaveButton.addActor(this.buttonArrow);
		// Right end of the leave button, vertically centred: a 60-high button with a 20-high arrow
		// gives y 20.
		this.buttonArrow.setPosition(this.leaveButton.getWidth() - this.edgePadding - this.buttonArrow.getWidth(), this.leaveButton.getHeight() / 2.0f - this.buttonArrow.getHeight() / 2.0f);
		this.toggleArrow = new Image(ScreenAssets.arrowIcon);
		this.toggleArrow.addAction(CardAnimations.blinkForever());
		this.toggleButton.addActor(this.toggleArrow);
		// Blinking arrow inside the toggle, a third of the way across it, at its bottom edge.
		this.toggleArrow.setPosition(this.toggleButton.getWidth() / 3.0f, 0);
		// Starts closed without animation, with the overlay and the panel hidden.
		this.togglePanel(false, false);
	}

	private ImageTextButton createButton(Drawable drawable, String text)
	{
		// Every button gets the menu as its listener, the shared width, content aligned left with
		// an edgePadding inset and a right-aligned label; laying out at once makes its size valid
		// for the positioning done by callers.
		ImageTextButton button = WidgetFactory.createImageTextButtonWithImage(null, drawable, ScreenAssets.defaultFont, ScreenLayout.colorWhite, text, this);
		button.setWidth(this.buttonWidth);
		button.left();
		button.pad(0, this.edgePadding, 0, 0);
		button.getLabelCell().right();
		button.getLabelCell().pad(0, this.edgePadding, 0, 0);
		button.getLabel().setAlignment(Align.right);
		button.invalidate();
		button.layout();
		return button;
	}

	private void setGroupEnabled(boolean enabled)
	{
		// Only the panel background changes; the children keep their visibility.
		if (enabled)
		{
			this.menuGroup.background = ScreenAssets.panelBackground;
		}
		else
		{
			this.menuGroup.background = null;
		}
	}

	public final void showGameButton()
	{
		// Pushes each later button down by one button height so the chain stays contiguous from
		// gameButton's fixed slot. Calling it again does not duplicate the button, since libGDX
		// addActor first removes an actor from its current parent.
		this.menuTable.addActor(this.gameButton);
		this.menuTable.addActor(this.menuIcons[1]);
		this.cashButton.setY(this.gameButton.getY() - this.cashButton.getHeight());
		this.settingsButton.setY(this.cashButton.getY() - this.settingsButton.getHeight());
		this.logoutButton.setY(this.settingsButton.getY() - this.logoutButton.getHeight());
		this.backButton.setY(this.logoutButton.getY() - this.backButton.getHeight());
		this.leaveButton.setY(this.backButton.getY() - this.leaveButton.getHeight());
		this.menuIcons[1].setY(this.gameButton.getY());
		this.menuIcons[2].setY(this.cashButton.getY());
		this.menuIcons[3].setY(this.settingsButton.getY());
		this.menuIcons[4].setY(this.logoutButton.getY());
		this.menuIcons[5].setY(this.backButton.getY());
	}

	public final void setLeaveVisible(boolean leaveVisible)
	{
		// Removing leaveButton from the table also stops it drawing; the flag additionally
		// disables it and shows or hides both blinking arrows.
		if (leaveVisible)
		{
			this.menuTable.addActor(this.leaveButton);
		}
		else
		{
			this.leaveButton.remove();
		}
		this.leaveButton.setDisabled(!leaveVisible);
		this.toggleArrow.setVisible(leaveVisible);
		this.buttonArrow.setVisible(leaveVisible);
	}

	/**
	 * Shows or hides the menu, sliding its entries in or out one after another when animated.
	 * Returns whether the visibility changed.
	 */
	public final boolean togglePanel(boolean animate, boolean show)
	{
		int children_index;
		// The previous open state, compared with show for the return value: hiding a menu that is
		// already hidden returns false.
		boolean oldShow = this.overlay.isVisible();
		// The background is restored first on every path; the animated hide removes it again after
		// queuing the slide-out.
		this.setGroupEnabled(true);
		this.menuGroup.clearActions();
		if (show)
		{
			this.setBackground(ScreenAssets.darkOverlayDrawable);
			this.background.setVisible(true);
			this.overlay.setVisible(true);
			this.menuGroup.setVisible(true);
			this.menuGroup.getColor().a = 1.0f;
			if (animate)
			{
				// Each direct child of menuGroup, such as menuTable, jumps to the panel's right
				// edge and swings back to x 0, starting 0.1 s after the previous child: child 2
				// starts at 0.2 s and lands at 0.7 s.
				Interpolation.SwingOut swing = new Interpolation.SwingOut(0.45f);
				children_index = 0;
				while (children_index < this.menuGroup.getChildren().size)
				{
					Actor actor = (Actor) this.menuGroup.getChildren().get(children_index);
					float ty = actor.getY();
					actor.setX(this.menuGroup.getWidth());
					// Dropping a slide still running from an earlier toggle keeps the two moves
					// from fighting.
					actor.clearActions();
					actor.addAction(Actions.delay((float) (children_index++) * 0.1f, Actions.moveTo(0.0f, ty, 0.5f, swing)));
				}
			}
		}
		else
		{
			this.overlay.setVisible(false);
			if (animate)
			{
				// The animated hide leaves menuGroup visible so the children can be seen sliding
				// out to the panel's right edge.
				this.background.setVisible(false);
				this.setBackground(null);
				Interpolation.SwingOut swing = new Interpolation.SwingOut(0.45f);
				children_index = 0;
				while (children_index < this.menuGroup.getChildren().size)
				{
					Actor actor = (Actor) this.menuGroup.getChildren().get(children_index);
					float tx = this.menuGroup.getWidth();
					float ty = actor.getY();
					actor.clearActions();
					actor.addAction(Actions.delay((float) (children_index++) * 0.1f, Actions.moveTo(tx, ty, 0.5f, swing)));
				}
				this.setGroupEnabled(false);
			}
			else
			{
				// Without animation the whole panel disappears at once and the children keep their
				// current x.
				this.menuGroup.setVisible(false);
			}
		}
		return oldShow != show;
	}

	@Override
	public final void actionPerformed(Object source)
	{
		if (source == this.toggleButton)
		{
			// The toggle flips the state read from the overlay.
			boolean show = !this.overlay.isVisible();
			this.togglePanel(true, show);
		}
		else if (source == this.gameButton)
		{
			// Only these two game types react; for any other type the game button does nothing.
			// This branch does not call togglePanel, so the overlay stays visible and the next tap
			// on it or on the toggle runs the hide path.
			if (GameController.getCurrentGameType() == GameType.GAMEID_LIENG)
			{
				((LiengScreen) GameController.currentGameScreen).hasOtherPlayers();
				this.menuGroup.setVisible(false);
				this.background.setVisible(false);
			}
			else if (GameController.getCurrentGameType() == GameType.GAMEID_POKER_HK)
			{
				((PokerHkScreen) GameController.currentGameScreen).initCardGame();
				this.menuGroup.setVisible(false);
				this.background.setVisible(false);
			}
		}
		else if (source == this.backButton)
		{
			this.togglePanel(true, false);
			this.screen.back();
			// menuGroup is hidden right after the slide-out is queued; the next animated show
			// makes it visible again.
			this.menuGroup.setVisible(false);
			this.background.setVisible(false);
		}
		else if (source == this.cashButton)
		{
			this.togglePanel(true, false);
			// The shared settings layer is created on first use and reused afterwards.
			if (BoardScreen.settingLayer == null){
				BoardScreen.settingLayer = new SettingInGameLayer();
			}
			BoardScreen.settingLayer.show();
			this.menuGroup.setVisible(false);
			this.background.setVisible(false);
		}
		else if (source == this.settingsButton)
		{
			this.togglePanel(true, false);
			ScreenManager screenManager = GameController.screenManager;
			SlideDirection fromRight = SlideDirection.fromRight;
			screenManager.showMessageScreen();
			this.menuGroup.setVisible(false);
			this.background.setVisible(false);
		}
		else if (source == this.leaveButton)
		{
			this.togglePanel(true, false);
			this.screen.showInviteDialog();
			this.menuGroup.setVisible(false);
			this.background.setVisible(false);
		}
		else if (source == this.logoutButton)
		{
			this.togglePanel(true, false);
			GuideService.getInstance().showCurrentGuide();
			this.menuGroup.setVisible(false);
			this.background.setVisible(false);
		}
	}

	public final void hideGameButton()
	{
		// Mirror of showGameButton: removes the game button and its separator, moves cashButton
		// back to the first slot under the toggle and restacks the rest below it.
		this.menuTable.removeActor(this.gameButton);
		this.menuTable.removeActor(this.menuIcons[1]);
		this.cashButton.setY(this.toggleButton.getY() - this.cashButton.getHeight() - ScreenLayout.padding);
		this.settingsButton.setY(this.cashButton.getY() - this.settingsButton.getHeight());
		this.logoutButton.setY(this.settingsButton.getY() - this.logoutButton.getHeight());
		this.backButton.setY(this.logoutButton.getY() - this.backButton.getHeight());
		this.leaveButton.setY(this.backButton.getY() - this.leaveButton.getHeight());
		this.menuIcons[2].setY(this.cashButton.getY());
		this.menuIcons[3].setY(this.settingsButton.getY());
		this.menuIcons[4].setY(this.logoutButton.getY());
		this.menuIcons[5].setY(this.backButton.getY());
	}

	public final void refreshLabels()
	{
		// Re-reads the same string keys used at construction, so the labels follow whatever
		// Strings returns now.
		this.gameButton.setText(Strings.getString(494));
		this.backButton.setText(Strings.getString(798));
		this.cashButton.setText(Strings.getString(246));
		this.settingsButton.setText(Strings.getString(752));
		this.logoutButton.setText(Strings.getString(486));
		this.leaveButton.setText(Strings.getString(108));
	}
}
