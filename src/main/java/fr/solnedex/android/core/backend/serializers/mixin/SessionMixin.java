/*
 * Jackson mixin for Session that sends backend ids as id, insoleleft_id, insoleright_id and
 * walker_id. Local ids and links, speed, distance, battery levels and the saved flag are all
 * hidden.
 */
package fr.solnedex.android.core.backend.serializers.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class SessionMixin {

    @JsonIgnore
    abstract Long getId();

    @JsonIgnore
    abstract Long getInsoleleft();

    @JsonProperty("insoleleft_id")
    abstract Long getBeInsoleLeftId();

    @JsonIgnore
    abstract Long getInsoleright();

    @JsonProperty("insoleright_id")
    abstract Long getBeInsoleRightId();

    @JsonProperty("walker_id")
    abstract Long getBeWalkerId();

    @JsonProperty("id")
    abstract Long getBackendId();

    /**
     * The ignore is needed here: under the underscore naming strategy, getInsoleleftId would
     * otherwise also become insoleleft_id and clash with the backend id named above.
     */
    @JsonIgnore
    abstract Long getInsoleleftId();

    @JsonIgnore
    abstract Long getInsolerightId();

    @JsonIgnore
    abstract Long getWalker();

    @JsonIgnore
    abstract Long getWalkerId();

    @JsonIgnore
    abstract Float getSpeed();

    @JsonIgnore
    abstract Integer getDistance();

    @JsonIgnore
    abstract Integer getInsoleleftBattery();

    @JsonIgnore
    abstract Integer getInsolerightBattery();

    @JsonIgnore
    abstract Boolean getSaved();

}
