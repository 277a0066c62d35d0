/*
 * Reads one message's JSON into an Envelope holding the command and the still-undecoded payload.
 * It then decodes that payload on demand into whatever type the caller names. One libGDX Json
 * instance is created by the first parser and shared by all later ones. It skips fields the target
 * class lacks and reads envelopes through EnvelopeSerializer.
 */
package vn.quaratra.network;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import iwin.vn.json.message.IWINCommand;

public final class MessageParser
{
  private static Json json;
  private Envelope envelope;
  
  public MessageParser(String paramString)
  {
    if (json == null)
    {
      json = new Json();
      json.setIgnoreUnknownFields(true);
      json.setSerializer(Envelope.class, new EnvelopeSerializer(this));
    }
    try
    {
      this.envelope = json.fromJson(Envelope.class, paramString);
    }
    catch (Exception e)
    {
      // On malformed text the envelope stays null, so getCommand returns null.
      e.printStackTrace();
    }
  }
  
  public final IWINCommand getCommand()
  {
    if (this.envelope == null) {
      return null;
    }
    return this.envelope.command;
  }
  
  public final <T> T parse(Class<T> paramClass)
  {
    // Call only after getCommand returned non-null; without an envelope this throws.
    return json.readValue(paramClass, this.envelope.payload);
  }
  
  static class Envelope
  {
    public IWINCommand command;
    public JsonValue payload;
    
    public Envelope() {}
  }
}
