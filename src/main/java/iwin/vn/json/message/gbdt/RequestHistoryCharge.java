/*
 * Request carrying a boxed page index, so the index may be null.
 */
package iwin.vn.json.message.gbdt;

public class RequestHistoryCharge {
    public Integer pageIndex;
}
