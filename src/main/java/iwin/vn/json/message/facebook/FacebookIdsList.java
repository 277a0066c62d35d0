/*
 * Holds a list of id strings that starts empty rather than null.
 */
package iwin.vn.json.message.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookIdsList {
    public List<String> ids = new ArrayList<String>();
}
