/*
 * Holds the current category index and the list of QuestCategory entries.
 */
package iwin.vn.json.message.quest;

import java.util.ArrayList;

public class QuestCategoryList {
    private int currentCategory;
    private ArrayList<QuestCategory> categoryList;
}
