/*
 * Serializes a Session through BaseSerializer, with SessionMixin swapping local references for
 * backend ids.
 */
package fr.solnedex.android.core.backend.serializers.json;

import fr.solnedex.android.core.backend.serializers.mixin.SessionMixin;
import fr.solnedex.android.core.greendao.Session;

public class SessionSerializer extends BaseSerializer<Session> {
    public SessionSerializer() {
        super();
        objectClass = Session.class;
        mixinClass = SessionMixin.class;
    }
}
