/*
 * Turns a QuoteEntity into the text and colours of the handicap screen's eighteen TextViews.
 * Setting the quote raises a dirty bit and requests a rebind. The later executeBindings pass then
 * takes and clears the flags under the object's lock and reads every quote field. It formats
 * prices through LatestFileManager.saveScaleByPtick with the instrument id, computes two
 * differences with MathUtils.subtract and picks colours with LatestFileManager.setTextViewColor
 * against pre_settlement before writing the views. mDirtyFlags is the state that the setters,
 * invalidateAll, hasPendingBindings and executeBindings share.
 */
package com.seltefen.futures.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.seltefen.futures.model.engine.LatestFileManager;
import com.seltefen.futures.utils.MathUtils;

public class FragmentHandicapBindingImpl extends FragmentHandicapBinding {

    /**
     * Neither included layouts nor an id lookup table are used here; all nineteen views are
     * located by mapBindings from the layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0 (0x1L): handicap changed, bit 1 (0x2L): full rebind
    private long mDirtyFlags = -1L;

    /**
     * Entry point used when the layout is inflated: mapBindings fills a 19-slot array, with slot 0
     * holding the root LinearLayout and slots 1 to 18 the TextViews, and the private constructor
     * unpacks it.
     */
    public FragmentHandicapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass constructor's parameter order, not slot order: the average
     * view comes from slot 13 and the lower limit view from slot 18. Changing a slot here without
     * the matching layout change puts a value in the wrong TextView. The 0 means no observable
     * fields are watched.
     */
    private FragmentHandicapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            );
        // Clearing each view's tag removes the markers that mapBindings matched on, and setRootTag
        // then records this binding on the root view.
        this.contentFutureInfo.setTag(null);
        this.tvIdHandicapAskPrice1.setTag(null);
        this.tvIdHandicapAskVolume1.setTag(null);
        this.tvIdHandicapAverage.setTag(null);
        this.tvIdHandicapBidPrice1.setTag(null);
        this.tvIdHandicapBidVolume1.setTag(null);
        this.tvIdHandicapChange.setTag(null);
        this.tvIdHandicapHighest.setTag(null);
        this.tvIdHandicapLastPrice.setTag(null);
        this.tvIdHandicapLowerLimit.setTag(null);
        this.tvIdHandicapLowest.setTag(null);
        this.tvIdHandicapOpen.setTag(null);
        this.tvIdHandicapOpenInterest.setTag(null);
        this.tvIdHandicapPreClose.setTag(null);
        this.tvIdHandicapPreOpenInterest.setTag(null);
        this.tvIdHandicapPreSettlement.setTag(null);
        this.tvIdHandicapSettlement.setTag(null);
        this.tvIdHandicapUpperLimit.setTag(null);
        this.tvIdHandicapVolume.setTag(null);
        setRootTag(root);
        // Raises the full-rebind bit so the first executeBindings pass fills every view even if
        // setHandicap is never called. In that case every quote value reaching the helpers is
        // null.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: bit 0x2 alone is enough, because executeBindings tests both bits
     * together through the 0x3 mask, so a pending 0x1 needs no keeping.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from construction until a rebind clears the flags, and true again after each
     * setHandicap or invalidateAll. The read is locked so it sees flags written on another thread.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the binding framework set a variable by numeric id; any id other than the handicap one
     * is ignored and reported by returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the "handicap" variable
        if (2 == variableId) {
            setHandicap((com.seltefen.futures.model.bean.futureinfobean.QuoteEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Storing the quote before raising bit 0x1 inside the lock means any rebind that sees the bit
     * also sees this quote. notifyPropertyChanged(2) informs observers of the bindable handicap
     * property, and the rebind is then scheduled rather than run here.
     */
    @Override
    public void setHandicap(@Nullable com.seltefen.futures.model.bean.futureinfobean.QuoteEntity Handicap) {
        this.mHandicap = Handicap;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldCount is 0, so no observable fields are registered, and this returns false for
     * every call.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs the rebind that requestRebind schedules. The flags are copied and zeroed inside the
     * lock, so a setHandicap arriving mid-pass raises a fresh bit and causes another pass instead
     * of being lost. Example: after construction the flags are 0x2, and setHandicap makes them
     * 0x3. This pass then snapshots 0x3 and leaves 0 behind, and since 0x3 & 0x3 is non-zero,
     * every view is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The quote is read once into a local, so every view in this pass comes from the same
        // object even if setHandicap replaces the field meanwhile.
        com.seltefen.futures.model.bean.futureinfobean.QuoteEntity handicap = mHandicap;
        java.lang.String handicapInstrument_id = null;
        java.lang.String bidPriceHighest = null;
        java.lang.String volumeActiveStringPre_open_interest = null;
        int colorPre_settlement = 0;
        java.lang.String bidPriceAverage = null;
        java.lang.String bidPriceOpen = null;
        java.lang.String volumeBid_volume1 = null;
        java.lang.String volumeActiveStringOpen_interest = null;
        java.lang.String bidPriceLast_price = null;
        java.lang.String bidPriceBid_price1 = null;
        java.lang.String bidPriceUpperLimit = null;
        java.lang.String volumeAsk_volume1 = null;
        int bidPriceAsk_price1Color = 0;
        java.lang.String bidPriceLowerLimitLower_limit = null;
        java.lang.String bidPricePreClose = null;
        java.lang.String bidPriceSettlement = null;
        int bidPriceColor = 0;
        java.lang.String volumeActiveStringVolume = null;
        java.lang.String bidPriceChange = null;
        int bidPriceNegativeColor = 0;
        int bidPriceLowestColor = 0;
        int bidPriceHighestColor = 0;
        java.lang.String bidPriceLowestLowest = null;
        java.lang.String bidPricePreSettlement = null;
        java.lang.String bidPriceAsk_price1 = null;

        // A changed quote (0x1) and a full rebind (0x2) both recompute everything; there is no
        // per-field tracking, so one new quote refreshes all eighteen views.
        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String handicapHighest = null;
                java.lang.String handicapLowest = null;
                java.lang.String handicapUpper_limit = null;
                java.lang.String handicapPre_open_interest = null;
                java.lang.String handicapLast_price = null;
                java.lang.String handicapSettlement = null;
                java.lang.String handicapBid_price1 = null;
                java.lang.String handicapAverage = null;
                java.lang.String handicapAsk_price1 = null;
                java.lang.String handicapOpen = null;
                java.lang.String handicapPre_close = null;
                java.lang.String handicapLower_limit = null;
                java.lang.String handicapPre_settlement = null;

                // With a null quote every raw string stays null and is still passed on to
                // LatestFileManager and MathUtils, so what the screen shows for no quote depends
                // on how those helpers treat null.
                if (handicap != null) {
                    // read Handicap.highest
                    handicapHighest = handicap.getHighest();
                    // read Handicap.lowest
                    handicapLowest = handicap.getLowest();
                    // read Handicap.upper_limit
                    handicapUpper_limit = handicap.getUpper_limit();
                    // read Handicap.instrument_id
                    handicapInstrument_id = handicap.getInstrument_id();
                    // read Handicap.pre_open_interest
                    handicapPre_open_interest = handicap.getPre_open_interest();
                    // read Handicap.last_price
                    handicapLast_price = handicap.getLast_price();
                    // read Handicap.settlement
                    handicapSettlement = handicap.getSettlement();
                    // read Handicap.bid_price1
                    handicapBid_price1 = handicap.getBid_price1();
                    // read Handicap.average
                    handicapAverage = handicap.getAverage();
                    // read Handicap.bid_volume1
                    volumeBid_volume1 = handicap.getBid_volume1();
                    // read Handicap.ask_price1
                    handicapAsk_price1 = handicap.getAsk_price1();
                    // read Handicap.open_interest
                    volumeActiveStringOpen_interest = handicap.getOpen_interest();
                    // read Handicap.open
                    handicapOpen = handicap.getOpen();
                    // read Handicap.pre_close
                    handicapPre_close = handicap.getPre_close();
                    // read Handicap.lower_limit
                    handicapLower_limit = handicap.getLower_limit();
                    // read Handicap.ask_volume1
                    volumeAsk_volume1 = handicap.getAsk_volume1();
                    // read Handicap.pre_settlement
                    handicapPre_settlement = handicap.getPre_settlement();
                    // read Handicap.volume
                    volumeActiveStringVolume = handicap.getVolume();
                }

                // read LatestFileManager.saveScaleByPtick(Handicap.lowest,Handicap.instrument_id)
                bidPriceLowestLowest = LatestFileManager.saveScaleByPtick(handicapLowest, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.upper_limit,Handicap.instrument_id)
                bidPriceUpperLimit = LatestFileManager.saveScaleByPtick(handicapUpper_limit, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.highest,Handicap.instrument_id)
                bidPriceHighest = LatestFileManager.saveScaleByPtick(handicapHighest, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.last_price,Handicap.instrument_id)
                bidPriceLast_price = LatestFileManager.saveScaleByPtick(handicapLast_price, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.settlement,Handicap.instrument_id)
                bidPriceSettlement = LatestFileManager.saveScaleByPtick(handicapSettlement, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.bid_price1,Handicap.instrument_id)
                bidPriceBid_price1 = LatestFileManager.saveScaleByPtick(handicapBid_price1, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.average,Handicap.instrument_id)
                bidPriceAverage = LatestFileManager.saveScaleByPtick(handicapAverage, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.ask_price1,Handicap.instrument_id)
                bidPriceAsk_price1 = LatestFileManager.saveScaleByPtick(handicapAsk_price1, handicapInstrument_id);
                // read MathUtils.subtract(Handicap.open_interest,Handicap.pre_open_interest)
                volumeActiveStringPre_open_interest = MathUtils.subtract(volumeActiveStringOpen_interest, handicapPre_open_interest);
                // read LatestFileManager.saveScaleByPtick(Handicap.open,Handicap.instrument_id)
                bidPriceOpen = LatestFileManager.saveScaleByPtick(handicapOpen, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.pre_close,Handicap.instrument_id)
                bidPricePreClose = LatestFileManager.saveScaleByPtick(handicapPre_close, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.lower_limit,Handicap.instrument_id)
                bidPriceLowerLimitLower_limit = LatestFileManager.saveScaleByPtick(handicapLower_limit, handicapInstrument_id);
                // read LatestFileManager.saveScaleByPtick(Handicap.pre_settlement,Handicap.instrument_id)
                bidPricePreSettlement = LatestFileManager.saveScaleByPtick(handicapPre_settlement, handicapInstrument_id);
                // read LatestFileManager.setTextViewColor(Handicap.last_price,Handicap.pre_settlement)
                colorPre_settlement = LatestFileManager.setTextViewColor(handicapLast_price, handicapPre_settlement);
                // read LatestFileManager.setTextViewColor(Handicap.ask_price1,Handicap.pre_settlement)
                bidPriceAsk_price1Color = LatestFileManager.setTextViewColor(handicapAsk_price1, handicapPre_settlement);
                // read LatestFileManager.setTextViewColor(Handicap.bid_price1,Handicap.pre_settlement)
                bidPriceColor = LatestFileManager.setTextViewColor(handicapBid_price1, handicapPre_settlement);
                // read LatestFileManager.setTextViewColor(Handicap.highest,Handicap.pre_settlement)
                bidPriceHighestColor = LatestFileManager.setTextViewColor(handicapHighest, handicapPre_settlement);
                // read LatestFileManager.setTextViewColor(Handicap.lowest,Handicap.pre_settlement)
                bidPriceLowestColor = LatestFileManager.setTextViewColor(handicapLowest, handicapPre_settlement);
                // read MathUtils.subtract(Handicap.last_price,Handicap.pre_settlement)
                java.lang.String bidPriceLast_priceChangePre_settlement = MathUtils.subtract(handicapLast_price, handicapPre_settlement);
                // read LatestFileManager.setTextViewColor(Handicap.open,Handicap.pre_settlement)
                bidPriceNegativeColor = LatestFileManager.setTextViewColor(handicapOpen, handicapPre_settlement);
                // read LatestFileManager.saveScaleByPtick(MathUtils.subtract(Handicap.last_price,Handicap.pre_settlement),Handicap.instrument_id)
                bidPriceChange = LatestFileManager.saveScaleByPtick(bidPriceLast_priceChangePre_settlement, handicapInstrument_id);
        }
        // Every price goes through saveScaleByPtick with the instrument id, while ask volume, bid
        // volume, open interest and total volume are shown exactly as read from the quote. The
        // change view shows last_price minus pre_settlement, scaled for the instrument.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapAskPrice1, bidPriceAsk_price1);
            // Six views get a colour here: ask, bid, highest, lowest, open and last price. Each
            // compares its own price with pre_settlement through setTextViewColor, and no other
            // view's colour is changed by this method.
            this.tvIdHandicapAskPrice1.setTextColor(bidPriceAsk_price1Color);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapAskVolume1, volumeAsk_volume1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapAverage, bidPriceAverage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapBidPrice1, bidPriceBid_price1);
            this.tvIdHandicapBidPrice1.setTextColor(bidPriceColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapBidVolume1, volumeBid_volume1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapChange, bidPriceChange);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapHighest, bidPriceHighest);
            this.tvIdHandicapHighest.setTextColor(bidPriceHighestColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapLastPrice, bidPriceLast_price);
            this.tvIdHandicapLastPrice.setTextColor(colorPre_settlement);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapLowerLimit, bidPriceLowerLimitLower_limit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapLowest, bidPriceLowestLowest);
            this.tvIdHandicapLowest.setTextColor(bidPriceLowestColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapOpen, bidPriceOpen);
            this.tvIdHandicapOpen.setTextColor(bidPriceNegativeColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapOpenInterest, volumeActiveStringOpen_interest);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapPreClose, bidPricePreClose);
            // This view shows open_interest minus pre_open_interest from MathUtils.subtract, not
            // the raw previous open interest.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapPreOpenInterest, volumeActiveStringPre_open_interest);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapPreSettlement, bidPricePreSettlement);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapSettlement, bidPriceSettlement);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapUpperLimit, bidPriceUpperLimit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdHandicapVolume, volumeActiveStringVolume);
        }
    }
}
