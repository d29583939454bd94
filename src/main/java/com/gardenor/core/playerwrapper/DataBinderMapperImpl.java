/*
 * Turns a view inflated from one of nine player layouts into its generated binding class.
 * getDataBinder looks the layout resource up in a table of local ids, then requires the view's tag
 * to equal the exact string expected for that layout before constructing the binding; a missing
 * tag throws RuntimeException and a wrong tag throws IllegalArgumentException. getLayoutId runs
 * the reverse lookup from tag to layout, convertBrIdToString names variable ids, and
 * collectDependencies adds the base-adapters mapper alongside this one.
 */
package com.gardenor.core.playerwrapper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardenor.core.playerwrapper.databinding.ChoiceFragmentBindingImpl;
import com.gardenor.core.playerwrapper.databinding.ExoplayerViewBindingImpl;
import com.gardenor.core.playerwrapper.databinding.PlayerBarViewBindingImpl;
import com.gardenor.core.playerwrapper.databinding.PlayerControlsBindingImpl;
import com.gardenor.core.playerwrapper.databinding.PlayerFragmentBindingImpl;
import com.gardenor.core.playerwrapper.databinding.PlayerPostRollPreviewBindingImpl;
import com.gardenor.core.playerwrapper.databinding.PlayerVideoListBindingImpl;
import com.gardenor.core.playerwrapper.databinding.PopupChoiceBindingImpl;
import com.gardenor.core.playerwrapper.databinding.VideoListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 stands for a
   * layout this mapper does not handle.
   */
  private static final int LAYOUT_CHOICEFRAGMENT = 1;

  private static final int LAYOUT_EXOPLAYERVIEW = 2;

  private static final int LAYOUT_PLAYERBARVIEW = 3;

  private static final int LAYOUT_PLAYERCONTROLS = 4;

  private static final int LAYOUT_PLAYERFRAGMENT = 5;

  private static final int LAYOUT_PLAYERPOSTROLLPREVIEW = 6;

  private static final int LAYOUT_PLAYERVIDEOLIST = 7;

  private static final int LAYOUT_POPUPCHOICE = 8;

  private static final int LAYOUT_VIDEOLISTITEM = 9;

  /**
   * Maps a layout resource id to one of the local ids above; sized for its nine entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_fragment, LAYOUT_CHOICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exoplayer_view, LAYOUT_EXOPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_bar_view, LAYOUT_PLAYERBARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_controls, LAYOUT_PLAYERCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_fragment, LAYOUT_PLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_post_roll_preview, LAYOUT_PLAYERPOSTROLLPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_video_list, LAYOUT_PLAYERVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_choice, LAYOUT_POPUPCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_list_item, LAYOUT_VIDEOLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Resource ids not in the table come back as 0 and fall through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless view cannot be matched, so it fails outright instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHOICEFRAGMENT: {
          // Only the exact tag string is accepted; a view from this layout carrying any other tag
          // throws rather than binding.
          if("layout/choice_fragment_0".equals(tag)) {
            return new ChoiceFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for choice_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EXOPLAYERVIEW: {
          if("layout/exoplayer_view_0".equals(tag)) {
            return new ExoplayerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for exoplayer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERBARVIEW: {
          if("layout/player_bar_view_0".equals(tag)) {
            return new PlayerBarViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for player_bar_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERCONTROLS: {
          if("layout/player_controls_0".equals(tag)) {
            return new PlayerControlsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for player_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERFRAGMENT: {
          if("layout/player_fragment_0".equals(tag)) {
            return new PlayerFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERPOSTROLLPREVIEW: {
          if("layout/player_post_roll_preview_0".equals(tag)) {
            return new PlayerPostRollPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for player_post_roll_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERVIDEOLIST: {
          if("layout/player_video_list_0".equals(tag)) {
            return new PlayerVideoListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for player_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCHOICE: {
          if("layout/popup_choice_0".equals(tag)) {
            return new PopupChoiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOLISTITEM: {
          if("layout/video_list_item_0".equals(tag)) {
            return new VideoListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; no binding is built for any layout,
    // so every path that does not throw returns null.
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
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Exact string match; the map holds the same nine tags that getDataBinder accepts.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than the two stored below.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's base-adapters mapper is listed as a dependency of this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes: each table is filled by its static block on the class's first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: tag string to layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/choice_fragment_0", R.layout.choice_fragment);
      sKeys.put("layout/exoplayer_view_0", R.layout.exoplayer_view);
      sKeys.put("layout/player_bar_view_0", R.layout.player_bar_view);
      sKeys.put("layout/player_controls_0", R.layout.player_controls);
      sKeys.put("layout/player_fragment_0", R.layout.player_fragment);
      sKeys.put("layout/player_post_roll_preview_0", R.layout.player_post_roll_preview);
      sKeys.put("layout/player_video_list_0", R.layout.player_video_list);
      sKeys.put("layout/popup_choice_0", R.layout.popup_choice);
      sKeys.put("layout/video_list_item_0", R.layout.video_list_item);
    }
  }
}
