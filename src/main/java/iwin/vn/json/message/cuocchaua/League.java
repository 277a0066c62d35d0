/*
 * Describes one league by id, image URL and name; only the id has a setter, and the other two are
 * read-only here.
 */
package iwin.vn.json.message.cuocchaua;

public class League {
    private Integer leagueId;
    private String imgUrl;
    private String name;

    public final Integer getLeagueId() {
        return leagueId;
    }

    public final void setLeagueId(Integer leagueId) {
        this.leagueId = leagueId;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final String getName() {
        return name;
    }
}
