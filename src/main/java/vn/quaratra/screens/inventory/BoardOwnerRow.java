/*
 * Draws one table owner as a row of the board list: avatar, name and money on the left, win, lose,
 * draw and leave counters in the middle, and seat icons, board stake and level on the right. All
 * sizes come from static fields filled by setLayoutSizes, so it must run before rows are built.
 * The constructor creates every child actor once and then calls setBoardOwner, which fills in the
 * data and positions every child. BoardOwnerListAdapter reuses a row by calling setBoardOwner
 * again.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.game.BoardOwner;

import java.util.ArrayList;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.AbstractScreen;

/**
 * Hiển thị một chủ bàn trong danh sách bàn chơi.
 */
public final class BoardOwnerRow extends ClippedGroup {
	/*
	 * Static members.
	 */
	private static int cellWidth;
	private static int avatarSize;
	private static int middleWidth;
	private static int sideMargin;
	private static int offsetX;
	private static int moneyWidth;
	private static int padding;
	private static int rowWidth;
	private static int rowHeight;
	/**
	 * Each row owns this many filled and this many empty seat icons, which caps how many seats one
	 * row can draw.
	 */
	private static int maxSlots = 7;
	
	/**
	 * Shared style: the up image is the button-up patch, and the down and checked images both use
	 * the button-down patch.
	 */
	public static final Button.ButtonStyle buttonStyle = new Button.ButtonStyle(new NinePatchDrawable(ScreenAssets.buttonUp), new NinePatchDrawable(ScreenAssets.buttonDown), new NinePatchDrawable(ScreenAssets.buttonDown));
	
	/*
	 * Constructor.
	 */
	public BoardOwnerRow(BoardOwner bo) {
		addListener(new RowGestureListener(this));
		BitmapFont font = ScreenAssets.defaultFont;
		avatarView = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
		nameLabel = WidgetFactory.createLabel(font, Color.WHITE, Strings.get(210), Align.left);
		nameLabel.setEllipsis(true);
		
		winButton = createStatButton(ScreenAssets.roomWinIcon);
		loseButton = createStatButton(ScreenAssets.loseIcon);
		drawButton = createStatButton(ScreenAssets.drawIcon);
		leaveButton = createStatButton(ScreenAssets.exitIcon);
		moneyLabel = WidgetFactory.createLabel(font, Color.ORANGE, "0", Align.left);
		
		playerImages = new ArrayList<Image>();
		emptyImages = new ArrayList<Image>();
		for (int i = 0; i < maxSlots; i++) {
			playerImages.add(new Image(ScreenAssets.personIcon));
			emptyImages.add(new Image(ScreenAssets.emptyPersonIcon));
		}
		playerGroup = new HorizontalGroup();
		// Reads the static padding, so a row built before setLayoutSizes gets zero spacing here.
		playerGroup.space(padding / 2);
		
		boardMoneyLabel = WidgetFactory.createCenteredLabel(null, font, Color.WHITE, "0");
		levelLabel = WidgetFactory.createCenteredLabel(null, font, Color.WHITE, "");
		
		kickButton = WidgetFactory.createToggleImageButton(ScreenAssets.kickIcon, null);
		
		joinButton = WidgetFactory.createToggleImageButton(ScreenAssets.joinIcon, null);
		
		addActor(avatarView);
		addActor(nameLabel);
		addActor(winButton);
		addActor(loseButton);
		addActor(drawButton);
		addActor(leaveButton);
		addActor(moneyLabel);
		
		addActor(playerGroup);
		addActor(boardMoneyLabel);
		addActor(levelLabel);
		addActor(kickButton);
		addActor(joinButton);
		
		UiUtils.enableGroupTouch(this);
		// Every child is created and added above because setBoardOwner touches each of them, both
		// for data and for layout.
		setBoardOwner(bo);
	}
	
	private static ImageTextButton createStatButton(TextureRegionDrawable icon) {
		ImageTextButton ret = WidgetFactory.createRegionImageTextButton(icon, ScreenAssets.smallFont, Color.WHITE, "0");
		// The image cell takes the width of the widest of the four stat icons, so the numbers on
		// all four buttons start at the same x whatever icon they show.
		float imgWidth = Math.max(ScreenAssets.roomWinIcon.getMinWidth(),
			Math.max(ScreenAssets.drawIcon.getMinWidth(), 
				Math.max(ScreenAssets.loseIcon.getMinWidth(), 
					ScreenAssets.exitIcon.getMinWidth())));
		// No gap right of the icon on a 240-high viewport, and 2 otherwise.
		ret.getImageCell().size(imgWidth).padRight(AbstractScreen.VIEWPORT_HEIGHT == 240 ? 0 : 2);
		ret.getImage().setScaling(Scaling.none);
		ret.layout();
		return ret;
	}

	/*
	 * Public members.
	 */
	public static void setLayoutSizes(
			int pad, int width, int height, int cWidth, 
			int avatar, int midWidth, int margin, int moneyWidth) {
		// These values are shared by all rows; an existing row only picks up new values on its
		// next setBoardOwner call.
		padding = pad;
		rowWidth = width;
		rowHeight = height;
		cellWidth = cWidth;
		avatarSize = avatar;
		middleWidth = midWidth;
		sideMargin = margin;
		BoardOwnerRow.moneyWidth = moneyWidth;
	}
	
	private BoardOwner bo;
	private AvatarActor avatarView;
	private Label nameLabel;
	private ImageTextButton winButton;
	private ImageTextButton loseButton;
	private ImageTextButton drawButton;
	private ImageTextButton leaveButton;
	private Label moneyLabel;
	
	private ArrayList<Image> playerImages;
	private ArrayList<Image> emptyImages;
	private HorizontalGroup playerGroup;
	
	private Label boardMoneyLabel;
	private Label levelLabel;
	private ImageButton kickButton;
	private ImageButton joinButton;
	
	public void setBoardOwner(BoardOwner owner) {
		bo = owner;
		setUserObject(bo);
		// With a null owner the texts keep their old values, but the layout below still runs.
		if (owner != null) {
			avatarView.setAvatarIndex(bo.avatar.intValue());
			// The join icon shows only for a password-protected table; a null password flag counts
			// as no password.
			joinButton.setVisible(bo.password != null && bo.password);
			// Names shorter than 15 characters are kept as they are. Longer ones, and names of
			// exactly 15, become their first 15 characters plus three dots, so a 20-character name
			// shows 15 characters and then the dots.
			String username = bo.username.length() < 15 ? bo.username : bo.username.substring(0, 15) + "...";
			nameLabel.setText(username + "");
			winButton.setText(bo.win + "");
			loseButton.setText(bo.lose + "");
			drawButton.setText(bo.draw + "");
			leaveButton.setText(bo.leave + "");
			// On a 240-high viewport the money is compact with no suffix; elsewhere it is the full
			// number followed by win, since the suffix belongs only to the second branch.
			moneyLabel.setText(AbstractScreen.VIEWPORT_HEIGHT == 240 ? UiUtils.formatCompact(bo.money.longValue()) : UiUtils.formatNumber(bo.money.longValue()) + " win");
			
			// Seat icons are rebuilt each time: filled ones for seated players, then empty ones
			// for free seats, each loop capped at maxSlots. For example, 3 players at a 5-seat
			// table give 3 filled and 2 empty icons.
			playerGroup.clearChildren();
			for (int i = 0; i < bo.countPlayer.byteValue() && i < emptyImages.size(); i++) {
				playerGroup.addActor(playerImages.get(i));
			}
			for (int i = 0; i < (bo.countMaxPlayer.byteValue() - bo.countPlayer.byteValue()) && i < emptyImages.size(); i++) {
				playerGroup.addActor(emptyImages.get(i));
			}
			boardMoneyLabel.setText(UiUtils.formatNumber(bo.boardMoney.intValue()) + " win");
			// The level text is the string id 291 plus the level byte.
			levelLabel.setText(Strings.get(bo.boardLevel.byteValue() + 291));
			// Levels 0, 1 and 2 set white, yellow and red; any other level keeps the colour the
			// style already had.
			switch (bo.boardLevel) {
			case 0:
				levelLabel.getStyle().fontColor = Color.WHITE;
				break;
			case 1:
				levelLabel.getStyle().fontColor = Color.YELLOW;
				break;
			case 2:
				levelLabel.getStyle().fontColor = Color.RED;
				break;
			}
		}
		
		int padding = BoardOwnerRow.padding;
		avatarView.setSize(avatarSize, avatarSize);
		// The name fills the left cell minus padding on both sides, the avatar, and the gap after
		// it. For example, cellWidth 200, padding 10 and avatar 60 give 200 - 20 - 60 - 10 = 110.
		nameLabel.setWidth(cellWidth - padding * 2 - avatarSize - padding);
		nameLabel.invalidate();
		nameLabel.layout();
		moneyLabel.setWidth(nameLabel.getWidth());
		moneyLabel.invalidate();
		moneyLabel.layout();
		
		// The stat buttons are packed to their preferred size so their heights are known before
		// they are positioned below.
		winButton.invalidate();
		winButton.pack();
		drawButton.invalidate();
		drawButton.pack();
		loseButton.invalidate();
		loseButton.pack();
		leaveButton.invalidate();
		leaveButton.pack();
		
		playerGroup.invalidate();
		playerGroup.pack();
		
		boardMoneyLabel.setWidth(moneyWidth);
		boardMoneyLabel.invalidate();
		boardMoneyLabel.layout();
		levelLabel.invalidate();
		boardMoneyLabel.pack();
		kickButton.setWidth(rowWidth - padding);
		kickButton.setHeight(ScreenAssets.kickIcon.getMinHeight());
		
		// The row size is set before any positions are worked out, because the vertical centering
		// reads getHeight.
		setSize(rowWidth, rowHeight);
		int smallPadding = padding / 2;
		avatarView.setPosition(padding, (getHeight() - avatarView.getHeight()) * .5f);
		avatarView.setInset(3);
		joinButton.setPosition(smallPadding, avatarView.getY());
		nameLabel.setPosition(avatarView.getRight() + smallPadding, avatarView.getTop() - nameLabel.getHeight() * 1f);
		// Averages the name label's y and the avatar's y, less a quarter of its own height, which
		// puts the money line between the name and the avatar bottom.
		moneyLabel.setPosition(nameLabel.getX(), (nameLabel.getY() + avatarView .getY() - moneyLabel.getHeight() / 2) * .5f);
		
		// Height of two stacked stat buttons plus the gap between them, used to center the 2-by-2
		// block vertically.
		float bottomButtonY = winButton.getHeight() * 2 + padding;
		int buttonCount = AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 2 : 4;
		// Free space in the middle column after the side margins and the reserved padding, never
		// negative. For example, middleWidth 200, sideMargin 10, padding 10 and 4 buttons give 200
		// - 20 - 40 = 140, and horizontalOffset becomes cellWidth + (180 - 140) / 2 = cellWidth +
		// 20.
		int totalPrivatePad = Math.max(0, middleWidth - sideMargin * 2 - buttonCount * padding);
		float horizontalOffset = cellWidth + (middleWidth - sideMargin * 2 - totalPrivatePad) * .5f;
		float verticalOffset = (getHeight() - bottomButtonY) * .5f;
		drawButton.setPosition(horizontalOffset, verticalOffset);
		// The right column is shifted by one side margin plus the free space, so in the example
		// above draw and leave start 150 apart.
		leaveButton.setPosition(sideMargin + horizontalOffset + totalPrivatePad, verticalOffset);
		// Win and lose sit one padding above the draw and leave row, which is why draw and leave
		// are placed first.
		winButton.setPosition(horizontalOffset, padding + drawButton.getTop());
		loseButton.setPosition(leaveButton.getX(), winButton.getY());
		
		// Only the two labels and the gap between them are centered; the seat group is stacked
		// above the stake label and is not counted.
		float playerGroupHeight = boardMoneyLabel.getHeight() + smallPadding + levelLabel.getHeight();
		float topPadding = (getHeight() - playerGroupHeight) * .5f;
		// Each right-hand item is centered horizontally in a moneyWidth column that starts after
		// the left and middle columns. They stack upward from the level label to the seat icons.
		levelLabel.setPosition(cellWidth + middleWidth + offsetX + (moneyWidth - levelLabel.getWidth()) * .5f, topPadding);
		boardMoneyLabel.setPosition(cellWidth + middleWidth + offsetX + (moneyWidth - boardMoneyLabel.getWidth()) * .5f, levelLabel.getTop() + smallPadding);
		playerGroup.setPosition(cellWidth + middleWidth + offsetX + (moneyWidth - playerGroup.getPrefWidth()) * .5f, boardMoneyLabel.getTop());
		// The avatar is vertically centered, so this offset equals its gap to the row's bottom and
		// the kick button lands near y 0.
		int deltaY = (int) ((rowHeight - avatarView.getHeight()) / 2);
		kickButton.setPosition(avatarView.getX(), avatarView.getY() - deltaY);
	}
}
