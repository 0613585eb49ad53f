package com.ixnebex.geojson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The Class FeatureCollection.
 *
 * @param <T>
 *            the generic type
 */
@JsonPropertyOrder({ "type", "features" })
public class FeatureCollection<T extends Feature> extends GeoJsonObject implements Iterable<T> {
    private static final long serialVersionUID = 1L;

    private final String type = "FeatureCollection";
    @JsonProperty(value = "features")
    private List<T> features = new ArrayList<>();

    /**
     * Instantiates a new feature collection.
     */
    public FeatureCollection() {
    }

    /**
     * Instantiates a new feature collection.
     *
     * @param feature
     *            the T single feature to add
     */
    public FeatureCollection(T feature) {
        addFeature(feature);
    }

    /**
     * Instantiates a new feature collection.
     *
     * @param features
     *            the Collection of T parameters to copy as features
     */
    public FeatureCollection(Collection<T> features) {
        setFeatures(features);
    }

    /**
     * returns a list of all the GeoJson features in this FeatureCollection
     * object.
     *
     * @return the features
     */
    public List<T> getFeatures() {
        return this.features;
    }

    /**
     * returns a list of all the GeoJson features in this FeatureCollection
     * object matching the provided query.
     *
     * @param query
     *            the filter the features must match
     * @return the features
     */
    public List<T> getFeatures(Predicate<T> query) {
        return this.features.stream().filter(query).collect(Collectors.toList());
    }

    /**
     * sets the list of features for this FeatureCollection to the provided
     * Collection.
     *
     * @param features
     *            the Collection of T parameters to copy as features
     */
    public void setFeatures(Collection<T> features) {
        this.features = new ArrayList<>(features);
    }

    /**
     * Adds the feature.
     *
     * @param feature
     *            a single T object
     */
    public void addFeature(T feature) {
        this.features.add(feature);
    }

    /**
     * Removes a feature from this FeatureCollection.
     *
     * @param feature
     *            the feature to remove
     */
    public void removeFeature(T feature) {
        this.features.remove(feature);
    }

    /**
     * Adds a Collection of T type features.
     *
     * @param features
     *            a Collection of features
     */
    public void addFeatures(Collection<T> features) {
        this.features.addAll(features);
    }

    /**
     * Counts the features.
     *
     * @return an int value indicating the number of features in this
     *         FeatureCollection
     */
    public int numFeatures() {
        return features.size();
    }

    /**
     * gets the feature at index i.
     *
     * @param i
     *            the index
     * @return The feature at index i
     */
    public T getFeature(int i) {
        return features.get(i);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Iterator<T> iterator() {
        return features.iterator();
    }
}
