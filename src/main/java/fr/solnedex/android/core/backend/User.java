package fr.solnedex.android.core.backend;

/**
 * Data model corresponding to the data returned by the backend when submitting a user registration
 */
public class User {
    /**
     * Both fields come from the registration response. The secret is the HMAC key for signed
     * requests.
     */
    private String apikey;
    private String secret;

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
