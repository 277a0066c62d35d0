/*
 * Holds one product's win and vnd amounts and count; productId is -1 unless assigned.
 */
package iwin.vn.json.message.gbdt;

public class FrequenceChange {
    public int productId = -1;
    public int win;
    public int vnd;
    public int numberOfProduct;
}
