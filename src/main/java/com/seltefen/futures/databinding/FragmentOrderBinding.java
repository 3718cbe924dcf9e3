/*
 * Declares the views of the fragment_order layout, which exposes a single RecyclerView, rv, and no
 * bindable variables. Instances come from two sources: the inflate overloads create the layout
 * inside a given parent or detached, and bind wraps a view already inflated from fragment_order.
 * The overloads without a component use DataBindingUtil's default component.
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

public abstract class FragmentOrderBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rv;

    /**
     * localFieldCount is passed straight to ViewDataBinding, and rv is stored once and never
     * reassigned.
     */
    protected FragmentOrderBinding(DataBindingComponent component, View root_view, int localFieldCount, RecyclerView rv) {
        super(component, root_view, localFieldCount);
        this.rv = rv;
    }

    @NonNull
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (FragmentOrderBinding) DataBindingUtil.<FragmentOrderBinding>inflate(inflater, R.layout.fragment_order, container, attachToParent, component);
    }

    @NonNull
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToParent false, the root is returned unattached for the caller
     * to place.
     */
    @NonNull
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentOrderBinding) DataBindingUtil.<FragmentOrderBinding>inflate(inflater, R.layout.fragment_order, null, false, component);
    }

    public static FragmentOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from fragment_order, since that layout id decides the
     * binding class returned.
     */
    public static FragmentOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentOrderBinding)bind(component, view, R.layout.fragment_order);
    }
}
