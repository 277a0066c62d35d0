/*
 * Request body whose only field, win, is an Integer and may be null.
 */
package iwin.vn.json.message.game;

public class GetOwnerBoardListRequest {
    public Integer win;
}
