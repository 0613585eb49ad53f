package com.ixnebex.geojson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * The identifier of a Feature. It is written as a nested object holding its value name, and two
 * Ids are equal when their value names are.
 */
public class Id implements Serializable {
    private static final long serialVersionUID = 1L;

    final String valueName;

    /**
     * Instantiates a new id.
     *
     * @param valueName
     *            the value name
     */
    @JsonCreator
    public Id(@JsonProperty("valueName") String valueName) {
        this.valueName = valueName;
    }

    /**
     * Gets the value name.
     *
     * @return the value name
     */
    public String getValueName() {
        return valueName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Id && Objects.equals(valueName, ((Id) obj).valueName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(valueName);
    }

    @Override
    public String toString() {
        return valueName;
    }
}
