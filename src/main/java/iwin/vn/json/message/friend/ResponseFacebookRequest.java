/*
 * Exposes a list of requests; the max-open count has no accessor, and the description is public.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;
import java.util.List;

public class ResponseFacebookRequest {
    ArrayList<FacebookRequest> facebookRequests;

    Integer maxGiftOpen;

    public String description;

    public final List<FacebookRequest> getFacebookRequests() {
        return facebookRequests;
    }
}
