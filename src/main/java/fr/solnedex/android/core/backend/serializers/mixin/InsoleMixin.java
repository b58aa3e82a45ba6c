/*
 * Jackson mixin for Insole: the backend id goes out as id and the sensor count as nb_sensors. The
 * local id, saved flag, handshake and warranty flag are hidden.
 */
package fr.solnedex.android.core.backend.serializers.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class InsoleMixin {

    @JsonProperty("id")
    abstract Long getBackendId();

    @JsonProperty("nb_sensors")
    abstract Long getSensorNb();

    @JsonIgnore
    abstract Long getId();

    @JsonIgnore
    abstract Boolean getSaved();

    @JsonIgnore
    abstract String getHandshake();

    @JsonIgnore
    abstract Boolean getWarrantyExpired();
}
