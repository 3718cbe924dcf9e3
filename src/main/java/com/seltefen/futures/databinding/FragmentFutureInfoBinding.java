/*
 * Holds typed references to the views of the fragment_future_info layout, plus two bindable
 * variables, a quote and an account, for the layout to display. Every static inflate and bind
 * method ends in a DataBindingUtil call that names the fragment_future_info layout id. The
 * overloads without a component argument fill in DataBindingUtil's default component. The
 * constructor receives each view already located and keeps it in a final field, so callers reach
 * views through these fields rather than by looking them up. The setters are left abstract, while
 * the getters only read the protected fields mQuote and mAccount.
 */
package com.seltefen.futures.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.seltefen.futures.model.bean.accountinfobean.AccountEntity;
import com.seltefen.futures.model.bean.futureinfobean.QuoteEntity;

public abstract class FragmentFutureInfoBinding extends android.databinding.ViewDataBinding {

    /**
     * Every view field is marked non-null, but the constructor assigns it without checking, so
     * that promise depends on whoever calls the constructor.
     */
    @NonNull
    public final android.widget.LinearLayout fragment;

    @NonNull
    public final android.widget.TextView futureInfoActivityAskPrice1;

    @NonNull
    public final android.widget.TextView futureInfoActivityAskVolume1;

    @NonNull
    public final android.widget.TextView futureInfoActivityBidPrice1;

    @NonNull
    public final android.widget.TextView futureInfoActivityBidVolume1;

    @NonNull
    public final android.widget.TextView futureInfoActivityChange;

    @NonNull
    public final android.widget.TextView futureInfoActivityLast;

    @NonNull
    public final android.widget.TextView futureInfoActivityOpenInterest;

    @NonNull
    public final android.widget.TextView futureInfoActivityOpenInterestDay;

    @NonNull
    public final android.widget.LinearLayout klineContent;

    @NonNull
    public final android.widget.LinearLayout md;

    @NonNull
    public final android.widget.RadioButton rbHandicapInfo;

    @NonNull
    public final android.widget.Button rbKlineMore;

    @NonNull
    public final android.widget.RadioButton rbOrderInfoAlive;

    @NonNull
    public final android.widget.RadioButton rbPositionInfo;

    @NonNull
    public final android.widget.Button rbSetUp;

    @NonNull
    public final android.widget.RadioButton rbTransactionInfo;

    @NonNull
    public final android.widget.RadioGroup rgTabInfo;

    @NonNull
    public final android.widget.LinearLayout rgTabUp;

    @NonNull
    public final android.support.v7.widget.RecyclerView rvDurationTitle;

    @NonNull
    public final android.support.v4.view.ViewPager vpInfoContent;

    @NonNull
    public final com.seltefen.futures.view.customview.MyViewPager vpKlineContent;

    /**
     * Marked bindable so the data binding library can track it as a layout variable; it stays null
     * until a quote is set, and getQuote then returns null.
     */
    @Bindable
    protected QuoteEntity mQuote;

    /**
     * Same role as mQuote, but for account data; null until an account is set.
     */
    @Bindable
    protected AccountEntity mAccount;

    /**
     * Views arrive as positional arguments, so passing two TextViews in swapped order would still
     * compile but would store each in the wrong field. The call to ViewDataBinding must come
     * first, as Java requires, before any field is assigned.
     */
    protected FragmentFutureInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout fragment
        , android.widget.TextView futureInfoActivityAskPrice1
        , android.widget.TextView futureInfoActivityAskVolume1
        , android.widget.TextView futureInfoActivityBidPrice1
        , android.widget.TextView futureInfoActivityBidVolume1
        , android.widget.TextView futureInfoActivityChange
        , android.widget.TextView futureInfoActivityLast
        , android.widget.TextView futureInfoActivityOpenInterest
        , android.widget.TextView futureInfoActivityOpenInterestDay
        , android.widget.LinearLayout klineContent
        , android.widget.LinearLayout md
        , android.widget.RadioButton rbHandicapInfo
        , android.widget.Button rbKlineMore
        , android.widget.RadioButton rbOrderInfoAlive
        , android.widget.RadioButton rbPositionInfo
        , android.widget.Button rbSetUp
        , android.widget.RadioButton rbTransactionInfo
        , android.widget.RadioGroup rgTabInfo
        , android.widget.LinearLayout rgTabUp
        , android.support.v7.widget.RecyclerView rvDurationTitle
        , android.support.v4.view.ViewPager vpInfoContent
        , com.seltefen.futures.view.customview.MyViewPager vpKlineContent
    ) {
        super(bindingComponent, root, localFieldCount);
        this.fragment = fragment;
        this.futureInfoActivityAskPrice1 = futureInfoActivityAskPrice1;
        this.futureInfoActivityAskVolume1 = futureInfoActivityAskVolume1;
        this.futureInfoActivityBidPrice1 = futureInfoActivityBidPrice1;
        this.futureInfoActivityBidVolume1 = futureInfoActivityBidVolume1;
        this.futureInfoActivityChange = futureInfoActivityChange;
        this.futureInfoActivityLast = futureInfoActivityLast;
        this.futureInfoActivityOpenInterest = futureInfoActivityOpenInterest;
        this.futureInfoActivityOpenInterestDay = futureInfoActivityOpenInterestDay;
        this.klineContent = klineContent;
        this.md = md;
        this.rbHandicapInfo = rbHandicapInfo;
        this.rbKlineMore = rbKlineMore;
        this.rbOrderInfoAlive = rbOrderInfoAlive;
        this.rbPositionInfo = rbPositionInfo;
        this.rbSetUp = rbSetUp;
        this.rbTransactionInfo = rbTransactionInfo;
        this.rgTabInfo = rgTabInfo;
        this.rgTabUp = rgTabUp;
        this.rvDurationTitle = rvDurationTitle;
        this.vpInfoContent = vpInfoContent;
        this.vpKlineContent = vpKlineContent;
    }

    /**
     * Takes null as a valid value, which leaves the layout's quote variable empty.
     */
    public abstract void setQuote(@Nullable QuoteEntity Quote);

    @Nullable
    public QuoteEntity getQuote() {
        return mQuote;
    }

    /**
     * Takes null in the same way as setQuote, clearing the account variable.
     */
    public abstract void setAccount(@Nullable AccountEntity Account);

    @Nullable
    public AccountEntity getAccount() {
        return mAccount;
    }

    /**
     * Shortcut that supplies DataBindingUtil's default component and otherwise behaves like the
     * four-argument overload.
     */
    @NonNull
    public static FragmentFutureInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout into root. When attachToRoot is false, root only supplies layout
     * parameters and the caller must add the returned binding's root view itself.
     */
    @NonNull
    public static FragmentFutureInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentFutureInfoBinding)android.databinding.DataBindingUtil.<FragmentFutureInfoBinding>inflate(inflater, com.seltefen.futures.R.layout.fragment_future_info, root, attachToRoot, bindingComponent);
    }
    /**
     * Shortcut for inflating without a parent, using the default component.
     */
    @NonNull
    public static FragmentFutureInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the resulting view is detached and gets no layout
     * parameters from a container.
     */
    @NonNull
    public static FragmentFutureInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentFutureInfoBinding)android.databinding.DataBindingUtil.<FragmentFutureInfoBinding>inflate(inflater, com.seltefen.futures.R.layout.fragment_future_info, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one; uses
     * the default component.
     */
    public static FragmentFutureInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands the component, the view and the layout id to the inherited ViewDataBinding.bind, then
     * casts the result to this binding type.
     */
    public static FragmentFutureInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentFutureInfoBinding)bind(bindingComponent, view, com.seltefen.futures.R.layout.fragment_future_info);
    }
}
