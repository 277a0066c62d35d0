/*
 * Read-only team record of id, name and image link, used by Match for both sides.
 */
package iwin.vn.json.message.cuocchaua;

public class Team {
    private Integer id;
    private String name;
    private String imgLink;

    public final Integer getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getImgLink() {
        return imgLink;
    }
}
