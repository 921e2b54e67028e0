package model;

import java.io.Serializable;

/**
 * Plain holder for one post, passed in a Bundle: title is the post id, url the rendered title,
 * summary the content, date the picture, author the link and category the video link.
 */
public class ArticleRecord implements Serializable {

    private String title;
    private String url;
    private String summary;
    private String date;
    private String author;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
