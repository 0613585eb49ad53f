/*
 * Holds an ordered list of AnalysisItems together with a start and end time and optional selected
 * variables, and is saved through the ASCII serializer. Every add, replace or reorder does three
 * things: it points the items at this group, marks the group modified and fires a PropertyChange
 * event (ANALYSIS_ITEM_ADDED, ANALYSIS_ITEM_SET or ANALYSIS_ITEM_MOVED) to registered listeners.
 * setItemAsBase moves an item to the front and records that the group has a base. The coordinate
 * reference system comes from the project.
 */
package com.ixnebex.model;

import hec.heclib.util.HecTime;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AnalysisGroup extends AsciiSerializedManager implements MapObjectInterface2
{
  public static final String ANALYSIS_ITEM_ADDED = "AnalysisItemAdded";
  public static final String ANALYSIS_ITEM_SET = "AnalysisItemSet";
  public static final String ANALYSIS_ITEM_MOVED = "AnalysisItemMoved";

  HecTime _startTime = new HecTime();

  HecTime _endTime = new HecTime();

  List _analysisItems = new ArrayList();

  /**
   * Set true only by setItemAsBase or setHasbase; later reordering does not clear it.
   */
  private boolean _hasbase = false;
  private List<String> _selectedVariables;

  /**
   * Transient, so registered listeners are never serialized with the group.
   */
  transient PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  
  /**
   * Shares the start time, end time and analysis items of the given group.
   * The objects are not copied, so changes to them affect both groups.
   * @param ag The AnalysisGroup that this AnalysisGroup will be based on.
   */
  public void shallowCopyInto(AnalysisGroup ag)
  {
    // The items keep their group back-reference to ag, so selecting or deselecting one marks ag
    // modified rather than this group; nothing here marks this group modified or fires an event.
    _startTime = ag._startTime;
    _endTime = ag._endTime;
    _analysisItems = ag._analysisItems;  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    _changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    _changeSupport.removePropertyChangeListener(listener);
  }

  public HecTime getStartTime() {
    return _startTime;
  }

  public void setStartTime(HecTime time) {
    // The given HecTime object itself is stored, so later changes the caller makes to it alter
    // this group's time without marking the group modified.
    _startTime = time;
    setModified(true);
  }

  public HecTime getEndTime() {
    return _endTime;
  }

  public void setEndTime(HecTime time) {
    _endTime = time;
    setModified(true);
  }

  public List getAnalysisItems() {
    return _analysisItems;
  }

  /**
   * Return a reference to an AnalysisItem with an AnalysisObjectName
   * matching the name String passed.
   * @param name The name of the AnalysisItem to return.
   * @return The AnalysisItem with the same name.
   */
  public AnalysisItem getAnalysisItemFor( String name) {
    // Scans in list order and returns the first item whose name matches; returns null for a null
    // name or no match.
    if ( name == null )
      return null;
   int size = _analysisItems.size();
   for (int i=0; i<size;++i) {
     AnalysisItem item = (AnalysisItem)_analysisItems.get(i);
     if (name.equals(item.getAnalysisObjectName()) ) {
       return item;
     }
   }
    return null;
  }

  public void setAnalysisItems(List analysisItems) {
    // A null list becomes an empty list. The given list is kept rather than copied, and every item
    // in it is pointed at this group. The event carries null old and new values, so listeners must
    // re-read the whole list.
    if ( analysisItems == null )
      analysisItems = new ArrayList();

    _analysisItems = analysisItems;
    int size = _analysisItems.size();
    for ( int i=0; i<size;++i ) {
      AnalysisItem item = (AnalysisItem)_analysisItems.get(i);
      item.setAnalysisGroup(this);
    }

    setModified(true);
    _changeSupport.firePropertyChange(ANALYSIS_ITEM_SET,null,null);
  }
  
  public boolean contains( AnalysisItem item) {
    if ( item == null )
      return false;
    // Matches with AnalysisItem.equals, which compares names, so any item with the same name
    // counts as contained.
    if(_analysisItems.indexOf(item) != -1)
      return true;
    
    return false;
  }

  public void addAnalysisItem(AnalysisItem item, int index) {
    if(item == null)
      return;
    // Valid indices run from 0 to size inclusive: with 3 items, index 3 appends and index 4 throws
    // a RuntimeException. A null item is ignored before the index is checked.
    if (index < 0 || index > _analysisItems.size() ) {
      throw new RuntimeException("AnalysisGroup.addAnalysisItem() - Index out of bounds!");
    }
    item.setAnalysisGroup(this);
    _analysisItems.add(index,item);
    setModified(true);
    _changeSupport.firePropertyChange(ANALYSIS_ITEM_ADDED,null,(Object) item);
  }

  public void addAnalysisItem(AnalysisItem item) {
    if(item == null)
      return;
    item.setAnalysisGroup(this);
    _analysisItems.add(item);
    setModified(true);
    _changeSupport.firePropertyChange(ANALYSIS_ITEM_ADDED,null,(Object) item);
  }

  public void setMapIdentifier(MapIdentifier id)
    {
      
    }
    
@Override
  public MapIdentifier getMapIdentifier()
    {
      return null;
    }
    
  public void setExtent(WorldRect rc)
    {
      
    }
    
@Override
  public WorldRect getExtent()
    {
      return new WorldRect();
    }

  public void load()
    {
      
    }
    
@Override
  public void unload()
    {
      
    }
    
@Override
  public MapToolSet getMapTools()
    {
      return null;
    }
    
    @Override
  public Object getFieldObject(Field fld)
  {
    try
    {
      Object obj = fld.get(this);
      return obj;
    }
    catch (IllegalAccessException e)
    {
      return super.getFieldObject(fld);
    }
  }
  
  @Override
  public boolean setFieldObject(Field fld, Object fobj)
  {
    try
    {
      fld.set(this,fobj);
      return true;
    }
    catch (IllegalAccessException e)
    {
      return super.setFieldObject(fld, fobj);
    }
    catch (IllegalArgumentException e)
    {
      return super.setFieldObject(fld, fobj);
    }
  }
  
  public boolean setItemAsBase(AnalysisItem item) {
    if(item == null)
      return false;
    // For items [A, B, C], making C the base removes it at index 2 and inserts it at 0, giving [C,
    // A, B], and fires ANALYSIS_ITEM_MOVED with 2 and 0. An item that is already first returns
    // false without setting hasbase.
    int idx = _analysisItems.indexOf(item);
    if(idx == -1) // not found
      return false;
    if(idx == 0) // and already the first
      return false;
    _analysisItems.remove(idx);
    _analysisItems.add(0, item);
    _changeSupport.firePropertyChange(ANALYSIS_ITEM_MOVED, idx, 0);
    setHasbase(true);
    setModified(true);
    return true;
  }
  
  public boolean moveItemUp(AnalysisItem item) {
    if(item == null)
      return false;
    int idx = _analysisItems.indexOf(item);
    if(idx == -1) // not found
      return false;
    if(idx == 0) // and already the first
      return false;
    // For [A, B, C], moving C up removes it at 2 and inserts it at 1, giving [A, C, B], and fires
    // the move from 2 to 1.
    _analysisItems.remove(idx);
    idx--;
    _analysisItems.add(idx, item);
    _changeSupport.firePropertyChange(ANALYSIS_ITEM_MOVED, idx+1, idx);
    setModified(true);
    return true;
  }
  public boolean moveItemDown(AnalysisItem item) {
    if(item == null)
      return false;
    int idx = _analysisItems.indexOf(item);
    if(idx == -1) // not found
      return false;
    // The last item cannot move down. For [A, B, C], moving A down gives [B, A, C] and fires the
    // move from 0 to 1.
    if(idx == _analysisItems.size() -1) // and already the last
      return false;
    _analysisItems.remove(idx);
    idx++;
    _analysisItems.add(idx, item);
    _changeSupport.firePropertyChange(ANALYSIS_ITEM_MOVED, idx-1, idx);
    setModified(true);
    return true;
  }

  public void setHasbase(boolean hasbase) {
    _hasbase = hasbase;
  }

  public boolean hasbase() {
    return _hasbase;
  }

  /**
  * Each AnalysisGroup has a collection of Strings
  * which represent the variables that are applied.
  * @return List of applied variables
  */
  public List<String> getSelectedVariables()
  {
    if (_selectedVariables !=null)
      return _selectedVariables;
    return null;
  }

  /**
   * Set the selected variables
   * @param selectedVariable
   */
  public void setSelectedVariables(List<String> selectedVariable)
  {
    // Stores the list itself and neither marks the group modified nor fires an event.
    _selectedVariables = selectedVariable;
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem()
  {
    Project p = getProject();
    // Null when no project is set.
    return p!=null?p.getCoordinateReferenceSystem():null;
  }

}
