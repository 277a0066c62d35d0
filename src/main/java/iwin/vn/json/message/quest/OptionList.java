package iwin.vn.json.message.quest;

import java.util.ArrayList;

public class OptionList {
    public static final int LIST_TYPE_SINGLE_CHOICE = 0; // chon duy nhat 1
    public static final int LIST_TYPE_MULTI_CHOICE = 1; // chon nhieu cau

    /**
     * Meant to hold a LIST_TYPE constant; boxed, so it may be null.
     */
    private Integer listType;

    private ArrayList<OptionItem> optionList;
}
