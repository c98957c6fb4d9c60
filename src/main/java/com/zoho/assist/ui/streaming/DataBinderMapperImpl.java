/*
 * Maps the streaming UI module's Android layout resources to their generated binding classes, and
 * back from tag strings to resource ids. A root view and layout resource id come in through
 * getDataBinder. INTERNAL_LAYOUT_ID_LOOKUP turns the id into a small local code from 1 to 26,
 * which picks a switch case, and the view's tag string then picks the concrete binding class,
 * including the sw600dp variants. getLayoutId uses InnerLayoutIdLookup to go from a tag string to
 * a resource id, and convertBrIdToString uses InnerBrLookup to turn a binding variable id into its
 * name. collectDependencies returns the base adapters mapper from the data binding library as this
 * mapper's single dependency.
 */
package com.zoho.assist.ui.streaming;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.databinding.ActivityStreamBindingImpl;
import com.zoho.assist.ui.streaming.databinding.BottomAppBarNavigationBindingImpl;
import com.zoho.assist.ui.streaming.databinding.BottomAppMenuItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.BottomBarItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.ChatRowLayoutBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentBottomSheetDisplayBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentChatBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentFileTransferRowItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentGestureBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentGesturetourBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentInviteDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentMultiMonitorBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentSessionInfoDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBindingSw600dpImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamConnectingBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamingInviteBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentStreamingInviteBindingSw600dpImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentToolsListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.FragmentViewListDialogBindingImpl;
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBindingImpl;
import com.zoho.assist.ui.streaming.databinding.LayoutFooterViewBindingImpl;
import com.zoho.assist.ui.streaming.databinding.MultiMonitorItemBindingImpl;
import com.zoho.assist.ui.streaming.databinding.SessionStartitemsLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; all lookup tables are static and filled during class initialization, so
 * every instance answers identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run densely from 1 to 26. Zero is never used as a code because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYSTREAM = 1;

  private static final int LAYOUT_BOTTOMAPPBARNAVIGATION = 2;

  private static final int LAYOUT_BOTTOMAPPMENUITEM = 3;

  private static final int LAYOUT_BOTTOMBARITEM = 4;

  private static final int LAYOUT_CHATROWLAYOUT = 5;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDISPLAY = 6;

  private static final int LAYOUT_FRAGMENTCHAT = 7;

  private static final int LAYOUT_FRAGMENTFILETRANSFER = 8;

  private static final int LAYOUT_FRAGMENTFILETRANSFERITEM = 9;

  private static final int LAYOUT_FRAGMENTFILETRANSFERROWITEM = 10;

  private static final int LAYOUT_FRAGMENTGESTURE = 11;

  private static final int LAYOUT_FRAGMENTGESTURETOUR = 12;

  private static final int LAYOUT_FRAGMENTINVITEDIALOG = 13;

  private static final int LAYOUT_FRAGMENTMULTIMONITOR = 14;

  private static final int LAYOUT_FRAGMENTSESSIONINFODIALOG = 15;

  private static final int LAYOUT_FRAGMENTSESSIONLISTDIALOG = 16;

  private static final int LAYOUT_FRAGMENTSESSIONLISTDIALOGITEM = 17;

  /**
   * One code covers both the default and the sw600dp versions of this layout, since both share a
   * single R.layout id and differ only in their view tag.
   */
  private static final int LAYOUT_FRAGMENTSTREAM = 18;

  private static final int LAYOUT_FRAGMENTSTREAMCONNECTING = 19;

  /**
   * Like the stream layout above, this code serves two tag variants with one resource id.
   */
  private static final int LAYOUT_FRAGMENTSTREAMINGINVITE = 20;

  private static final int LAYOUT_FRAGMENTTOOLSLISTDIALOG = 21;

  private static final int LAYOUT_FRAGMENTVIEWLISTDIALOG = 22;

  private static final int LAYOUT_LAYOUTEMPTYVIEW = 23;

  private static final int LAYOUT_LAYOUTFOOTERVIEW = 24;

  private static final int LAYOUT_MULTIMONITORITEM = 25;

  private static final int LAYOUT_SESSIONSTARTITEMSLAYOUT = 26;

  /**
   * Keyed by R.layout resource ids and valued by the local codes above; the initial capacity of 26
   * equals the number of entries put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Each of the 26 layouts gets exactly one entry. A layout added to the switch in getDataBinder
    // without an entry here would never be reached, because its id would look up as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stream, LAYOUT_ACTIVITYSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_app_bar_navigation, LAYOUT_BOTTOMAPPBARNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_app_menu_item, LAYOUT_BOTTOMAPPMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_item, LAYOUT_BOTTOMBARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_row_layout, LAYOUT_CHATROWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet_display, LAYOUT_FRAGMENTBOTTOMSHEETDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_transfer, LAYOUT_FRAGMENTFILETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_transfer_item, LAYOUT_FRAGMENTFILETRANSFERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_transfer_row_item, LAYOUT_FRAGMENTFILETRANSFERROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gesture, LAYOUT_FRAGMENTGESTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gesturetour, LAYOUT_FRAGMENTGESTURETOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_dialog, LAYOUT_FRAGMENTINVITEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_monitor, LAYOUT_FRAGMENTMULTIMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session_info_dialog, LAYOUT_FRAGMENTSESSIONINFODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session_list_dialog, LAYOUT_FRAGMENTSESSIONLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session_list_dialog_item, LAYOUT_FRAGMENTSESSIONLISTDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stream, LAYOUT_FRAGMENTSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stream_connecting, LAYOUT_FRAGMENTSTREAMCONNECTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_streaming_invite, LAYOUT_FRAGMENTSTREAMINGINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tools_list_dialog, LAYOUT_FRAGMENTTOOLSLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_list_dialog, LAYOUT_FRAGMENTVIEWLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_view, LAYOUT_LAYOUTEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_footer_view, LAYOUT_LAYOUTFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_monitor_item, LAYOUT_MULTIMONITORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_startitems_layout, LAYOUT_SESSIONSTARTITEMSLAYOUT);
  }

  /**
   * Returns a new binding for a single-root layout, null if the layout id is not in this module's
   * table, or throws if the view's tag does not match that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into the local code; an unknown id yields 0, skips the whole
    // block, and ends in the null return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other
      // modules' layouts are never required to carry a tag by this method.
      final Object tag = view.getTag();
      // A recognised layout whose root view has no tag is treated as an error and throws, rather
      // than returning null as an unknown layout would.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag by exact string equality against the variants of one layout. A
      // tag that belongs to the right switch case but names another variant or layout throws
      // IllegalArgumentException with the received tag. Because equals is called on the literal, a
      // non-String tag simply fails every comparison.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSTREAM: {
          // Example: layoutId R.layout.activity_stream maps to code 1, and a root view tagged
          // "layout/activity_stream_0" yields a new ActivityStreamBindingImpl. The same view
          // tagged "layout/fragment_chat_0" throws instead.
          if ("layout/activity_stream_0".equals(tag)) {
            return new ActivityStreamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMAPPBARNAVIGATION: {
          if ("layout/bottom_app_bar_navigation_0".equals(tag)) {
            return new BottomAppBarNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_app_bar_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMAPPMENUITEM: {
          if ("layout/bottom_app_menu_item_0".equals(tag)) {
            return new BottomAppMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_app_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBARITEM: {
          if ("layout/bottom_bar_item_0".equals(tag)) {
            return new BottomBarItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATROWLAYOUT: {
          if ("layout/chat_row_layout_0".equals(tag)) {
            return new ChatRowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_row_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDISPLAY: {
          if ("layout/fragment_bottom_sheet_display_0".equals(tag)) {
            return new FragmentBottomSheetDisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_display is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFER: {
          if ("layout/fragment_file_transfer_0".equals(tag)) {
            return new FragmentFileTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFERITEM: {
          if ("layout/fragment_file_transfer_item_0".equals(tag)) {
            return new FragmentFileTransferItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETRANSFERROWITEM: {
          if ("layout/fragment_file_transfer_row_item_0".equals(tag)) {
            return new FragmentFileTransferRowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_transfer_row_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGESTURE: {
          if ("layout/fragment_gesture_0".equals(tag)) {
            return new FragmentGestureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gesture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGESTURETOUR: {
          if ("layout/fragment_gesturetour_0".equals(tag)) {
            return new FragmentGesturetourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gesturetour is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITEDIALOG: {
          if ("layout/fragment_invite_dialog_0".equals(tag)) {
            return new FragmentInviteDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIMONITOR: {
          if ("layout/fragment_multi_monitor_0".equals(tag)) {
            return new FragmentMultiMonitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multi_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSIONINFODIALOG: {
          if ("layout/fragment_session_info_dialog_0".equals(tag)) {
            return new FragmentSessionInfoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_info_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSIONLISTDIALOG: {
          if ("layout/fragment_session_list_dialog_0".equals(tag)) {
            return new FragmentSessionListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSIONLISTDIALOGITEM: {
          if ("layout/fragment_session_list_dialog_item_0".equals(tag)) {
            return new FragmentSessionListDialogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session_list_dialog_item is invalid. Received: " + tag);
        }
        // The sw600dp tag is tested first, then the default tag. For example, a view inflated from
        // the width-qualified resource with tag "layout-sw600dp/fragment_stream_0" gets
        // FragmentStreamBindingSw600dpImpl, even though layoutId is the same
        // R.layout.fragment_stream in both cases.
        case  LAYOUT_FRAGMENTSTREAM: {
          if ("layout-sw600dp/fragment_stream_0".equals(tag)) {
            return new FragmentStreamBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_stream_0".equals(tag)) {
            return new FragmentStreamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTREAMCONNECTING: {
          if ("layout/fragment_stream_connecting_0".equals(tag)) {
            return new FragmentStreamConnectingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stream_connecting is invalid. Received: " + tag);
        }
        // Here the default tag is tested before the sw600dp one. The two strings are distinct, so
        // the order of the checks does not change which binding is returned.
        case  LAYOUT_FRAGMENTSTREAMINGINVITE: {
          if ("layout/fragment_streaming_invite_0".equals(tag)) {
            return new FragmentStreamingInviteBindingImpl(component, view);
          }
          if ("layout-sw600dp/fragment_streaming_invite_0".equals(tag)) {
            return new FragmentStreamingInviteBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_streaming_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLSLISTDIALOG: {
          if ("layout/fragment_tools_list_dialog_0".equals(tag)) {
            return new FragmentToolsListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tools_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWLISTDIALOG: {
          if ("layout/fragment_view_list_dialog_0".equals(tag)) {
            return new FragmentViewListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMPTYVIEW: {
          if ("layout/layout_empty_view_0".equals(tag)) {
            return new LayoutEmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOOTERVIEW: {
          if ("layout/layout_footer_view_0".equals(tag)) {
            return new LayoutFooterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_footer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIMONITORITEM: {
          if ("layout/multi_monitor_item_0".equals(tag)) {
            return new MultiMonitorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_monitor_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONSTARTITEMSLAYOUT: {
          if ("layout/session_startitems_layout_0".equals(tag)) {
            return new SessionStartitemsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session_startitems_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id had no entry in INTERNAL_LAYOUT_ID_LOOKUP, since every
    // switch case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant for layouts inflated into several sibling root views. No layout in this
   * module is handled here, so every path ends in null or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-id-to-code table as the single-view overload; an unknown id gives 0
    // and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; for a known layout, a missing tag throws just
      // as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout id, returning 0 when the tag is null or
   * unknown. Example: both "layout/fragment_stream_0" and "layout-sw600dp/fragment_stream_0"
   * return R.layout.fragment_stream.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is screened out here so the HashMap lookup below never runs on a null key.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag. The null check before unboxing avoids a
    // NullPointerException and turns that case into the 0 result.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name. An id outside 0 to 19 returns null, because
   * SparseArray.get gives null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reads the table in InnerBrLookup; touching sKeys here is what first initializes that nested
    // class.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list on each call, holding a new instance of the data binding
   * library's base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that class has the same simple name as this one, and an unqualified
    // name would resolve to this class instead.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested class means it is built on first access to sKeys, not when the
   * outer mapper is loaded, following ordinary Java class initialization rules.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by binding variable id and valued by variable name; the initial capacity of 20 equals
     * the 20 entries put in below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // Key 0 maps to "_all". Keys 1 to 19 follow the variable names in ascending alphabetical
      // order, so a new name inserted into this sequence would shift the ids of every name after
      // it.
      sKeys.put(0, "_all");
      sKeys.put(1, "bottomAppBarViewModel");
      sKeys.put(2, "bottomItemViewModel");
      sKeys.put(3, "bottomSheetDisplayViewModel");
      sKeys.put(4, "chatViewModel");
      sKeys.put(5, "connectingViewModel");
      sKeys.put(6, "emptyViewModel");
      sKeys.put(7, "fileTransferRowViewModel");
      sKeys.put(8, "fileTransferViewModel");
      sKeys.put(9, "footerViewModel");
      sKeys.put(10, "gestureTourViewModel");
      sKeys.put(11, "inviteScreenViewModel");
      sKeys.put(12, "monitorItemViewModel");
      sKeys.put(13, "multiMonitorViewModel");
      sKeys.put(14, "sessionListDialogItemViewModel");
      sKeys.put(15, "sessionViewModel");
      sKeys.put(16, "streamScreenViewModel");
      sKeys.put(17, "streamViewModel");
      sKeys.put(18, "toolsViewModel");
      sKeys.put(19, "viewViewModel");
    }
  }

  /**
   * Nested holder for the tag-to-resource-id table used by getLayoutId; it is initialized on first
   * use, like InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 28 entries: one per layout plus the extra sw600dp tags for fragment_stream and
     * fragment_streaming_invite.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      sKeys.put("layout/activity_stream_0", com.zoho.assist.ui.streaming.R.layout.activity_stream);
      sKeys.put("layout/bottom_app_bar_navigation_0", com.zoho.assist.ui.streaming.R.layout.bottom_app_bar_navigation);
      sKeys.put("layout/bottom_app_menu_item_0", com.zoho.assist.ui.streaming.R.layout.bottom_app_menu_item);
      sKeys.put("layout/bottom_bar_item_0", com.zoho.assist.ui.streaming.R.layout.bottom_bar_item);
      sKeys.put("layout/chat_row_layout_0", com.zoho.assist.ui.streaming.R.layout.chat_row_layout);
      sKeys.put("layout/fragment_bottom_sheet_display_0", com.zoho.assist.ui.streaming.R.layout.fragment_bottom_sheet_display);
      sKeys.put("layout/fragment_chat_0", com.zoho.assist.ui.streaming.R.layout.fragment_chat);
      sKeys.put("layout/fragment_file_transfer_0", com.zoho.assist.ui.streaming.R.layout.fragment_file_transfer);
      sKeys.put("layout/fragment_file_transfer_item_0", com.zoho.assist.ui.streaming.R.layout.fragment_file_transfer_item);
      sKeys.put("layout/fragment_file_transfer_row_item_0", com.zoho.assist.ui.streaming.R.layout.fragment_file_transfer_row_item);
      sKeys.put("layout/fragment_gesture_0", com.zoho.assist.ui.streaming.R.layout.fragment_gesture);
      sKeys.put("layout/fragment_gesturetour_0", com.zoho.assist.ui.streaming.R.layout.fragment_gesturetour);
      sKeys.put("layout/fragment_invite_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_invite_dialog);
      sKeys.put("layout/fragment_multi_monitor_0", com.zoho.assist.ui.streaming.R.layout.fragment_multi_monitor);
      sKeys.put("layout/fragment_session_info_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_session_info_dialog);
      sKeys.put("layout/fragment_session_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_session_list_dialog);
      sKeys.put("layout/fragment_session_list_dialog_item_0", com.zoho.assist.ui.streaming.R.layout.fragment_session_list_dialog_item);
      // Two keys share each of the two width-qualified resource ids. The table is therefore
      // many-to-one, and a resource id alone cannot recover which tag variant a view was inflated
      // from.
      sKeys.put("layout-sw600dp/fragment_stream_0", com.zoho.assist.ui.streaming.R.layout.fragment_stream);
      sKeys.put("layout/fragment_stream_0", com.zoho.assist.ui.streaming.R.layout.fragment_stream);
      sKeys.put("layout/fragment_stream_connecting_0", com.zoho.assist.ui.streaming.R.layout.fragment_stream_connecting);
      // Keys here must match the tag strings compared in getDataBinder exactly. A tag present in
      // one place and changed in the other would resolve in getLayoutId but throw in
      // getDataBinder.
      sKeys.put("layout/fragment_streaming_invite_0", com.zoho.assist.ui.streaming.R.layout.fragment_streaming_invite);
      sKeys.put("layout-sw600dp/fragment_streaming_invite_0", com.zoho.assist.ui.streaming.R.layout.fragment_streaming_invite);
      sKeys.put("layout/fragment_tools_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_tools_list_dialog);
      sKeys.put("layout/fragment_view_list_dialog_0", com.zoho.assist.ui.streaming.R.layout.fragment_view_list_dialog);
      sKeys.put("layout/layout_empty_view_0", com.zoho.assist.ui.streaming.R.layout.layout_empty_view);
      sKeys.put("layout/layout_footer_view_0", com.zoho.assist.ui.streaming.R.layout.layout_footer_view);
      sKeys.put("layout/multi_monitor_item_0", com.zoho.assist.ui.streaming.R.layout.multi_monitor_item);
      // Last entry; the keys together cover every tag string that getDataBinder accepts.
      sKeys.put("layout/session_startitems_layout_0", com.zoho.assist.ui.streaming.R.layout.session_startitems_layout);
    }
  }
}
