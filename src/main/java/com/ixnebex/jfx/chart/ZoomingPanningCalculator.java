package com.ixnebex.jfx.chart;

import java.util.Observable;

/**
 * Tracks a visible window as fractions of a full range: min and max around a center, with width
 * 1/zoom. Observers are told BOUNDSCHANGED after each window change and PIXELCOUNTCHANGED after a
 * resize.
 */
public class ZoomingPanningCalculator extends Observable {
    
    // Max and min are fractions of the full data range; zoom is a magnification factor
    private double _currentZoom = 1, _currentMax = 1, _currentMin = 0;
    
    private int _sizePixels;
    private boolean _limitToDataSize;
    
    public static String BOUNDSCHANGED = "BOUNDS CHANGED";
    public static String PIXELCOUNTCHANGED = "PIXELS CHANGED";
    
    /**
     * Constructs a ZoomPanCalculator with the specified internal size.
     * @param sizePixels the internal size of the axis held, in pixels
     */
    public ZoomingPanningCalculator(int sizePixels) {
        _sizePixels = sizePixels;
        _limitToDataSize = true;
        setPanPercentage(0.5);
    }
    
    /**
     * Constructs a ZoomPanCalculator with the specified internal size as well as whether
     * the max/min can exceed 1/0
     * @param sizePixels
     * @param limitToDataSize
     */
    public ZoomingPanningCalculator(int sizePixels, boolean limitToDataSize) {
        this(sizePixels);
        _limitToDataSize = limitToDataSize;
    }
    
    /**
     * Set the center percentage of the current zoom window.  Values range from 0-1
     * @param amount the percentage 0-1
     */
    public void setPanPercentage(double amount) {
        // Half the window width: at zoom 4 the window is 0.25 wide, so a center of 0.5 gives 0.375
        // to 0.625.
        double zoom = 1d / getZoom() / 2;
        
        _currentMax = amount + zoom;
        _currentMin = amount - zoom;
        
        if (_limitToDataSize){ //Don't allow them to pan outside of data bounds
            // The window is wider than the data, so zoom is forced back to 1 and the window
            // becomes exactly 0 to 1.
            if ( _currentMax > 1 && _currentMin < 0){
                //set the zoom to 1 so that they can't pan to anywhere else
                setZoom(1);
                setPanPercentage(0.5);
            } else if (_currentMax > 1) {
                double diff = _currentMax - 1;
                // Shifts the center back by the overshoot and recurses; the recursion recomputes
                // both edges from the new center, so the edge assignment that follows is
                // redundant.
                setPanPercentage(getPanPercentage() - diff);
                _currentMax = 1;
            } else if (_currentMin < 0) {
                double diff = -_currentMin;
                setPanPercentage(getPanPercentage() + diff);
                _currentMin = 0d;
            }
        }
        // Every recursive call also notifies, so one correction can fire several BOUNDSCHANGED
        // events.
        setChanged();
        notifyObservers(BOUNDSCHANGED);
    }
    
    /**
     * Gets the center percentage of the current zoom window, ranges from 0-1
     * @return the center pan percentage
     */
    public double getPanPercentage(){
        double currentCenter = (_currentMax - _currentMin) / 2 + _currentMin;
        return currentCenter;
    }
    
    /**
     * Sets the zoom amount.  This does not affect center pan percentage
     * @param amount the amount to zoom, 1 is minimum, can zoom in forever
     */
    public void setZoom(double amount){        
        if (amount == 0){
            // A zero zoom would divide by zero in the width calculation, so it becomes -1 or 1
            // depending on the sign of the current zoom.
            amount = _currentZoom > 0d ? 1 : -1; 
        }
        _currentZoom = amount;
        // Reapplying the current center rebuilds min and max for the new width and applies the
        // data-bounds clamp.
        setPanPercentage(getPanPercentage());
    }
    
    /**
     * Get the current zoom level.  1 is minimum.
     * @return the zoom level
     */
    public double getZoom(){
        return _currentZoom;
    }
    
    /**
     * Get the current max boundary of zoom
     * @return the max boundary
     */
    public double getMax(){
        return _currentMax;
    }
    
    /**
     * Get the current min boundary of zoom
     * @return the min boundary
     */
    public double getMin(){
        return _currentMin;
    }
    
    /**
     * Pan's the axis a certain distance, takes zoom into account.  Expects pixels
     * @param pixels amount to be panned in pixels
     */
    public void panPixels(int pixels){
        // One full axis of pixels pans one full window width, so the data shift shrinks as zoom
        // grows; 400 pixels on an 800-pixel axis at zoom 2 moves 0.25.
        double pixelPercent = (double) pixels / (double) _sizePixels;
        double zoom = 1d / getZoom();
        double pixelZoomPercent = pixelPercent * zoom;
        setPanPercentage(getPanPercentage() + pixelZoomPercent);
    }
    
    /**
     * Update the size of the axis in pixels
     * @param sizePixels the size of the axis in pixels
     */
    public void setSizePixels(int sizePixels){
        _sizePixels = sizePixels;
        setChanged();
        notifyObservers(PIXELCOUNTCHANGED);
    }
    
    /**
     * The size of the axis in pixels
     * @return the number of pixels
     */
    public int getSizePixels(){
        return _sizePixels;
    }
    
    /**
     * Whether the pan/zoom is limited to the data size.
     * The max and min zoom area must be between 1 and 0, so for example you can't
     * zoom out to less than 0 
     * @param limit whether it's limited or not
     */
    public void setLimitedToData(boolean limit){
        _limitToDataSize = limit;
    }
    
    /**
     * Whether this calculator is limited to the data size (max/min are 1/0)
     * @return if it is limited
     */
    public boolean isLimitedToData(){
        return _limitToDataSize;
    }
    
    /**
     * Zoom in on the scale at a specific pixel location
     * The zoom level is the value that was calculated using the current zoom
     * @param zoomLevel what to set the zoom level to
     * @param pixel the pixel location to use
     */
    public void zoomAtLocation(double zoomLevel, int pixel){
        // Keeps the data position under the pointer fixed: find it before and after the zoom, then
        // pan by the difference.
        double centerLocBefore = getPanPercentForPixel(pixel);
        setZoom(zoomLevel);
        double centerLocAfter = getPanPercentForPixel(pixel);
        double difference = centerLocBefore - centerLocAfter;
        setPanPercentage(getPanPercentage() + difference);
    }
    
    /**
     * Gets the percentage of where the specified pixel lies on the axis, based
     * on current zoom/pan settings
     * @param pixel the pixel to examine
     * @return the percentage 0-1
     */
    public double getPanPercentForPixel(int pixel){
        double pixelPercent = (double) pixel / (double) _sizePixels;
        double zoom = 1d / getZoom();
        double pixelZoom = pixelPercent * zoom;
        return getMin() + pixelZoom;
    }
}
