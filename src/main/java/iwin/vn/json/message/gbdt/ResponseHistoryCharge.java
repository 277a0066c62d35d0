/*
 * Response wrapping the list of ChargeHistory records for one history request.
 */
package iwin.vn.json.message.gbdt;

import java.util.List;

public class ResponseHistoryCharge {
    public List<ChargeHistory> chargeHistories;
}
