/*
 * HTTP backend client that overrides registration: it sends a GET to the holter register endpoint
 * and maps the JSON body to a User with Jackson. A failure to read the body is reported with the
 * HTTP status code. A parse failure is reported with the fixed code 1002 and the raw body.
 */
package fr.solnedex.android.holter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Response;

import fr.solnedex.android.core.backend.HttpBackend;
import fr.solnedex.android.core.backend.User;
import fr.solnedex.android.core.backend.exceptions.BackendException;

import java.io.IOException;

public class HolterBackend extends HttpBackend {
    public HolterBackend(String url, User user, boolean stethoEnabled) {
        super(url, user, stethoEnabled);
    }

    @Override
    public User registerDiabetic() throws BackendException {

        String url = baseUrl + "/register/holter/";
        Response response = executeGet(url);

        String data;
        try {
            data = response.body().string();
        } catch (IOException e) {
            throw new BackendException(response.code(), "can't get the string body");
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(data, User.class);
        } catch (IOException e) {
            throw new BackendException(1002, "Can't parse String " + data);
        }
    }
}
