/*
 * Serializes an Insole through BaseSerializer, with InsoleMixin choosing which properties are
 * renamed and which are dropped.
 */
package fr.solnedex.android.core.backend.serializers.json;

import fr.solnedex.android.core.backend.serializers.mixin.InsoleMixin;
import fr.solnedex.android.core.greendao.Insole;

public class InsoleSerializer extends BaseSerializer<Insole> {
    public InsoleSerializer() {
        super();
        objectClass = Insole.class;
        mixinClass = InsoleMixin.class;
    }
}
