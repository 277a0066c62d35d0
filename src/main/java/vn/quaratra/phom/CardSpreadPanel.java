/*
 * Lays out one player's cards in three zones, each a list paired with a clipped group: index 0 is
 * the hand (mainGroup), 1 the side row (sideGroup) and 2 the meld row (centerGroup). Callers fill
 * the lists with addCard and its variants, set the area with layoutArea, then call layoutCards,
 * which places the groups according to layoutMode and arranges each list, animated or not.
 * Clicking a hand or side card toggles its lift through CardClickListener, then CallbackBridge
 * rebuilds selectedCards and hands it to the external callback. Selection is tracked both by each
 * card's selected flag and by its Y matching a lifted row, and the frozen, meldMode and locked
 * flags stop layout from clearing it.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations2;
import vn.quaratra.effects.CardRules;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.ActionCallback;

public final class CardSpreadPanel extends ClippedGroup {
   /**
    * Zone 2 list; cards here get no click listener and, in layout mode 0, are sized scaledWidth by
    * scaledHeight.
    */
   private Array<Card> meldCards;
   private Array<Card> sideCards;
   private Array<Card> handCards;
   private ClippedGroup mainGroup;
   private ClippedGroup centerGroup;
   private ClippedGroup sideGroup;
   /**
    * Shared result of getSelectedCards; the same instance is passed to the external callback and
    * cleared on every rebuild, so anyone holding it sees later changes.
    */
   Array<Card> selectedCards;
   /**
    * Reused by getSelectedIds and getHandIds, so each call overwrites the array the previous call
    * returned.
    */
   private Array<Byte> selectedIds;
   public float originX;
   public float originY;
   public float boundsWidth;
   public float boundsHeight;
   public float boundsRight;
   /**
    * Chooses the layout in layoutCards: 0 and any unlisted value spread rows flipped, 1 makes
    * inverted columns, 2 spreads rows unflipped and 3 makes plain columns; any mode other than 0
    * also disables touch on the hand and side groups.
    */
   final int layoutMode;
   int cardHeight;
   int cardWidth;
   private float animationDuration;
   public int activeSlot = -1;
   /**
    * When set, unanimated arranges and SettleAction call layoutMelds to highlight meld runs in the
    * hand.
    */
   boolean autoArrange;
   /**
    * Set just before the meld row is arranged so arrangeCards uses the tighter half-card step
    * there; arrangeCards clears it when done.
    */
   private boolean pendingLayout;
   /**
    * While meldMode, locked or frozen is set, notifyChanged does nothing and arrangeCards keeps
    * cards that sit on a lifted row lifted.
    */
   private boolean meldMode;
   private boolean locked;
   public float gapX;
   public float gapY;
   public int scaledWidth;
   public int scaledHeight;
   /**
    * Offset subtracted from row positions in layoutSpread's unflipped branch and added to column
    * positions in layoutColumns.
    */
   public int overlap;
   private Array<Meld> melds;
   private Array<Byte> meldCardIds;
   /**
    * Read by SettleAction: while true it does not reshow cards that arrangeCards hid.
    */
   boolean cardsHidden;
   private boolean frozen;
   /**
    * Row heights, in group coordinates, for a lifted or resting card in the hand (Top) and side
    * (Bottom) groups; only layoutSpread's flipped branch assigns them, and they double as
    * selection markers compared against getY.
    */
   private float liftedTopY;
   private float restingTopY;
   private float liftedBottomY;
   private float restingBottomY;
   /**
    * Receives selectedCards whenever the selection is rebuilt or cleared; checked for null before
    * each use.
    */
   ActionCallback externalCallback;
   /**
    * A CallbackBridge that updateClickListener assigns to click listeners, so a click refreshes
    * selectedCards before the external callback hears of it.
    */
   private ActionCallback internalCallback;
   /**
    * Put on hand and side cards by updateClickListener; a click lifts or lowers the card in the
    * panel that owns its group, then passes the card to callback.
    */
   private static final class CardClickListener
   extends ClickListener
   {
      private Card touchedCard;
      public ActionCallback callback;
      public Array<Card> clickedCards;
      
      public CardClickListener()
      {
         clickedCards = new Array();
      }
      
      @Override
      public final void touchDragged(InputEvent theEvent, float mouseX, float mouseY, int pointer)
      {
         super.touchDragged(theEvent, mouseX, mouseY, pointer);
         touchedCard = ((Card)theEvent.getTarget());
      }
      
      @Override
      public final void clicked(InputEvent theEvent, float mouseX, float mouseY)
      {
         super.clicked(theEvent, mouseX, mouseY);
         if(theEvent.getTarget() instanceof Card)
         {
            touchedCard = (Card) theEvent.getTarget();
            // The card's parent is a zone group and that group's parent is the panel, so the
            // grandparent check finds the panel to toggle the card in.
            if(touchedCard != null && touchedCard.getParent().getParent() instanceof CardSpreadPanel)
            {
               ((CardSpreadPanel) touchedCard.getParent().getParent()).setCardLifted(touchedCard, !touchedCard.selected);
               if(callback != null)
                  callback.actionPerformed(touchedCard);
            }
         }
      }
   }
   
   public CardSpreadPanel(int layout, int cardHeight)
   {
      meldCards = new Array(0);
      sideCards = new Array(0);
      handCards = new Array(0);
      animationDuration = 0.12F;
      autoArrange = false;
      pendingLayout = false;
      meldMode = false;
      locked = false;
      gapX = 0.0F;
      gapY = 0.0F;
      scaledWidth = 0;
      scaledHeight = 0;
      overlap = 0;
      melds = new Array(0);
      meldCardIds = new Array(0);
      cardsHidden = false;
      frozen = false;
      selectedCards = new Array();
      selectedIds = new Array();
      layoutMode = layout;
      this.cardHeight = cardHeight;
      // Keeps the region's aspect ratio in integer math: a 100 by 140 region with cardHeight 70
      // gives cardWidth 100*70/140 = 50.
      cardWidth = ScreenAssets.cardRegion.getRegionWidth() * this.cardHeight / ScreenAssets.cardRegion.getRegionHeight();
      centerGroup = new ClippedGroup();
      sideGroup = new ClippedGroup();
      mainGroup = new ClippedGroup();
      // Outside mode 0 the hand and side rows ignore touches; setTouchEnabled can reopen the side
      // row only.
      if(layoutMode != 0)
      {
         mainGroup.setTouchable(Touchable.disabled);
         sideGroup.setTouchable(Touchable.disabled);
      }
      internalCallback = new CallbackBridge(this);
   }
   /**
    * Maps 1 to the side list, 2 to the meld list and any other index, negatives included, to the
    * hand list; getZone uses the same mapping for groups.
    */
   public final Array<Card> getCards(int index)
   {
      Array cards;
      switch(index)
      {         
         default:
             cards = handCards;
            break;
         case 1:
            cards = sideCards;
            break;
         case 2:
            cards = meldCards;
      }

      return cards;
   }
   
   /**
    * Lifts the first hand card with this value to liftedTopY, and only when none matches searches
    * the side list and lifts to liftedBottomY; negative values do nothing and no callback fires.
    */
   public final void selectCard(byte theCard)
   {
      if(theCard >= 0)
      {
         int i;
         for (i = 0; i < this.handCards.size; i++) {
            Card localCard = (Card)this.handCards.get(i);
            if (localCard.value == theCard) {
               localCard.selected = true;
               localCard.setY(this.liftedTopY);
               break;
            }
         }
         // i equals the size only when the loop ran out without a match.
         if (i == this.handCards.size)
         {
            for (i = 0; i < this.sideCards.size; i++) {
               Card localCard = (Card)this.sideCards.get(i);
               if (localCard.value == theCard) {
                  localCard.selected = true;
                  localCard.setY(this.liftedBottomY);
                  break;
               }
            }
         }
      }
   }
   /**
    * Clears every lift and the shared selection and reports the empty list, unless frozen,
    * meldMode or locked is set; layoutCards, clearZone and clearAll all start with it.
    */
   private void notifyChanged()
   {
      if((!frozen) && (!meldMode) && (!locked))
      {
         unselectAll(meldCards);
         unselectAll(sideCards);
         unselectAll(handCards);
         selectedCards.clear();
         if(externalCallback != null)
            externalCallback.actionPerformed(selectedCards);
      }
   }
   
   public final void setHidden(boolean hidden)
   {
      cardsHidden = hidden;
   }
   
   public final Group getZone(int index)
   {
      ClippedGroup localClippedGroup;
      switch(index)
      {
         case 1:
            localClippedGroup = sideGroup;
            break;
         default:
            localClippedGroup = mainGroup;
            break;
         case 2:
            localClippedGroup = centerGroup;
      }
      return localClippedGroup;
   }
   
   /**
    * Clears the old selection and reports it empty, then lifts each hand card whose value appears
    * in any of the given melds and lays out with animation.
    */
   public final void selectPhoms(Array<Meld> theStructure)
   {
      unselectAll(meldCards);
      unselectAll(sideCards);
      unselectAll(handCards);
      selectedCards.clear();
      if(externalCallback != null)
         externalCallback.actionPerformed(selectedCards);
      Array localArray = new Array();
      for(int i = 0; i < handCards.size; i++)
         localArray.add(handCards.get(i).value);
      for(int i=0;i<theStructure.size;i++) {
         for(int j=0;j<theStructure.get(i).cards.size;j++) {
            if(localArray.contains(theStructure.get(i).cards.get(j), true)){
               selectCard(theStructure.get(i).cards.get(j).byteValue());
            }
         }
      }
      // Must come before layoutCards: with meldMode false, its notifyChanged would drop the lifts
      // just made and arrangeCards would not keep them.
      meldMode = true;
      layoutCards(true);
   }
   
   /**
    * Clears the selection whether or not frozen or locked is set, unlike notifyChanged.
    */
   public final void endMeldMode()
   {
      meldMode = false;
      unselectAll(meldCards);
      unselectAll(sideCards);
      unselectAll(handCards);
      selectedCards.clear();
      if(externalCallback != null)
         externalCallback.actionPerformed(selectedCards);
   }
   
   /**
    * Empties the list but leaves the cards as children of their group until the next arrange
    * clears the group.
    */
   public final void clearZone(int index)
   {
      notifyChanged();
      getCards(index).clear();
   }
   
   /**
    * Strips listeners from every card before emptying lists and groups; notifyChanged runs while
    * the cards are still listed, so their lifts are reset first.
    */
   public final void clearAll()
   {
      for(int i=0;i<handCards.size;i++)
      {
         ((Card)handCards.get(i)).clearListeners();
      }
      for(int i=0;i<sideCards.size;i++)
      {
         ((Card)sideCards.get(i)).clearListeners();
      }
      for(int i=0;i<meldCards.size;i++)
      {
         ((Card)meldCards.get(i)).clearListeners();
      }
      notifyChanged();
      handCards.clear();
      sideCards.clear();
      meldCards.clear();
      mainGroup.clearChildren();
      sideGroup.clearChildren();
      centerGroup.clearChildren();
   }
   
   /**
    * Looks only in the meld list and returns the first card with this value, or null.
    */
   public final Card findCard(byte theCard)
   {
      Card localCard = null;
      for (int i = 0; i < meldCards.size; i++) {
         if (((Card)this.meldCards.get(i)).value == theCard) {
            localCard = (Card)this.meldCards.get(i);
            break;
         }
      }
      return localCard;
   }
   
   /**
    * Does nothing unless more than three cards are given; otherwise shrinks and sorts the caller's
    * array in place, pulls each card out of every zone, gives it a click listener and appends them
    * all to the side list.
    */
   public final void addPhomCards(Array<Card> theCards)
   {
      int i;
      if((theCards != null) && (theCards.size > 3))
      {
         theCards.shrink();
         CardRules.sortCardsByOrder(theCards);
         for(i = 0; i < theCards.size; i++){
            Card card;
            if((card = (Card) theCards.get(i)) != null)
            {
               resetCard(card);
               handCards.removeValue(card, true);
               meldCards.removeValue(card, true);
               sideCards.removeValue(card, true);
               updateClickListener(card, 1);
               String message = "addsendcardphom card "+handCards.toString();
               
            }
         }           
         sideCards.addAll(theCards);
      }
   }
   
   private void updateClickListener(Card card, int target)
   {
      // Cards in slot 2 take no clicks; the others keep a single click listener, reused when present.
      if(target != 2)
      {
         CardClickListener listener = null;
         Array<EventListener> listeners = card.getListeners();
    	  int i;
          // Stops at the first CardClickListener, or at listeners.size when there is none.
          for (i = 0; (i < listeners.size) && (!(listeners.get(i) instanceof CardClickListener)); i++);
          // A card whose only listener is a CardClickListener keeps it unchanged, callback
          // included; any other mix is replaced by one listener, reused or new, wired to
          // internalCallback.
          if ((listeners.size == 1) && (i == 0))
       	   listeners.get(i);
          else {
       	   if(i<listeners.size)
                 listener = (CardClickListener) listeners.get(i);
       	   else 
       		 listener = new CardClickListener();
             listener.callback = internalCallback;
             card.clearListeners();
             card.addListener(listener);
          }
      }
      else
      {
         card.clearListeners();
      }
   }
   
   public final void addHandCard(Card card)
   {
      addCard(card, 0);
   }
   
   public final void addPhomCard(Card card)
   {
      addCard(card, 1);
   }
   
   public final void addFiredCard(Card card)
   {
      addCard(card, 2);
   }
   
   /**
    * Removes the card from all three lists before appending it to the chosen one. resetCard runs
    * first, so its mode-0 size reflects the old zone until the next arrange resets it again.
    */
   public final void addCard(Card card, int index)
   {
      if (card != null) {
         resetCard(card);
         handCards.removeValue(card, true);
         meldCards.removeValue(card, true);
         sideCards.removeValue(card, true);
         getCards(index).add(card);
         updateClickListener(card, index);
      }
   }
   
   public final void setListener(ActionCallback callback)
   {
      externalCallback = callback;
   }
   
   /**
    * Drops the card from the list only; it stays in its group until that group is next arranged.
    */
   public final void removeCard(Card card, int index)
   {
      if(card != null)
      {
         resetCard(card);
         getCards(index).removeValue(card, true);
         getCards(index).shrink();
      }
   }
   /**
    * Affects only the side group: true makes it ignore touches, false lets its children take them.
    */
   public final void setTouchEnabled(boolean disabled)
   {
      sideGroup.setTouchable(disabled ? Touchable.disabled : Touchable.childrenOnly);
   }
   
   /**
    * Clears the selection through notifyChanged unless blocked, then lays out; flag chooses
    * animated moves.
    */
   public final void layoutCards(boolean flag)
   {
      notifyChanged();
      switch(layoutMode)
      {
         case 1:
            layoutColumns(true, flag);
            break;
         case 2:
            layoutSpread(false, flag);
            break;
         case 3:
            layoutColumns(false, flag);
            break;
         default:
            layoutSpread(true, flag);
            break;
      }
   }
   
   /**
    * Like addHandCard but puts the card at the front of the hand instead of the end.
    */
   public final void addMyPhomCard(Card card)
   {
      if(card != null){
         resetCard(card);
         handCards.removeValue(card, true);
         meldCards.removeValue(card, true);
         sideCards.removeValue(card, true);
         getCards(0).insert(0, card);
         updateClickListener(card, 0);
         String message = "addPhomToFreeCard"+handCards.toString();
          
      }
   }
   
   /**
    * Counts a card as selected if its flag is set or its Y still equals the lifted row, so a card
    * kept on a lifted row after resetCard cleared its flag still counts; hand values come before
    * side values.
    */
   public final Array<Byte> getSelectedIds()
   {
      selectedIds.clear();
      for(int i = 0; i < handCards.size; i++) {
         if((handCards.get(i).selected)||(handCards.get(i).getY() == liftedTopY))
            selectedIds.add(handCards.get(i).value);
      }
      for(int i = 0; i < sideCards.size; i++) {
         if((sideCards.get(i).selected)||(sideCards.get(i).getY() == liftedBottomY))
            selectedIds.add(sideCards.get(i).value);
      }
      return selectedIds;
   }
   /**
    * Same test as getSelectedIds for the hand only, returning the same shared array.
    */
   public final Array<Byte> getHandIds()
   {
      selectedIds.clear();
      for(int i = 0; i < handCards.size; i++) {
         if((handCards.get(i).selected)||(handCards.get(i).getY() == liftedTopY))
            selectedIds.add(handCards.get(i).value);
      }
      return selectedIds;
   }
   
   /**
    * Unlike getSelectedIds, trusts only the selected flag; hand cards come first, then side cards.
    */
   public final Array<Card> getSelectedCards()
   {
      selectedCards.clear();
      for(int i = 0; i < handCards.size; i++) {
         if(handCards.get(i).selected)
            selectedCards.add(handCards.get(i));
      }
      for(int i = 0; i < sideCards.size; i++) {
         if(sideCards.get(i).selected)
            selectedCards.add(sideCards.get(i));
      }
      return selectedCards;
   }
   
   public final void enableAutoArrange()
   {
      autoArrange = true;
   }
   
   public final void disableAutoArrange()
   {
      autoArrange = false;
   }
   
   /**
    * Sets the smaller size used for meld-row cards in mode 0, deriving the width from the region's
    * aspect ratio as the constructor does for cardWidth.
    */
   public final void setCardSpacing(int height)
   {
      scaledHeight = height;
      scaledWidth = ScreenAssets.cardRegion.getRegionWidth() * scaledHeight / ScreenAssets.cardRegion.getRegionHeight();
   }
   
   /**
    * Only stores the area; the next layoutCards places the groups inside it. boundsRight is a
    * separate public field that positions the meld row.
    */
   public final void layoutArea(float x, float y, float w, float h)
   {
      originX = x;
      originY = y;
      boundsWidth = w;
      boundsHeight = h;
   }
   
   /**
    * Copies the elements into the panel's own arrays, so later changes to the caller's arrays have
    * no effect; melds feeds layoutMelds.
    */
   public final void setPhoms(Array<Meld> melds, Array<Byte> meldCardIds)
   {
      this.melds.clear();
      this.melds.addAll(melds);
      this.meldCardIds.clear();
      this.meldCardIds.addAll(meldCardIds);
   }
   
   /**
    * -1 stands for an empty meld row.
    */
   public final byte getLastCard()
   {
      return meldCards.size > 0 ? ((Card)meldCards.get(meldCards.size - 1)).value : -1;
   }
   
   public final void setMeldMode(boolean meldMode)
   {
      this.meldMode = meldMode;
   }
   /**
    * Returns a card to a neutral state: unselected, actions cancelled, full opacity, unit scale
    * and centred origin. In mode 0 a card whose value is in the meld list gets the scaled size,
    * others the full card size.
    */
   private void resetCard(Card card)
   {
      card.selected = false;
      card.clearActions();
      if(layoutMode == 0)
      {
         boolean isMeld = false;
         for(int i = 0; i < meldCards.size; i++)
         {
            if(meldCards.get(i).value == card.value)
            {
               isMeld = true;
               break;
            }
         }
         if(isMeld)
            card.setSize(scaledWidth, scaledHeight);
         else
            card.setSize(cardWidth, cardHeight);
      }

      else
         card.setSize(cardWidth, cardHeight);
      card.setScale(1.0F);
      card.getColor().a = 1.0F;
      // Origin follows the size just set, so scale or rotation actions pivot on the card centre.
      card.setOrigin(card.getWidth() / 2.0F, card.getHeight() / 2.0F);
   }
   /**
    * Only cards inside the hand or side group move between resting and lifted rows; anywhere else,
    * or with no parent, the card just becomes unselected.
    */
   private void setCardLifted(Card card, boolean lift)
   {
      if(card.hasParent())
      {
         if(card.getParent() == mainGroup)
         {
            card.setY(lift ? liftedTopY : restingTopY);
            card.selected = lift;
         }
         else if(card.getParent() == sideGroup)
         {
            card.setY(lift ? liftedBottomY : restingBottomY);
            card.selected = lift;
         }
         else
         {
            card.selected = false;
         }
      }
      else
      {
         card.selected = false;
      }
   }
   
   private static void animateMove(Card card, int toX, int toY, float duration)
   {
      card.addAction(Actions.moveTo(toX, toY, duration));
   }
   
   /**
    * Highlights hand positions, not values: the first run covers the first n0 hand cards, the next
    * run the following n1, and the third the n2 after that. Nothing happens when the hand holds
    * fewer cards than all melds together, or when there are no melds or more than three. Example:
    * melds of 3 and 4 cards highlight hand positions 0 to 2 and 3 to 6.
    */
   public final void layoutMelds()
   {
      Array localArray = new Array();
      for(int i=0;i<melds.size;i++)
         localArray.add(melds.get(i));
      int j = 0;
      for(int i = 0; i < localArray.size; i++)
      {
         j += ((Meld)localArray.get(i)).cards.size;
      }
      if(handCards.size >= j)
      {
         switch(localArray.size)
         {
            case 1:
               CardAnimations2.highlightRunBefore(mainGroup, handCards.get(0), handCards.get(((Meld)localArray.get(0)).cards.size - 1));
               break;
            case 2:
               CardAnimations2.highlightRunBefore(mainGroup, handCards.get(0), handCards.get(((Meld)localArray.get(0)).cards.size - 1));
               CardAnimations2.highlightRunBeforeAlt(mainGroup, handCards.get(((Meld)localArray.get(0)).cards.size), handCards.get(((Meld)localArray.get(0)).cards.size + ((Meld)localArray.get(1)).cards.size - 1));
               break;
            case 3:
               CardAnimations2.highlightRunBefore(mainGroup, handCards.get(0), handCards.get(((Meld)localArray.get(0)).cards.size - 1));
               CardAnimations2.highlightRunBeforeAlt(mainGroup, handCards.get(((Meld)localArray.get(0)).cards.size), handCards.get(((Meld)localArray.get(0)).cards.size + ((Meld)localArray.get(1)).cards.size - 1));
               CardAnimations2.highlightRunBeforeAlt2(mainGroup, handCards.get(((Meld)localArray.get(0)).cards.size + ((Meld)localArray.get(1)).cards.size), handCards.get(((Meld)localArray.get(0)).cards.size + ((Meld)localArray.get(1)).cards.size + ((Meld)localArray.get(2)).cards.size - 1));
        
         }
      }
   }
   
   /**
    * Places the three groups as horizontal rows, then spreads each list across its group.
    * verticalFlip puts the hand row at the bottom shifted half a card right, the side row in the
    * middle and a meld row two scaled cards wide near the top, left of boundsRight; only this
    * branch sets the lift rows.
    */
   private void layoutSpread(boolean verticalFlip, boolean animate)
   {
      int areaHeight = (int)boundsHeight;
      int areaWidth = (int)boundsWidth;
      // Vertical margin that centres a card-high row: areaHeight 300 and cardHeight 100 give 100,
      // so the side row sits at originY + 100.
      int sideGroupY = (areaHeight - cardHeight) / 2;
      float i;
      if(verticalFlip)
      {
         i = scaledWidth * 2;
         centerGroup.setBounds(boundsRight - i - scaledWidth * 2, originY + areaHeight - scaledHeight, i, scaledHeight);
         sideGroup.setBounds(originX + 0.0F, originY + areaHeight - sideGroupY - cardHeight, areaWidth, cardHeight);
         mainGroup.setBounds(originX + 0.0F + cardWidth / 2, originY + 0.0F, areaWidth, cardHeight);
         addActor(centerGroup);
         addActor(sideGroup);
         addActor(mainGroup);
         // Selected cards sit a quarter card height above their resting row.
         restingTopY = (mainGroup.getHeight() - cardHeight) / 2.0F;
         restingBottomY = (sideGroup.getHeight() - cardHeight) / 2.0F;
         // The groups are exactly cardHeight tall, so resting rows are 0; cardHeight 100 puts
         // lifted rows at 25.
         liftedTopY = restingTopY + cardHeight / 4;
         liftedBottomY = restingBottomY + cardHeight / 4;
      }
      else
      {
         i = cardWidth * 2;
         // Unflipped: the hand row is at the top and the side row centred, both pulled down by
         // half of overlap, and the meld row sits to the right of boundsRight.
         mainGroup.setBounds(originX + 0.0F, originY + areaHeight - cardHeight - (overlap / 2), areaWidth, cardHeight);
         sideGroup.setBounds(originX + 0.0F, originY + areaHeight - sideGroupY - cardHeight - (overlap / 2), areaWidth, cardHeight);
         centerGroup.setBounds(boundsRight + cardWidth * 2, originY + 0.0F + cardHeight / 2, i, cardHeight);
         addActor(mainGroup);
         addActor(centerGroup);
          
         addActor(sideGroup);
      }
      arrangeCards(mainGroup, handCards, animate);
      arrangeCards(sideGroup, sideCards, animate);
      // Set only for the meld row, so its cards use the half-card step; arrangeCards resets it.
      pendingLayout = true;
      arrangeCards(centerGroup, meldCards, animate);
   }
   /**
    * Clears the group, positions cards left to right with a step that fits the group width but
    * never exceeds a card width, then re-adds them in list order. Full-step example: width 500,
    * cardWidth 60 and 9 cards give step min(60, 440/8) = 55 and start x (500 - 8*55 - 60)/2 = 0.
    */
   private final void arrangeCards(Group targetGroup, Array<Card> cards, boolean animate)
   {
      targetGroup.clearChildren();
      int areaWidth = (int)targetGroup.getWidth();
      int areaHeight = (int)targetGroup.getHeight();
      if(cards.size > 0)
      {
    	   Array localArray = new Array(cards.size);
         for(int k = 0; k < localArray.size; k++) {
            localArray.add(cards.get(k).getParent());
         }
         int i;
         int j;
         if (cards.size > 1) {
            i = cardWidth;
            j = (areaWidth - i) / (cards.size - 1);
            j = Math.min(i, j);
            // The meld row (pendingLayout) and mode 2 use at most half a card per step, so cards
            // overlap more; in mode 0 the meld row measures with scaledWidth.
            if (this.pendingLayout) {
               if(layoutMode != 0)
                  j = Math.min(cardWidth / 2, (areaWidth - cardWidth / 2) / (cards.size - 1));
               else
                  j = Math.min(scaledWidth / 2, (areaWidth - scaledWidth / 2) / (cards.size - 1));
            }
            else if(layoutMode == 2)
               j = Math.min(cardWidth / 2, (areaWidth - cardWidth / 2) / (cards.size - 1));
            int x = (areaWidth - (cards.size - 1) * j - i) / 2;
            for (int k = 0; k < cards.size; k++) {
               Card localCard = (Card)cards.get(k);
               // resetCard clears selected and cancels running actions, so a card stays lifted
               // only through the checks below, which read its current Y.
               resetCard(localCard);
               int toX = x + k * j;
               
               int toY = (int)((areaHeight - localCard.getHeight()) / 2.0F);
               // In meld, locked or frozen state, a card still on a lifted row keeps that row and
               // is marked selected again.
               if((meldMode)||(locked)||(frozen)){
            	   if (localCard.getY() == this.liftedTopY) {
                       toY = (int) liftedTopY;
                        (cards.get(k)).selected = true;
                    }
                    if (localCard.getY() == this.liftedBottomY) {
                       toY = (int)this.liftedBottomY;
                        (cards.get(k)).selected = true;
                    }
               }
               // selected can only be true here if the block above just set it.
               if (localCard.selected) {
                  if (localCard.getY() == this.restingTopY) {
                     toY = (int)this.liftedTopY;
                      (cards.get(k)).selected = true;
                  }
                  if (localCard.getY() == this.restingBottomY) {
                     toY = (int)this.liftedBottomY;
                      (cards.get(k)).selected = true;
                  }
               }
               if (animate) {
            	  // Only the last card's move is followed by a SettleAction, which may reshow that
            	  // card and rerun layoutMelds after the animation.
            	  if (k == cards.size - 1) {
                     SettleAction settle = new SettleAction(this);
                     localCard.addAction(new SequenceAction(Actions.moveTo(toX, toY, this.animationDuration), settle));
                  }
                  else
                     animateMove(localCard, toX, toY, this.animationDuration);
               }
               else
                  localCard.setPosition(toX, toY);
               // In mode 0, meld-row cards not at Y 0 are hidden; when animating, getY is still
               // the start position.
               if((pendingLayout) && ((localCard.getY() != 0.0F)) && (this.layoutMode == 0))
            	   localCard.setVisible(false);
            }
         }
         else
         {
            Card localCard = (Card)cards.get(0);
            resetCard(localCard);
            int toX = (areaWidth - (int)localCard.getWidth()) / 2;
            int toY = (areaHeight - (int)localCard.getHeight()) / 2;
            // A lone card is centred, animated only if it is not already there.
            if((animate) && (localCard.getX() != toX || localCard.getY() != toY))
               animateMove(localCard, toX, toY, this.animationDuration);
            else
               localCard.setPosition(toX, toY);
         }
         for (int k = 0; k < cards.size; k++) {
            targetGroup.addActor(cards.get(k));
         }
      }
      // Unanimated layouts highlight melds at once; animated ones leave it to SettleAction.
      if((autoArrange) && (!animate))
         layoutMelds();
      // Clearing here limits pendingLayout to a single arrange call.
      if(pendingLayout)
         pendingLayout = false;
   }

   /**
    * Lowers and unselects every card in the list; setCardLifted moves only cards in the hand or
    * side group.
    */
   private void unselectAll(Array<Card> cards)
   {
      for(int i = 0; i < cards.size; i++)
      {
         Card card = (Card)cards.get(i);
         setCardLifted(card, false);
         cards.set(i, card);
      }
   }
   
   /**
    * Lowers a card found on a lifted row back to its resting row; cards at any other Y are
    * untouched.
    */
   public final void lowerCard(Card card)
   {
      if(card.getY() == liftedTopY)
      {
         card.selected = false;
         card.setY(restingTopY);
      }
      if(card.getY() == liftedBottomY)
      {
         card.selected = false;
         card.setY(restingBottomY);
      }
   }
   
   /**
    * Unlocking clears every lift and reports the empty selection; locking leaves the current
    * selection in place.
    */
   public final void setLocked(boolean value)
   {
      locked = value;
      if(!locked)
      {
         unselectAll(meldCards);
         unselectAll(sideCards);
         unselectAll(handCards);
         selectedCards.clear();
         if(externalCallback != null)
            externalCallback.actionPerformed(selectedCards);
      }
   }
   
   /**
    * Strips listeners from meld-row cards only.
    */
   public final void clearRowListeners()
   {
      for(int i = 0; i < meldCards.size; i++)
      {
         if(((Card)meldCards.get(i)).getListeners().size > 0)
            ((Card)meldCards.get(i)).clearListeners();
      }
   }
   
   /**
    * While frozen, notifyChanged does nothing and arrangeCards keeps lifted cards lifted.
    */
   public final void setFrozen(boolean frozen)
   {
      this.frozen = frozen;
   }
   /**
    * Column counterpart of layoutSpread: the hand and side groups become one-card-wide columns the
    * full area height, placed by overlap from the right edge (inverted) or the left edge, while
    * the meld row stays a horizontal row laid out by arrangeCards. Lift rows are not recomputed
    * here.
    */
   private final void layoutColumns(boolean inverted, boolean animate)
   {
      int areaHeight = (int)boundsHeight;
      int areaWidth = (int)boundsWidth;
      float side;
      if(inverted)
      {
         side = cardWidth * 2;
         centerGroup.setBounds(boundsRight - side - cardWidth * 2, originY + areaHeight - cardHeight + cardHeight / 2, side, cardHeight);
         sideGroup.setBounds(originX + areaWidth - cardWidth * 3 / 2 - overlap + cardWidth / 2, originY + 0.0F, cardWidth, areaHeight);
         mainGroup.setBounds(originX + areaWidth - cardWidth - overlap + cardWidth, originY + 0.0F, cardWidth, areaHeight);
         addActor(centerGroup);
         addActor(sideGroup);
         addActor(mainGroup);
      }
      else
      {
         side = cardWidth * 2;
         mainGroup.setBounds(originX + overlap - cardWidth, originY + 0.0F, cardWidth, areaHeight);
         sideGroup.setBounds(originX + overlap + 1.0F, originY + 0.0F, cardWidth, areaHeight);
         centerGroup.setBounds(boundsRight + cardWidth * 2, originY + 0.0F, side, cardHeight);
         addActor(mainGroup);
         addActor(sideGroup);
         addActor(centerGroup);
      }
      // The hand and side columns stack vertically; pendingLayout is set only for the meld row.
      arrangeCardsReversed(mainGroup, handCards, animate);
      arrangeCardsReversed(sideGroup, sideCards, animate);
      pendingLayout = true;
      arrangeCards(centerGroup, meldCards, animate);
   }
   
   /**
    * Stacks cards from the top down with a step of cardHeight times the first card's overlap
    * ratio, shrunk if the column is too short, centring the stack and marking each card mirrored.
    * Example: areaHeight 400, cardHeight 80, ratio 0.5 and 5 cards give step min(40, 360/4) = 40
    * and a top y of (400 + 160 - 80)/2 = 240, then 200, 160, 120 and 80.
    */
   private final void arrangeCardsReversed(Group targetGroup, Array<Card> cards, boolean animate)
   {
      targetGroup.clearChildren();
      int areaWidth = (int)targetGroup.getWidth();
      int areaHeight = (int)targetGroup.getHeight();
      if(cards.size > 0)
      {
    	   Array localArray = new Array(cards.size);
         for(int j = 0; j < localArray.size; j++) {
            localArray.add(cards.get(j).getParent());
         }
         int i;
         int k;
         if (cards.size > 1) {
            i = (int)(cardHeight * (cards.get(0)).getOverlapRatio());
            k = (areaHeight - (int)(cardHeight * (cards.get(0)).getOverlapRatio())) / (cards.size - 1);
            i = Math.min(i, k);
            // The start is the highest card's y, so the stack spans from start - (n-1)*step up to
            // start + cardHeight, centred in areaHeight.
            k = (areaHeight + (cards.size - 1) * i - cardHeight) / 2;
            for (int j = 0; j < cards.size; j++) {
               Card localCard = (Card)cards.get(j);
               localCard.mirrored = true;
               resetCard(localCard);
               int m = k - j * i;
               int n = (int)((areaWidth - localCard.getWidth()) / 2.0F);
               if (animate)
                  animateMove(localCard, n, m, animationDuration);
               else
                  localCard.setPosition(n, m);
            }
         }
         else
         {
            // A single card is centred without being marked mirrored.
            Card localCard = (Card)cards.get(0);
            resetCard(localCard);
            i = (areaWidth - cardWidth) / 2;
            k = (areaHeight - cardHeight) / 2;
            if ((animate) && ((localCard.getX() != i) || (localCard.getY() != k)))
                animateMove(localCard, i, k, animationDuration);
            else
                localCard.setPosition(i, k);
         }
         for (int j = 0; j < cards.size; j++) {
            targetGroup.addActor(cards.get(j));
         }
      }
   }
}
