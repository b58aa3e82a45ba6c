/*
 * Turns an object into a JSON string with Jackson, applying the mixin that a subclass sets for its
 * target class. A Jackson failure is logged with its stack trace and rethrown as a JSONException,
 * which carries only a fixed message.
 */
package fr.solnedex.android.core.backend.serializers.json;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;

public abstract class BaseSerializer<T> implements Serializer<T> {

    private static final String TAG = BaseSerializer.class.getSimpleName();

    protected Class objectClass;

    protected Class mixinClass;

    @Override
    public String serialize(T object) throws JSONException {
        try {
            // A new mapper is built on each call, so objectClass and mixinClass must already be
            // set, as the subclass constructors do, before serialize runs.
            ObjectMapper mapper = new ObjectMapper();
            mapper.registerModule(new MixinModule(objectClass, mixinClass));
            // Properties whose value is null are left out of the output rather than written as
            // null.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.w(TAG, Log.getStackTraceString(e));
            throw new JSONException("Can't serialize object");
        }
    }
}
