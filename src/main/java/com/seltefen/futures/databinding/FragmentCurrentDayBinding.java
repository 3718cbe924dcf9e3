/*
 * Declares the typed handle for the fragment_current_day layout, exposing its three
 * CombinedChartCurrentDay views as public fields and no data variables. The static inflate and
 * bind methods pass the fragment_current_day layout id to DataBindingUtil, which returns the
 * concrete binding for that layout. Overloads without a DataBindingComponent use DataBindingUtil's
 * default one.
 */
package com.seltefen.futures.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentCurrentDayBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay bottomChart;
    @NonNull
    public final com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay chart;
    @NonNull
    public final com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay middleChart;

    /**
     * The subclass locates the chart views and passes them in the order bottomChart, chart,
     * middleChart. This differs from their slot numbers, so each must be passed by parameter
     * position.
     */
    protected FragmentCurrentDayBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay bottomChart
        , com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay chart
        , com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay middleChart
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomChart = bottomChart;
        this.chart = chart;
        this.middleChart = middleChart;
    }
    @NonNull
    public static FragmentCurrentDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCurrentDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root may be null, and attachToRoot decides whether the inflated charts are added to it.
        return android.databinding.DataBindingUtil.<FragmentCurrentDayBinding>inflate(inflater, com.seltefen.futures.R.layout.fragment_current_day, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCurrentDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCurrentDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and is not attached, so the caller must add the
        // returned root to a container.
        return android.databinding.DataBindingUtil.<FragmentCurrentDayBinding>inflate(inflater, com.seltefen.futures.R.layout.fragment_current_day, null, false, bindingComponent);
    }
    public static FragmentCurrentDayBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCurrentDayBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes that view was inflated from fragment_current_day.
        return (FragmentCurrentDayBinding)bind(bindingComponent, view, com.seltefen.futures.R.layout.fragment_current_day);
    }
}
