/*
 * Holds one category's values as some caller sets them. Only the id, name and picture address have
 * getters, so the link and count can be written here but not read back through this class.
 */
package model;

/**
 * Plain holder for one category: its id, name, picture, link and post count.
 */
public class SessionRecord {

    private String id;
    private String name;
    private String imageUrl;
    private String link;
    /**
     * Stays 0 until setCount runs, and no check rejects a negative value.
     */
    private int count;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
