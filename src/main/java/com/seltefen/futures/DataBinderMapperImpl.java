/*
 * Maps Android layout resources to the ViewDataBinding classes that bind them, for the data
 * binding framework's DataBinderMapper contract. A layout resource id is first turned into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP, and then a switch on that constant checks the
 * root view's tag string to pick which binding class to construct. getLayoutId runs the other way,
 * from a tag string to a resource id, and convertBrIdToString turns binding variable ids into
 * names. All three tables are static and filled once during class initialization, and nothing
 * shown writes to them afterward. collectDependencies hands back one further mapper for ids this
 * one does not know.
 */
package com.seltefen.futures;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.seltefen.futures.databinding.ActivityAboutBindingImpl;
import com.seltefen.futures.databinding.ActivityAccountBindingImpl;
import com.seltefen.futures.databinding.ActivityAddKlineDurationBindingImpl;
import com.seltefen.futures.databinding.ActivityBankTransferBindingImpl;
import com.seltefen.futures.databinding.ActivityBrokerListBindingImpl;
import com.seltefen.futures.databinding.ActivityChangePasswordBindingImpl;
import com.seltefen.futures.databinding.ActivityCommonSwitchBindingImpl;
import com.seltefen.futures.databinding.ActivityFeedBackBindingImpl;
import com.seltefen.futures.databinding.ActivityKlineDurationBindingImpl;
import com.seltefen.futures.databinding.ActivityLogBindingImpl;
import com.seltefen.futures.databinding.ActivityLoginBindingImpl;
import com.seltefen.futures.databinding.ActivityMainDrawerBindingImpl;
import com.seltefen.futures.databinding.ActivityMainDrawerBindingV21Impl;
import com.seltefen.futures.databinding.ActivityOptionalBindingImpl;
import com.seltefen.futures.databinding.ActivityParaChangeBindingImpl;
import com.seltefen.futures.databinding.ActivitySearchBindingImpl;
import com.seltefen.futures.databinding.ActivitySettingBindingImpl;
import com.seltefen.futures.databinding.ActivitySubSettingBindingImpl;
import com.seltefen.futures.databinding.FragmentAccountBindingImpl;
import com.seltefen.futures.databinding.FragmentCurrentDayBindingImpl;
import com.seltefen.futures.databinding.FragmentFutureInfoBindingImpl;
import com.seltefen.futures.databinding.FragmentHandicapBindingImpl;
import com.seltefen.futures.databinding.FragmentKlineBindingImpl;
import com.seltefen.futures.databinding.FragmentOrderBindingImpl;
import com.seltefen.futures.databinding.FragmentPositionBindingImpl;
import com.seltefen.futures.databinding.FragmentQuoteBindingImpl;
import com.seltefen.futures.databinding.FragmentQuotePagerBindingImpl;
import com.seltefen.futures.databinding.FragmentQuoteRecommendBindingImpl;
import com.seltefen.futures.databinding.FragmentTradeBindingImpl;
import com.seltefen.futures.databinding.FragmentTransactionBindingImpl;
import com.seltefen.futures.databinding.ItemActivityBankTransferBindingImpl;
import com.seltefen.futures.databinding.ItemActivityBrokerBindingImpl;
import com.seltefen.futures.databinding.ItemActivityNavQuoteBindingImpl;
import com.seltefen.futures.databinding.ItemActivityParaContentBindingImpl;
import com.seltefen.futures.databinding.ItemActivitySearchQuoteBindingImpl;
import com.seltefen.futures.databinding.ItemActivitySettingBindingImpl;
import com.seltefen.futures.databinding.ItemAddDurationBindingImpl;
import com.seltefen.futures.databinding.ItemDialogKlineBindingImpl;
import com.seltefen.futures.databinding.ItemDialogOptionalBindingImpl;
import com.seltefen.futures.databinding.ItemDialogOptionalDragBindingImpl;
import com.seltefen.futures.databinding.ItemDurationTitleBindingImpl;
import com.seltefen.futures.databinding.ItemFragmentOrderBindingImpl;
import com.seltefen.futures.databinding.ItemFragmentPositionBindingImpl;
import com.seltefen.futures.databinding.ItemFragmentQuoteBindingImpl;
import com.seltefen.futures.databinding.ItemFragmentQuoteRecommendBindingImpl;
import com.seltefen.futures.databinding.ItemFragmentTradeBindingImpl;
import com.seltefen.futures.databinding.ItemKlineDurationBindingImpl;
import com.seltefen.futures.databinding.ItemRightNavigationBindingImpl;
import com.seltefen.futures.databinding.ViewDialogConfirmBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class keeps no per-instance state, since every table it reads is static. Two instances
 * therefore answer every call the same way, and each lookup reads only the fixed tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants run from 1 to 48 with no gaps, and none of them is 0. This matters because
   * SparseIntArray.get returns 0 for a missing key, so 0 can only mean "this layout is not handled
   * here" and can never be confused with a real entry.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNT = 2;

  private static final int LAYOUT_ACTIVITYADDKLINEDURATION = 3;

  private static final int LAYOUT_ACTIVITYBANKTRANSFER = 4;

  private static final int LAYOUT_ACTIVITYBROKERLIST = 5;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 6;

  private static final int LAYOUT_ACTIVITYCOMMONSWITCH = 7;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 8;

  private static final int LAYOUT_ACTIVITYKLINEDURATION = 9;

  private static final int LAYOUT_ACTIVITYLOG = 10;

  private static final int LAYOUT_ACTIVITYLOGIN = 11;

  /**
   * This is the only layout whose switch case accepts two different tag strings, one for the plain
   * layout folder and one for the layout-v21 folder.
   */
  private static final int LAYOUT_ACTIVITYMAINDRAWER = 12;

  private static final int LAYOUT_ACTIVITYOPTIONAL = 13;

  private static final int LAYOUT_ACTIVITYPARACHANGE = 14;

  private static final int LAYOUT_ACTIVITYSEARCH = 15;

  private static final int LAYOUT_ACTIVITYSETTING = 16;

  private static final int LAYOUT_ACTIVITYSUBSETTING = 17;

  private static final int LAYOUT_FRAGMENTACCOUNT = 18;

  private static final int LAYOUT_FRAGMENTCURRENTDAY = 19;

  private static final int LAYOUT_FRAGMENTFUTUREINFO = 20;

  private static final int LAYOUT_FRAGMENTHANDICAP = 21;

  private static final int LAYOUT_FRAGMENTKLINE = 22;

  private static final int LAYOUT_FRAGMENTORDER = 23;

  private static final int LAYOUT_FRAGMENTPOSITION = 24;

  private static final int LAYOUT_FRAGMENTQUOTE = 25;

  private static final int LAYOUT_FRAGMENTQUOTEPAGER = 26;

  private static final int LAYOUT_FRAGMENTQUOTERECOMMEND = 27;

  private static final int LAYOUT_FRAGMENTTRADE = 28;

  private static final int LAYOUT_FRAGMENTTRANSACTION = 29;

  private static final int LAYOUT_ITEMACTIVITYBANKTRANSFER = 30;

  private static final int LAYOUT_ITEMACTIVITYBROKER = 31;

  private static final int LAYOUT_ITEMACTIVITYNAVQUOTE = 32;

  private static final int LAYOUT_ITEMACTIVITYPARACONTENT = 33;

  private static final int LAYOUT_ITEMACTIVITYSEARCHQUOTE = 34;

  private static final int LAYOUT_ITEMACTIVITYSETTING = 35;

  private static final int LAYOUT_ITEMADDDURATION = 36;

  private static final int LAYOUT_ITEMDIALOGKLINE = 37;

  private static final int LAYOUT_ITEMDIALOGOPTIONAL = 38;

  private static final int LAYOUT_ITEMDIALOGOPTIONALDRAG = 39;

  private static final int LAYOUT_ITEMDURATIONTITLE = 40;

  private static final int LAYOUT_ITEMFRAGMENTORDER = 41;

  private static final int LAYOUT_ITEMFRAGMENTPOSITION = 42;

  private static final int LAYOUT_ITEMFRAGMENTQUOTE = 43;

  private static final int LAYOUT_ITEMFRAGMENTQUOTERECOMMEND = 44;

  private static final int LAYOUT_ITEMFRAGMENTTRADE = 45;

  private static final int LAYOUT_ITEMKLINEDURATION = 46;

  private static final int LAYOUT_ITEMRIGHTNAVIGATION = 47;

  /**
   * The highest constant, 48, equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP
   * below. That capacity is the exact number of put calls in the static block, so the array is
   * sized to hold every entry from the start.
   */
  private static final int LAYOUT_VIEWDIALOGCONFIRM = 48;

  /**
   * Keys are R.layout resource ids and values are the local constants above. Unlike a HashMap, a
   * SparseIntArray stores primitive ints without boxing and finds a key by binary search over its
   * sorted keys. A lookup of any id that was not put here yields 0, which getDataBinder treats as
   * "unknown layout".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // The static block runs once, when the class is initialized, so the table is complete before
    // any getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account, LAYOUT_ACTIVITYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_kline_duration, LAYOUT_ACTIVITYADDKLINEDURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_transfer, LAYOUT_ACTIVITYBANKTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_broker_list, LAYOUT_ACTIVITYBROKERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_switch, LAYOUT_ACTIVITYCOMMONSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_kline_duration, LAYOUT_ACTIVITYKLINEDURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log, LAYOUT_ACTIVITYLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    // There is one entry for activity_main_drawer even though it has two tag variants, because
    // both folders share the same R.layout id. The choice between the two bindings is made later
    // from the tag, not from this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_drawer, LAYOUT_ACTIVITYMAINDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_optional, LAYOUT_ACTIVITYOPTIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_para_change, LAYOUT_ACTIVITYPARACHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sub_setting, LAYOUT_ACTIVITYSUBSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_current_day, LAYOUT_FRAGMENTCURRENTDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_future_info, LAYOUT_FRAGMENTFUTUREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handicap, LAYOUT_FRAGMENTHANDICAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kline, LAYOUT_FRAGMENTKLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_position, LAYOUT_FRAGMENTPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quote, LAYOUT_FRAGMENTQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quote_pager, LAYOUT_FRAGMENTQUOTEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quote_recommend, LAYOUT_FRAGMENTQUOTERECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trade, LAYOUT_FRAGMENTTRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transaction, LAYOUT_FRAGMENTTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_bank_transfer, LAYOUT_ITEMACTIVITYBANKTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_broker, LAYOUT_ITEMACTIVITYBROKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_nav_quote, LAYOUT_ITEMACTIVITYNAVQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_para_content, LAYOUT_ITEMACTIVITYPARACONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_search_quote, LAYOUT_ITEMACTIVITYSEARCHQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_setting, LAYOUT_ITEMACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_duration, LAYOUT_ITEMADDDURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_kline, LAYOUT_ITEMDIALOGKLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_optional, LAYOUT_ITEMDIALOGOPTIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_optional_drag, LAYOUT_ITEMDIALOGOPTIONALDRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_duration_title, LAYOUT_ITEMDURATIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fragment_order, LAYOUT_ITEMFRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fragment_position, LAYOUT_ITEMFRAGMENTPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fragment_quote, LAYOUT_ITEMFRAGMENTQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fragment_quote_recommend, LAYOUT_ITEMFRAGMENTQUOTERECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fragment_trade, LAYOUT_ITEMFRAGMENTTRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_kline_duration, LAYOUT_ITEMKLINEDURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_right_navigation, LAYOUT_ITEMRIGHTNAVIGATION);
    // To add a layout, four things must agree: a new constant, a put here, a case in the first
    // getDataBinder, and the tag string in InnerLayoutIdLookup. If one is missing, the layout
    // either returns null from getDataBinder or fails with an invalid-tag exception.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dialog_confirm, LAYOUT_VIEWDIALOGCONFIRM);
  }

  /**
   * Builds the binding object for a single root view. It first turns the resource id into a local
   * constant, then checks the view's tag. The first layoutId argument must be an R.layout id, and
   * the view must carry the tag string that matches that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked example: layoutId = R.layout.activity_log yields 10 (LAYOUT_ACTIVITYLOG). An id that
    // was never put into the table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts enter the branch. For any other id, the view is not examined at all, and
    // control falls through to the null return at the end.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of ours, so views from unrelated
      // layouts are never required to carry a tag.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error and not as "no binding",
      // so it throws here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal and passes the tag, which is typed as Object.
      // A tag that is not a String, or a String with different text, fails the comparison and ends
      // in that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Tags follow the pattern "<folder>/<layout name>_0". Here the folder is "layout" and
          // the name is activity_about, giving "layout/activity_about_0". These strings must match
          // the keys in InnerLayoutIdLookup character for character.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // A layout id that matches but a tag that does not match throws an exception naming the
          // layout and quoting the tag that was received. The method does not return null in this
          // case.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNT: {
          if ("layout/activity_account_0".equals(tag)) {
            return new ActivityAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDKLINEDURATION: {
          if ("layout/activity_add_kline_duration_0".equals(tag)) {
            return new ActivityAddKlineDurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_kline_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBANKTRANSFER: {
          if ("layout/activity_bank_transfer_0".equals(tag)) {
            return new ActivityBankTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bank_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROKERLIST: {
          if ("layout/activity_broker_list_0".equals(tag)) {
            return new ActivityBrokerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_broker_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONSWITCH: {
          if ("layout/activity_common_switch_0".equals(tag)) {
            return new ActivityCommonSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feed_back_0".equals(tag)) {
            return new ActivityFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKLINEDURATION: {
          if ("layout/activity_kline_duration_0".equals(tag)) {
            return new ActivityKlineDurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kline_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOG: {
          if ("layout/activity_log_0".equals(tag)) {
            return new ActivityLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Both variants of the main drawer layout arrive through this single case, because they
        // share one resource id.
        case  LAYOUT_ACTIVITYMAINDRAWER: {
          // The plain "layout/" tag gets ActivityMainDrawerBindingImpl.
          if ("layout/activity_main_drawer_0".equals(tag)) {
            return new ActivityMainDrawerBindingImpl(component, view);
          }
          // The "layout-v21/" tag gets ActivityMainDrawerBindingV21Impl instead. The two strings
          // differ, so the order of these two checks does not change which one wins.
          if ("layout-v21/activity_main_drawer_0".equals(tag)) {
            return new ActivityMainDrawerBindingV21Impl(component, view);
          }
          // This throws only when the tag matches neither of the two main drawer variants.
          throw new IllegalArgumentException("The tag for activity_main_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPTIONAL: {
          if ("layout/activity_optional_0".equals(tag)) {
            return new ActivityOptionalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_optional is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPARACHANGE: {
          if ("layout/activity_para_change_0".equals(tag)) {
            return new ActivityParaChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_para_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSETTING: {
          if ("layout/activity_sub_setting_0".equals(tag)) {
            return new ActivitySubSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sub_setting is invalid. Received: " + tag);
        }
        // The fragment layouts use the same single-tag pattern: one expected "layout/..._0" string
        // per layout, or an exception.
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCURRENTDAY: {
          if ("layout/fragment_current_day_0".equals(tag)) {
            return new FragmentCurrentDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_current_day is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUTUREINFO: {
          if ("layout/fragment_future_info_0".equals(tag)) {
            return new FragmentFutureInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_future_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANDICAP: {
          if ("layout/fragment_handicap_0".equals(tag)) {
            return new FragmentHandicapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_handicap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKLINE: {
          if ("layout/fragment_kline_0".equals(tag)) {
            return new FragmentKlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDER: {
          if ("layout/fragment_order_0".equals(tag)) {
            return new FragmentOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOSITION: {
          if ("layout/fragment_position_0".equals(tag)) {
            return new FragmentPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_position is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUOTE: {
          if ("layout/fragment_quote_0".equals(tag)) {
            return new FragmentQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUOTEPAGER: {
          if ("layout/fragment_quote_pager_0".equals(tag)) {
            return new FragmentQuotePagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quote_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUOTERECOMMEND: {
          if ("layout/fragment_quote_recommend_0".equals(tag)) {
            return new FragmentQuoteRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quote_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRADE: {
          if ("layout/fragment_trade_0".equals(tag)) {
            return new FragmentTradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trade is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSACTION: {
          if ("layout/fragment_transaction_0".equals(tag)) {
            return new FragmentTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transaction is invalid. Received: " + tag);
        }
        // The item layouts follow the same single-tag rule as the activity and fragment cases
        // above.
        case  LAYOUT_ITEMACTIVITYBANKTRANSFER: {
          if ("layout/item_activity_bank_transfer_0".equals(tag)) {
            return new ItemActivityBankTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_bank_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYBROKER: {
          if ("layout/item_activity_broker_0".equals(tag)) {
            return new ItemActivityBrokerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_broker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYNAVQUOTE: {
          if ("layout/item_activity_nav_quote_0".equals(tag)) {
            return new ItemActivityNavQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_nav_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYPARACONTENT: {
          if ("layout/item_activity_para_content_0".equals(tag)) {
            return new ItemActivityParaContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_para_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYSEARCHQUOTE: {
          if ("layout/item_activity_search_quote_0".equals(tag)) {
            return new ItemActivitySearchQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_search_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYSETTING: {
          if ("layout/item_activity_setting_0".equals(tag)) {
            return new ItemActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDURATION: {
          if ("layout/item_add_duration_0".equals(tag)) {
            return new ItemAddDurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGKLINE: {
          if ("layout/item_dialog_kline_0".equals(tag)) {
            return new ItemDialogKlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_kline is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGOPTIONAL: {
          if ("layout/item_dialog_optional_0".equals(tag)) {
            return new ItemDialogOptionalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_optional is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGOPTIONALDRAG: {
          if ("layout/item_dialog_optional_drag_0".equals(tag)) {
            return new ItemDialogOptionalDragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_optional_drag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDURATIONTITLE: {
          if ("layout/item_duration_title_0".equals(tag)) {
            return new ItemDurationTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_duration_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGMENTORDER: {
          if ("layout/item_fragment_order_0".equals(tag)) {
            return new ItemFragmentOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fragment_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGMENTPOSITION: {
          if ("layout/item_fragment_position_0".equals(tag)) {
            return new ItemFragmentPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fragment_position is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGMENTQUOTE: {
          if ("layout/item_fragment_quote_0".equals(tag)) {
            return new ItemFragmentQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fragment_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGMENTQUOTERECOMMEND: {
          if ("layout/item_fragment_quote_recommend_0".equals(tag)) {
            return new ItemFragmentQuoteRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fragment_quote_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGMENTTRADE: {
          if ("layout/item_fragment_trade_0".equals(tag)) {
            return new ItemFragmentTradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fragment_trade is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKLINEDURATION: {
          if ("layout/item_kline_duration_0".equals(tag)) {
            return new ItemKlineDurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_kline_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRIGHTNAVIGATION: {
          if ("layout/item_right_navigation_0".equals(tag)) {
            return new ItemRightNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_right_navigation is invalid. Received: " + tag);
        }
        // LAYOUT_VIEWDIALOGCONFIRM (48) is the last case. Every constant from 1 to 48 has a case
        // that either returns a binding or throws, so a positive localizedLayoutId never falls out
        // of the switch.
        case  LAYOUT_VIEWDIALOGCONFIRM: {
          if ("layout/view_dialog_confirm_0".equals(tag)) {
            return new ViewDialogConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_dialog_confirm is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the lookup gave 0, meaning the id is not in
    // INTERNAL_LAYOUT_ID_LOOKUP. The null result leaves that id to any other mapper the caller
    // consults, such as the one returned by collectDependencies.
    return null;
  }

  /**
   * This overload is for layouts given as several root views. It uses the same lookup as the
   * single-view overload, and reads only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. This check is what makes it safe to
    // read views[0] below.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same translation as in the single-view overload: a known layout gives a value from 1 to
    // 48, and an unknown one gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. Tags on any later views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known layout with an untagged first view throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here with null. No case in this
    // class builds a binding from an array of root views.
    return null;
  }

  /**
   * Maps a tag string back to its R.layout id, which is the reverse of the tag checks in
   * getDataBinder. For example, "layout/fragment_kline_0" gives R.layout.fragment_kline, and an
   * unrecognized string gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is absent from the table. Callers
    // therefore see a single "not found" value.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, and a missing key comes back as null rather than as a number.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing. Without it, an unknown tag would throw a
    // NullPointerException when the null Integer is unboxed to the int return type.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable id from InnerBrLookup. For example, 2 gives "handicap",
   * 0 gives "_all", and any id outside 0 to 3 gives null, because SparseArray.get returns null for
   * a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Unlike getLayoutId, there is no fallback here, so callers must expect null for an unknown
    // id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts and ids sit alongside this one. This mapper's
   * getDataBinder returns null for ids it does not know, so any id outside its tables is left to
   * those mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call builds a new list and a new mapper instance. Nothing is cached between calls.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding variable id to name table. As a nested static class, it is initialized only
   * when sKeys is first accessed, which happens on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * The capacity is 5, while the static block below adds 4 entries, for ids 0 to 3.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is the name "_all". The other ids, 1 to 3, name the variables quote, handicap and
      // account.
      sKeys.put(0, "_all");
      sKeys.put(1, "quote");
      sKeys.put(2, "handicap");
      sKeys.put(3, "account");
    }
  }

  /**
   * Holds the tag string to resource id table used by getLayoutId. It runs in the opposite
   * direction to INTERNAL_LAYOUT_ID_LOOKUP and has one more entry, because activity_main_drawer
   * has two tags.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 49 is the count of the put calls below: 48 layouts plus the extra layout-v21
     * tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(49);

    static {
      // Every key here must be spelled exactly like the literal that getDataBinder compares
      // against. If one drifts, getLayoutId returns 0 for a tag that getDataBinder still accepts,
      // or the reverse.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_account_0", R.layout.activity_account);
      sKeys.put("layout/activity_add_kline_duration_0", R.layout.activity_add_kline_duration);
      sKeys.put("layout/activity_bank_transfer_0", R.layout.activity_bank_transfer);
      sKeys.put("layout/activity_broker_list_0", R.layout.activity_broker_list);
      sKeys.put("layout/activity_change_password_0", R.layout.activity_change_password);
      sKeys.put("layout/activity_common_switch_0", R.layout.activity_common_switch);
      sKeys.put("layout/activity_feed_back_0", R.layout.activity_feed_back);
      sKeys.put("layout/activity_kline_duration_0", R.layout.activity_kline_duration);
      sKeys.put("layout/activity_log_0", R.layout.activity_log);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      // The two main drawer tags map to the same value. As a round trip,
      // getLayoutId("layout-v21/activity_main_drawer_0") gives R.layout.activity_main_drawer, and
      // passing that id to getDataBinder with the same tag yields
      // ActivityMainDrawerBindingV21Impl.
      sKeys.put("layout/activity_main_drawer_0", R.layout.activity_main_drawer);
      // Without this entry, the v21 tag would give 0 from getLayoutId, even though getDataBinder
      // accepts it.
      sKeys.put("layout-v21/activity_main_drawer_0", R.layout.activity_main_drawer);
      sKeys.put("layout/activity_optional_0", R.layout.activity_optional);
      sKeys.put("layout/activity_para_change_0", R.layout.activity_para_change);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_sub_setting_0", R.layout.activity_sub_setting);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_current_day_0", R.layout.fragment_current_day);
      sKeys.put("layout/fragment_future_info_0", R.layout.fragment_future_info);
      sKeys.put("layout/fragment_handicap_0", R.layout.fragment_handicap);
      sKeys.put("layout/fragment_kline_0", R.layout.fragment_kline);
      sKeys.put("layout/fragment_order_0", R.layout.fragment_order);
      sKeys.put("layout/fragment_position_0", R.layout.fragment_position);
      sKeys.put("layout/fragment_quote_0", R.layout.fragment_quote);
      sKeys.put("layout/fragment_quote_pager_0", R.layout.fragment_quote_pager);
      sKeys.put("layout/fragment_quote_recommend_0", R.layout.fragment_quote_recommend);
      sKeys.put("layout/fragment_trade_0", R.layout.fragment_trade);
      sKeys.put("layout/fragment_transaction_0", R.layout.fragment_transaction);
      // The item layout tags follow the same "layout/<name>_0" form, each mapping to its own
      // distinct resource id.
      sKeys.put("layout/item_activity_bank_transfer_0", R.layout.item_activity_bank_transfer);
      sKeys.put("layout/item_activity_broker_0", R.layout.item_activity_broker);
      sKeys.put("layout/item_activity_nav_quote_0", R.layout.item_activity_nav_quote);
      sKeys.put("layout/item_activity_para_content_0", R.layout.item_activity_para_content);
      sKeys.put("layout/item_activity_search_quote_0", R.layout.item_activity_search_quote);
      sKeys.put("layout/item_activity_setting_0", R.layout.item_activity_setting);
      sKeys.put("layout/item_add_duration_0", R.layout.item_add_duration);
      sKeys.put("layout/item_dialog_kline_0", R.layout.item_dialog_kline);
      sKeys.put("layout/item_dialog_optional_0", R.layout.item_dialog_optional);
      sKeys.put("layout/item_dialog_optional_drag_0", R.layout.item_dialog_optional_drag);
      sKeys.put("layout/item_duration_title_0", R.layout.item_duration_title);
      sKeys.put("layout/item_fragment_order_0", R.layout.item_fragment_order);
      sKeys.put("layout/item_fragment_position_0", R.layout.item_fragment_position);
      sKeys.put("layout/item_fragment_quote_0", R.layout.item_fragment_quote);
      sKeys.put("layout/item_fragment_quote_recommend_0", R.layout.item_fragment_quote_recommend);
      sKeys.put("layout/item_fragment_trade_0", R.layout.item_fragment_trade);
      sKeys.put("layout/item_kline_duration_0", R.layout.item_kline_duration);
      sKeys.put("layout/item_right_navigation_0", R.layout.item_right_navigation);
      // This is the last of the 49 entries. The map is written only during this static
      // initialization and is only read through get in getLayoutId afterward.
      sKeys.put("layout/view_dialog_confirm_0", R.layout.view_dialog_confirm);
    }
  }
}
