/*
 * Declares the view handles and the account variable for the activity_account layout, and offers
 * static ways to inflate or attach it. Every inflate and bind overload ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.activity_account, using
 * DataBindingUtil.getDefaultComponent() when no component is passed. Subclasses hand the fourteen
 * TextViews to the constructor and implement setAccount, whose value getAccount reads back from
 * mAccount.
 */
package com.seltefen.futures.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltefen.futures.R;
import com.seltefen.futures.model.bean.accountinfobean.AccountEntity;

public abstract class ActivityAccountBinding extends ViewDataBinding {

    /**
     * Fields are public and final, fixed at construction from the views the subclass resolves.
     */
    @NonNull
    public final TextView accountAvailable;

    @NonNull
    public final TextView accountBalance;

    @NonNull
    public final TextView accountCloseProfit;

    @NonNull
    public final TextView accountCommission;

    @NonNull
    public final TextView accountCommissionFrozen;

    @NonNull
    public final TextView accountDate;

    @NonNull
    public final TextView accountDeposit;

    @NonNull
    public final TextView accountMarginFrozen;

    @NonNull
    public final TextView accountMarginUsing;

    @NonNull
    public final TextView accountPositionProfit;

    @NonNull
    public final TextView accountPremiumFrozen;

    @NonNull
    public final TextView accountReachable;

    @NonNull
    public final TextView accountStaticBalance;

    @NonNull
    public final TextView accountUser;

    @Bindable
    protected AccountEntity mAccount;

    protected ActivityAccountBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView accountAvailable, TextView accountBalance, TextView accountCloseProfit,
        TextView accountCommission, TextView accountCommissionFrozen, TextView accountDate,
        TextView accountDeposit, TextView accountMarginFrozen, TextView accountMarginUsing,
        TextView accountPositionProfit, TextView accountPremiumFrozen, TextView accountReachable,
        TextView accountStaticBalance, TextView accountUser) {
        // The local field count tells the base class how many observable fields to watch; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountAvailable = accountAvailable;
        this.accountBalance = accountBalance;
        this.accountCloseProfit = accountCloseProfit;
        this.accountCommission = accountCommission;
        this.accountCommissionFrozen = accountCommissionFrozen;
        this.accountDate = accountDate;
        this.accountDeposit = accountDeposit;
        this.accountMarginFrozen = accountMarginFrozen;
        this.accountMarginUsing = accountMarginUsing;
        this.accountPositionProfit = accountPositionProfit;
        this.accountPremiumFrozen = accountPremiumFrozen;
        this.accountReachable = accountReachable;
        this.accountStaticBalance = accountStaticBalance;
        this.accountUser = accountUser;
    }

    /**
     * Implementations keep the entity and schedule a rebind so the TextViews show its values; null
     * is accepted.
     */
    public abstract void setAccount(@Nullable AccountEntity account);

    @Nullable
    public AccountEntity getAccount() {
        return mAccount;
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was set through DataBindingUtil, or null if none was.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated layout is added to root; the cast narrows the
        // generic result to this type.
        return (ActivityAccountBinding)DataBindingUtil.<ActivityAccountBinding>inflate(inflater, R.layout.activity_account, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return (ActivityAccountBinding)DataBindingUtil.<ActivityAccountBinding>inflate(inflater, R.layout.activity_account, null, false, bindingComponent);
    }
    public static ActivityAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAccountBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from activity_account rather than inflating a new one.
        return (ActivityAccountBinding)bind(bindingComponent, view, R.layout.activity_account);
    }
}
