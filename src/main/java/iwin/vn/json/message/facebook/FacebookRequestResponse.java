package iwin.vn.json.message.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a sent game request. Starts as an empty list, so ids can be added at once.
 */
public class FacebookRequestResponse {
    public List<String> to = new ArrayList<String>();
}
