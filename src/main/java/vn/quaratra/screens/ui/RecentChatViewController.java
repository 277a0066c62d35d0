/*
 * A single panel of quick-chat phrase buttons, two per row, inside a vertical scroll pane.
 * getInstance builds it once, reading the phrase list as JSON from preferences and saving eight
 * default phrases when the stored list is empty. recordEntry raises the use count of a sent phrase
 * or inserts it, moves it ahead of less-used phrases and rebuilds every button. Buttons use this
 * object as their callback, and a press copies the button's text into InputDialog's field and
 * passes it to listener.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class RecentChatViewController extends ClippedGroup implements ActionCallback 
{
	/**
	 * A phrase and the number of times recordEntry has matched it; new entries start at 0.
	 */
	final class RecentChatEntry 
	{
		public RecentChatEntry(String text) 
		{
			this.text = text;
			this.useCount = 0;
		}

		public final String getText() {
			return text;
		}

		public final int getUseCount() {
			return useCount;
		}

		public final void incrementUseCount() {
			useCount++;
		}

		private String text;
		private int useCount;
	}

	/**
	 * Entry order is button order; recordEntry keeps it so that more-used phrases come earlier.
	 */
	Array<RecentChatEntry> entries = new Array<RecentChatEntry>();
	
	static ScrollPane scrollPane;
	
	Table buttonTable;
	TextButton[] buttons;
	ActionCallback listener;
	static RecentChatViewController instance;

	public RecentChatViewController() 
	{
		super();
		background = ScreenAssets.chatBgPatch;
	
		getColor().a = 0.9f;
		setWidth(GameController.serviceHub.getCurrentScreen().getWidth());
		float volume = PreferencesManager.getInstance().getMasterVolume();
		
		// Height is the value from getMasterVolume plus a third of a row height. Below 40 it falls
		// back to half the screen height plus a third of a row, so a value of 0 with a row height
		// of 60 gives 20 and uses the fallback.
		float keyboardHeight = volume + ScreenLayout.rowHeight / 3;
		Gdx.app.log("RecentChatViewController", "Keyboard height: " + keyboardHeight);
		if (keyboardHeight < 40)
			setHeight(GameController.serviceHub.getCurrentScreen().getHeight() / 2 + ScreenLayout.rowHeight / 3);	
		else
			setHeight(keyboardHeight);		
	}

	public static RecentChatViewController getInstance() 
	{
		if (instance == null) 
		{
			instance = new RecentChatViewController();
			if (instance.buttonTable == null) 
			{
				// Read the history
				String json = GameController.serviceHub.getGameServices().getPreferences().getString("48", "[]");
				
				String[] data = GameController.serviceHub.json.fromJson(String[].class, json);

				if (data.length == 0) 
				{
					Array<String> corpus = new Array<String>(data);
					corpus.add("Nhanh lên pa!");
					corpus.add("Tạm biệt em!");
					corpus.add("Hehe");
					corpus.add("Cho chết! Hihi.");
					corpus.add("Thua đi cưng.");
					corpus.add("Hết thấy đường rồi à.");
					corpus.add("Nhanh đi, nghĩ lâu vậy?");
					corpus.add("Sợ rồi à?");
					// The seeded list is written back and flushed, so later starts load it instead
					// of seeding again.
					data = corpus.toArray();
					json = GameController.serviceHub.json.toJson(data);
					PreferencesManager services = GameController.serviceHub.getGameServices();
					services.getPreferences().putString("48", json);
					services.getPreferences().flush();
				}

				// Populate history entry list
				instance.entries.clear();
				for (int i = 0; i < data.length; i++) 
				{
					instance.entries.add(instance.new RecentChatEntry(data[i]));
				}
				
				instance.buttonTable = new Table();
				
				// The two branches differ only in the bottom padding, which is 2 or 5 below the
				// padding.
				if(AbstractScreen.VIEWPORT_HEIGHT <= 480)
				{
					instance.buttonTable.defaults()
					.width(instance.getWidth() / 2 - ScreenLayout.padding * 2)
					.height(instance.getHeight() / 4 - 6)
					.padLeft(ScreenLayout.padding)
					.padRight(ScreenLayout.padding)
					.padTop(ScreenLayout.padding)
					.padBottom(ScreenLayout.padding - 2);
				}
				else
				{
					instance.buttonTable.defaults()
					.width(instance.getWidth() / 2 - ScreenLayout.padding * 2)
					.height(instance.getHeight() / 4 - 6)
					.padLeft(ScreenLayout.padding)
					.padRight(ScreenLayout.padding)
					.padTop(ScreenLayout.padding)
					.padBottom(ScreenLayout.padding - 5);
				}
				// Entries 0 to 7 are read here, so the history needs at least eight entries; the
				// default list supplies exactly eight.
				instance.buttons = new TextButton[8];

				for (int i = 0; i < instance.buttons.length; i++) 
				{
					// A new row starts before every even index after 0, so eight buttons make four
					// rows of two.
					if (i != 0 && i % 2 == 0) 
					{
						instance.buttonTable.row();
					}
					instance.buttons[i] = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, instance.entries.get(i).getText(), instance);
					instance.buttons[i].getLabel().setWrap(true);
					instance.buttons[i].getLabel().setEllipsis(true);
					// Each cell's height is replaced by a sixth of the panel height, for example
					// 50 for a 300-high panel.
					instance.buttonTable.add(instance.buttons[i]).height(instance.getHeight() / 6);
				}
				instance.buttonTable.layout();

				instance.buttonTable.pack();
				scrollPane = new ScrollPane(instance.buttonTable);
				scrollPane.setSize(instance.buttonTable.getWidth(), instance.buttonTable.getHeight());
				// Only vertical scrolling is allowed.
				scrollPane.setScrollingDisabled(true, false);
				instance.addActor(scrollPane);
			}
		}
		return instance;
	}

	public final void recordEntry(String text) 
	{		
		// The table is emptied first and filled again from entries at the end.
		buttonTable.clearChildren();
		
		boolean hasEntry = false;
		// Increment the use count if it exists
		for (int i = 0; i < entries.size; i++) 
		{
			RecentChatEntry recentChatEntry = entries.get(i);
			// Exact text match. The matched entry swaps with the first earlier entry whose text
			// differs and whose use count is lower. With counts [2, 0, 1], matching the third
			// makes it 2, which swaps it with index 1.
			if (recentChatEntry.getText().compareTo(text) == 0) 
			{
				recentChatEntry.incrementUseCount();
				hasEntry = true;
				
				for (int j = 0; j < i; j++)
					if (recentChatEntry.getText().compareTo(entries.get(j).getText()) != 0) 
					{
						if (recentChatEntry.getUseCount() > entries.get(j).getUseCount()) 
						{
							// Move it ahead of a less used entry
							entries.swap(i, j);
							break;
						}
					}
			}
		}

		for (int i = 0; i < entries.size; i++) 
		{
			RecentChatEntry recentChatEntry = entries.get(i);
		}

		// The trim runs before any insert, so a list of 21 grows to 22 after a new phrase.
		if (entries.size > 21)
		{
			entries.pop();
		}
		
		if (!hasEntry) 
		{
			// The new phrase goes at the first entry with the lowest use count below 100, so
			// counts [3, 0, 1, 0] give index 1. If every count is 100 or more, it goes at index 0.
			int x = 0;
			int min = 100;
			for (int i = 0; i < entries.size; i++) 
			{
				RecentChatEntry recentChatEntry = entries.get(i);
				if (recentChatEntry.getUseCount() < min) 
				{
					min = recentChatEntry.getUseCount();
					x = i;
				}
			}
			entries.insert(x, new RecentChatEntry(text));
		}

		// Unlike getInstance, one button is made for every entry.
		buttons = new TextButton[entries.size];

		for (int i = 0; i < buttons.length; i++) 
		{
			if (i != 0 && i % 2 == 0) 
			{
				buttonTable.row();
			}
			buttons[i] = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, entries.get(i).getText(), this);
			buttons[i].getLabel().setWrap(true);
			buttons[i].getLabel().setEllipsis(true);
			buttonTable.add(buttons[i]).height(getHeight() / 6);
		}
	}
	

	@Override
	public final void actionPerformed(Object source) 
	{
		if (listener != null) 
		{
			for (TextButton b : buttons) 
			{
				// Only the pressed button matches, and its text goes both to the input field and
				// to listener.
				if (b == source) 
				{
					InputDialog.getInstance().inputField.setText(b.getText().toString());
					listener.actionPerformed(b.getText().toString());
				}
			}
		}
	}
}
