/*
 * Pairs a command with any payload and writes both as standard JSON through one shared libGDX Json
 * instance.
 */
package iwin.vn.json.message;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class JsonMessage {
	public static final Json GSON = new Json(JsonWriter.OutputType.json);
     IWINCommand command;
      Object data;
      public  JsonMessage()
      {
    	  // Changes the shared instance, so omitting class names affects every later toJson from
    	  // any message. The other constructors leave it as is.
    	  GSON.setTypeName(null);
      }
      public  JsonMessage(IWINCommand command)
      {
          this.command = command;
      }
      public  JsonMessage(IWINCommand command, Object data)
      {
          this.command = command;
          this.data = data;
      }
      public final void setData(Object data)
      {
          this.data = data;
      }
      public final String toJson()
      {
          return GSON.toJson(this);
      }
}
