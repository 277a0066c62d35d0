/*
 * Request payload naming a telco and a vnd amount for a card.
 */
package iwin.vn.json.message.gbdt;

public class RequestGetCard {
    public String telco;
    public int vnd;
}
