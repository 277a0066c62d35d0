package iwin.vn.json.message.client.ui;

import java.util.List;

/**
 * A dialog sent by the server: title (ti), background region name, description image and the
 * controls shown in one row.
 */
public class ServerControlDialogObject {
    public String ti;
    public String bgName;
    public String imgDes;
    public List<ServerControlButtonObject> ctls;
}
