/*
 * Resolves data-binding classes for two slide layouts. getDataBinder maps a layout resource id to
 * a local number through layoutIds, checks the root view's tag against the one accepted tag string
 * and constructs the matching binding. getLayoutId maps a tag back to the layout id through
 * LayoutIds. collectDependencies returns the library's base-adapters mapper as the single
 * dependency.
 */
package tv.pelrazo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.databinding.MiFragmentSimpleSlideBinding;
import tv.pelrazo.databinding.MiFragmentSimpleSlideScrollableBinding;

public final class BindingMapper extends DataBinderMapper {
  /**
   * Local numbers start at 1; SparseIntArray.get returns 0 for a missing key, and the > 0 checks
   * below read that as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.mi_fragment_simple_slide, 1);
    layoutIds.put(R.layout.mi_fragment_simple_slide_scrollable, 2);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localLayoutId = layoutIds.get(layoutId);
    if (localLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localLayoutId) {
          case  1: {
            // Only the exact sw600dp tag is accepted; a view tagged for any other variant of this
            // layout throws instead of returning null.
            if ("layout-sw600dp/mi_fragment_simple_slide_0".equals(tag)) {
              return new MiFragmentSimpleSlideBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
          }
          case  2: {
            if ("layout-sw600dp/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
              return new MiFragmentSimpleSlideScrollableBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
          }
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before any lookup; for a known layout the first view's
    // tag is only checked for null, and null is still returned.
    if(view == null || view.length == 0) {
      return null;
    }
    int localLayoutId = layoutIds.get(layoutId);
    if (localLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutIds.layoutTags.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    return BrIds.brNames.get(localId);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  static final class LayoutIds {
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(2);

    static {
      // These keys must match the strings getDataBinder compares against, or a tag resolved here
      // would be rejected there.
      layoutTags.put("layout-sw600dp/mi_fragment_simple_slide_0", R.layout.mi_fragment_simple_slide);
      layoutTags.put("layout-sw600dp/mi_fragment_simple_slide_scrollable_0", R.layout.mi_fragment_simple_slide_scrollable);
    }
  }

  static final class BrIds {
    static final SparseArray<String> brNames = new SparseArray<String>(2);
    static {
      // Only id 0 is registered, so convertBrIdToString returns null for any other id.
      brNames.put(0, "_all");
    }
  }
}
