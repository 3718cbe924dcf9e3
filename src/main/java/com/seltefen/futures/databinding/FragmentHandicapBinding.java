/*
 * Declares the views of the fragment_handicap layout: one LinearLayout container, eighteen
 * TextViews for quote figures, and one bindable QuoteEntity that a subclass turns into text and
 * colours. Callers get an instance in one of two ways: the inflate overloads create the layout,
 * and bind wraps a view already inflated from it. The overloads without a component argument pass
 * DataBindingUtil's default component. After that, setHandicap supplies the quote and the concrete
 * subclass refreshes the views from it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltefen.futures.R;
import com.seltefen.futures.model.bean.futureinfobean.QuoteEntity;

public abstract class FragmentHandicapBinding extends ViewDataBinding {
    /**
     * Every view reference is final and set once in the constructor, so code holding a binding can
     * read these fields directly instead of looking views up by id.
     */
    @NonNull
    public final LinearLayout contentFutureInfo;
    @NonNull
    public final TextView tvIdHandicapAskPrice1;
    @NonNull
    public final TextView tvIdHandicapAskVolume1;
    @NonNull
    public final TextView tvIdHandicapAverage;
    @NonNull
    public final TextView tvIdHandicapBidPrice1;
    @NonNull
    public final TextView tvIdHandicapBidVolume1;
    @NonNull
    public final TextView tvIdHandicapChange;
    @NonNull
    public final TextView tvIdHandicapHighest;
    @NonNull
    public final TextView tvIdHandicapLastPrice;
    @NonNull
    public final TextView tvIdHandicapLowerLimit;
    @NonNull
    public final TextView tvIdHandicapLowest;
    @NonNull
    public final TextView tvIdHandicapOpen;
    @NonNull
    public final TextView tvIdHandicapOpenInterest;
    @NonNull
    public final TextView tvIdHandicapPreClose;
    @NonNull
    public final TextView tvIdHandicapPreOpenInterest;
    @NonNull
    public final TextView tvIdHandicapPreSettlement;
    @NonNull
    public final TextView tvIdHandicapSettlement;
    @NonNull
    public final TextView tvIdHandicapUpperLimit;
    @NonNull
    public final TextView tvIdHandicapVolume;
    /**
     * Current quote behind the views, possibly null; the subclass's setHandicap writes it and
     * getHandicap reads it back, and only a write through setHandicap also raises the dirty flag
     * that makes the views refresh.
     */
    @Bindable
    protected QuoteEntity mHandicap;

    /**
     * Stores each view handed in by the subclass, and localFieldCount goes straight to
     * ViewDataBinding. Eighteen of the parameters are TextViews in a fixed order, so swapping two
     * arguments still compiles but fills the wrong box on screen.
     */
    protected FragmentHandicapBinding(DataBindingComponent component, View root_view, int localFieldCount, LinearLayout contentFutureInfo, TextView tvIdHandicapAskPrice1, TextView tvIdHandicapAskVolume1, TextView tvIdHandicapAverage, TextView tvIdHandicapBidPrice1, TextView tvIdHandicapBidVolume1, TextView tvIdHandicapChange, TextView tvIdHandicapHighest, TextView tvIdHandicapLastPrice, TextView tvIdHandicapLowerLimit, TextView tvIdHandicapLowest, TextView tvIdHandicapOpen, TextView tvIdHandicapOpenInterest, TextView tvIdHandicapPreClose, TextView tvIdHandicapPreOpenInterest, TextView tvIdHandicapPreSettlement, TextView tvIdHandicapSettlement, TextView tvIdHandicapUpperLimit, TextView tvIdHandicapVolume) {
        super(component, root_view, localFieldCount);
        this.contentFutureInfo = contentFutureInfo;
        this.tvIdHandicapAskPrice1 = tvIdHandicapAskPrice1;
        this.tvIdHandicapAskVolume1 = tvIdHandicapAskVolume1;
        this.tvIdHandicapAverage = tvIdHandicapAverage;
        this.tvIdHandicapBidPrice1 = tvIdHandicapBidPrice1;
        this.tvIdHandicapBidVolume1 = tvIdHandicapBidVolume1;
        this.tvIdHandicapChange = tvIdHandicapChange;
        this.tvIdHandicapHighest = tvIdHandicapHighest;
        this.tvIdHandicapLastPrice = tvIdHandicapLastPrice;
        this.tvIdHandicapLowerLimit = tvIdHandicapLowerLimit;
        this.tvIdHandicapLowest = tvIdHandicapLowest;
        this.tvIdHandicapOpen = tvIdHandicapOpen;
        this.tvIdHandicapOpenInterest = tvIdHandicapOpenInterest;
        this.tvIdHandicapPreClose = tvIdHandicapPreClose;
        this.tvIdHandicapPreOpenInterest = tvIdHandicapPreOpenInterest;
        this.tvIdHandicapPreSettlement = tvIdHandicapPreSettlement;
        this.tvIdHandicapSettlement = tvIdHandicapSettlement;
        this.tvIdHandicapUpperLimit = tvIdHandicapUpperLimit;
        this.tvIdHandicapVolume = tvIdHandicapVolume;
    }

    /**
     * The subclass stores the quote, marks it dirty and schedules a rebind; null is accepted.
     */
    public abstract void setHandicap(@Nullable QuoteEntity handicap);

    @Nullable
    public QuoteEntity getHandicap() {
        return mHandicap;
    }

    /**
     * Inflates fragment_handicap with container as parent, attaches it only when attachToParent is
     * true, and uses the default component.
     */
    @NonNull
    public static FragmentHandicapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHandicapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (FragmentHandicapBinding) DataBindingUtil.<FragmentHandicapBinding>inflate(inflater, R.layout.fragment_handicap, container, attachToParent, component);
    }

    @NonNull
    public static FragmentHandicapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and no attachment, so the returned root stands alone until the
     * caller adds it to a hierarchy.
     */
    @NonNull
    public static FragmentHandicapBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentHandicapBinding) DataBindingUtil.<FragmentHandicapBinding>inflate(inflater, R.layout.fragment_handicap, null, false, component);
    }

    public static FragmentHandicapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from fragment_handicap, because the layout id passed here decides which
     * binding class is built around it.
     */
    public static FragmentHandicapBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentHandicapBinding)bind(component, view, R.layout.fragment_handicap);
    }
}
