package com.ixnebex.geojson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Base of the GeoJSON objects (RFC 7946). Every GeoJSON object has a "type" member naming its
 * kind, such as "Feature" or "FeatureCollection". Members this model does not hold (a bounding
 * box, foreign members) are skipped when reading, and null members are left out when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class GeoJsonObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gets the GeoJSON type name of this object.
     *
     * @return the type, written as the "type" member
     */
    public abstract String getType();
}
