/*
 * Contract for writing an object of type T as a JSON string, failing with JSONException.
 */
package fr.solnedex.android.core.backend.serializers.json;

import org.json.JSONException;

public interface Serializer<T> {

    String serialize(T object) throws JSONException;
}
