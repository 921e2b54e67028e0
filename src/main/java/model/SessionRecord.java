package model;

/**
 * Plain holder for one category: token is its id, key its name, secret its picture, tag its link
 * and retries its post count.
 */
public class SessionRecord {

    private String token;
    private String key;
    private String secret;
    private String tag;
    private int retries;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
