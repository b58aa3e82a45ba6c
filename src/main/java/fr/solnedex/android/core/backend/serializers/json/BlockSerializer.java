/*
 * Builds the JSON for a Block by hand, without Jackson: foot side, backend session id as
 * session_id and creation date as start_record.
 */
package fr.solnedex.android.core.backend.serializers.json;

import android.util.Base64;

import fr.solnedex.android.core.greendao.Block;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockSerializer {

    public String serialize(Block b) throws JSONException {

        JSONObject object = new JSONObject();
        object.put("foot_side", b.getFootSide());
        object.put("session_id", b.getBeSessionId());
        object.put("start_record", b.getCreationDate());

        // The calibration and raw block bytes go out as single-line Base64 only when present; a
        // null array leaves its key out entirely.
        byte[] calibration = b.getCalibration();
        if (calibration != null)
            object.put("calibration", Base64.encodeToString(calibration, Base64.NO_WRAP));

        byte[] data = b.getRawBlock();
        if (data != null)
            object.put("raw_block", Base64.encodeToString(data,  Base64.NO_WRAP));

        return object.toString();
    }

}
