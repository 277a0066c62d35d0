/*
 * Builds the login page: nickname and password fields, a server picker, a remember checkbox, a
 * forgot button and a register link, with a header bar and a scrolling set of app and category
 * buttons below. The constructor only creates widgets. onScreenOrientationChanged assembles them
 * into tables, then calls layoutLandscape or layoutPortrait, which turn the stored CategoryList
 * into buttons. show requests the list once with a spinner up, and setCategories hides the
 * spinner, stores the list and lays it out. Taps come back through actionPerformed, and doLogin
 * checks input, picks a server and resets the session.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.models.AccountType;
import vn.quaratra.models.AppList;
import vn.quaratra.models.AppOrCategory;
import vn.quaratra.models.CategoryList;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.CenteredLabel;
import vn.quaratra.screens.ui.MenuButton;
import vn.quaratra.screens.ui.SelectBoxEx;
import vn.quaratra.screens.ui.SpinningImage;
import vn.quaratra.services.ImageService;
import vn.me.net.client.ServerAddress;
import vn.me.util.date.Font;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

/**
 * The screen passes itself as the callback of its buttons, so their taps arrive in actionPerformed
 * below.
 */
public final class LoginScreen extends BaseFramedScreen
{
	/**
	 * Static so LoginScreenLoginListener can read them. doLogin sets username on every attempt and password
	 * only when username is non-empty.
	 */
	public static String username = "";
	public static String password  = "";
	/**
	 * Stays null until setCategories gets a list whose cat is non-null; show treats null as not
	 * yet loaded and requests the list.
	 */
	CategoryList categories = null;
	/**
	 * Sends whatever the static username and password hold when it runs, so it depends on doLogin
	 * having filled them first.
	 */
	public final ActionCallback loginListener = new LoginScreenLoginListener(this);
	String screenName2 = "LoginScreen";
	InputField nickField;
	InputField passwordField;
	private CenteredLabel nickLabel;
	private CenteredLabel passwordLabel;
	private CenteredLabel serverLabel;
	private SelectBoxEx serverSelect;
	CheckBox rememberCheck;
	/**
	 * One handler instance is shared by both text fields.
	 */
	private ActionCallback enterListener;
	private MenuButton nextButton;
	private MenuButton forgotButton;
	private Table formTable;
	private Table nickRow;
	private Table passwordRow;
	private Table bottomTable;
	private Table serverRow;
	private Table contentTable;
	/**
	 * Wraps the whole page content and scrolls only vertically.
	 */
	private ScrollPane contentScroll;
	private Table loginRow;
	private Label infoLabel;
	private MenuButton registerButton;
	private Label noteLabel;
	private Table linkRow;
	private Label linkLabel;
	private TextButton linkButton;
	private Label categoryTitle;
	/**
	 * Header between the form and the item strip; it shows the first category's title.
	 */
	private Table titleBar2;
	/**
	 * Its widget is a plain Group, so the layout methods place every button by hand instead of
	 * relying on table layout.
	 */
	private ScrollPane itemScroll;
	
	/**
	 * Only creates and styles widgets; none is placed in a row until onScreenOrientationChanged
	 * builds the tables.
	 */
	public LoginScreen(IWinGame game)
	{
		super(game, Strings.get(192), false);
		
		background = new TextureRegionDrawable(ScreenAssets.girlBgDrawable);
		
		nickField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont,
				InputField.InputType.any, Strings.get(210), "");
		nickField.getStyle().fontColor = Color.BLACK;
		nickField.setName("txtnick");
		
		passwordField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont,
				InputField.InputType.password, Strings.get(268), "");
		passwordField.getStyle().fontColor = Color.BLACK;
		passwordField.setName("txtpass");
		
		nickLabel = CenteredLabel.create(ScreenAssets.defaultFont, Color.BLACK,
				Strings.get(210));
		// 8 is libGDX Align.left, so the label text sits at the left edge of its cell.
		nickLabel.setAlignment(8);
		nickLabel.setName("nick");
		
		passwordLabel = CenteredLabel.create(ScreenAssets.defaultFont, Color.BLACK,
				Strings.get(268));
		passwordLabel.setAlignment(8);
		passwordLabel.setName("pass");
		
		serverLabel = CenteredLabel.create(ScreenAssets.defaultFont, Color.BLACK, Strings.get(316));
		serverLabel.setAlignment(8);
		serverLabel.setName("Server");
		
		SelectBoxEx.SelectBoxExStyle selectStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
		selectStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
		selectStyle.scrollStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
		selectStyle.listStyle.selection = new NinePatchDrawable(ScreenAssets.selectBoxListItemPatch);
		selectStyle.itemBackground = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
		selectStyle.font = ScreenAssets.defaultFont;
		selectStyle.fontColor = Color.DARK_GRAY;
		selectStyle.minItemHeight = ScreenLayout.innerHeight;
		
		// Names come from IWinGame.getServers() in list order, so the index selected here maps
		// back to the same ServerAddress in doLogin.
		serverSelect = new SelectBoxEx(getServerNames(), selectStyle, null);
		
		CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
		style.checkboxOn = new TextureRegionDrawable(ScreenAssets.checkActiveRegion);
		style.checkboxOff = new TextureRegionDrawable(ScreenAssets.checkNormalRegion);
		style.fontColor = Color.DARK_GRAY;
		style.font = ScreenAssets.mediumFont;
		
		rememberCheck = new CheckBox(Strings.get(742), style);
		rememberCheck.setName("check");
		// The gap between box and text is 10 on viewports up to 320 high and 20 on taller ones.
		rememberCheck.getCell(rememberCheck.getLabel()).space(VIEWPORT_HEIGHT <= 320 ? 10 : 20);
		
		// The extra click listener is attached only on desktop.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				&& Gdx.app.getType() != Application.ApplicationType.WebGL)
			rememberCheck.addListener(new CheckedClickListener(this));
		
		// checked by default everywhere except on desktop
		rememberCheck.setChecked(Gdx.app.getType() != Application.ApplicationType.Desktop);
		rememberCheck.invalidate();
		
		enterListener = new KeyboardFocusHandler(this);
		
		// Both fields hand their keyboard events to the same KeyboardFocusHandler.
		passwordField.keyboardListener = nickField.keyboardListener = enterListener;
		
		// Passing this sends taps to actionPerformed, which matches the source against nextButton.
		nextButton = MenuButton.createButton(new NinePatchDrawable(ScreenAssets.nameButtonPatch),
				ScreenAssets.defaultBoldFont, Color.WHITE, Strings.get(192), this);
		nextButton.setName("btnNext");
		
		forgotButton = MenuButton.createColoredButton(Strings.get(121) + " ???",
				ScreenAssets.defaultFont, Color.DARK_GRAY, ScreenLayout.colorDanger, this);
		
		// One NinePatchDrawable instance serves as the background of the nick, password and server
		// rows.
		NinePatchDrawable drawable = new NinePatchDrawable(ScreenAssets.formBackground);
		
		formTable = new Table();
		
		nickRow = new Table(ScreenAssets.uiSkin);
		nickRow.setBackground(drawable);
		
		passwordRow = new Table(ScreenAssets.uiSkin);
		passwordRow.setBackground(drawable);
		
		bottomTable = new Table(ScreenAssets.uiSkin);
		bottomTable.setBackground(new TextureRegionDrawable(ScreenAssets.bottomTableBackground));
		
		serverRow = new Table(ScreenAssets.uiSkin);
		serverRow.setBackground(drawable);
		
		contentTable = new Table();
		contentScroll = new ScrollPane(contentTable);
		// The first argument disables horizontal scrolling, leaving only vertical.
		contentScroll.setScrollingDisabled(true, false);
		
		// The width is at least sideWidth and the height is 1.2 times the back button's, e.g. a
		// 40-high back button gives 48. The button is then right-aligned in the title bar, one
		// padding from the edge.
		nextButton.setSize(Math.max(sideWidth, nextButton.getWidth()), backButton.getHeight() * 1.2f);
		nextButton.setPosition(titleBar.getWidth() - padding - nextButton.getWidth(), backButton
				.getY() / 1.2f);
		
		titleBar.addActor(nextButton);
		
		loginRow = new Table();
		
		infoLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont,
				ScreenLayout.colorTextDark, Strings.get(931));
		
		registerButton = MenuButton.createColoredButton(Strings.get(932),
				ScreenAssets.defaultFont, Color.RED, new Color(1, 0, 0, .5f), this);
		
		noteLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont,
				ScreenLayout.colorTextDark, Strings.get(933));
		
		linkRow = new Table();
		
		linkLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultBoldFont,
				ScreenLayout.colorTextDark, Strings.get(1054));
		linkButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin,
				Strings.get(1055), this);
		
		categoryTitle = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "",
				8);
		
		titleBar2 = new Table();
		titleBar2.setBackground(new NinePatchDrawable(ScreenAssets.titleBarBackground));
		titleBar2.pad(ScreenLayout.padding / 2, ScreenLayout.padding, ScreenLayout.padding / 2,
				ScreenLayout.padding);
		titleBar2.add(categoryTitle).fill().expand();
		// The height is the larger of cap height and line height, plus one padding. It is fixed
		// here because contentTable later uses titleBar2.getHeight() as this header's cell height.
		titleBar2.setHeight(Math.max(ScreenAssets.defaultFont.getCapHeight(),
				ScreenAssets.defaultFont.getLineHeight())
				+ ScreenLayout.padding);
		
		itemScroll = new ScrollPane(new Group());
		// Starts with horizontal scrolling only; layoutPortrait switches it to vertical and
		// layoutLandscape switches it back.
		itemScroll.setScrollingDisabled(false, true);
		itemScroll.addListener(new TouchBlocker(this));
				
		// contentScroll is the only child attached here; onScreenOrientationChanged fills its
		// table.
		contentGroup2.addActor(contentScroll);
	}
	
	/**
	 * Lays out one form row as label, colon, field. The label gets a fixed width so the colons
	 * line up across rows, and the field fills the rest at fieldHeight. Cells are appended, so the
	 * caller clears the table before calling again.
	 */
	public static void addFormRow(float pad, float labelWidth, float fieldHeight,
			Table table, Label label, InputField field)
	{
		table.pad(pad);
		table.left();
		table.defaults().left();
		table.add(label).width(labelWidth);
		table.add(
				WidgetFactory.createCenteredLabel((Drawable) null, label.getStyle().font,
						label.getStyle().fontColor, ":")).padLeft(pad).padRight(pad);
		table.add(field).expandX().fillX().height(fieldHeight);
	}
	
	/**
	 * Shows or hides the spinner, which is created on first use and reused afterwards.
	 */
	private void setLoadingVisible(boolean value)
	{
		if (loadingCircle == null)
			loadingCircle = new SpinningImage();
		
		if (value)
		{
			Actor actor = contentTable;
			
			// Starting at minus the table's own offset and converting to parent space gives (0,0)
			// when the table is not rotated or scaled. localToStageCoordinates then yields the
			// table's bottom-left corner on the stage.
			Vector2 point = new Vector2(0 - actor.getX(), 0 - actor.getY());
			point = actor.localToParentCoordinates(point);
			point = actor.localToStageCoordinates(point);
			
			// Centres the spinner horizontally over the table and vertically in the height left
			// after the form's preferred height is removed. For example, a table 600 high, a form
			// 300 high and a spinner 40 high give an offset of 130 from the table's bottom.
			loadingCircle.setPosition(point.x + (actor.getWidth() - loadingCircle.getWidth()) / 2,
					point.y + (actor.getHeight() - formTable.getPrefHeight() - loadingCircle.getHeight())
							/ 2);
			this.addActor(loadingCircle);
		}
		else
		{
			// Removing it from its parent keeps the instance for the next call.
			loadingCircle.remove();
		}
	}
	
	/**
	 * Returns one name per configured server, in the order of IWinGame.getServers(); with no
	 * servers the array is empty.
	 */
	private static String[] getServerNames()
	{
		String[] result = new String[IWinGame.getServers().size];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = ((ServerAddress) IWinGame.getServers().get(i)).name;
		}
		return result;
	}
	
	/**
	 * Places every non-null item of every category side by side in one horizontally scrolling row
	 * of square cells. Each cell is wired to a CategoryItemClickListener and an IconLoadCallback.
	 */
	private void layoutLandscape()
	{
		// Nothing is drawn before a list has been stored, and any previous buttons are kept.
		if (categories == null || categories.cat == null)
			return;
		
		final int itemPadding = ScreenLayout.padding;
		
		Group group = (Group) itemScroll.getWidget();
		
		// Old buttons are dropped first, so repeated calls after a new list or an orientation
		// change do not stack buttons.
		group.clearChildren();
		
		// horizontal scrolling
		itemScroll.setScrollingDisabled(false, true);
		
		TextureRegionDrawable image = new TextureRegionDrawable(ScreenAssets.categoryIcon);
		
		// The height left under the title bar, the form and the header.
		float height = AbstractScreen.VIEWPORT_HEIGHT - titleBar.getHeight() - formTable.getHeight()
				- titleBar2.getHeight();
		
		// A cell is at most two rows high and at least 60. For example, rowHeight 50 with 40 left
		// gives min(100, 60) = 60, and 300 left gives 100.
		final float cellSize = Math
				.min(ScreenLayout.rowHeight * 2, Math.max(height, 60.0f));
		
		// resize scrollpane to match scroll event
		if (contentTable.getCell(itemScroll) != null)
		{
			// getCell returns null until onScreenOrientationChanged has added itemScroll to
			// contentTable.
			contentTable.getCell(itemScroll).height(cellSize);
		}
		
		// The icon leaves room for padding on both sides and one line of label text. For example,
		// cell 100, padding 10 and line height 20 give 100 - 20 - 20 - 1 = 59.
		final float iconSize = cellSize
				- itemPadding
				* 2
				- Math.max(ScreenAssets.defaultFont.getLineHeight(),
						ScreenAssets.defaultFont.getCapHeight()) - 1;
		
		image.setMinWidth(iconSize);
		image.setMinHeight(iconSize);
		
		int count = categories.cat.size;
		
		if (count > 0)
		{
			// The header only ever shows the first category's title.
			categoryTitle.setText(categories.cat.get(0).title);
		}
		else
			categoryTitle.setText("");
		
		{
			// The first pass counts the slots of each non-null list so the strip can be sized
			// before any button is placed.
			int x = 0;
			for (int i = 0; i < count; i++)
			{
				AppList appList = categories.cat.get(i);
				if (appList != null && appList.list != null)
				{
					int c = appList.list.size;
					if (c > 0)
					{
						for (int j = 0; j < c; j++)
						{
							x++;
						}
					}
				}
			}
			// Centres the row when it is narrower than the screen. For example, a width of 800
			// with 5 cells of 100 starts at 150, while 10 cells start at 0 in a 1000-wide group.
			int x0 = Math.max(0, (int) ((getWidth() - x * cellSize) / 2));
			
			group.setWidth(Math.max(getWidth(), x * cellSize));
			
			x = 0;
			for (int i = 0; i < count; i++)
			{
				AppList appList = categories.cat.get(i);
				if (appList == null || appList.list == null)
					continue;
				
				int c = appList.list.size;
				if (c > 0)
				{
					for (int j = 0; j < c; j++)
					{
						// A null entry gets no button and takes no cell, so the next item fills
						// its place.
						if (appList.list.get(j) == null)
							continue;
						
						final AppOrCategory app = appList.list.get(j);
						// Titles are cut to the icon width so labels stay inside the cell.
						String text = UiUtils.truncateText(ScreenAssets.defaultFont, app.title, iconSize);
						ImageTextButton button = WidgetFactory
								.createImageTextButtonWithRegion(ScreenAssets.moreGameButtonPatch,
										ScreenAssets.moreGameButtonPatch, image.getRegion(), text,
										ScreenAssets.defaultFont, ScreenLayout.colorTextGray,
										new CategoryItemClickListener(this, app));
						
						button.getImageCell().size(iconSize);
						
						TextureRegionDrawable imageDrawable = (TextureRegionDrawable) button
								.getImage().getDrawable();
						// The region returned by fetchImage is shown straight away;
						// IconLoadCallback may swap in another region later from onSucceed.
						TextureRegion region = ImageService.fetchImage(app.img,
								new IconLoadCallback(this, button, app));
						imageDrawable.setRegion(region);
						
						button.setSize(cellSize, cellSize);
						button.invalidate();
						// x counts only the buttons placed, so cells run on without gaps from x0.
						button.setX(x0 + x * cellSize);
						x++;
						group.addActor(button);
					}
				}
			}
			
			contentTable.layout();
			contentTable.invalidate();
		}
	}
	
	/**
	 * Lays the same items out as a four-column grid that scrolls vertically. Each cell is wired to
	 * a GridItemClickListener and a TextureIconCallback.
	 */
	private void layoutPortrait()
	{
		if (categories == null || categories.cat == null)
			return;
		
		final int itemPadding = ScreenLayout.padding;
		final int c = 4;
		
		Group group = (Group) itemScroll.getWidget();
		
		group.clearChildren();
		
		itemScroll.setScrollingDisabled(true, false);
		
		// The table is split into four equal columns, e.g. a 480-wide table gives 120-pixel cells.
		float cellSize = contentTable.getWidth() / c;
		
		TextureRegionDrawable image = new TextureRegionDrawable(ScreenAssets.categoryIcon);
		
		float iconSize = cellSize
				- itemPadding
				* 2
				- Math.max(ScreenAssets.defaultFont.getLineHeight(),
						ScreenAssets.defaultFont.getCapHeight()) - 1;
		
		image.setMinWidth(iconSize);
		image.setMinHeight(iconSize);
		
		int count = categories.cat.size;
		
		if (count > 0)
		{
			categoryTitle.setText(categories.cat.get(0).title);
		}
		else
			categoryTitle.setText("");
		
		{
			int x = 0;
			for (int i = 0; i < count; i++)
			{
				AppList appList = categories.cat.get(i);
				if (appList != null && appList.list != null)
				{
					int n = appList.list.size;
					if (n > 0)
					{
						for (int j = 0; j < n; j++)
						{
							x++;
						}
					}
				}
			}
			
			// The scroll pane gets all the height under the title bar, the form and the header.
			float height = AbstractScreen.VIEWPORT_HEIGHT - titleBar.getHeight() - formTable.getHeight()
					- titleBar2.getHeight();
			
			contentTable.getCell(itemScroll).height(height);
			itemScroll.setY(height);
			// The row count is the item count divided by four and rounded up, e.g. 10 items give 3
			// rows. The group is never shorter than the visible area.
			group.setHeight(Math.max(
					(x / c + (x % c != 0 ? 1 : 0)) * cellSize, height));
			
			x = 0;
			int y = 0;
			for (int i = 0; i < count; i++)
			{
				AppList appList = categories.cat.get(i);
				if (appList == null || appList.list == null)
					continue;
				
				int n = appList.list.size;
				if (n > 0)
				{
					for (int j = 0; j < n; j++)
					{
						if (appList.list.get(j) == null)
							continue;
						
						final AppOrCategory app = appList.list.get(j);
						String text = UiUtils.truncateText(ScreenAssets.defaultFont, app.title, iconSize);
						ImageTextButton button = WidgetFactory
								.createImageTextButtonWithRegion(ScreenAssets.moreGameButtonPatch,
										ScreenAssets.moreGameButtonPatch, image.getRegion(), text,
										ScreenAssets.defaultFont, ScreenLayout.colorTextGray,
										new GridItemClickListener(this, app));
						
						button.getImageCell().size(iconSize);
						
						TextureRegionDrawable imageDrawable = (TextureRegionDrawable) button
								.getImage().getDrawable();
						
						TextureRegion region = ImageService.fetchImage(app.img,
								new TextureIconCallback(this, button));
						imageDrawable.setRegion(region);
						
						button.setSize(cellSize, cellSize);
						button.invalidate();
						button.setX(x * cellSize);
						// Rows are placed downward from the top of the group. For example, with a
						// group 360 high and cells of 120, row 0 sits at 240 and row 2 at 0.
						button.setY(group.getHeight() - (y + 1) * cellSize);
						group.addActor(button);
						
						x++;
						// After every fourth button, x returns to column 0 and y moves to the next
						// row, so the fifth item lands at column 0, row 1.
						if (x % c == 0 && x >= c)
						{
							x = 0;
							y++;
						}
					}
				}
			}
			
			contentTable.layout();
			contentTable.invalidate();
		}
	}
	
	/**
	 * The spinner is hidden first, even when result is null. A null list or a null cat keeps the
	 * current list and buttons.
	 */
	public final void setCategories(CategoryList result)
	{
		setLoadingVisible(false);
		if (result == null || result.cat == null)
			return;
		
		categories = result;
		
		// Any orientation other than landscape uses the portrait grid.
		if (getCurrentScreenOrientation() == AbstractScreen.ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE)
			layoutLandscape();
		else
			layoutPortrait();
	}
	
	/**
	 * Dispatches on the identity of the tapped widget; anything not matched here, such as
	 * registerButton, goes to the base class.
	 */
	@Override
	public final void actionPerformed(Object action)
	{
		if (action == nextButton)
			doLogin();
		else if (action == forgotButton)
			DialogUtils.showTextInput();
		else if (action == linkButton)
		{
			// The register screen is created once and kept on screenManager, so later taps reuse
			// it.
			if (GameController.screenManager.accountScreen == null)
				GameController.screenManager.accountScreen = new RegisterScreen(this.game);
			
			// The flag and the account type are set on every visit, not only when the screen is
			// created.
			GameController.screenManager.accountScreen.fromGameScreen = true;
			GameController.screenManager.accountScreen.setLoginType(AccountType.iwin);
			game.switchScreen(GameController.screenManager.accountScreen);
		}
		else
			super.actionPerformed(action);
	}
	
	/**
	 * Collects the input and starts a login; nothing is sent while either field is empty.
	 */
	public final void doLogin()
	{
		ServerAddress server = null;
		
		int index = serverSelect.getSelectedIndex();
		// An index outside the server list, such as -1 when nothing is selected, falls back to the
		// active server.
		if (index < 0 || index >= IWinGame.getServers().size)
			server = GlobalService.getActiveServer();
		else
			server = (ServerAddress) IWinGame.getServers().get(index);
		
		// Closes the on-screen keyboard of whichever field has focus before any dialog or request.
		if (getKeyboardFocus() instanceof InputField)
			((InputField) getKeyboardFocus()).getOnscreenKeyboard().show(false);
		
		boolean valid = true;
		
		// The nickname is lower-cased and trimmed, e.g. "  Bob " becomes "bob".
		username = nickField.getText().toLowerCase().trim();
		if (username.length() == 0)
		{
			nickField.focusAndShowKeyboard();
			valid = false;
		}
		else
		{
			password = passwordField.getText().trim();
			if (password.length() == 0)
			{
				passwordField.focusAndShowKeyboard();
				valid = false;
			}
		}
		
		if (valid)
		{
			// When the platform reports Font.none, a choice dialog with ReloadAction is shown
			// instead of logging in. Otherwise the session is reset with an AcceptRequestAction
			// that carries the chosen server.
			if (Platform.instance.getFont() == Font.none)
				DialogUtils.showChoice(Strings.get(674), new ReloadAction(this), null);
			else
				GameController.resetSession(new AcceptRequestAction(this, server));
		}
	}
	
	/**
	 * Leaves the screen. It returns to the current game screen if there is one; otherwise it shows
	 * the screen manager's screen sliding in from the left.
	 */
	@Override
	public final void back()
	{
		// Stopping running actions and resetting both Y positions keeps a half-finished slide from
		// leaving them offset.
		bottomBar.clearActions();
		contentGroup2.clearActions();
		
		bottomBar.setY(titleBar.getY());
		contentGroup2.setY(0);
		
		if (GameController.currentGameScreen != null)
		{
			GameController.serviceHub.pushScreen(GameController.currentGameScreen, false);
		}
		else
		{
			GameController.screenManager.showScreen(SlideDirection.fromLeft);
			
			GameController.isAccountReady();
		}
	}
	
	@Override
	public final String getScreenName()
	{
		return "LoginScreen";
	}
	
	/**
	 * Reloads every text from Strings and resizes the widgets whose size depends on text length.
	 */
	@Override
	public final void onLanguageChanged(Language language)
	{
		super.onLanguageChanged(language);
		
		setTitle(Strings.get(192));
		
		nickField.setMessageText(Strings.get(210));
		passwordField.setMessageText(Strings.get(268));
		
		nickLabel.setText(Strings.get(210));
		passwordLabel.setText(Strings.get(268));
		rememberCheck.setText(Strings.get(742));
		nextButton.setText(Strings.get(192));
		forgotButton.setText(Strings.get(121) + " ???");
		serverLabel.setText(Strings.get(316));
		infoLabel.setText(Strings.get(931));
		registerButton.setText(Strings.get(932));
		noteLabel.setText(Strings.get(933));
		linkLabel.setText(Strings.get(1054));
		// layout and pack resize the label and the button to fit their new text.
		linkLabel.layout();
		linkLabel.pack();
		
		linkButton.setText(Strings.get(1055));
		linkButton.layout();
		linkButton.pack();
		
		// The next button is resized from its new preferred width and re-anchored to the right
		// edge of the title bar.
		nextButton.setSize(Math.max(ScreenLayout.buttonHeight, nextButton.getPrefWidth()),
				backButton.getHeight() * 1.2f);
		nextButton.setPosition(titleBar.getWidth() - padding - nextButton.getWidth(), backButton
				.getY() / 1.2f);
		nextButton.invalidate();
	}
	
	/**
	 * Rebuilds the whole page for the new viewport size. It resizes the containers, refills every
	 * row and table, and then lays out the items for the orientation.
	 */
	@Override
	protected final void onScreenOrientationChanged(AbstractScreen.ScreenOrientation orientation)
	{
		super.onScreenOrientationChanged(orientation);
		
		nextButton.setSize(Math.max(ScreenLayout.buttonHeight, nextButton.getPrefWidth()),
				backButton.getHeight() * 1.2f);
		nextButton.setPosition(titleBar.getWidth() - padding - nextButton.getWidth(), backButton
				.getY() / 1.2f);
		nextButton.invalidate();
		
		final int width = AbstractScreen.VIEWPORT_WIDTH;
		final int height = AbstractScreen.VIEWPORT_HEIGHT;
		backGround.setSize(width, height);
		
		contentGroup2.setSize(width, height - titleBar.getHeight());
		contentScroll.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
		contentTable.setWidth(contentScroll.getWidth());
		
		final float pad = ScreenLayout.padding * 0.8f;
		
		// The label column is at least as wide as a fixed sample string in the nick font, and as
		// wide as the nick and password labels.
		float labelWidth = Math.max(UiUtils.measureWidth(nickLabel.getStyle().font, "Ten dang nhap"),
				Math.max(passwordLabel.getWidth(), nickLabel.getWidth()));
		float fieldHeight = ScreenLayout.smallRowHeight;
		
		{
			// Rows are cleared before refilling because this runs on every orientation change, and
			// cells would otherwise accumulate.
			nickRow.clearChildren();
			passwordRow.clearChildren();
			serverRow.clearChildren();
			
			addFormRow(pad, labelWidth, fieldHeight, nickRow, nickLabel, nickField);
			addFormRow(pad, labelWidth, fieldHeight, passwordRow, passwordLabel, passwordField);
			
			serverRow.pad(pad);
			serverRow.left();
			serverRow.defaults().left();
			serverRow.add(serverLabel).width(labelWidth);
			serverRow.add(
					WidgetFactory.createCenteredLabel((Drawable) null, serverLabel.getStyle().font,
							serverLabel.getStyle().fontColor, ":")).padLeft(pad).padRight(pad);
			serverRow.add(serverSelect).expandX().fillX().height(fieldHeight);
			
			formTable.clearChildren();
			// Each form row is fieldHeight plus pad high and spans the full width.
			formTable.defaults().expandX().fillX().height(fieldHeight + pad);
			formTable.add(nickRow);
			formTable.row();
			formTable.add(passwordRow).spaceTop(1);
			formTable.row();
			formTable.add(serverRow);
			formTable.row();
			
			{
				loginRow.clearChildren();
				loginRow.add(infoLabel);
				loginRow.add(registerButton);
				loginRow.add(noteLabel);
			}
			
			{
				linkRow.clearChildren();
				linkRow.add(linkLabel).spaceRight(pad);
				linkRow.add(linkButton);
			}
			
			bottomTable.clearChildren();
			bottomTable.padBottom(pad).padTop(pad);
			bottomTable.add(loginRow).colspan(3);
			bottomTable.row();
			bottomTable.add(rememberCheck);
			bottomTable.add(
					WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont,
							ScreenLayout.colorTextDark, "|")).spaceLeft(pad * 2).spaceRight(pad * 2);
			bottomTable.add(forgotButton).spaceRight(pad);
			bottomTable.row();
			bottomTable.add(linkRow).colspan(3);
			
			// The bottom block is pad * 8 + fieldHeight high, e.g. pad 8 and fieldHeight 40 give
			// 104.
			formTable.add(bottomTable).height(pad * 8 + fieldHeight);
			
			contentTable.clearChildren();
			contentTable.top();
			// Each content row is as wide as the table, which was just set to the scroll pane's
			// width.
			contentTable.defaults().width(contentTable.getWidth());
			contentTable.add(formTable);
			contentTable.row();
			contentTable.add(titleBar2).height(titleBar2.getHeight());
			contentTable.row();
			contentTable.add(itemScroll);
			contentTable.layout();
			contentScroll.layout();
		}
		
		// The item buttons are rebuilt last because both layouts read the finished heights of the
		// form and the header.
		if (orientation == AbstractScreen.ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE)
		{
			layoutLandscape();
		}
		else
		{
			layoutPortrait();
		}
	}
	
	/**
	 * Clears GameController's cache on every show, and requests the category list only while none
	 * has been stored.
	 */
	@Override
	public final void show()
	{
		super.show();
		
		GameController.clearCache();
		
		// No request is made when the platform reports Font.none, so no spinner is shown in that
		// case.
		if (categories == null && Platform.instance.getFont() != Font.none)
		{
			setLoadingVisible(true);
			GameController.openUrl(IWinGame.gameServices.getCategoryListUrl(), new CategoryListListener(this));
		}
	}
	
}
