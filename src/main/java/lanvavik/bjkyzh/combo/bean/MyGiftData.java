/*
 * Holds one claimed gift pack's id, name, icon and code as strings. GiftAdapter shows icon, name
 * and the code from key, and does not read id.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * A gift pack the user has claimed, with its code.
 */
public class MyGiftData {
    private String id;
    private String name;
    private String icon;
    /**
     * This is the gift code itself, which GiftAdapter shows after a label.
     */
    private String key;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
