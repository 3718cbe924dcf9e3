/*
 * Wires the fragment_current_day layout: a root LinearLayout holding three chart views located by
 * id, with no data variables. The constructor fills a four-slot array from the view tree, hands
 * slots 3, 1 and 2 to the base as bottomChart, chart and middleChart, then marks the binding
 * dirty. executeBindings only clears that flag, so a rebind writes nothing to the charts.
 */
package com.seltefen.futures.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.seltefen.futures.R;

public class FragmentCurrentDayBindingImpl extends FragmentCurrentDayBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the chart's slot in the bindings array and must match the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.chart, 1);
        sViewsWithIds.put(R.id.middleChart, 2);
        sViewsWithIds.put(R.id.bottomChart, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCurrentDayBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots: the root at 0 and the three charts at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCurrentDayBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay) bindings[3]
            , (com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay) bindings[1]
            , (com.seltefen.futures.view.custommpchart.mychart.CombinedChartCurrentDay) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the single flag, and it keeps hasPendingBindings true until
                // executeBindings clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, any id is reported as accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
