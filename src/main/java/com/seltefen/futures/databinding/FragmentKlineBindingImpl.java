/*
 * Binds fragment_kline without any data. Construction locates the root LinearLayout and the three
 * charts, hands the charts to the superclass and marks a pending rebind. There are no variables or
 * observable fields, so executeBindings only clears the dirty flags and setVariable stores
 * nothing.
 */
package com.seltefen.futures.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.seltefen.futures.R;

public class FragmentKlineBindingImpl extends FragmentKlineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each chart's view id to a slot, so mapBindings places chart in slot 1, middleChart in 2
     * and bottomChart in 3; slot 0 holds the root layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.chart, 1);
        sViewsWithIds.put(R.id.middleChart, 2);
        sViewsWithIds.put(R.id.bottomChart, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentKlineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 3 comes first because the superclass takes bottomChart before chart and middleChart.
     */
    private FragmentKlineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.seltefen.futures.view.custommpchart.mychart.CombinedChartKline) bindings[3]
            , (com.seltefen.futures.view.custommpchart.mychart.CombinedChartKline) bindings[1]
            , (com.seltefen.futures.view.custommpchart.mychart.CombinedChartKline) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1 so hasPendingBindings reports true until the next executeBindings pass; the
     * field itself starts with every bit set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound from code, so the pass only takes and zeroes the flags under the lock,
     * which ends the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
