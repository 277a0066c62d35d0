/*
 * Sends a GET_AVA_CAT JSON message with no payload through GlobalService to ask for the avatar
 * categories.
 */
package vn.quaratra.screens.avatar;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;

import vn.quaratra.network.GlobalService;

public final class AvatarCatRequester
{
	public static void requestCats()
	{
		JsonMessage message = new JsonMessage(IWINCommand.GET_AVA_CAT);
		GlobalService.sendJsonRequest(message.toJson());
	}
}
