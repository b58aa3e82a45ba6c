/*
 * Serializes a Walker in two passes. A lazily built delegate first writes the Jackson form under
 * WalkerMixin, which hides the raw birthday. The resulting string is then parsed back into a
 * JSONObject, and birth_yr is added when a birthday is set.
 */
package fr.solnedex.android.core.backend.serializers.json;

import fr.solnedex.android.core.backend.serializers.mixin.WalkerMixin;
import fr.solnedex.android.core.greendao.Walker;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkerSerializer implements Serializer<Walker> {

    private static final String TAG = WalkerSerializer.class.getSimpleName();

    /**
     * These fields are protected so a subclass can swap the class or mixin. The delegate reads
     * them only once, when it is first built.
     */
    protected Class walkerClass = Walker.class;
    protected Class walkerMixinClass = WalkerMixin.class;

    private Serializer<Walker> delegate;

    @Override
    public String serialize(Walker object) throws JSONException {

        if (delegate == null)
            delegate = new WalkerDelegateSerializer(this, walkerClass, walkerMixinClass);

        JSONObject json = new JSONObject(delegate.serialize(object));
        Long date = object.getBirthday();
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            // Only the year is sent, taken in the device's default time zone. A timestamp for a
            // day in mid-1985 gives birth_yr 1985, but a timestamp near midnight on a New Year's
            // Eve can give the neighbouring year, depending on the zone.
            json.put("birth_yr", cal.get(Calendar.YEAR));

        }

        return json.toString();
    }

}
