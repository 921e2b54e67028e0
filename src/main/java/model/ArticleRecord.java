/*
 * Carries one article's fields as plain strings between screens. Serializable lets the whole
 * record be written into an extra. Every field starts null and stays null until its setter runs,
 * and no setter checks its input.
 */
package model;

import java.io.Serializable;

/**
 * Plain holder for one post, passed in a Bundle.
 */
public class ArticleRecord implements Serializable {

    /**
     * Kept as text, so the id "103" compares as a string and not as a number.
     */
    private String id;
    private String title;
    private String content;
    private String imageUrl;
    private String link;
    private String videoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
