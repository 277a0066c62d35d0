/*
 * Shows one phone contact as an expandable row whose children are rows for the game accounts
 * linked to that contact. setContact builds the "name - phone" title and picks a mode for the
 * header button. With linked friends the button acts as an expand check mark; without any it
 * offers an SMS invite. addNextFriends creates friend rows lazily in batches of five, and relayout
 * appends a show-more button while some friends are still hidden. updateCount always reports the
 * full number of linked friends, not only the rows shown.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import iwin.vn.json.message.friend.Friend;
import iwin.vn.json.message.friend.FriendContact;

import java.util.ArrayList;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.FilterableList.ExpandableItem;
import vn.me.ui.platform.Platform;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

public final class FriendContactItem extends ExpandableItem {
	protected static final Drawable greyBackground = ScreenAssets.grayButtonPatch;
	protected static final Drawable greenBackground = ScreenAssets.greenButtonPatch;
	protected static final Drawable checkedIcon = ScreenAssets.checkedDrawable;
	protected static final Drawable upIcon = ScreenAssets.uncheckedDrawable;

	protected static final Drawable regionIcon = new TextureRegionDrawable(ScreenAssets.itemIconRegion);
	protected static final Drawable patchBackground = new NinePatchDrawable(ScreenAssets.contactUserBgPatch);
	/**
	 * Row height is the larger of rowHeight and itemHeight, plus padding above and below.
	 */
	protected static final ItemStyle panelStyle = new ItemStyle(patchBackground, regionIcon, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, Math.max(ScreenLayout.rowHeight, ScreenLayout.itemHeight) + ScreenLayout.padding * 2, ScreenLayout.innerHeight + ScreenLayout.padding);
	private FriendContact contact;
	/**
	 * Friends linked to the current contact. children holds the rows built so far, taken in order
	 * from the start of this list.
	 */
	private java.util.ArrayList<Friend> friendList = new java.util.ArrayList<Friend>();

	private ImageTextButton toggleButton;
	private TextButton expandButton;

	public FriendContactItem() {
		super("", false, panelStyle);
		getStyle().childIndent = ScreenLayout.padding * 2;
		toggleButton = WidgetFactory.createImageTextButtonNoColor(greenBackground, "", ScreenAssets.defaultFont, true, new ActionCallback() {

			@Override
			public void actionPerformed(Object object) {
				onToggleClicked();

			}
		});

		int padding = ScreenLayout.padding / 2;
		headerTable.add(toggleButton).padRight(padding).padBottom(padding).padTop(padding).minWidth(ScreenLayout.buttonHeight).expandY().fillY();
		// Starts collapsed; setContact sets the real state once a contact is known.
		expanded = false;

		expandButton = WidgetFactory.createTextButtonWithDownColor(Strings.get(751), 
				ScreenAssets.defaultFont, 
				ScreenLayout.colorTextDark, 
				Color.GRAY, new ActionCallback() {
			@Override
			public void actionPerformed(Object object) {
				addNextFriends();
				relayout();

			}
		});
		padding = ScreenLayout.padding;
		// The button's content is rebuilt as a line, the label and a line, so the label sits
		// between two horizontal rules. Its height grows by one padding above and one below.
		expandButton.setHeight(expandButton.getHeight() + padding * 2);
		expandButton.clearChildren();
		expandButton.add(new Image(ScreenAssets.lineHorPatch)).fillX().expandX();
		expandButton.add(expandButton.getLabel()).padLeft(padding).padRight(padding);
		expandButton.add(new Image(ScreenAssets.lineHorPatch)).fillX().expandX();
	}

	/**
	 * State -1 turns the button into a bare check icon that takes no touches. State 0 makes it a
	 * green SMS-invite button that takes touches. State 1 makes it a grey disabled button, shown
	 * after the SMS is sent. Any other value leaves the style unchanged.
	 */
	private void applyState(int state) {
		switch (state) {
			case -1: {
				ImageTextButton.ImageTextButtonStyle style = toggleButton.getStyle();
				style.up = style.down = null;
				style.imageUp = upIcon;
				style.imageChecked = checkedIcon;

				toggleButton.setText("");
				toggleButton.setTouchable(Touchable.disabled);
			}
			break;
			case 0: {
				ImageTextButton.ImageTextButtonStyle style = toggleButton.getStyle();
				style.up = style.down = greenBackground;
				style.imageUp = null;
				style.imageChecked = null;

				toggleButton.setText(Strings.get(757));
				toggleButton.setTouchable(Touchable.enabled);
			}
			break;
			case 1: {
				toggleButton.getStyle().up = toggleButton.getStyle().down = greyBackground;
				toggleButton.getStyle().imageUp = null;
				toggleButton.getStyle().imageChecked = null;

				toggleButton.setText(Strings.get(872));
				toggleButton.setTouchable(Touchable.disabled);
			}
			break;
			default:
				break;
		}
	}

	protected final void onToggleClicked() {
		// With linked friends the button only expands or collapses the row; without them it opens
		// the SMS composer for the contact's number.
		if (contact.getFriends() != null && contact.getFriends().size()>0){
			setExpanded(toggleButton.isChecked());
		} else {
			Platform.instance.composeSms(contact.getPhoneNumber(), Strings.get(949), new Callback() {
				@Override
				public final void onFail(Object paramObject) {
					DialogUtils.showInfo(Strings.get(310));
				}

				@Override
				public final void onSucceed(Object paramObject) {
					// Only a successful send switches to the disabled state; a failure shows a
					// message and leaves the invite button usable.
					applyState(1);
				}
			});
		}
	}

	@Override
	public final void addChild(Table paramTable) {
		// Compared by identity, so adding the same row twice keeps a single entry.
		if (!this.children.contains(paramTable, true))
			this.children.add(paramTable);
	}

	public final void setContact(FriendContact friendcontact) {
		this.contact = friendcontact;
		if (contact != null) {
			// E.g. name "An" and phone "0901" give "An - 0901"; an empty name with that phone
			// gives " - 0901".
			String title = "";
			if (!StringUtils.isEmpty(contact.getName())) {
				title +=contact.getName();
			}
			if (!StringUtils.isEmpty(contact.getPhoneNumber())) {
				title +=" - "+contact.getPhoneNumber();
			}
			
			setTitle(title);
			if (contact.getFriends() != null && contact.getFriends().size() > 0) {
				applyState(-1);
				// The cast requires getFriends to return an ArrayList. The field then refers to
				// the contact's own list rather than to a copy.
				friendList = (java.util.ArrayList<Friend>) contact.getFriends();
				// Up to five friends fit in the first batch, so such contacts open already
				// expanded with every row built. Larger ones start collapsed and build rows on
				// demand.
				if (contact.getFriends().size() <= 5) {
					expanded = true;
					addNextFriends();
				} else {
					expanded = false;
				}
				relayout();
			} else {
				// For a contact with no linked friends the list is emptied, so the count and the
				// show-more logic see zero friends.
				friendList.clear();
				applyState(0);
			}
			// Setting the same style again makes the button pick up the drawables changed in
			// applyState.
			toggleButton.setStyle(toggleButton.getStyle());
		}
	}
	   @Override
	   public final void setExpanded(boolean expanded)
	    {
	        // Builds the first batch only when no rows exist yet; later batches come from the
	        // show-more button.
	        if (expanded && children.size == 0 && children.size < friendList.size())
	            addNextFriends();

	        super.setExpanded(expanded);

	        toggleButton.setChecked(expanded);
	    }
	   
	    @Override
	    public final void relayout()
	    {
	        super.relayout();
	        // The show-more button goes after the rows that super.relayout lays out, and only
	        // while some friends still have no row.
	        if (children.size < friendList.size() && expanded)
	            childContainer.add(expandButton).padLeft(style.childIndent).fillX().expandX().height(expandButton.getHeight());
	    }

	    final void addNextFriends()
	    {
	        if (children.size < friendList.size()) {
	            // Takes at most five per call, so 12 friends give batches of 5, 5 and 2.
	            int j = Math.min(5, friendList.size() - children.size);
	            Gdx.app.log("ContactItem", "add " + j + " ContactUserItem");
	            int start = children.size;
                for (int i = start; i < start + j; i++) {
	            	    FriendRow contactuseritem = new FriendRow();
	                    contactuseritem.setFriend(friendList.get(i));
	                    addChild(contactuseritem);
                }
	        }
	    }

	@Override
	protected final void updateCount() {
		// Uses the size of friendList, so a contact with 12 friends shows "(12)" even when only 5
		// rows are built.
		int count = friendList.size();
		countLabel.setText("(" + count + ")");
		countLabel.setVisible(countVisible && count > 0);
	}
}
