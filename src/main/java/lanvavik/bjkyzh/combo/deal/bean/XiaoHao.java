/*
 * Plain data holder of a uid and a user_name as strings, each with a getter and setter; both stay
 * null until set.
 */
package lanvavik.bjkyzh.combo.deal.bean;

/**
 * A game sub-account of the user.
 */
public class XiaoHao {
    private String uid;
    private String user_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
