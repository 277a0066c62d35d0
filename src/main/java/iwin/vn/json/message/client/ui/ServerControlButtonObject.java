package iwin.vn.json.message.client.ui;

import iwin.vn.json.message.payment.Payment;

/**
 * One control of a server-built dialog: its image and the payment it starts.
 */
public class ServerControlButtonObject {
    public String img;
    public Payment payment;
}
