/*
 * Holds the title, message and yes/no button labels of a confirm dialog.
 */
package iwin.vn.json.message.quest;

public class ConfirmBox {
    private String confirmTitle;
    private String confirmMsg;
    private String noButton;
    private String yesButton;
}
