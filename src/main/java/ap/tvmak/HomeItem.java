/*
 * Plain holder for one entry. Each String field has a getter and setter and no checks. HomeAdapter
 * compares type to choose what a tap opens and passes name as the title extra.
 */
package ap.tvmak;

public class HomeItem {

    private String title;
    private String type;
    private String imageUrl;
    private String url;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
