package iwin.vn.json.message.smartphone;

/**
 * One button of a feature dialog: its text and the screen (featureId) and game it opens.
 */
public class ButtonFeature {
    public String text;
    public Integer featureId;
    public Byte gameId;
}
