/*
 * Plain data holder pairing a gameid with a gname as strings, each with a getter and setter; both
 * stay null until set.
 */
package lanvavik.bjkyzh.combo.deal.bean;

/**
 * A game a sub-account has played.
 */
public class XHGame {
    private String gameid;
    private String gname;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
