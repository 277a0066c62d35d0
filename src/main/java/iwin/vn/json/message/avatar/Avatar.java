package iwin.vn.json.message.avatar;

/**
 * One avatar of the shop, as sent in GET_AVA. bought is 1 when the user owns it; a negative
 * expireDay means it never expires.
 */
public class Avatar {
    public Integer id;
    public String name;
    public String img;
    public long money;
    public Integer bought;
    public int expireDay;
    public boolean bestSeller;
}
