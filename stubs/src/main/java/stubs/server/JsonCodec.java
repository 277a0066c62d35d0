// Stand-in for the game server: the JSON channel (message 2800, one string
// {"command":<IWINCommand>,"data":...}) written and read with the client's own JsonMessage and
// data classes, through a libGDX Json of the server's own (the client's shared one is not
// thread-safe). Callers hold the server lock.
package stubs.server;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import vn.me.net.client.Message;

final class JsonCodec {
	private final Json json = new Json(JsonWriter.OutputType.json);

	JsonCodec() {
		json.setTypeName(null);
		json.setIgnoreUnknownFields(true);
	}

	/** A 2800 message with the command and its data (null leaves "data" out). */
	Message message(IWINCommand command, Object data) {
		Message message = new Message(2800);
		message.writeString(json.toJson(new JsonMessage(command, data)));
		return message;
	}

	/** One received JSON request. */
	final class Request {
		final IWINCommand command;
		private final JsonValue data;

		Request(IWINCommand command, JsonValue data) {
			this.command = command;
			this.data = data;
		}

		/** The data read as the given client class, or null when the request has none. */
		<T> T data(Class<T> type) {
			return data == null ? null : json.readValue(type, data);
		}
	}

	/** The request, or null when the text is no JSON object. */
	Request read(String text) {
		try {
			JsonValue root = new JsonReader().parse(text);
			if (root == null || !root.isObject()) {
				return null;
			}
			return new Request(IWINCommand.fromName(root.getString("command", null)), root.get("data"));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
