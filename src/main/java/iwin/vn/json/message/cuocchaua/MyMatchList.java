package iwin.vn.json.message.cuocchaua;

import java.util.ArrayList;

/**
 * GET_MY_MATCH_LIST: the request carries only the page index, the reply the page and its matches.
 */
public class MyMatchList {
    public int indexPage;
    public int totalPages;
    public ArrayList<MyMatch> matchList;
}
