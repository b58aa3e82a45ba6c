/*
 * Implements BackendApi over HTTP with OkHttp, building every URL from baseUrl. Registration is a
 * plain GET. Every other request goes through executeSignedGet or executeSignedPost, which add
 * apikey, timestamp and an HMAC-SHA256 signature made by sign from the URL path, apikey, timestamp
 * and any JSON body, so a User must be set before them. Save methods serialize an entity to JSON
 * and parse the reply as a numeric id, and binary methods read the reply as text or raw bytes.
 * Non-2xx replies and transport errors become BackendException.
 */
package fr.solnedex.android.core.backend;

import android.util.Base64;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import fr.solnedex.android.core.backend.exceptions.BackendException;
import fr.solnedex.android.core.backend.serializers.json.BlockSerializer;
import fr.solnedex.android.core.backend.serializers.json.InsoleSerializer;
import fr.solnedex.android.core.backend.serializers.json.SessionSerializer;
import fr.solnedex.android.core.backend.serializers.json.WalkerSerializer;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.utils.Version;

import java.io.IOException;
import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

public class HttpBackend implements BackendApi {

    protected static final String TAG = HttpBackend.class.getSimpleName();
    /**
     * Media type of every POST body built in executeSignedPost.
     */
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Credentials for signed requests; executeSignedGet and executeSignedPost dereference it, so
     * it must be non-null before any call other than registerDiabetic.
     */
    protected User user;

    protected OkHttpClient client = new OkHttpClient();
    protected final String baseUrl;

    // not read anywhere in this class
    protected long startTime;


    public HttpBackend(String baseUrl, boolean systemMessages) {
        // Only the connect timeout is set here; read and write timeouts keep the OkHttpClient
        // defaults.
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        this.baseUrl = baseUrl;
        this.startTime = System.currentTimeMillis() / 1000;
    }

    public HttpBackend(String baseUrl, User user, boolean systemMessages) {
        this(baseUrl, systemMessages);
        this.user = user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public User registerDiabetic() throws BackendException {
        // Unsigned on purpose: registration is how credentials are obtained, so no apikey or
        // secret exists yet.
        Response response = executeGet(baseUrl + "/register/diabetic/");
        String strResponse = "";
        try {
            strResponse = response.body().string();
        } catch (IOException e) {
            throw new BackendException(response.code(), "can't get the string body");
        }

        try {
            // Jackson fills the apikey and secret fields of User from the JSON reply; a reply that
            // does not map becomes error code 1002, carrying the raw text in the message.
            return new ObjectMapper().readValue(strResponse, User.class);
        } catch (IOException e) {
            throw new BackendException(1002, "Can't parse String " + strResponse);
        }
    }

    @Override
    public long saveInsole(Insole insole) throws BackendException {
        String url;
        // With a backend id of 42 the entity is posted to "/insole/42"; without one it goes to
        // "/insole/".
        if (insole.getBackendId() != null) {
            url = baseUrl + "/insole/" + insole.getBackendId();
        } else {
            url = baseUrl + "/insole/";
        }
        String insoleSerialized = null;
        try {
            insoleSerialized = new InsoleSerializer().serialize(insole);
        } catch (JSONException e) {
            throw new BackendException(1001, "Can't map JSON");
        }
        // The signature covers the serialized JSON, so the string signed and the string sent must
        // be the same object, as they are here.
        Response response = executeSignedPost(url, insoleSerialized);
        String strResponse = "";
        try {
            strResponse = response.body().string();
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't get the string body");
        }
        // The reply body is read as a decimal id, for example "42" becomes 42. Anything else makes
        // Long.parseLong throw NumberFormatException, which is not wrapped in BackendException.
        return Long.parseLong(strResponse);
    }

    @Override
    public long saveWalker(Walker walker) throws BackendException {
        String url;
        if (walker.getBackendId() != null) {
            url = baseUrl + "/walker/" + walker.getBackendId();
        } else {
            url = baseUrl + "/walker/";
        }
        String walkerSerialized = null;
        try {
            walkerSerialized = new WalkerSerializer().serialize(walker);
        } catch (JSONException e) {
            throw new BackendException(1001, "Can't map JSON");
        }
        Response response = executeSignedPost(url, walkerSerialized);
        String strResponse = "";
        try {
            strResponse = response.body().string();
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't get the string body");
        }
        return Long.parseLong(strResponse);
    }

    @Override
    public long saveSession(Session session) throws BackendException {
        String url;
        // Unlike insoles and walkers, sessions always go to the collection path, whatever backend
        // id they already have.
        url = baseUrl + "/session/";
        String sessionSerialized = null;
        try {
            sessionSerialized = new SessionSerializer().serialize(session);
        } catch (JSONException e) {
            throw new BackendException(1001, "Can't map JSON");
        }
        Response response = executeSignedPost(url, sessionSerialized);
        String strResponse = "";
        try {
            strResponse = response.body().string();
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't get the string body");
        }
        return Long.parseLong(strResponse);
    }

    @Override
    public long saveBlock(Block block) throws BackendException {
        String url;
        // Blocks, like sessions, always go to the collection path.
        url = baseUrl + "/block/";
        String blockSerialized = null;
        try {
            blockSerialized = new BlockSerializer().serialize(block);
        } catch (JSONException e) {
            throw new BackendException(1001, "Can't map JSON");
        }
        Response response = executeSignedPost(url, blockSerialized);
        String strResponse = "";
        try {
            strResponse = response.body().string();
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't get the string body");
        }
        return Long.parseLong(strResponse);
    }

    @Override
    public Version getLatestBinary(Version currentVersion) throws BackendException {
        // The version goes into the path through its string form. The response text is handed to
        // Version.parse unchanged.
        Response response = executeSignedGet(baseUrl + "/binary/latest/v2/" + currentVersion);
        String strVersion;
        try {
            // IOUtils.toString without a charset decodes the stream with the platform default
            // charset.
            strVersion = IOUtils.toString(response.body().byteStream());
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't convert byte stream to string");
        }
        return Version.parse(strVersion);
    }

    @Override
    public int getLatestBinaryVersion() throws BackendException {
        Response response = executeSignedGet(baseUrl + "/binary/latest/");
        String strVersion;
        try {
            strVersion = IOUtils.toString(response.body().byteStream());
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't convert byte stream to string");
        }
        // The body must be only digits, for example "7" becomes 7. Surrounding whitespace or a
        // newline makes Integer.parseInt throw.
        return Integer.parseInt(strVersion);
    }

    @Override
    public byte[] getBinaryVersion(Version oldVersion, Version newVersion) throws BackendException {
        // Both versions enter the path through their string forms, giving
        // "/binary/version/<old>/<new>".
        Response response = executeSignedGet(baseUrl + "/binary/version/" + oldVersion + "/" + newVersion);
        byte[] binaryContent;
        try {
            binaryContent = IOUtils.toByteArray(response.body().byteStream());
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't convert byte stream to string");
        }
        // The bytes are Base64-encoded and decoded again with NO_WRAP, so the returned array holds
        // the same bytes as the response body.
        return Base64.decode(Base64.encodeToString(binaryContent, Base64.NO_WRAP), Base64.NO_WRAP);
    }

    @Override
    public byte[] getBinaryForSide(int version, int side) throws BackendException {
        // For example side 1 and version 7 request "/binary/left/7", while side 2 requests
        // "/binary/right/7".
        Response response = executeSignedGet(baseUrl + "/binary/" + (side == 1 ? "left/" : "right/") + version);
        byte[] binaryContent;
        try {
            binaryContent = IOUtils.toByteArray(response.body().byteStream());
        } catch (IOException e) {
            throw new BackendException(response.code(), "Can't convert byte stream to string", e);
        }
        return Base64.decode(Base64.encodeToString(binaryContent, Base64.NO_WRAP), Base64.NO_WRAP);
    }

    /**
     * Transport failures are reported with code 0. A non-2xx status closes the body before
     * throwing with that status code. On success the open response is returned and the caller
     * reads its body.
     */
    protected Response executeGet(String url) throws BackendException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new BackendException(0, "", e);
        }
        if (!isSuccessCode(response.code())) {
            IOUtils.closeQuietly(response.body());
            throw new BackendException(response.code(), "");
        }
        return response;
    }

    protected Response executeSignedGet(String url) throws BackendException {
        // Seconds since the epoch, for example 1500 ms gives 1. The same value is sent in the
        // header and folded into the signature so the receiver can rebuild the signed string.
        long timestamp = System.currentTimeMillis() / 1000;
        String signature = sign(user, url, timestamp, null);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("apikey", user.getApikey())
                .addHeader("timestamp", String.valueOf(timestamp))
                .addHeader("signature", signature)
                .build();
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new BackendException(0, "", e);
        }
        if (!isSuccessCode(response.code())) {
            IOUtils.closeQuietly(response.body());
            throw new BackendException(response.code(), "");
        }
        return response;
    }

    protected Response executeSignedPost(String url, String content) throws BackendException {
        long timestamp = System.currentTimeMillis() / 1000;
        // A GET passes null content, so only POST signatures include a body.
        String signature = sign(user, url, timestamp, content);
        RequestBody body = RequestBody.create(JSON, content);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("apikey", user.getApikey())
                .addHeader("timestamp", String.valueOf(timestamp))
                .addHeader("signature", signature)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .post(body)
                .build();
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new BackendException(0, "", e);
        }
        // Unlike executeSignedGet, the failing status is logged here before the body is closed.
        if (!isSuccessCode(response.code())) {
            Log.e(TAG, "Backend response: " + response.code());
            IOUtils.closeQuietly(response.body());
            throw new BackendException(response.code(), "");
        }
        return response;
    }

    /**
     * Signs the path only, without scheme, host or query. For path "/session/", apikey "k",
     * timestamp 1000 and body "{}" the signed string is "/session//k/1000/{}"; the double slash
     * comes from the trailing slash of the path.
     */
    private String sign(User user, String url, long timestamp, String postData) {
        StringBuilder sb = new StringBuilder();
        URI uri = URI.create(url);
        sb.append(uri.getPath())
                .append("/")
                .append(user.getApikey())
                .append("/")
                .append(timestamp);

        // A null or empty body adds nothing, so a signed GET ends at the timestamp.
        if(postData != null && !postData.equals("")){
            sb.append("/")
                    .append(postData);
        }
        return hmacSha256(sb.toString(), user.getSecret());
    }

    /**
     * Both key and value are turned into bytes with the platform default charset. The 32-byte
     * HMAC-SHA256 digest is returned as 44 Base64 characters with padding and no line breaks.
     */
    public String hmacSha256(String value, String key) {
        final String type = "HmacSHA256";
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), type);
        Mac mac = null;
        try {
            mac = Mac.getInstance(type);
            mac.init(signingKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        byte[] rawHmac = mac.doFinal(value.getBytes());
        return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
    }

    protected boolean isSuccessCode(int code) {
        Log.d(TAG, "code = " + code);
        // Accepts exactly 200 through 299, so 204 passes and 300 fails.
        return 200 <= code && 300 > code;
    }
}
