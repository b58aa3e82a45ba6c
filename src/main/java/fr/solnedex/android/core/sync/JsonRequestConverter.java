/*
 * Turns request bodies into application/json RequestBody objects. A String is sent as its bytes
 * unchanged, while Session, Insole, Block and Walker entities are first serialized to JSON text by
 * their own serializer. A JSONException from a serializer is logged and rethrown as IOException,
 * so callers that already handle I/O failure handle it too; SyncThread aborts the sync on it.
 */
package fr.solnedex.android.core.sync;

import android.util.Log;

import fr.solnedex.android.core.backend.serializers.json.BlockSerializer;
import fr.solnedex.android.core.backend.serializers.json.InsoleSerializer;
import fr.solnedex.android.core.backend.serializers.json.SessionSerializer;
import fr.solnedex.android.core.backend.serializers.json.WalkerSerializer;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Converter;

/**
 * Implements the raw Converter type, so convert takes and returns Object and the dispatch is done
 * by instanceof checks.
 */
public class JsonRequestConverter implements Converter {

    private static final String TAG = JsonRequestConverter.class.getSimpleName();

    private SessionSerializer sessionSerializer;
    private InsoleSerializer insoleSerializer;
    private BlockSerializer blockSerializer;
    private WalkerSerializer walkerSerializer;

    /**
     * Each instance builds its own four serializers, and the factory creates a new converter for
     * every body lookup.
     */
    public JsonRequestConverter() {
        sessionSerializer = new SessionSerializer();
        insoleSerializer = new InsoleSerializer();
        blockSerializer = new BlockSerializer();
        walkerSerializer = new WalkerSerializer();
    }

    @Override
    public Object convert(Object value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(Object object) throws IOException {
        try {
            // Strings go through untouched, so callers such as the count and stop endpoints must
            // already supply JSON text, e.g. {"nb":3}.
            if (object instanceof String) {
                return RequestBody.create(MediaType.parse("application/json"), ((String) object).getBytes());
            } else if (object instanceof Session) {
                String json = sessionSerializer.serialize((Session) object);
                return RequestBody.create(MediaType.parse("application/json"), json.getBytes());
            } else if (object instanceof Insole) {
                String json = insoleSerializer.serialize((Insole) object);
                return RequestBody.create(MediaType.parse("application/json"), json.getBytes());
            } else if (object instanceof Block) {
                String json = blockSerializer.serialize((Block) object);
                return RequestBody.create(MediaType.parse("application/json"), json.getBytes());
            } else if (object instanceof Walker) {
                String json = walkerSerializer.serialize((Walker) object);
                return RequestBody.create(MediaType.parse("application/json"), json.getBytes());
            } else {
                // Thrown outside the JSONException catch, so it reaches the caller as an unchecked
                // exception rather than an IOException.
                throw new IllegalArgumentException("Wrong parameter type");
            }
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IOException("Can't serialize object");
        }
    }
}
