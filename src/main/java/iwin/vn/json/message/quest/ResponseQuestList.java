/*
 * Response with a category id and quest list; getQuests returns the stored list itself, null if
 * absent.
 */
package iwin.vn.json.message.quest;

import java.util.ArrayList;
import java.util.List;

public class ResponseQuestList {
    private Integer categoryId;
    ArrayList<Quest> quests;

    public final List<Quest> getQuests() {
        return quests;
    }
}
