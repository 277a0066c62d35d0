/*
 * One quest category: id, image url, name and item number.
 */
package iwin.vn.json.message.quest;

public class QuestCategory {
    private Integer id;
    private String imgUrl;
    private String name;
    private Integer itemNo;
}
