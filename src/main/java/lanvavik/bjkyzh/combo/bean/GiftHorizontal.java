/*
 * Holds the id, name and icon of a gift pack in GameLBAdapter's horizontal strips. Name and icon
 * fill the strip entry, and id is passed to the detail request when the entry is tapped.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * A gift pack in the horizontal "love" and "xslb" rows.
 */
public class GiftHorizontal {
    private String id;
    private String name;
    private String icon;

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
}
