/*
 * One selectable option: a boxed id, its text and a selected flag.
 */
package iwin.vn.json.message.quest;

public class OptionItem {
    private Integer id;
    private String text;
    private Boolean isSelected;
}
