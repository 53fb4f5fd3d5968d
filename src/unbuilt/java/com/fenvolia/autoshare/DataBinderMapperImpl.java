/*
 * Data-binding mapper for this module that declares no layouts of its own and points lookups to
 * three other mappers. LAYOUT_IDS is empty, so every lookup gives 0, neither tag check can throw,
 * and both getDataBinder overloads return null.
 */
package com.fenvolia.autoshare;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray LAYOUT_IDS;
  
  static {
    LAYOUT_IDS = new SparseIntArray(0);
  }
  
  /**
   * The listed mappers serve layouts this one lacks: the base adapters, the common module and the
   * reactive module.
   */
  public List collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList(3);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.fenvolia.common.DataBinderMapperImpl());
    arrayList.add(new com.fenvolia.reactive.DataBinderMapperImpl());
    return arrayList;
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      if ((LAYOUT_IDS.get(layoutId) > 0) && (view.getTag() == null)) {
          throw new RuntimeException("view must have a tag");
      }

    return null;
  }
  
  /**
   * The tag check looks at the first view only and is skipped for a null or empty array.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      if ((views != null) && (views.length != 0) && (LAYOUT_IDS.get(layoutId) > 0) && (views[0]
              .getTag() == null)) {
          throw new RuntimeException("view must have a tag");
      }

    return null;
  }
}
