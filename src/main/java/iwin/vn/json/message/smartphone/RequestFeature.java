package iwin.vn.json.message.smartphone;

import java.util.List;

/**
 * A server request to show a feature dialog. Without listButton the dialog offers buttonOk, which
 * opens featureId for gameId, and buttonCancel.
 */
public class RequestFeature {
    public String message;
    public String buttonOk;
    public String buttonCancel;
    public Integer featureId;
    public Byte gameId;
    public List<ButtonFeature> listButton;
}
