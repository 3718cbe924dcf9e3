/*
 * A data-binding mapper that maps no layouts of its own. Because LAYOUT_IDS and the tag map are
 * empty, getDataBinder returns null and getLayoutId returns 0 for any input. Actual binding is
 * left to the library mapper returned by collectDependencies. The mapper also turns BR ids back
 * into property names through BrIdNames.
 */
package com.example.shinny_flutter_module;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // LAYOUT_IDS is empty, so get returns 0, this check never throws, and null is returned.
    if (LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked, and a null or empty array skips the check.
    if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int brId) {
    // SparseArray.get returns null for ids outside 0 to 11.
    return BrIdNames.KEYS.get(brId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutIdsByTag.KEYS.get(tag);
    if (layoutId == null) {
      return 0;
    }
    return layoutId;
  }

  public abstract static class LayoutIdsByTag {
    public static final HashMap<String, Integer> KEYS = new HashMap<>(0);
  }

  public abstract static class BrIdNames {
    public static final SparseArray<String> KEYS = new SparseArray<>(12);

    static {
      KEYS.put(0, "_all");
      KEYS.put(1, "accountId");
      KEYS.put(2, "accountPassword");
      KEYS.put(3, "brokerName");
      KEYS.put(4, "expectOnline");
      KEYS.put(5, "id");
      KEYS.put(6, "indexNumber");
      KEYS.put(7, "isChecked");
      KEYS.put(8, "isExpanded");
      KEYS.put(9, "isHidden");
      KEYS.put(10, "isTraded");
      KEYS.put(11, "isValid");
    }
  }
}
