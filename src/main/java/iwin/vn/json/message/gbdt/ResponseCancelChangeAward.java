/*
 * Result of a cancel request: the id, a success flag and a message.
 */
package iwin.vn.json.message.gbdt;

public class ResponseCancelChangeAward {
    public int id;
    public boolean isSuccess;
    public String message;
}
