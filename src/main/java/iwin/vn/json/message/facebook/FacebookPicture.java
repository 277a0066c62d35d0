package iwin.vn.json.message.facebook;

/**
 * A Graph API picture: {"data":{"url":...}}.
 */
public class FacebookPicture {
    public Data data;

    public static class Data {
        public String url;
    }
}
