/*
 * Holds a gift pack's loaded detail as six strings, each with a getter and setter.
 * LB_ItemAdapter.showDetail shows name, content and time in its dialog and passes id and type to
 * the claim request, so those two must be filled for the claim button to send a valid request.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * Gift pack detail.
 */
public class Game_Lb_DataInfo {
    private String id;
    private String name;
    private String icon;
    private String content;
    private String time;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
