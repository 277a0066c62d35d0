/*
 * Teaches libGDX Json to read a message envelope. The "command" string is mapped through
 * IWINCommand.fromName, and the "data" node is kept unparsed as the payload. write emits nothing.
 */
package vn.quaratra.network;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import iwin.vn.json.message.IWINCommand;

class EnvelopeSerializer implements Json.Serializer<MessageParser.Envelope> {
	final MessageParser parser;

	EnvelopeSerializer(MessageParser parser) {
		this.parser = parser;
	}

	@Override
	public MessageParser.Envelope read(Json json, JsonValue jsonData, @SuppressWarnings("rawtypes") Class type) {
		MessageParser.Envelope ev = new MessageParser.Envelope();
		ev.command = IWINCommand.fromName(jsonData.getString("command"));
		ev.payload = jsonData.get("data");
		return ev;
	}

	@Override
	public void write(Json json, MessageParser.Envelope object, @SuppressWarnings("rawtypes") Class knownType) {
	}
}
