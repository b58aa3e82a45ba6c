/*
 * Jackson mixin for Walker that sends the backend id as id and hides the local id, name, first
 * name, uuid, saved flag and raw birthday.
 */
package fr.solnedex.android.core.backend.serializers.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class WalkerMixin {

    @JsonIgnore
    abstract Long getId();

    @JsonIgnore
    abstract String getName();

    @JsonIgnore
    abstract String getFirstname();

    @JsonIgnore
    abstract Long getBirthday();

    @JsonIgnore
    abstract String getUuid();

    @JsonIgnore
    abstract Boolean getSaved();

    @JsonProperty("id")
    abstract Long getBackendId();

}
