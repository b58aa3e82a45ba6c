/*
 * Mixin that only hides the local id from the Jackson output.
 */
package fr.solnedex.android.core.backend.serializers.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;

public abstract class LegMorphologyMixin {
    @JsonIgnore
    abstract Long getId();
}
