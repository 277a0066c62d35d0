/*
 * Request carrying a list of Quest entries; setQuests stores the given list as is.
 */
package iwin.vn.json.message.quest;

import java.util.List;

public class RequestQuest {
    List<Quest> quests;

    public final void setQuests(List<Quest> quests) {
        this.quests = quests;
    }
}
