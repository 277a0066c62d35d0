package vn.quaratra.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.CardAnimations2;
import vn.quaratra.effects.CardDealParams;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.CountingLabel;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

/**
 * Man hinh ban choi bai
 * 
 */
public final class CardTableScreen extends BoardScreen {
	/** Vị trí các chỗ chứa lá bài */
	private static Vector2[][] slotPositions;

	/** Vị trí chính giữa sân chơi */
	private static Vector2 center;

	/** Số lượng lá bài lớn nhất */
	private static int maxCardCount;

	/** Số lượng nhóm chứa lá bài */
	static int cardsPerPile;

	/** Kích thước lá bài */
	private static float cardWidth = ScreenLayout.rowHeight;
	/**
	 * This keeps the card's base aspect ratio at a width of one row height.
	 */
	private static float cardHeight = Card.cardHeight * cardWidth / Card.cardWidth;

	/**
	 * On viewports 320 high or less, my cards use twice the row height; otherwise they use the
	 * base card height.
	 */
	public static final float stackOffset = VIEWPORT_HEIGHT <= 320 ? (float) (ScreenLayout.rowHeight * 2) : Card.cardHeight;
	public static final float stackCardWidth = Card.cardWidth * stackOffset / Card.cardHeight;
	/**
	 * These static finals read ScreenAssets regions at class initialisation, so the card and back
	 * regions must be loaded before this class is first touched.
	 */
	public static final float cardSpacing = (stackCardWidth * ScreenAssets.cardNumberRegions[0].getRegionWidth() * 1.5f)
			/ ScreenAssets.cardBgBinhDanRegion.getRegionWidth();

	/** Kích thước lá bài */
	public static final float cardBaseWidth = ScreenLayout.rowHeight;
	static final float cardBaseHeight = Card.cardHeight * cardBaseWidth / Card.cardWidth;

	/**
	 * This scales a card's size by 1.5 times the ratio of the face region to the back region.
	 * overlapX and overlapY are the steps between overlapping cards of seats 1 to 3.
	 */
	public static final float overlapX = (cardBaseWidth * ScreenAssets.cardNumberRegions[0].getRegionWidth() * 1.5f)
			/ ScreenAssets.cardBgBinhDanRegion.getRegionWidth();
	public static final float overlapY = (cardBaseHeight * ScreenAssets.cardNumberRegions[0].getRegionHeight() * 1.5f)
			/ ScreenAssets.cardBgBinhDanRegion.getRegionHeight();
	/** Co bo qua viec chia bai o turn hien tai */
	private boolean skipNextDeal;
	/** Danh sach ten nguoi choi */
	private String[] playerNames;
	/** Hien thi thong tin cua nguoi choi */
	private Dialog infoDialog;
	/** Danh sach ten nguoi choi */
	private Label[] nameLabels;
	/** Dang den luot cua toi */
	boolean bankerTurn;

	/** Lop hien thi la bai dang nan */
	Layer rubLayer;
	Card rubCardFront;
	Card rubCardBack;

	/** Số tiền đặt cược của nguoi choi */
	private CountingLabel[] moneyLabels;
	/** Hinh anh cac la bai */
	Card[] cardSprites;
	/** Hinh anh cac la bai trong bo bai */
	Card[] deckCards;
	/** Hinh anh don bai */
	ImageButton rubButton;
	/** Button chia bai bo sung */
	TextButton rubCardButton;
	/** Button Pass */
	TextButton doneButton;
	/** Button dat cuoc */
	TextButton setMoneyButton2;
	/** Nhan chi dang cho nguoi choi khac chon bai */
	private Label[] waitingLabels;
	/** Số tiền cược hiện tại */
	private int[] moneyValues;
	/** Co bai nguoi choi */
	int[] cardCounts;
	/** Danh sach bai se chia */
	byte[] pendingCards = { -1, -1, -1, -1, -1 };
	/** Turn da thay doi nhung van dang cho hoan thanh man choi */
	private int queuedTurn = -1;

	int currentTurnId = -1;

	private int resultState = 0;

	/**
	 * Constructor
	 * 
	 * @param game
	 */
	public CardTableScreen(IWinGame game) {
		super(game);
	}

	/**
	 * Gửi yêu cầu mở bài của người chơi tại chỗ ngồi
	 * 
	 * @param seat
	 *            chỗ ngồi
	 */
	void requestOpenCards(int seat) {
		if (buzzMode && myPlayer.tableId == turnPlayerId && currentTurnId == turnPlayerId) {
			Player player = players.get(seatIndexes[seat]);
			if (player != null) {
				GlobalService.sendTwoByteCommandWithInt(gameId, roomId, player.tableId);
			}
		}
	}

	/**
	 * Hiển thị lớp nặn bài
	 * 
	 * @param card
	 *            lá bài đang nặn
	 * @param value
	 *            giá trị lá bài
	 */
	void showRubLayer(Card card, byte value) {
		// The layer and its two cards are built once and reused. The back card lies above the
		// front card and rotates about its centre.
		if (rubLayer == null) {
			rubLayer = new Layer();
			rubLayer.setName("rub");
			rubLayer.applyDefaultBackground();
			rubLayer.enableDismiss();
			rubCardBack = new Card((byte) -1, 0);
			rubCardFront = new Card(value, 2);
			rubCardBack.setSize(Card.cardWidth * 2, Card.cardHeight * 2);
			rubCardFront.setSize(Card.cardWidth * 2, Card.cardHeight * 2);
			rubCardBack.setOrigin(rubCardBack.getWidth() / 2, rubCardBack.getHeight() / 2);
			rubLayer.addActor(rubCardFront);
			rubLayer.addActor(rubCardBack);
		}

		rubCardFront.setPosition((rubLayer.getWidth() - rubCardFront.getWidth()) / 2,
				(rubLayer.getHeight() - rubCardFront.getHeight()) / 2);
		rubCardBack.setPosition(rubCardFront.getX(), rubCardFront.getY());
		rubCardFront.setCard(value, 2);
		// Listeners are cleared on each show so only one CardDragListener, bound to this card and
		// value, stays active.
		rubCardFront.clearListeners();
		rubCardBack.clearListeners();
		rubCardBack.addListener(new CardDragListener(this, card, value));
		addLayer(rubLayer);
	}

	/**
	 * Chia bai moi
	 * 
	 * @param cards
	 *            bai cua me chia cho me
	 */
	private void dealCards(byte[] cards) {
		// Tang so bai len 1 va layout lai bai sau khi chia xong
		cardCounts[0]++;
		int lastIndex = cardCounts[0] - 1;
		int pileIndex = cardsPerPile * lastIndex;
		int j;
		for (j = 0; j < cardCounts[0] - 1; j++) {
			// Cards are laid out with stride cardsPerPile: card k of seat s is
			// cardSprites[cardsPerPile * k + s]. Each existing card of mine shifts left by half a
			// spacing, so the row stays centred as it grows.
			int offset = cardsPerPile * j;
			cardSprites[offset].addAction(Actions.moveBy(-cardSpacing / 2, 0, 0.1f));
		}

		// Chia tung lá bài
		j--;
		int lastCardIndex = j * cardsPerPile;
		boardLayer.addActor(cardSprites[pileIndex]);
		// The target is read from the previous last card before its own shift runs. It ends half a
		// spacing left and the new card half a spacing right, so the two end one full cardSpacing
		// apart.
		cardSprites[pileIndex].addAction(Actions.sequence(Actions.sizeTo(stackCardWidth, stackOffset, 0.1f), Actions.rotateTo(0, 0.1f),
				Actions.moveTo(cardSprites[lastCardIndex].getX() + (cardSpacing / 2), cardSprites[lastCardIndex].getY(), 0.1f),
				new StartDealAction(this)));
		GameController.playSound(SoundType.CHIABAI_CHAM);

		// cards must hold at most five values, the size of pendingCards.
		for (int i = 0; i < cards.length; i++) {
			pendingCards[i] = cards[i];
		}
	}

	/**
	 * Tạo hiệu ứng chia bài, chỉ thực hiện khi vào lại bàn hoặc bắt đầu game
	 * 
	 * @param seats
	 *            mảng đánh dấu chỗ ngồi có hoặc không có người chơi ngồi
	 */
	private void layoutDeal(int[] seats) {

		// Vi tri bai khi chia
		for (int i = 0; i < deckCards.length; i++) {
			deckCards[i].clearActions();
			deckCards[i].setRotation(0);
			ActorUtils.centerActor(deckCards[i], center.x - ScreenLayout.padding, center.y + ScreenLayout.padding);
			boardLayer.addActor(deckCards[i]);
		}

		// Every sprite is reset to a face-down base-size card at the table centre. Any values
		// shown earlier are lost.
		for (int i = 0; i < maxCardCount; i++) {
			cardSprites[i].clearActions();
			cardSprites[i].setScale(1);
			cardSprites[i].setRotation(0);
			cardSprites[i].setSize(cardBaseWidth, cardBaseHeight);
			cardSprites[i].setCard((byte) -1, 2);
			ActorUtils.centerActor(cardSprites[i], center.x, center.y);
		}

		// The array length must equal the number of entries in seats marked 1. Otherwise the fill
		// below overflows it or leaves null entries.
		CardDealParams[] params = new CardDealParams[countActivePlayers()];
		int dealIndex = 0;
		int lastIndex = 0;

		for (int i = 0; i < seats.length; i++) {
			if (seats[i] != 1)
				continue;

			CardDealParams param = new CardDealParams();

			params[dealIndex++] = param;
			param.numCards = cardCounts[i];
			param.cardW = cardBaseWidth;
			param.cardH = cardBaseHeight;
			param.showCardAfterDeal = false;
			param.removeCardAfterDeal = false;

			Array<Card> array = new Array<Card>();
			for (int j = 0; j < cardCounts[i]; j++) {
				// After the loop, lastIndex holds the sprite index of the last card of the last
				// occupied seat. The callback receives it.
				lastIndex = cardsPerPile * j + i;
				array.add(cardSprites[lastIndex]);
			}
			param.cardIds = array;

			switch (i) {
			case 0:
				param.isLayoutVertical = false;
				param.cardW = stackCardWidth;
				param.cardH = stackOffset;
				// The span runs from the left edge of slot 0 to the right edge of the last used
				// slot. With 3 cards this is 2 * cardSpacing + stackCardWidth.
				param.maxLayoutSize = slotPositions[i][cardCounts[i] - 1].x + stackCardWidth - slotPositions[i][0].x;

				// This is the left edge of a row of cardCounts[0] cards centred inside seatArea.
				float x = seatArea.x + ((seatArea.width - stackCardWidth) - cardSpacing * (cardCounts[0] - 1)) / 2;
				param.posCenterOfCardTray.set(x + param.maxLayoutSize / 2, slotPositions[i][0].y + stackOffset / 2);
				break;

			case 1:
			case 3:
				param.isLayoutVertical = true;
				// Slot 0 is the highest in side columns, so the span runs from its top down to the
				// bottom of the last used slot.
				param.maxLayoutSize = slotPositions[i][0].y + cardBaseHeight - slotPositions[i][cardCounts[i] - 1].y;
				param.posCenterOfCardTray.set(slotPositions[i][0].x + cardSprites[cardsPerPile + i].getWidth() / 2,
						slotPositions[i][cardCounts[i] - 1].y + param.maxLayoutSize / 2);
				break;

			case 2:
				param.isLayoutVertical = false;
				param.maxLayoutSize = slotPositions[i][cardCounts[i] - 1].x + cardBaseWidth - slotPositions[i][0].x;
				param.posCenterOfCardTray.set(slotPositions[i][0].x + param.maxLayoutSize / 2, slotPositions[i][0].y
						+ cardSprites[cardsPerPile + i].getHeight() / 2);
				break;

			}
		}

		Vector2 vector = new Vector2(center.x, center.y);

		// Hiệu ứng chuẩn bị chia bài
		boolean buzz = buzzMode;

		ArrangeCardsCallback callback = new ArrangeCardsCallback(this, buzz, lastIndex);

		for (int i = deckCards.length - 1; i > 0; i--) {
			// -2 * i / 2 is integer arithmetic equal to -i, so card i ends i left and 2i up,
			// fanning the deck.
			deckCards[i].addAction(Actions.moveBy(-2 * i / 2, 2 * i, 0.1f));
		}

		deckCards[0].addAction(Actions.parallel(Actions.moveBy(0, -5, 0.1f), Actions.rotateBy(-10, 0.1f)));
		// Actions.after waits for the tilt to finish before the table-centre action runs.
		deckCards[0].addAction(Actions.after(new CenterTableAction(this)));

		// Chia bài cho tất cả người chơi
		CardAnimations2.animateDeal(boardLayer, vector, cardBaseWidth * 0.9F, cardBaseHeight * 0.9F, params, callback);
	}

	/**
	 * Hiển thị hiện bảng cược
	 * 
	 * @param done
	 *            rút bài bổ sung
	 */
	private void showActionButtons(boolean done) {
		rightTable.clearChildren();
		// Button left
		rightTable.defaults().expand().fillX().right().padLeft(smallPad);

		if (done) {
			rightTable.add(doneButton);
			rightTable.add(rubCardButton);
		} else {
			rightTable.add(setMoneyButton2);
		}
	}

	/**
	 * Hiển thị tên người chơi
	 * 
	 * @param seat
	 *            chỗ ngồi
	 */
	private void refreshPlayerName(int seat) {
		// Ten nguoi choi tro choi
		nameLabels[seat].remove();

		if (!StringUtils.isEmpty(playerNames[seat])) {
			// The sound plays only for my seat, and only when the text actually changes.
			if (seat == 0 && !playerNames[seat].equals(nameLabels[seat].getText().toString())) {
				GameController.playSound(SoundType.BAI_CAO_BAO_HIEU_NUT);
			}

			nameLabels[seat].setText(playerNames[seat]);
			boardLayer.addActor(nameLabels[seat]);
			if (isEnded)
				showStartButton();
		}
	}

	/**
	 * Lật lá bài úp của tôi lên
	 * 
	 * @param seat
	 *            vị trí lá bài trên tay
	 */
	void revealCard(int seat) {
		if (pendingCards != null) {
			int index = cardsPerPile * seat;
			Card card = cardSprites[index];
			// seat here is a position in my hand. Only cards still face down and on stage are
			// shaken open with pendingCards[seat].
			if (card.value < 0 && card.hasParent()) {
				card.addAction(Actions.sequence(CardAnimations.shakeCardAction(card, pendingCards[seat]), new RepositionCardAction(this,
						card)));
			}
		}
	}

	/**
	 * Ẩn hoặc hiện nút rút bài bổ sung tùy theo bài úp còn lại
	 */
	void updateRubCardButton() {
		int i;
		// The empty loop stops at the first face-down card in my hand. If none is found, the
		// button is hidden.
		for (i = 0; i < cardCounts[0] && cardSprites[cardsPerPile * i].value >= 0; i++) {
		}

		if (i >= cardCounts[0]) {
			rubCardButton.setVisible(false);
			refreshPlayerName(0);
		} else {
			rubCardButton.setVisible(true);
		}
	}

	/**
	 * Cập nhật các nút chính khi chưa chơi
	 */
	private void clearCardViews() {
		if (buzzMode || isEnded) {
			return;
		}

		if (turnPlayerId == myPlayer.tableId) {
			setMainButtonHidden();
			showDefaultButton();
		} else {
			setMainButtonMode(myPlayer.vip);
		}
	}

	/**
	 * Lật tất cả các lá bài úp của tôi
	 */
	final void syncSliderToMoney() {
		for (int i = 0; i < cardCounts[0]; i++) {
			revealCard(i);
		}
	}

	/**
	 * Mở hộp thoại đặt cược (nút đặt cược gọi qua FinishCallback)
	 */
	final void finish() {
		showMoneyDialog();
	}

	/**
	 * Thêm lá bài vào chỗ ngồi người chơi
	 * 
	 * @param seat
	 *            chỗ ngồi
	 */
	private void addCardToSeat(int seat) {
		if (seat < 0) {
			return;
		}

		cardCounts[seat]++;
		for (int k = 0; k < cardCounts[seat]; k++) {
			int index = cardsPerPile * k + seat;
			ParallelAction action = Actions.parallel(Actions.sequence(Actions.moveTo(slotPositions[seat][k].x, slotPositions[seat][k].y, 0.1f)));
			cardSprites[index].addAction(action);
		}

		int lastIndex = (cardCounts[seat] - 1) * cardsPerPile + seat;
		boardLayer.addActor(cardSprites[lastIndex]);

		ParallelAction action = Actions.parallel(Actions.sequence(Actions.moveTo(slotPositions[seat][cardCounts[seat] - 1].x,
				slotPositions[seat][cardCounts[seat] - 1].y, 0.1f)));
		cardSprites[lastIndex].addAction(action);

		GameController.playSound(SoundType.CHIABAI_CHAM);
	}

	/**
	 * Giải phóng bộ nhớ của màn chơi
	 */
	@Override
	public final void clearMemory() {
		Gdx.app.log(getScreenName(), "clearMemory");

		moneyLabels = null;
		cardSprites = null;
		deckCards = null;
		waitingLabels = null;
		moneyValues = null;
		pendingCards = null;
		slotPositions = null;
		cardCounts = null;
		playerNames = null;
		nameLabels = null;

		super.clearMemory();
	}

	/**
	 * Đặt tên cho người chơi
	 * 
	 * @param playerId
	 *            id của người chơi
	 * @param name
	 *            tên của người chơi
	 * @return số thứ tự chỗ ngồi của người chơi
	 */
	public final int setPlayerName(int playerId, String name) {
		int seat = getSeatIndex(playerId);

		if (seat >= 0) {
			playerNames[seat] = name;
			// During play a name is shown only while the turn player is acting and the name is not
			// the turn player's own.
			if ((isEnded || (currentTurnId == turnPlayerId && playerId != turnPlayerId)) && !StringUtils.isEmpty(name)) {
				refreshPlayerName(seat);
			}
		}

		return seat;
	}

	@Override
	public final void initLayout() {
		super.initLayout();

		titleLabel.setText(Strings.getString(398));

		rawData = new byte[2];
		rawData[0] = 2;
		rawData[1] = 3;
		// cardsPerPile is both the seat count and the stride between a seat's cards. maxCardCount
		// is 4 seats * 5 cards = 20.
		cardsPerPile = 4;

		maxCardCount = cardsPerPile * 5;
		seatIndexes = new int[cardsPerPile];

		// Player groups and seatArea are built once. Later calls keep the first layout.
		if (seatArea == null) {
			Layer layer = boardLayer;
			seatArea = new Rectangle();
			clearPlayerGroup();

			playerViews = new PlayerGroup[4];

			float w = 0, h = 0;

			for (int i = 0; i < 4; i++) {
				PlayerGroup playerGroup;
				switch (i) {
				case 0:
					playerGroup = new PlayerGroup(PlayerGroup.Layout2.my);
					break;
				case 2:
					playerGroup = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
					break;
				default:
					playerGroup = new PlayerGroup(PlayerGroup.Layout2.vertical);
					break;
				}

				playerViews[i] = playerGroup;
				w = playerGroup.getWidth();
				h = playerGroup.getHeight();

				float x, y;
				switch (i) {
				case 0: // me
					x = 0;
					y = boardPanel.getTop();
					break;

				case 1: // right
					x = layer.getWidth() - w;
					y = boardPanel.getTop() / 2 + layer.getHeight() / 2 - h / 2;
					break;

				case 2: // top
					x = layer.getWidth() / 2 - w / 2;
					y = layer.getHeight() - h;
					break;

				default: // left
					x = 0;
					// The left seat copies the right seat's y, so seat 1 must be placed before
					// seat 3.
					y = playerViews[1].getY();
					break;
				}

				playerGroup.setPosition(x, y);
				layer.addActor(playerGroup);
			}

			bindPlayerListeners();

			// w and h are the size of the last group created (the left seat), and they set the
			// margins of the play area.
			seatArea.set(w, h, getWidth() - w * 2, getHeight() - h * 2);
		}

		if (moneyLabels == null)
			moneyLabels = new CountingLabel[cardsPerPile];
		moneyValues = new int[cardsPerPile];
		cardCounts = new int[cardsPerPile];
		playerNames = new String[cardsPerPile];
		if (pendingCards == null)
			pendingCards = new byte[] { -1, -1, -1, -1, -1 };

		center = new Vector2(seatArea.x + seatArea.width / 2, seatArea.y + seatArea.height / 2);

		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = ScreenAssets.defaultFont;
		labelStyle.fontColor = Color.YELLOW;

		LabelStyle style = new LabelStyle();
		style.background = ScreenAssets.labelBackground;
		style.font = ScreenAssets.defaultBoldFont;
		style.fontColor = Color.YELLOW;

		int labelWidth = (int) UiUtils.measureWidth(labelStyle.font, "999.999.999");

		if (nameLabels == null) {
			nameLabels = new Label[cardsPerPile];
		}

		// The label width is fixed from a sample text plus the background's side padding.
		int textWidth = (int) (UiUtils.measureWidth(style.font, " Ngu Linh ") + style.background.getLeftWidth() + style.background
				.getRightWidth());

		// On 240-high viewports the background's minimum height is used instead of line height
		// plus padding.
		int textHeight = (int) (VIEWPORT_HEIGHT == 240 ? style.background.getMinHeight() : style.font.getLineHeight()
				+ style.background.getTopHeight() + style.background.getBottomHeight());

		for (int i = 0; i < cardsPerPile; i++) {
			if (moneyLabels[i] == null) {
				moneyLabels[i] = new CountingLabel("0", labelStyle);

				moneyLabels[i].setHighlightColor(ScreenLayout.colorLime);
				moneyLabels[i].setAlignment(Align.center);
				moneyLabels[i].setWidth(labelWidth);
				moneyLabels[i].setTouchable(Touchable.disabled);
			}
			boardLayer.addActor(moneyLabels[i]);

			if (nameLabels[i] == null) {
				nameLabels[i] = new Label(" ", style);
				nameLabels[i].setTouchable(Touchable.disabled);
				nameLabels[i].setAlignment(Align.center);
				// This runs only when the label is first created, so the alpha drops once.
				nameLabels[i].getColor().a -= 0.1F;
				nameLabels[i].setSize(textWidth, textHeight);
			}

			PlayerGroup group = getPlayerView(i);
			switch (i) {
			case 0:
				moneyLabels[i].setPosition(getWidth() / 2 - moneyLabels[i].getWidth() / 2, boardPanel.getTop() + stackOffset);
				nameLabels[i].setPosition(getWidth() / 2 - nameLabels[i].getWidth() / 2, boardPanel.getTop());
				break;

			case 1:
				moneyLabels[i].setPosition(group.getRight() - moneyLabels[i].getWidth(),
						group.getY() - moneyLabels[i].getHeight());
				nameLabels[i].setPosition(group.getRight() - nameLabels[i].getWidth(), group.getTop());
				break;

			case 2:
				moneyLabels[i].setPosition(group.getRight() - moneyLabels[i].getWidth() / 2, group.getY() - group.getHeight() / 2);
				moneyLabels[i].setAlignment(Align.left);
				nameLabels[i].setPosition(group.getRight(), group.getY() + group.getHeight() / 2 - nameLabels[i].getHeight());
				break;

			case 3:
				moneyLabels[i].setPosition(group.getX(), group.getY() - moneyLabels[i].getHeight());
				nameLabels[i].setPosition(group.getX(), group.getTop());
				break;
			}
		}
		// Vi tri slot
		if (slotPositions == null) {
			int[] sizes = { cardsPerPile, 5 };
			slotPositions = (Vector2[][]) java.lang.reflect.Array.newInstance(Vector2.class, sizes);
			for (int i = 0; i < cardsPerPile; i++) {
				PlayerGroup group = playerViews[i];
				slotPositions[i] = new Vector2[5];

				for (int j = 0; j < 5; j++) {
					float x, y;

					switch (i) {
					case 1:
						x = group.getX() - cardBaseWidth;
						// Side columns are centred on the player group's height for a full 5-card
						// column. Each next slot is overlapY lower.
						y = group.getY() + group.getHeight() / 2 + (cardBaseHeight + overlapY * 4) / 2 - cardBaseHeight - j * overlapY;
						break;

					case 3:
						x = group.getRight();
						y = group.getY() + group.getHeight() / 2 + (cardBaseHeight + overlapY * 4) / 2 - cardBaseHeight - j * overlapY;
						break;

					case 2:
						// The top row is centred for 5 cards overlapping by overlapX. Seat 0's row
						// below uses the stack size and cardSpacing instead.
						x = getWidth() / 2 - (cardBaseWidth + overlapX * 4) / 2 + j * overlapX;
						y = group.getY() - cardBaseHeight;
						break;

					default:
						x = getWidth() / 2 - (stackCardWidth + cardSpacing * 4) / 2 + j * cardSpacing;
						y = boardPanel.getTop();
						break;
					}

					slotPositions[i][j] = new Vector2(x, y);
				}

			}
		}

		if (deckCards == null) {
			deckCards = new Card[6];
		}

		// Khoi tao bai khi chia
		for (int i = 0; i < deckCards.length; i++) {
			if (deckCards[i] == null) {
				deckCards[i] = new Card((byte) -1, 2);
			} else {
				deckCards[i].setCard((byte) -1, 2);
			}

			deckCards[i].clearListeners();
			deckCards[i].setSize(cardWidth, cardHeight);
			deckCards[i].setOrigin(deckCards[i].getWidth() / 2, deckCards[i].getHeight() / 2);
			deckCards[i].setTouchable(Touchable.disabled);
		}

		if (cardSprites == null)
			cardSprites = new Card[maxCardCount];

		for (int i = 0; i < maxCardCount; i++) {
			if (cardSprites[i] == null) {
				cardSprites[i] = new Card((byte) -1, 2);
				cardSprites[i].clearListeners();
				cardSprites[i].setFaceUp(true);
				if (i % cardsPerPile != 0) {
					// Cards of seats 1 to 3 sit at indexes whose remainder by cardsPerPile is
					// non-zero, so each gets a click listener for its own seat. Seat 0's cards
					// (indexes 0, 4, 8, 12, 16) get none here and take a gesture listener per hand
					// position further down.
					int seat = i % cardsPerPile;
					cardSprites[i].addListener(new SlotClickListener(this, seat));
				}
			} else {
				cardSprites[i].setCard((byte) -1, 2);
				cardSprites[i].clearActions();
				if (i % cardsPerPile == 0)
					cardSprites[i].clearListeners();
			}

			cardSprites[i].setSize(cardBaseWidth, cardBaseHeight);
			cardSprites[i].setOrigin(cardSprites[i].getWidth() / 2, cardSprites[i].getHeight() / 2);
		}

		// Index i * cardsPerPile is card i of seat 0, so the gesture listener receives the
		// position in my hand (0 to 4), not a seat.
		for (int i = 0; i < 5; i++) {
			cardSprites[i * cardsPerPile].addListener(new SlotGestureListener(this, i));
		}

		// Button

		if (setMoneyButton2 == null) {
			setMoneyButton2 = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.getString(318), new FinishCallback(this));
			setMoneyButton2.setName("Set Money");
		} else {
			setMoneyButton2.setText(Strings.getString(318));
		}

		if (secondaryButton == null) {
			secondaryButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.getString(913), inputListener);
			secondaryButton.setName("Cược Hết");
		} else {
			secondaryButton.setText(Strings.getString(913));
		}

		// Button rut bai bo sung
		if (rubCardButton == null) {
			rubCardButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.getString(647), new AutoSelectCallback(this));
			rubCardButton.setName("Rub Card");
		} else {
			rubCardButton.setText(Strings.getString(647));
		}
		rubCardButton.setVisible(false);

		// Button rut bai
		if (rubButton == null) {
			rubButton = new ImageButton(new ImageButton.ImageButtonStyle());
			rubButton.addListener(new TapToDealListener(this));
			rubButton.setSize(cardBaseWidth, cardBaseHeight);
			ActorUtils.centerActor(rubButton, center.x, center.y);

			Image arrow = new Image(ScreenAssets.arrowIcon);
			arrow.setPosition((rubButton.getWidth() - arrow.getWidth()) / 2, rubButton.getHeight());
			arrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -15, 0.1f), Actions.moveBy(0, 15, 0.1f))));

			rubButton.addActor(arrow);
		}

		// Button Done
		if (doneButton == null) {
			doneButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.getString(679), new PassCallback(this));
			doneButton.setName("Done");
		} else {
			doneButton.setText(Strings.getString(679));
		}
		doneButton.setVisible(false);

		if (waitingLabels == null) {
			LabelStyle whiteStyle = new LabelStyle();
			whiteStyle.font = ScreenAssets.titleFont;
			whiteStyle.fontColor = Color.RED;
			// Only seats 1 to 3 get a waiting label.
			int length = cardsPerPile - 1;
			waitingLabels = new Label[length];

			for (int i = 0; i < waitingLabels.length; i++) {
				waitingLabels[i] = new Label(Strings.getString(317), whiteStyle);
				waitingLabels[i].setTouchable(Touchable.disabled);
				waitingLabels[i].pack();
				waitingLabels[i].setOrigin(waitingLabels[i].getWidth() / 2, waitingLabels[i].getHeight() / 2);
				waitingLabels[i].addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.5f), Actions.alpha(1, 0.5f),
						Actions.delay(1.0f))));
			}
		} else {
			for (int i = 0; i < waitingLabels.length; i++) {
				waitingLabels[i].setText(Strings.getString(317));
				waitingLabels[i].pack();
				waitingLabels[i].setHeight(ScreenLayout.rowHeight);
				waitingLabels[i].setOrigin(waitingLabels[i].getWidth() / 2, waitingLabels[i].getHeight() / 2);
			}
		}

		// The timer bar sits just above my money label, which must be positioned first.
		timerBar.setY(moneyLabels[0].getTop() + 5.0F);

		betButton.remove();
	}

	/**
	 * Xử lý sự kiện bắt đầu game
	 * 
	 * @param gameId
	 *            id của game
	 * @param roomId
	 *            id của phòng chơi
	 * @param players
	 *            danh sách người chơi của phòng
	 */
	@Override
	public final void onGameStart(byte gameId, byte roomId, int turnTime, int playerCount, Array<Player> players) {
		for (int i = 0; i < players.size; i++) {
			Player player = players.get(i);

			if (player.tableId == GameController.currentUser.tableId) {
				myPlayer = player;
				break;
			}
		}

		// myPlayer is set before super.onGameStart so the base class and resetBoard see the
		// current user's player.
		super.onGameStart(gameId, roomId, turnTime, playerCount, players);
		resetBoard();
	}

	/**
	 * Đặt lại tiền và các lá bài của người chơi sau khi vào phòng
	 * 
	 * @param turnTime
	 *            thời gian chờ
	 * @param playerCount
	 *            số lượng người chơi hiện tại
	 * @param status
	 *            trạng thái
	 */
	public final void restoreState(byte turnTime, int playerCount, int[][] status) {
		seatCount = turnTime;
		buzzMode = true;
		isWaitingForNext = true;
		isEnded = false;
		setMainButtonHidden();
		hideStartButton();

		// Each status row is laid out as table id, card count, then the card values from index 2
		// on.
		for (int i = 0; i < playerCount; i++) {
			int seat = getSeatIndex(status[i][0]);
			if (seat >= 0) {
				cardCounts[seat] = status[i][1];
			}
		}

		int[] seats = new int[4];
		for (int i = 0; i < seats.length; i++) {
			seats[i] = 0;
		}
		for (int i = 0; i < playerCount; i++) {
			int seat = getSeatIndex(status[i][0]);
			if (seat >= 0) {
				seats[seat] = 1;
			}
		}

		// layoutDeal turns every sprite face down, so the restored card values must be applied
		// after it, not before.
		layoutDeal(seats);

		for (int i = 0; i < playerCount; i++) {
			int seat = getSeatIndex(status[i][0]);
			if (seat >= 0) {
				for (int j = 0; j < cardCounts[seat]; j++) {
					cardSprites[(cardsPerPile * j + seat)].setCard((byte) status[i][j + 2], 2);
				}
			}
		}

		setMoneyButton2.setVisible(false);
	}

	/**
	 * Hiển thị kết quả game sau khi mở bài
	 * 
	 * @param playerCount
	 *            số lượng người chơi hiện tại
	 * @param status
	 *            trạng thái người chơi
	 */
	public final void onResult(byte playerCount, int[][] status) {
		GameController.vibrateShort();

		isEnded = true;

		for (int i = 0; i < playerCount; i++) {
			int seat = getSeatIndex(status[i][0]);

			// If the result shows more cards than are on the table, the extra card is dealt with
			// animation first. The values below are then applied to every card.
			if (cardCounts[seat] < status[i][1]) {
				if (seat == 0) {
					byte[] cards = new byte[status[i][1]];

					for (int j = 0; j < cards.length; j++) {
						cards[j] = (byte) status[i][j + 2];
					}
					dealCards(cards);
				} else {
					addCardToSeat(seat);
				}
			}

			for (int j = 0; j < status[i][1]; j++) {
				// Seats 1 and 3 show their cards in a vertical column, so they are marked as
				// rotated before the value is set.
				if (seat == 1 || seat == 3) {
					cardSprites[cardsPerPile * j + seat].mirrored = true;
				}
				cardSprites[(cardsPerPile * j + seat)].setCard((byte) status[i][j + 2], 2);
			}
		}

		onRoundUpdate();
		rubButton.remove();
		rubCardButton.setVisible(false);
		doneButton.setVisible(false);

		for (int i = 0; i < seatIndexes.length; i++) {
			PlayerGroup group = getPlayerView(i);
			if(group != null){
				group.stopTimer();
				if (!StringUtils.isEmpty(playerNames[i])) {
					setPlayerName(group.getPlayer().tableId, playerNames[i]);
				}
			}
			
			if (i < waitingLabels.length) {
				waitingLabels[i].remove();
			}
		}

		Actor recent = getRoot().findActor("rub");

		if (recent != null) {
			recent.remove();
		}

		showStartButton();

		// Lat bai tu
		boolean reveal = false;

		if (pendingCards != null) {
			for (int i = 0; i < pendingCards.length; i++) {
				if (pendingCards[i] >= 0) {
					reveal = true;
					break;
				}
			}

			if (reveal) {
				// onResult and onBonusMoney can arrive in either order. resultState holds the
				// amount until both have been seen, then it is cleared so the win or lose sound
				// plays only once.
				if (resultState > 0) {
					resultState = 0;
					onWin();
				} else if (resultState < 0) {
					resultState = 0;
					onLose();
				}

				cardSprites[(cardCounts[0] - 1) * cardsPerPile].addAction(Actions.after(new ResetCardScalesAction(this)));
			}
		}

		BoardRequests.requestMinMaxBoard();
	}

	/**
	 * Gửi yêu cầu thực hiện thao tác
	 * 
	 * @param action
	 *            mã thao tác
	 */
	@Override
	public final void sendAction(int action) {
		BoardRequests.sendBoardCommand((short) 24, gameId, roomId, action);
	}

	/**
	 * Xử lý sự kiện nhận lá bài
	 * 
	 * @param playerId
	 *            id của người chơi
	 * @param card
	 *            giá trị của lá bài nhận được
	 */
	public final void onCardReceived(int playerId, byte card) {
		int seat = getSeatIndex(playerId);
		if (seat >= 0) {
			if (seat == 0) {
				// The new card takes the first free slot. The whole buffer is then passed to
				// dealCards, which copies it back onto itself.
				for (int i = 0; i < pendingCards.length; i++) {
					if (pendingCards[i] == -1) {
						pendingCards[i] = card;
						break;
					}
				}
				dealCards(pendingCards);
			} else {
				addCardToSeat(seat);
			}
		}
	}

	/**
	 * Xử lý sự kiện đặt tiền cược
	 * 
	 * @param money
	 *            số tiền cược
	 * @param playerId
	 *            id của người chơi
	 */
	public final void setMoney(int money, int playerId) {
		GameController.playSound(SoundType.BAI_CHIP);

		int seat = getSeatIndex(playerId);

		if (seat >= 0) {
			// A hidden label is shown for any bettor except the turn player.
			if (!moneyLabels[seat].isVisible() && playerId != turnPlayerId) {
				moneyLabels[seat].setVisible(true);
			}

			moneyLabels[seat].setTargetValue(money);
			moneyValues[seat] = money;
		}

		if (infoDialog != null) {
			infoDialog.hide();
		}
	}

	/**
	 * Xử lý sự khi nhận bài chia
	 * 
	 * @param timeShow
	 *            thời gian hiện bài
	 * @param timeChooseCard
	 *            thời gian chọn bài
	 * @param currentTurn
	 *            turn hiện tại
	 * @param status
	 *            trạng thái người chơi hiện tại
	 * @param currentMoney
	 *            danh sách tiền hiện tại của người chơi
	 * @param numPlayers
	 *            số lượng người chơi
	 * @param isDealCard
	 *            có chia lại bài
	 * @param isJoin
	 *            hiện bài của người chơi turnPlayerId
	 */
	public final void onDealt(int timeShow, int timeChooseCard, int currentTurn, final int[][] status, final int[] currentMoney,
			int numPlayers, boolean isDealCard, boolean isJoin) {
		GameController.vibrateLong();

		GameController.playSound(SoundType.BUZZ);
		if (isDealCard) {
			resetBets();
			setMainButtonHidden();
			hideStartButton();

			int[] seats = new int[] { 0, 0, 0, 0 };
			for (int i = 0; i < numPlayers; i++) {
				// Each status row is laid out as table id, a flag, card count, then the card
				// values from index 3 on. A table id of -1 marks an empty row.
				if (status[i][0] >= 0) {
					int seat = getSeatIndex(status[i][0]);
					if (seat >= 0) {
						cardCounts[seat] = status[i][2];
						seats[seat] = 1;
					}
					if (status[i][0] == myPlayer.tableId) {
						for (int j = 0; j < status[i][2]; j++) {
							pendingCards[j] = (byte) status[i][j + 3];
						}
					}
				}
			}

			// Counts must be stored before layoutDeal, which reads cardCounts to size each seat's
			// pile.
			layoutDeal(seats);

			buzzMode = true;
			seatCount = timeShow;
			onBankerChanged(currentTurn, (byte) timeChooseCard);

			setMoneyButton2.setVisible(false);
			showActionButtons(true);

			for (int i = 0; i < numPlayers; i++) {
				if (status[i][0] == -1) {
					continue;
				}

				int seat = getSeatIndex(status[i][0]);

				// Rows flagged -2 keep their cards hidden, except the turn player's row when
				// isJoin is set.
				if ((!isJoin || status[i][0] != turnPlayerId) && status[i][1] == -2) {
					continue;
				}

				for (int j = 0; j < status[i][2]; j++) {
					cardSprites[(cardsPerPile * j + seat)].setCard((byte) status[i][j + 3], 2);
				}

				if (status[i][1] == -2 || status[i][0] == myPlayer.tableId) {
					continue;
				}

				rubCardButton.setVisible(false);
			}
		}

		for (int i = 0; i < numPlayers; i++) {

			int seat = getSeatIndex(status[i][0]);

			if (seat >= 0) {
				moneyLabels[seat].setTargetValue(currentMoney[i]);
				moneyValues[seat] = currentMoney[i];
			}
		}
	}

	@Override
	public final void onBonusMoney(int playerId, int amount, String msg) {
		super.onBonusMoney(playerId, amount, msg);

		// Before the result arrives, the amount is only stored. onResult plays the sound later.
		if (playerId == GameController.currentUser.tableId) {
			resultState = amount;
			if (isEnded) {
				if (resultState > 0) {
					resultState = 0;
					onWin();
				} else if (resultState < 0) {
					resultState = 0;
					onLose();
				}
			}
		}
	}

	/**
	 * Xử lý sự kiện bài mới được lật
	 * 
	 * @param playerId
	 *            id người chơi
	 * @param cards
	 *            danh sách giá trị lá bài
	 */
	public final void onCardsReceived(int playerId, byte[] cards) {
		int seat = getSeatIndex(playerId);

		if (playerId == turnPlayerId) {
			for (int j = 0; j < cards.length; j++) {
				if (seat == 1 || seat == 3) {
					cardSprites[cardsPerPile * j + seat].mirrored = true;
				}
				cardSprites[cardsPerPile * j + seat].setCard(cards[j], 2);
			}

			refreshPlayerName(seat);
			if (!skipNextDeal) {
				if (playerId != myPlayer.tableId) {
					int seat2 = getSeatIndex(playerId);
					if (seat2 >= 0) {
						addCardToSeat(seat2);
						for (int j = 0; j < cards.length; j++) {
							cardSprites[cardsPerPile * j + seat2].setCard(cards[j], 2);
						}
					}
				} else {
					dealCards(cards);
				}
			} else {
				skipNextDeal = false;
			}
		} else {
			int seat2 = getSeatIndex(playerId);
			if (seat2 >= 0) {
				for (int j = 0; j < cardCounts[seat2]; j++) {
					cardSprites[cardsPerPile * j + seat2].setCard(cards[j], 2);
					GameController.playSound(SoundType.LATBAI);
				}

				refreshPlayerName(seat2);

				if (turnPlayerId == myPlayer.tableId) {
					// Waiting labels are indexed by seat - 1, so this branch expects a seat of 1
					// or more.
					waitingLabels[seat2 - 1].remove();
					rubCardButton.setVisible(false);
				}
			}
		}
	}

	/**
	 * Xử lý sự kiện bắt đầu chia bài
	 * 
	 * @param cards
	 *            danh sách lá bài
	 * @param timeChooseCard
	 *            thời gian lật bài sau khi chia
	 * @param timeSelectCard
	 *            id người chơi đến lượt
	 */
	public final void onDealStart(byte[] cards, byte timeChooseCard, int timeSelectCard) {
		// A leftover finished board is cleared before the new deal starts.
		if (isEnded) {
			resetBoard();
		}

		DialogUtils.hideWaitDialog();

		GameController.vibrateShort();
		GameController.playSound(SoundType.BAI_START_GAME);

		// cards must hold at most five values.
		for (int i = 0; i < cards.length; i++) {
			pendingCards[i] = cards[i];
		}

		resetBets();
		setMainButtonHidden();
		hideStartButton();

		// Every player starts the deal with two cards.
		for (int i = 0; i < players.size; i++) {
			cardCounts[i] = 2;
		}

		int[] seats = new int[cardsPerPile];
		for (int i = 0; i < cardsPerPile; i++) {
			seats[i] = 0;
		}

		for (int i = 0; i < cardsPerPile; i++) {
			Player player = players.get(i);
			int seat = player != null ? getSeatIndex(player.tableId) : -1;
			if (player != null && player.tableId != -1 && seat >= 0) {
				seats[seat] = 1;
			}
		}

		layoutDeal(seats);

		buzzMode = true;
		seatCount = timeChooseCard;

		onBankerChanged(timeSelectCard, timeChooseCard);

		setMoneyButton2.setVisible(false);
		showActionButtons(true);
	}

	/**
	 * Trở lại màn hình chính và khởi tạo lại các nút
	 */
	@Override
	public final void resetBoard() {
		super.resetBoard();
		currentTurnId = -1;
		isWaitingForNext = false;

		resultState = 0;

		// -1 marks a free slot. onCardReceived fills the first one it finds.
		for (int i = 0; i < pendingCards.length; i++) {
			pendingCards[i] = -1;
		}

		for (int i = 0; i < cardSprites.length; i++) {
			cardSprites[i].clearActions();
			cardSprites[i].remove();
		}

		for (int i = 0; i < deckCards.length; i++) {
			deckCards[i].remove();
		}

		buzzMode = false;
		isEnded = false;
		stopChipAnimations();
		clearCardViews();

		// A turn change that arrived during play or after the end is applied only now that the
		// board is cleared.
		if (queuedTurn != -1) {
			setTurnPlayer(queuedTurn);
			onRoundUpdate();
			queuedTurn = -1;
		}

		rubCardButton.setVisible(false);
		rubButton.remove();
		doneButton.setVisible(false);

		for (int i = 0; i < cardsPerPile; i++) {
			playerNames[i] = "";
			nameLabels[i].setText("");
			nameLabels[i].remove();
		}

		for (int i = 1; i < seatIndexes.length; i++) {
			Player player = players.get(seatIndexes[i]);
			moneyLabels[i].setVisible(player != null && player.tableId != -1 && player.tableId != turnPlayerId);
			PlayerGroup group = getPlayerView(i);
			if(group != null){
				group.stopTimer();
			}
		}

		moneyLabels[0].setVisible(myPlayer.tableId != turnPlayerId);

		setMoneyButton2.setVisible(myPlayer.tableId != turnPlayerId);

		showActionButtons(false);
	}

	/**
	 * Chuyển lượt chơi sang người chơi tiếp theo
	 * 
	 * @param timeShow
	 *            thời gian hiện bài
	 * @param currentTurn
	 *            turn hiện tại
	 */
	public final void onBankerChanged(int currentTurn, byte timeShow) {
		// Stop my timer

		int seat = getSeatIndex(currentTurnId);

		if (seat >= 0) {
			getPlayerView(seat).stopTimer();

			// Doi la bai khi het choi
			if (currentTurnId == myPlayer.tableId) {
				// My face-down cards are flipped when my turn ends, before currentTurnId moves on.
				syncSliderToMoney();
			}
		}

		if (currentTurnId == myPlayer.tableId) {
			rubButton.remove();
			rubCardButton.setVisible(false);
			doneButton.setVisible(false);
		}

		// Update timer for next player
		seat = getSeatIndex(currentTurn);

		if (seat >= 0) {
			// Both values are in seconds and are passed as milliseconds. For example, seatCount 15
			// and timeShow 10 give 15000 and 5000.
			getPlayerView(seat).updateTime(seatCount * 1000, (seatCount - timeShow) * 1000);
		}

		if (currentTurn == myPlayer.tableId) {
			GameController.vibrateShort();

			boardLayer.addActor(rubButton);
			bankerTurn = true;

			seat = 0;

			while (seat < cardCounts[0]) {
				int index = cardsPerPile * seat;
				Card card = cardSprites[index];

				if (card.value < 0) {
					break;
				}

				seat++;
			}

			if (seat >= cardCounts[0]) {
				rubCardButton.setVisible(false);
			} else {
				rubCardButton.setVisible(true);
			}

			doneButton.setVisible(true);
		}

		// currentTurnId still names the previous turn until this line, and the code above relies
		// on that.
		currentTurnId = currentTurn;

		if (currentTurnId == turnPlayerId) {
			// When the turn comes back to the turn player, the next cards for that player are
			// shown without a deal animation. onCardsReceived clears this flag once it is used.
			skipNextDeal = true;

			if (myPlayer.tableId == turnPlayerId) {
				for (int i = 0; i < waitingLabels.length; i++) {
					Player player = players.get(seatIndexes[i + 1]);
					if (player != null && player.tableId != -1) {
						seat = getSeatIndex(player.tableId);
						boolean hasHiddenCards = true;
						if (seat >= 0) {
							hasHiddenCards = false;
							for (int j = 0; j < cardCounts[seat]; j++) {
								if (cardSprites[cardsPerPile * j + seat].value < 0) {
									hasHiddenCards = true;
									break;
								}
							}
						}

						if (hasHiddenCards) {
							// cardSprites[i + 1] is the first card of seat i + 1. The waiting
							// label is shown only if that seat was dealt cards and still has a
							// face-down one.
							if (cardSprites[i + 1].hasParent()) {
								float x;
								float y;

								// Each label is pushed half a card height from the player's centre
								// toward the table centre.
								switch (i + 1) {
								case 3:
									x = playerViews[i + 1].getX() + playerViews[i + 1].getWidth() / 2 + Card.cardHeight / 2;
									y = playerViews[i + 1].getY() + playerViews[i + 1].getHeight() / 2;
									break;

								case 2:
									x = playerViews[i + 1].getX() + playerViews[i + 1].getWidth() / 2;
									y = playerViews[i + 1].getY() + playerViews[i + 1].getHeight() / 2 - Card.cardHeight / 2;
									break;

								default:
									x = playerViews[i + 1].getX() + playerViews[i + 1].getWidth() / 2 - Card.cardHeight / 2;
									y = playerViews[i + 1].getY() + playerViews[i + 1].getHeight() / 2;
									break;
								}

								ActorUtils.centerActor(waitingLabels[i], x, y);
								boardLayer.addActor(waitingLabels[i]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Xử lý sự kiện người chơi rời bàn
	 * 
	 * @param leaveId
	 *            id người chơi rời bàn
	 * @param currentTurn
	 *            turn mới
	 */
	@Override
	public final void onPlayerLeave(int leaveId, int currentTurn) {
		if (buzzMode) {
			int seat = getSeatIndex(leaveId);

			if (seat >= 0) {		
				if (GameController
						.getCurrentGameType() == GameType.GAMEID_BLACKJACK) {
					moneyLabels[seat].setVisible(false);
				}

				// All five possible card positions of the seat are removed, whatever its count.
				for (int i = 0; i < 5; i++) {
					cardSprites[cardsPerPile * i + seat].remove();
				}

				// Waiting labels exist only for seats 1 to 3, hence seat - 1.
				if (waitingLabels[seat - 1] != null) {
					boardLayer.removeActor(waitingLabels[seat - 1]);
				}
			}
		}

		removePlayer(leaveId);

		// During play or after the end, the new turn is queued for resetBoard rather than applied
		// to the round.
		if (buzzMode || isEnded) {
			if (currentTurn != turnPlayerId) {
				queuedTurn = currentTurn;
			}
		} else {
			setTurnPlayer(currentTurn);
			queuedTurn = -1;
			onRoundUpdate();
			clearCardViews();
		}

		GameController.playSound(SoundType.LEAVE_BOARD);

		if (!buzzMode && !isEnded)
			setTurnPlayer(currentTurn);
		updateStartText();

	}

	/**
	 * Gửi yêu cầu bắt đầu game
	 */
	@Override
	protected final void sendStart() {
		super.sendStart();
		setMoneyButton2.setVisible(myPlayer.vip);
	}

	/**
	 * Sắp xếp lại chỗ ngồi và cập nhật thông tin người chơi
	 */
	@Override
	protected final void onRoundUpdate() {
		int numActive = 0;

		for (int i = 0; i < players.size; i++) {
			Player player = players.get(i);
			if (player != null && player.tableId != -1) {
				numActive++;
			}

			if (player != null && player.tableId == myPlayer.tableId) {
				// seatIndexes[0] is my index in players. The rest follow in order and wrap to 0,
				// so index 2 gives [2, 3, 0, 1].
				seatIndexes[0] = (byte) i;
			}
		}

		int next = seatIndexes[0] + 1;

		for (int i = 1; i < seatIndexes.length; i++) {
			int seat;

			if (next >= seatIndexes.length) {
				seat = 0;
			} else {
				seat = next;
			}

			seatIndexes[i] = (byte) (seat);

			next = seat + 1;
		}

		// With only one active player, the first active player other than me is swapped into view
		// 1.
		if (numActive == 1) {
			for (int i = 0; i < seatIndexes.length; i++) {
				Player player = players.get(seatIndexes[i]);
				if (player.tableId != -1 && player.tableId != myPlayer.tableId) {
					int temp = seatIndexes[1];
					seatIndexes[1] = seatIndexes[i];
					seatIndexes[i] = temp;
					break;
				}
			}
		}

		for (int i = 0; i < seatIndexes.length; i++) {
			PlayerGroup group = playerViews[i];
			Player player = players.get(seatIndexes[i]);
			group.setPlayer(player);
			group.updateVisibility(player.vip);
			moneyLabels[i].setVisible(player != null && player.tableId != -1 && player.tableId != turnPlayerId);
		}

		moneyLabels[0].setVisible(myPlayer.tableId != turnPlayerId);

		clearCardViews();

		if (myPlayer.tableId == turnPlayerId) {
			setMoneyButton2.setVisible(false);
		}

	}

	@Override
	public final void onWin() {
		super.onWin();
		GameController.playSound(SoundType.BAI_THANG);
	}

	@Override
	public final void onLose() {
		super.onLose();
		GameController.playSound(SoundType.BAI_THUA);
	}

	/**
	 * Cập nhật nội dung text khi người dùng thay đổi ngôn ngữ
	 * 
	 * @param language
	 *            ngôn ngữ
	 */
	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);

		setMoneyButton2.setText(Strings.getString(318));
		secondaryButton.setText(Strings.getString(913));
		rubCardButton.setText(Strings.getString(647));
		doneButton.setText(Strings.getString(679));

		for (int i = 0; i < waitingLabels.length; i++) {
			waitingLabels[i].setText(Strings.getString(317));
			waitingLabels[i].pack();
			waitingLabels[i].setOrigin(waitingLabels[i].getWidth() / 2, waitingLabels[i].getHeight() / 2);
		}

	}
}
