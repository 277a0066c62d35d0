/*
 * Draws a playing card as a scene2d actor and turns touch input on it into callbacks. setCard
 * decodes a byte id into suit and rank, picks a rank order by variant, and chooses the texture
 * regions for the corner, rank and suit icons. draw then scales each icon by the card's size
 * relative to the card texture and places it relative to the card's edges. The touch and gesture
 * listeners added in the constructor call moveTo, fireTap and the CardListener callbacks. Static
 * helpers turn ids into readable names.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.AbstractScreen;

/**
 * A playing-card actor. A non-negative value gives the suit as value % 4 and the rank
 * index as value / 4 (rank). An id of -1 means no card, and only the back is drawn.
 */
public final class Card extends Actor {
	
	/**
	 * Default size given to every card in the constructor. Assign these before any Card is built,
	 * because each card, including dragGhost and dragCard, takes whatever values they hold at
	 * construction.
	 */
	public static int cardWidth, cardHeight;
	public static int halfWidth, halfHeight;
	
	/**
	 * Each table maps a rank index (value / 4) to an icon index: rankOrderAceLow maps index 0 to
	 * 12 and index 1 to 0, while rankOrderTwoHigh maps index 0 to 11.
	 */
	public static final int[] rankOrderAceLow 	= { 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	public static final int[] rankOrderStandard	= { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	public static final int[] rankOrderTwoHigh	= { 11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	
	/**
	 * Shared by every card and created when the class loads, so their size is whatever cardWidth
	 * and cardHeight hold at that moment; touchUp hides dragGhost and detaches dragCard.
	 */
	public static final Card dragGhost = new Card();
	public static final Card dragCard = new Card();
	
	/**
	 * Set by setCard from the variant; stays null for a card built with a negative id.
	 */
	public int[] rankOrder;
	public int suit;
	public int rank;
	/** Rank icon set: 0 for the first two suits, 1 for the last two. */
	public int half;
	
	public byte value;
	
	public int variant = 0;

	public boolean selected = false;
	public boolean mirrored = false;
	public boolean faceCard = false;
	public boolean dragging = false;

	public Vector2 lastTouch = new Vector2();
	public Vector2 touchStart = new Vector2(0, 0);
	
	public CardListener listener = null;
	
	public TextureRegion backImage = ScreenAssets.cardBgBinhDanRegion;
	
	protected boolean faceUp = true;
	protected boolean glow = false;
	
	TextureRegion rankIcon, cornerIcon, suitIcon;
	private float stackOffset;
	
	public Card() {
		this((byte) -1, 0);
	}
	
	/**
	 * A negative id skips setCard, so rankOrder and the icons stay null and draw shows only
	 * backImage.
	 */
	public Card(byte cardId, int variant) {
		
		if (cardId >= 0) {
			setCard(cardId, variant);
		} else {
			this.value = -1;
			faceUp = false;
		}
		
		setSize(cardWidth, cardHeight);
		
		addListener(new CardTouchListener(this));
		addListener(new CardGestureListener(this));
	}
	
	public interface CardListener {
		public void onMoved(Card card);
		public void onDragged(Card card, float dx, float dy);
		public void onDropped(Card card, Card ghost);
		public void onTapped(Card card);
	}
	
	/**
	 * Builds the rank text, a space, then the suit name. For variant 1 the rank index is first
	 * mapped through rankOrderAceLow: cardId 48 gives row 12, then 11, then row 13, so case 14
	 * yields "A" and the whole name is "A Bích"; cardId 5 gives "3 Chuồn". Other variants use the
	 * raw rank index.
	 */
	public static String cardName(byte cardId, int variant) {
		
		String str = "";
		
		if (cardId < 0) {
			str += "úp";
		} else {
			
			int column = cardId % 4;
			int row = cardId / 4;
			
			row = (variant == 1) ? ((rankOrderAceLow[row] == 12) ? 1 : rankOrderAceLow[row] + 2) : row;
			
			String prefix = "";
			switch (row + 1) {
			case 1:
				// Case 1 falls into case 14 with the prefix set, so variant 1 prints only "A" and
				// other variants print the prefix followed by the number.
				prefix = "A"; // intentional no break
			case 14:
				if (variant == 1)
					str += prefix + "A";
				else
					str += prefix + (row + 1);
				break;
			case 11: str += "J"; break;
			case 12: str += "Q"; break;
			case 13: str += "K"; break;
			default:
				str += row + 1;
			}
			
			str += " ";
			
			switch (column) {
			case 0: str += "Bích"; break;
			case 1: str += "Chuồn"; break;
			case 2: str += "Rô"; break;
			// default sits before case 3 and so shares its label.
			default:
			case 3: str += "Cơ";
			}
		}
		
		return str;
	}
	
	/**
	 * The copy shares this card's lastTouch and touchStart vector objects, so a touch update on
	 * either card moves both. Listener, glow and face state are not carried over, and a copy with
	 * a non-negative id starts face up.
	 */
	public Card copy() {
		Card card = new Card(value, variant);
		
		card.lastTouch = lastTouch;
		card.touchStart = touchStart;
		
		card.setPosition(getX(), getY());
		card.setSize(getWidth(), getHeight());
		
		return card;
	}
	
	public void setCard(byte cardId, int variant) {
		
		this.variant = variant;
		
		this.value = cardId;

		// Variants 1 and 3 share the ace-low order; any other variant keeps the previous
		// rankOrder.
		switch (variant) {
		case 0:
			rankOrder = rankOrderStandard; break;
		case 3:
		case 1:
			rankOrder = rankOrderAceLow; break;
		case 2:
			rankOrder = rankOrderTwoHigh; break;
		default:
			break;
		}

		if (this.value >= 0) {
			suit = this.value % 4;
			rank = this.value / 4;
			// half is computed before variant 3 swaps suits 2 and 3, so the rank icon set follows
			// the original suit while the corner and suit icons use the swapped one.
			half = (suit < 2) ? 0 : 1;
			
			TextureRegion[] cards = null;
			switch (variant) {
			case 0:
				// Only variant 0 sets faceCard; the other branches leave the field as it was, and
				// draw uses it for the corner inset.
				if (rankOrder[rank] == 8) {
					cards = ScreenAssets.jackRegions;
					faceCard = true;
				} else if (rankOrder[rank] == 9) {
					cards = ScreenAssets.queenCardRegions;
					faceCard = true;
				} else if (rankOrder[rank] == 10) {
					cards = ScreenAssets.kingCardRegions;
					faceCard = true;
				} else {
					cards = ScreenAssets.smallSuitRegions;
					faceCard = false;
				}
				break;
				
			case 1:
				cards = (rankOrder[rank] == 8) ? ScreenAssets.jackRegions :
					(rankOrder[rank] == 9) ? ScreenAssets.queenCardRegions :
						(rankOrder[rank] == 10) ? ScreenAssets.kingCardRegions : ScreenAssets.smallSuitRegions;
				break;
				
			case 2:
				cards = (rankOrder[rank] == 8) ? ScreenAssets.jackRegions :
					(rankOrder[rank] == 9) ? ScreenAssets.queenCardRegions :
						(rankOrder[rank] == 10) ? ScreenAssets.kingCardRegions : ScreenAssets.smallSuitRegions;
				break;
				
			case 3:
				if (suit == 2) suit = 3; else if (suit == 3) suit = 2;
				cards = (rankOrder[rank] == 8) ? ScreenAssets.jackRegions :
					(rankOrder[rank] == 9) ? ScreenAssets.queenCardRegions :
						(rankOrder[rank] == 10) ? ScreenAssets.kingCardRegions : ScreenAssets.smallSuitRegions;
				
				break;
				
			default:
				break;
			}
			
			// cardNumberRegions holds two sets of 13. In variant 0, value 9 (suit 1, rank 2) picks
			// index 2, and value 10 (suit 2) picks 15.
			int index = (half == 0) ? rankOrder[rank] : rankOrder[rank] + 13;
			rankIcon = ScreenAssets.cardNumberRegions[index];
			
			// One card per variant, suit 0 at rank index 11, 12 or 0 for variants 0, 1 and 2, uses
			// xiBichRegion as its corner icon instead of the regular one.
			if (variant == 0 && rank == 11 && suit == 0) {
				cornerIcon = ScreenAssets.xiBichRegion;
			} else if (variant == 1 && rank == 12 && suit == 0) {
				cornerIcon = ScreenAssets.xiBichRegion;			
			} else if (variant == 2 && rank == 0 && suit == 0) {
				cornerIcon = ScreenAssets.xiBichRegion;
			} else {
				cornerIcon = cards[suit];
			}
			
			suitIcon = ScreenAssets.suitRegions[suit];
		}
	}
	
	/**
	 * Records the touch point in card-local coordinates, which touchDragged later subtracts to get
	 * drag deltas, then notifies the listener.
	 */
	public void moveTo(float x, float y) {
		lastTouch.set(x, y);
		
		if (listener != null) {
			listener.onMoved(this);
		}
	}
	
	public void setListener(CardListener listener) {
		this.listener = listener;
	}

	public void setFaceUp(boolean face) {
		faceUp = face;
	}
	
	public void fireTap() {
		if (listener != null) {
			listener.onTapped(this);
		}
	}
	
	public void setGlow(boolean glow) {
		this.glow = glow;
	}
	
	/**
	 * Returns the fraction of the card height covered by the top strip: the 3 px inset plus the
	 * scaled rank icon, matching padY in draw. With height 100, a 200 px card texture and a 40 px
	 * rank icon, the icon scales to 20, the offset is 77 and the ratio is 0.23. rankIcon must
	 * already be set by setCard with a non-negative id.
	 */
	public float getOverlapRatio() {
		float height = getHeight();
		float offset = Math.round(height - 3 - Math.round(rankIcon.getRegionHeight() * height / ScreenAssets.cardRegion.getRegionHeight()));
		return (cardHeight == 0 || offset == 0) ? 0 : (height - offset) / height;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();

		if (faceUp == false || value < 0) {
			batch.draw(
				backImage,
				x, y,
				getOriginX(), getOriginY(),
				width, height,
				getScaleX(), getScaleY(),
				getRotation()
			);
		} else {
			// The glow patch is drawn before the face, so only its enlarged border shows around
			// the card: 2 px per side below a 480 viewport height, 6 px from 480 up.
			if (glow == true) {
				if (AbstractScreen.VIEWPORT_HEIGHT < 480) {
					ScreenAssets.highlightCardPatch.draw(batch, x - 2, y - 2, width + 4, height + 4);
				}else {
					ScreenAssets.highlightCardNewPatch.draw(batch, x - 6, y - 6, width + 12, height + 12);
				}
				
			}
			
			batch.draw(
					ScreenAssets.cardRegion,
					x, y,
					getOriginX(), getOriginY(),
					width, height,
					getScaleX(), getScaleY(),
					getRotation()
					);

			int padX = 0, padY = 0;
			int iconWidth = 0, iconHeight = 0;
			
			if (cornerIcon != null) {
				
				// Icons scale with the card's size relative to the card texture, and the corner
				// icon width is capped at width minus 4. The icon hugs the right edge with a 2 px
				// margin from a 480 viewport height up (1 px below), plus the same again for
				// non-face cards: width 80, icon 20 and a non-face card give padX 56 and padY 4.
				iconWidth = Math.round(Math.min(width - 4, Math.round(cornerIcon.getRegionWidth() * width / ScreenAssets.cardRegion.getRegionWidth())));
				iconHeight = Math.round(cornerIcon.getRegionHeight() * height / ScreenAssets.cardRegion.getRegionHeight());
				padX = Math.round(width - iconWidth - ((AbstractScreen.VIEWPORT_HEIGHT >= 480) ? 2 : 1) - (faceCard ? 0 : ((AbstractScreen.VIEWPORT_HEIGHT >= 480) ? 2 : 1)));
				padY = ((AbstractScreen.VIEWPORT_HEIGHT >= 480) ? 2 : 1) + (faceCard ? 0 : ((AbstractScreen.VIEWPORT_HEIGHT >= 480) ? 2 : 1));
				
				// The origin is shifted back by the pad so scaling and rotation pivot on the
				// card's own origin, which keeps the icon fixed to the card when it turns or
				// scales.
				batch.draw(
					cornerIcon,
					x + padX, y + padY,
					getOriginX() - padX, getOriginY() - padY,
					iconWidth, iconHeight,
					getScaleX(), getScaleY(),
					getRotation()
				);
			}
			
			if (rankIcon != null) {
				
				iconWidth = Math.round(rankIcon.getRegionWidth() * width / ScreenAssets.cardRegion.getRegionWidth());
				iconHeight = Math.round(rankIcon.getRegionHeight() * height / ScreenAssets.cardRegion.getRegionHeight());
				
				padX = 3;
				// The rank icon is inset 3 px from the left and top edges.
				padY = Math.round(height - 3 - iconHeight);
				
				batch.draw(
					rankIcon,
					x + 3, y + padY,
					getOriginX() - 3, getOriginY() - padY,
					iconWidth, iconHeight,
					getScaleX(), getScaleY(),
					getRotation()
				);
			}

			if (suitIcon == null) {
				
			} else if (mirrored == true) {
				int suitWidth = Math.round(suitIcon.getRegionWidth() * width / ScreenAssets.cardRegion.getRegionWidth());
				int suitHeight = Math.round(suitIcon.getRegionHeight() * height / ScreenAssets.cardRegion.getRegionHeight());
				
				// icon sits right of the rank icon, vertically centred on it
				stackOffset = padY;
				batch.draw(
					suitIcon,
					x + iconWidth + padX * 2, y + padY + (iconHeight - suitHeight) / 2,
					getOriginX() - (iconWidth + padX * 2), getOriginY() - (padY + (iconHeight - suitHeight) / 2),
					suitWidth, suitHeight,
					getScaleX(), getScaleY(),
					getRotation()
				);
				
			} else {
				int suitWidth = Math.round(suitIcon.getRegionWidth() * width / ScreenAssets.cardRegion.getRegionWidth());
				int suitHeight = Math.round(suitIcon.getRegionHeight() * height / ScreenAssets.cardRegion.getRegionHeight());
				
				// Centres the suit icon horizontally under the rank icon.
				padX += (iconWidth - suitWidth) / 2;
				// icon position = rank icon - 1 - icon height
				padY -= suitHeight + 1;
				stackOffset = padY;
				batch.draw(
					suitIcon,
					x + padX, y + padY,
					getOriginX() - padX, getOriginY() - padY,
					suitWidth, suitHeight,
					getScaleX(), getScaleY(),
					getRotation()
				);
			}
		}
	}
	
	public String toString() {
		return cardName(value, variant);
	}
	
	/**
	 * Names every card with variant 2. Two ids give "size= 2 [a,b]", and an empty array gives
	 * "size= 0 []".
	 */
	public static String describeCards(Array<Byte> cards) {
		String str = "size= " + cards.size + " [";
		
		if (cards.size == 0) {
			str += "]";
		} else {	
			for (int i = 0; i < cards.size; i++) {
				str += Card.cardName(cards.get(i), 2) + ((i == cards.size - 1) ? "]" : ",");
			}
		}

		return str;
	}
}
