package iwin.vn.json.message.game;

/**
 * An event shown for one game (gameId 0 alone means every game), with its banner and popup images
 * and the screen it opens.
 */
public class GameEvent {
    public Byte gameId;
    public Integer screenId;
    public String bannerImg;
    public String popupImg;
    public String popupIcoImg;
}
