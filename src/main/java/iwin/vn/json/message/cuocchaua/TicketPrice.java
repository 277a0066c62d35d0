/*
 * Wraps a single boxed price, which is null while unassigned.
 */
package iwin.vn.json.message.cuocchaua;

public class TicketPrice {
    private Long price;

    public final Long getPrice() {
        return price;
    }
}
