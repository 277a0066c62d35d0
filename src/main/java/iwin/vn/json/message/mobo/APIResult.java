/*
 * Holds a result code with message and description text, all package-private fields.
 */
package iwin.vn.json.message.mobo;

public class APIResult {
    int code;
    String message;
    String desc;
}
