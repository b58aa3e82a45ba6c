/*
 * Plain BaseSerializer for Walker. It takes the target and mixin classes from the WalkerSerializer
 * that creates it and keeps a reference to that serializer.
 */
package fr.solnedex.android.core.backend.serializers.json;

import fr.solnedex.android.core.greendao.Walker;

class WalkerDelegateSerializer extends BaseSerializer<Walker> {
    final WalkerSerializer walkerSerializer;

    WalkerDelegateSerializer(WalkerSerializer walkerSerializer, Class walkerClass, Class walkerMixinClass) {
        super();
        this.walkerSerializer = walkerSerializer;
        objectClass = walkerClass;
        mixinClass = walkerMixinClass;
    }
}
