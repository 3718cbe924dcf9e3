/*
 * Exposes the single RecyclerView of the activity_add_kline_duration layout and offers static
 * inflate and bind helpers for it. Every overload ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.activity_add_kline_duration. The overloads without a
 * component argument use DataBindingUtil.getDefaultComponent().
 */
package com.seltefen.futures.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltefen.futures.R;

public abstract class ActivityAddKlineDurationBinding extends ViewDataBinding {

    /**
     * Public and final, so callers configure the list directly through the binding; set once in
     * the constructor.
     */
    @NonNull
    public final RecyclerView addDurationRv;

    protected ActivityAddKlineDurationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RecyclerView addDurationRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addDurationRv = addDurationRv;
    }

    @NonNull
    public static ActivityAddKlineDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddKlineDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddKlineDurationBinding)DataBindingUtil.<ActivityAddKlineDurationBinding>inflate(inflater, R.layout.activity_add_kline_duration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddKlineDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddKlineDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller attaches the returned root view itself and no
        // container layout params apply.
        return (ActivityAddKlineDurationBinding)DataBindingUtil.<ActivityAddKlineDurationBinding>inflate(inflater, R.layout.activity_add_kline_duration, null, false, bindingComponent);
    }
    public static ActivityAddKlineDurationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddKlineDurationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout rather than inflating a new one.
        return (ActivityAddKlineDurationBinding)bind(bindingComponent, view, R.layout.activity_add_kline_duration);
    }
}
