package ap.tvmak;

/**
 * Plain holder for one channel; setters store values unchecked and every getter returns null until
 * its setter runs.
 */
public class ChannelInfo {
    private String name;
    private String title;
    private String subtitle;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
