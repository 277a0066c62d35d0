/*
 * Builds a request through setters only, carrying a request id, an access token, a type code and a
 * list of target ids.
 */
package iwin.vn.json.message.friend;

import java.util.ArrayList;
import java.util.List;

public class RequestFacebookRequest {
    String requestId;
    String accessToken;
    Integer type;
    ArrayList<String> listFbIdRequest;

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The list must be an ArrayList: any other List type makes the cast throw ClassCastException,
     * while null passes through.
     */
    public final void setListFbIdRequest(List<String> list_Fb_idRequest) {
        this.listFbIdRequest = (ArrayList<String>) list_Fb_idRequest;
    }

    public final void setType(Integer type) {
        this.type = type;
    }
}
