/*
 * Receives category and avatar lists, copies their non-null entries into libGDX Arrays, and passes
 * them to whichever of MainScreen, BoardScreen or ProfileScreen is current. Null or empty lists,
 * or any other current screen, leave the screens untouched. updateAvatars also stores in
 * AvatarGridAdapter.boughtAvatarId the id of an entry whose bought equals 1. getInstance creates
 * one instance lazily on its first call.
 */
package vn.quaratra.screens.avatar;

import java.util.Iterator;

import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.AvatarCat;
import iwin.vn.json.message.avatar.AvatarCatList;
import iwin.vn.json.message.avatar.AvatarList;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.screens.ProfileScreen;
import vn.quaratra.screens.menu.MainScreen;
import vn.lanbevan.iwin.GameController;

public final class AvatarHelper
{
	private static AvatarHelper instance;
	
	public static AvatarHelper getInstance()
	{
		if(instance == null)
			instance = new AvatarHelper();
		return instance;
	}
	
	public static void updateCats(AvatarCatList list)
	{
		// A list holding only null entries still passes this check and delivers an empty Array to
		// the screen.
		if(list != null && list.list != null && list.list.size() > 0)
		{
			Array<AvatarCat> cats = new Array<AvatarCat> ();
			Iterator<AvatarCat> iter = list.list.iterator();
			
			while(iter.hasNext())
			{
				AvatarCat next = iter.next();
				if(next != null)
				{
					cats.add(next);
				}
			}
			// On MainScreen the categories go to screenManager.homeScreen rather than to the
			// current screen object itself.
			if(GameController.serviceHub.getCurrentScreen() instanceof MainScreen)
			{
				GameController.screenManager.homeScreen.setAvatarCats(cats);
			}
			else if(GameController.serviceHub.getCurrentScreen() instanceof BoardScreen)
			{
				((BoardScreen)GameController.serviceHub.getCurrentScreen()).setAvatarCats(cats);
			}
			else if(GameController.serviceHub.getCurrentScreen() instanceof ProfileScreen)
			{
				((ProfileScreen)GameController.serviceHub.getCurrentScreen()).setAvatarCategories(cats);
			}
		}
	}
	
	public static void updateAvatars(final AvatarList list)
	{
		if(list != null && list.list != null && list.list.size() > 0)
		{
			Array<Avatar> avatars = new Array<Avatar> ();
			Iterator<Avatar> iter = list.list.iterator();
			
			while(iter.hasNext())
			{
				Avatar next = iter.next();
				
				if(next != null)
				{
					// If several entries have bought equal to 1, the last one in list order wins.
					// With none, the field keeps whatever id it held before.
					if(next.bought == 1)
					{
						AvatarGridAdapter.boughtAvatarId = next.id;
					}
						
					avatars.add(next);
				}
			}
			
			if(GameController.serviceHub.getCurrentScreen() instanceof MainScreen)
			{
				GameController.screenManager.homeScreen.setAvatars(avatars);
			}
			else if(GameController.serviceHub.getCurrentScreen() instanceof BoardScreen)
			{
				((BoardScreen)GameController.serviceHub.getCurrentScreen()).setAvatars(avatars);
			}
			else if(GameController.serviceHub.getCurrentScreen() instanceof ProfileScreen)
			{
				((ProfileScreen)GameController.serviceHub.getCurrentScreen()).setAvatars(avatars);
			}
		}
	}
}
