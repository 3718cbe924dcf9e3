/*
 * Declares the typed handle for the fragment_account layout: thirteen view fields for the account
 * screen's text, buttons, tab strip, pager and floating button, plus the bindable account entity
 * that feeds them. A subclass supplies setAccount and the wiring of values into views. The static
 * inflate and bind methods pass the fragment_account layout id to DataBindingUtil, which returns
 * the concrete binding for that layout. Overloads without a DataBindingComponent fall back to
 * DataBindingUtil's default component.
 */
package com.seltefen.futures.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltefen.futures.model.bean.accountinfobean.AccountEntity;

public abstract class FragmentAccountBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView accountCommission;
    @NonNull
    public final com.seltefen.futures.view.customview.MovableFloatingActionButton accountFab;
    @NonNull
    public final android.widget.TextView available;
    @NonNull
    public final android.widget.TextView broker;
    @NonNull
    public final android.widget.TextView closeProfit;
    @NonNull
    public final android.widget.TextView floatProfit;
    @NonNull
    public final android.widget.TextView margin;
    @NonNull
    public final android.widget.TextView positionProfit;
    @NonNull
    public final android.support.design.widget.TabLayout tabLayout;
    @NonNull
    public final android.widget.Button transferIn;
    @NonNull
    public final android.widget.Button transferOut;
    @NonNull
    public final android.widget.TextView usingRatio;
    @NonNull
    public final android.support.v4.view.ViewPager vp;
    @Bindable
    protected AccountEntity mAccount;

    /**
     * The subclass locates and casts the views and passes them in the same order as the fields.
     * _localFieldCount is the number of observable fields the subclass tracks.
     */
    protected FragmentAccountBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView accountCommission
        , com.seltefen.futures.view.customview.MovableFloatingActionButton accountFab
        , android.widget.TextView available
        , android.widget.TextView broker
        , android.widget.TextView closeProfit
        , android.widget.TextView floatProfit
        , android.widget.TextView margin
        , android.widget.TextView positionProfit
        , android.support.design.widget.TabLayout tabLayout
        , android.widget.Button transferIn
        , android.widget.Button transferOut
        , android.widget.TextView usingRatio
        , android.support.v4.view.ViewPager vp
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountCommission = accountCommission;
        this.accountFab = accountFab;
        this.available = available;
        this.broker = broker;
        this.closeProfit = closeProfit;
        this.floatProfit = floatProfit;
        this.margin = margin;
        this.positionProfit = positionProfit;
        this.tabLayout = tabLayout;
        this.transferIn = transferIn;
        this.transferOut = transferOut;
        this.usingRatio = usingRatio;
        this.vp = vp;
    }
    /**
     * The concrete binding implements this by storing the entity, marking it dirty and scheduling
     * a rebind. Null is accepted.
     */
    public abstract void setAccount(@Nullable AccountEntity Account);
    @Nullable
    public AccountEntity getAccount() {
        return mAccount;
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root may be null, and attachToRoot decides whether the inflated tree is added to it.
        return android.databinding.DataBindingUtil.<FragmentAccountBinding>inflate(inflater, com.seltefen.futures.R.layout.fragment_account, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and is not attached, so no container's layout
        // params are applied and the caller must add the result itself.
        return android.databinding.DataBindingUtil.<FragmentAccountBinding>inflate(inflater, com.seltefen.futures.R.layout.fragment_account, null, false, bindingComponent);
    }
    public static FragmentAccountBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes that view was inflated from fragment_account.
        return (FragmentAccountBinding)bind(bindingComponent, view, com.seltefen.futures.R.layout.fragment_account);
    }
}
