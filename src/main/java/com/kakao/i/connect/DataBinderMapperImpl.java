/*
 * Turns a layout id plus its root view into the matching binding object for four layouts, and
 * converts between layout ids, layout tags and bindable names. A layout id is first mapped to an
 * internal number 1 to 4 through INTERNAL_LAYOUT_ID_LOOKUP. That number picks a case, and the root
 * view's tag must equal the string for that layout before the binding is built. The two holder
 * classes keep the reverse tables for getLayoutId and convertBrIdToString, and collectDependencies
 * adds one further mapper from the base adapters library.
 */
package com.kakao.i.connect;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kakao.i.connect.databinding.ActivityAddEditStampBindingImpl;
import com.kakao.i.connect.databinding.ActivityDetailStampBindingImpl;
import com.kakao.i.connect.databinding.ActivityKidsMainBindingImpl;
import com.kakao.i.connect.databinding.ListItemKidBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYADDEDITSTAMP = 1;

  private static final int LAYOUT_ACTIVITYDETAILSTAMP = 2;

  private static final int LAYOUT_ACTIVITYKIDSMAIN = 3;

  private static final int LAYOUT_LISTITEMKID = 4;

  /**
   * Keyed by layout id; SparseIntArray.get returns 0 for a missing key, so the internal numbers
   * start at 1 and 0 means not found.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.kakao.i.connect.R.layout.activity_add_edit_stamp, LAYOUT_ACTIVITYADDEDITSTAMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.kakao.i.connect.R.layout.activity_detail_stamp, LAYOUT_ACTIVITYDETAILSTAMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.kakao.i.connect.R.layout.activity_kids_main, LAYOUT_ACTIVITYKIDSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.kakao.i.connect.R.layout.list_item_kid, LAYOUT_LISTITEMKID);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layout ids give 0 and fall through to return null. Example: the id of
    // activity_kids_main gives 3, the tag must then be layout/activity_kids_main_0, and an
    // ActivityKidsMainBindingImpl is returned; any other tag throws IllegalArgumentException.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with RuntimeException rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDEDITSTAMP: {
          if ("layout/activity_add_edit_stamp_0".equals(tag)) {
            return new ActivityAddEditStampBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_edit_stamp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILSTAMP: {
          if ("layout/activity_detail_stamp_0".equals(tag)) {
            return new ActivityDetailStampBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_stamp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKIDSMAIN: {
          if ("layout/activity_kids_main_0".equals(tag)) {
            return new ActivityKidsMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_kids_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMKID: {
          if ("layout/list_item_kid_0".equals(tag)) {
            return new ListItemKidBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_kid is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays give null at once; otherwise only the first view's tag is looked at.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every path here ends in null or an exception: a known layout with an untagged first view
    // throws, and all else returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check in getDataBinder: a tag string maps back to its layout id, and a
    // null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids with no entry; ids 0 to 4 give the names matching the BR
    // constants, for example 3 gives kid and 5 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The returned list holds one new mapper instance, built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built on first access to sKeys, not when the outer class loads;
   * InnerLayoutIdLookup works the same way.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isNewStampSheet");
      sKeys.put(2, "isRepresentative");
      sKeys.put(3, "kid");
      sKeys.put(4, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_add_edit_stamp_0", com.kakao.i.connect.R.layout.activity_add_edit_stamp);
      sKeys.put("layout/activity_detail_stamp_0", com.kakao.i.connect.R.layout.activity_detail_stamp);
      sKeys.put("layout/activity_kids_main_0", com.kakao.i.connect.R.layout.activity_kids_main);
      sKeys.put("layout/list_item_kid_0", com.kakao.i.connect.R.layout.list_item_kid);
    }
  }
}
