/*
 * Payment option or payment reply with one flat set of nullable fields. A Payment can nest others
 * through data, list and items, so one type describes a menu, its entries and a reply. The byte
 * constants fill charge_by_id and charge_by_subid to pick a channel and, within it, a sub-channel;
 * field_1/field_2 names and descriptions label up to two input fields.
 */
package iwin.vn.json.message.payment;

import iwin.vn.json.message.event.EventItem;

import java.util.List;

public class Payment {
    // CHARGE BY ID
    public static final byte CHARGE_BY_ID_SMS = 0;
    /**
     * charge_by_id codes are 0, 1, 2, 4, 5 and 9; the values 3, 6, 7 and 8 are not named here.
     */
    public static final byte CHARGE_BY_ID_1_PIN = 1;
    public static final byte CHARGE_BY_ID_2_PIN = 2;
    public static final byte CHARGE_BY_ID_BANKING = 4;
    public static final byte CHARGE_BY_ID_IAP = 5;
    public static final byte CHARGE_BY_ID_GOOGLE = 9;
    // Mobi = 3, gate = 4, viettel = 5, vina = 8
    public static final byte CHARGE_BY_SUBID_MOBIFONE = 3;
    /**
     * Sub-id codes go in charge_by_subid, a separate field, so their overlap with charge_by_id
     * values (4 and 5) causes no clash.
     */
    public static final byte CHARGE_BY_SUBID_VIETTEL = 5;
    public static final byte CHARGE_BY_SUBID_VINAPHONE = 8;
    public static final byte CHARGE_BY_SUBID_GATE = 4;
    public static final int SHOP_ID_DANGTRONG = 1;
    public String title;
    public String desc;
    public String type;
    public String charge_type;
    public String icon;
    /**
     * Nesting points: data holds a single child Payment, while list and items hold groups of them.
     */
    public Payment data;
    public List<Payment> list;
    public String message;
    public String description;
    public Float money;
    /**
     * Boxed, so a missing shopId stays null; compare against SHOP_ID_DANGTRONG only after a null
     * check.
     */
    public Integer shopId; // Đăng trong la 1
    public List<EventItem> eventItems;
    public Integer win, win_promotion;
    /**
     * Boxed Byte fields stay null when unset, so unboxing them straight into a byte throws
     * NullPointerException.
     */
    public Byte charge_by_id;
    public Byte charge_by_subid;
    public String charge_id;
    public String field_1_name, field_2_name, field_1_desc, field_2_desc;
    public List<Payment> items;

    public String content;
    public String phone;
    public String confirmSMS;
    public String code;
    public String payload;
    public String link;
    public Boolean isChooseItems;

    /**
     * Nested data, list and items print through their own toString. shopId, eventItems,
     * confirmSMS, link and isChooseItems are left out of the text.
     */
    @Override
    public String toString() {
        return "Payment{" +
                "title=" + title +
                " ,desc=" + desc +
                " ,type=" + type +
                " ,charge_type=" + charge_type +
                " ,icon=" + icon +
                " ,data=" + data +
                " ,list=" + list +
                " ,message=" + message +
                " ,description=" + description +
                " ,money=" + money +
                " ,win=" + win +
                " ,win_promotion=" + win_promotion +
                " ,charge_by_id=" + charge_by_id +
                " ,charge_by_subid=" + charge_by_subid +
                " ,charge_id=" + charge_id +
                " ,field_1_name=" + field_1_name +
                " ,field_2_name=" + field_2_name +
                " ,field_1_desc=" + field_1_desc +
                " ,field_2_desc=" + field_2_desc +
                " ,items=" + items +
                " ,content=" + content +
                " ,phone=" + phone +
                " ,code=" + code +
                " ,payload=" + payload +
                "}";
    }
}
