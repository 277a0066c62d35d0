package iwin.vn.json.message.avatar;

/**
 * BUY_AVA request (id and money of the avatar) and its reply, where isSucceed tells whether the
 * purchase went through.
 */
public class BuyingAvatar {
    public int id;
    public long money;
    public boolean isSucceed;
}
