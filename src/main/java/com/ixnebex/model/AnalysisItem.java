/*
 * One named entry in an AnalysisGroup with a selected flag. Its identity is its name: equals and
 * hashCode compare only the name, and a change of selection marks the owning group modified.
 */
package com.ixnebex.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public class AnalysisItem implements AsciiSerializable {

  private String _analysisObjectName = "";
  private boolean _selected = true;

  /**
   * Set by AnalysisGroup when the item is added or the list is replaced; while it is null,
   * selection changes mark nothing.
   */
  private AnalysisGroup _group;

  public AnalysisItem() {}

  public AnalysisItem(String analysisObjectName) {
    setAnalysisObjectName( analysisObjectName );
  }

  public String getAnalysisObjectName() {
    return _analysisObjectName;
  }

  public void setAnalysisObjectName(String name) {
    _analysisObjectName = name;
  }

  public boolean isSelected() {
    return _selected;
  }

  public void setAnalysisGroup(AnalysisGroup group) {
    _group = group;
  }

  public void setSelected( boolean selected ) {
    boolean oldSelected = _selected;
    _selected = selected;
    if ( _group != null ) {
      // Only an actual change of the flag marks the group modified, so setting the same value
      // twice has no effect.
      if ( oldSelected != _selected ) {
        _group.setModified( true );
      }
    }
  }

  @Override
  public String toString() {
    return getAnalysisObjectName();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AnalysisItem))
      return false;

    if (obj == this)
      return true;

    AnalysisItem that = (AnalysisItem)obj;
    return _analysisObjectName.equals(that._analysisObjectName);
  }

  // so that items can be added to HashSets.
  @Override
  public int hashCode()
  {
    return _analysisObjectName.hashCode();
  }

  public Object getFieldObject(Field fld)
  {
    try
    {
      // Reflective field access for the ASCII serializer; failures return null here, and false
      // from setFieldObject, instead of throwing.
      Object obj = fld.get(this);
      return obj;
    }
    catch (IllegalAccessException e) { }
    return null;
  }

  public boolean setFieldObject(Field fld, Object fobj)
  {
    try
    {
      fld.set(this,fobj);
      return true;
    }
    catch (IllegalAccessException e) { }
    catch (IllegalArgumentException e) { }
    return false;
  }
}
