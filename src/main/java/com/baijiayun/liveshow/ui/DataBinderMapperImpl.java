/*
 * Maps this module's two data-binding layouts to their binding classes and translates between
 * layout resource ids, layout tag strings and binding variable names. A resource id is first
 * turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then
 * match the expected tag string before the binding is built. Ids and tags not found here yield
 * null or 0, and collectDependencies lists the mappers of the libraries this module builds on.
 */
package com.baijiayun.liveshow.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentLoadingPadBindingImpl;
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadErrorBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_BJYSHOWFRAGMENTLOADINGPAD = 1;

  private static final int LAYOUT_BJYSHOWFRAGMENTPADERROR = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_show_fragment_loading_pad, LAYOUT_BJYSHOWFRAGMENTLOADINGPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_show_fragment_pad_error, LAYOUT_BJYSHOWFRAGMENTPADERROR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module misses the table, which gives 0 and leads to the null return at
    // the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout needs a tag. A missing tag throws RuntimeException, and any tag other than
      // the exact string for that layout throws IllegalArgumentException showing what was
      // received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BJYSHOWFRAGMENTLOADINGPAD: {
          if ("layout/bjy_show_fragment_loading_pad_0".equals(tag)) {
            return new BjyShowFragmentLoadingPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bjy_show_fragment_loading_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_BJYSHOWFRAGMENTPADERROR: {
          if ("layout/bjy_show_fragment_pad_error_0".equals(tag)) {
            return new BjyShowFragmentPadErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bjy_show_fragment_pad_error is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout id returns null here, but only after the
      // first view's tag has been checked.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This reverses the tag check above: a null or unknown tag gives 0, the same no-match value
    // the lookup table uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 10, and the table must stay in step with the constants in
    // BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baijiayun.liveuibase.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised on first use, so each table is built only when the
   * method that reads it is first called.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/bjy_show_fragment_loading_pad_0", R.layout.bjy_show_fragment_loading_pad);
      sKeys.put("layout/bjy_show_fragment_pad_error_0", R.layout.bjy_show_fragment_pad_error);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "checkUnique");
      sKeys.put(3, "errorFragment");
      sKeys.put(4, "errorModel");
      sKeys.put(5, "handsupViewModel");
      sKeys.put(6, "loadingFragment");
      sKeys.put(7, "message");
      sKeys.put(8, "pptviewmodel");
      sKeys.put(9, "user");
      sKeys.put(10, "viewmodel");
    }
  }
}
