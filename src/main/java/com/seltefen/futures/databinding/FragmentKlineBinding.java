/*
 * Declares the views of the fragment_kline layout: three CombinedChartKline charts named chart,
 * middleChart and bottomChart, with no bindable variables. The static inflate overloads create the
 * layout with or without a parent, and bind wraps a view already inflated from it. Every variant
 * without a component argument uses DataBindingUtil's default. Callers then work with the charts
 * directly through the public fields.
 */
package com.seltefen.futures.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltefen.futures.R;
import com.seltefen.futures.view.custommpchart.mychart.CombinedChartKline;

public abstract class FragmentKlineBinding extends ViewDataBinding {
    @NonNull
    public final CombinedChartKline bottomChart;
    @NonNull
    public final CombinedChartKline chart;
    @NonNull
    public final CombinedChartKline middleChart;

    /**
     * The parameters run bottom, main, middle, and the subclass must pass them in that order. All
     * three share one type, so a swap would still compile but wire the wrong chart.
     */
    protected FragmentKlineBinding(DataBindingComponent component, View root_view, int localFieldCount, CombinedChartKline bottomChart, CombinedChartKline chart, CombinedChartKline middleChart) {
        super(component, root_view, localFieldCount);
        this.bottomChart = bottomChart;
        this.chart = chart;
        this.middleChart = middleChart;
    }

    @NonNull
    public static FragmentKlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentKlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (FragmentKlineBinding) DataBindingUtil.<FragmentKlineBinding>inflate(inflater, R.layout.fragment_kline, container, attachToParent, component);
    }

    @NonNull
    public static FragmentKlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and no attachment, leaving the caller to place the returned root
     * in a hierarchy.
     */
    @NonNull
    public static FragmentKlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentKlineBinding) DataBindingUtil.<FragmentKlineBinding>inflate(inflater, R.layout.fragment_kline, null, false, component);
    }

    public static FragmentKlineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from fragment_kline, since that layout id selects the binding class
     * created for it.
     */
    public static FragmentKlineBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentKlineBinding)bind(component, view, R.layout.fragment_kline);
    }
}
