package com.ixnebex.geojson;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GeoJSON Feature: a geometry with named properties and an optional id. The geometry is kept
 * as read, a map of its members ("type", "coordinates", ...), and is null for a feature without
 * one. FeatureCollection holds Features, or subclasses that add their own members.
 */
@JsonPropertyOrder({ "type", "id", "geometry", "properties" })
public class Feature extends GeoJsonObject {
    private static final long serialVersionUID = 1L;

    private final String type = "Feature";
    private Id id;
    // GeoJSON requires the member, so a missing geometry is written as null.
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private Map<String, Object> geometry;
    private Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * Instantiates a new feature with no geometry and no properties.
     */
    public Feature() {
    }

    @Override
    public String getType() {
        return type;
    }

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public Map<String, Object> getGeometry() {
        return geometry;
    }

    public void setGeometry(Map<String, Object> geometry) {
        this.geometry = geometry;
    }

    /**
     * Gets the properties; the map is the feature's own, so changes to it change the feature.
     *
     * @return the properties, never null
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Sets the properties; null leaves the feature with none.
     *
     * @param properties
     *            the properties
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = (properties == null) ? new LinkedHashMap<>() : new LinkedHashMap<>(properties);
    }
}
