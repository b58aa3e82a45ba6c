/*
 * Jackson mixin for an alert: the backend id goes out as id and the backend session id as
 * session_id. The local id, session links and saved flag are omitted.
 */
package fr.solnedex.android.core.backend.serializers.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class AlertMixin {

    @JsonProperty("id")
    abstract Long getBackendId();

    @JsonProperty("session_id")
    abstract Long getBeSessionId();

    @JsonIgnore
    abstract Long getId();

    @JsonIgnore
    abstract Long getSession();

    @JsonIgnore
    abstract Long getSessionId();

    @JsonIgnore
    abstract Boolean getSaved();

}
