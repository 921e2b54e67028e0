package ap.tvmak;

/**
 * description and imageUrl are write-only here: no getters exist, so only title and recordingsUrl
 * can be read back.
 */
public class ProgramDetails {

    private String description;

    private String title;

    private String recordingsUrl;

    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecordingsUrl() {
        return recordingsUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecordingsUrl(String recordingsUrl) {
        this.recordingsUrl = recordingsUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
