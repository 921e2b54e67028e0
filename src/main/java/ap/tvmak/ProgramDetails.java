package ap.tvmak;

/**
 * id and imageUrl are write-only here: no getters exist, so only title and description can be read
 * back.
 */
public class ProgramDetails {

    private String id;

    private String title;

    private String description;

    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
