package lanvavik.bjkyzh.combo.bean;

/**
 * A collected or visited game: id of the record, owner uid, game id and the game's info.
 */
public class CollectionBean {
    private String id;
    private String uid;
    private String gid;
    private CollectionItemBean info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public CollectionItemBean getInfo() {
        return info;
    }

    public void setInfo(CollectionItemBean info) {
        this.info = info;
    }
}
