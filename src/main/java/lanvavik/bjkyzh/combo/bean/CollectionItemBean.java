/*
 * Carries one game's id, icon, name and summary as strings, each read and written through a plain
 * getter and setter; CollectionBean nests it as its info object. No field is checked or defaulted,
 * so any of them may be null until set.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * One game row (collected game's info, or a recommended game).
 */
public class CollectionItemBean {
    private String id;
    private String icon;
    private String name;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
