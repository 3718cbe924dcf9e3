/*
 * Binds a futures quote to a market-detail layout: it shows the last price, the change, open
 * interest and a five-level bid/ask depth ladder, and colours the level-one prices and the change.
 * setQuote stores the quote, sets a dirty bit and asks for a rebind. invalidateAll does the same
 * for a full refresh. executeBindings later takes and clears the dirty bits under a lock, reads
 * the quote's string fields and formats prices through LatestFileManager and MathUtils. It picks
 * green, red or white by comparing each price with the previous settlement, then writes every text
 * and colour in one step.
 */
package com.seltefen.futures.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.seltefen.futures.R;
import com.seltefen.futures.model.bean.accountinfobean.AccountEntity;
import com.seltefen.futures.model.bean.futureinfobean.QuoteEntity;
import com.seltefen.futures.model.engine.LatestFileManager;
import com.seltefen.futures.utils.MathUtils;

public class FragmentFutureInfoBindingImpl extends FragmentFutureInfoBinding {

    /**
     * No included sub-layouts are bound, so mapBindings is given null for includes.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry maps a layout id to a slot in the 42-slot bindings array. Slots 29 to 41 hold
     * views found by id. Slots 0 to 28 hold the tagged views this class writes text into.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rg_tab_up, 29);
        sViewsWithIds.put(R.id.rv_duration_title, 30);
        sViewsWithIds.put(R.id.rb_kline_more, 31);
        sViewsWithIds.put(R.id.rb_set_up, 32);
        sViewsWithIds.put(R.id.kline_content, 33);
        sViewsWithIds.put(R.id.vp_kline_content, 34);
        sViewsWithIds.put(R.id.md, 35);
        sViewsWithIds.put(R.id.vp_info_content, 36);
        sViewsWithIds.put(R.id.rg_tab_info, 37);
        sViewsWithIds.put(R.id.rb_handicap_info, 38);
        sViewsWithIds.put(R.id.rb_position_info, 39);
        sViewsWithIds.put(R.id.rb_order_info_alive, 40);
        sViewsWithIds.put(R.id.rb_transaction_info, 41);
    }

    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.TextView mboundView24;
    @NonNull
    private final android.widget.TextView mboundView25;
    @NonNull
    private final android.widget.TextView mboundView26;
    @NonNull
    private final android.widget.TextView mboundView27;
    @NonNull
    private final android.widget.TextView mboundView28;
    @NonNull
    private final android.widget.TextView mboundView9;

    public FragmentFutureInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills a 42-element array. The private
        // constructor then reads views from that array by fixed slot numbers, so this size and the
        // slot numbers in sViewsWithIds must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }

    private FragmentFutureInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to super is the count of observed fields; none are tracked, which is why
        // onFieldChange has nothing to handle. Slots 0 to 8 are the tagged summary views and slots
        // 29 to 41 are the id-mapped tabs, pagers and containers.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[35]
                , (android.widget.RadioButton) bindings[38]
                , (android.widget.Button) bindings[31]
                , (android.widget.RadioButton) bindings[40]
                , (android.widget.RadioButton) bindings[39]
                , (android.widget.Button) bindings[32]
                , (android.widget.RadioButton) bindings[41]
                , (android.widget.RadioGroup) bindings[37]
                , (android.widget.LinearLayout) bindings[29]
                , (android.support.v7.widget.RecyclerView) bindings[30]
                , (android.support.v4.view.ViewPager) bindings[36]
                , (com.seltefen.futures.view.customview.MyViewPager) bindings[34]
        );
        // Tags on bound views are cleared once mapping has found them, so a tag never survives
        // into normal use of the view.
        this.fragment.setTag(null);
        this.futureInfoActivityAskPrice1.setTag(null);
        this.futureInfoActivityAskVolume1.setTag(null);
        this.futureInfoActivityBidPrice1.setTag(null);
        this.futureInfoActivityBidVolume1.setTag(null);
        this.futureInfoActivityChange.setTag(null);
        this.futureInfoActivityLast.setTag(null);
        this.futureInfoActivityOpenInterest.setTag(null);
        this.futureInfoActivityOpenInterestDay.setTag(null);
        // Slots 9 to 28 have no id and no field in the base class, so they are kept here as
        // private finals for the depth ladder.
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // setRootTag ties this binding to the root view. invalidateAll then schedules the first
        // full pass, so the views are filled even before any quote is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces the all-ones start value with just bit 0x4.
            // That bit falls inside the 0x5 mask that executeBindings tests, so a full pass runs
            // whether or not a quote exists.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches the writers in invalidateAll, setQuote and executeBindings. Any set
        // bit, including the 0x1 left by setQuote, means a pass is still due.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ids 1 (quote) and 3 (account) are accepted. Any other id returns false so the
        // caller can tell the variable does not belong to this layout.
        if (1 == variableId) {
            setQuote((QuoteEntity) variable);
        } else if (3 == variableId) {
            setAccount((AccountEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setQuote(@Nullable QuoteEntity Quote) {
        // The reference is stored before the dirty bit is set, so a pass that sees bit 0x1 always
        // reads this quote or a later one.
        this.mQuote = Quote;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the same id setVariable uses for the quote, so observers of the property are
        // told that this value changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setAccount(@Nullable AccountEntity Account) {
        this.mAccount = Account;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, false reports that no field change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock means a setQuote that arrives mid-pass sets
        // a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String quoteAsk_volume1 = null;
        java.lang.String quoteBid_price4 = null;
        java.lang.String quoteBid_volume2 = null;
        java.lang.String quoteOpen_interest = null;
        java.lang.String quoteInstrument_id = null;
        java.lang.String quoteBid_price3 = null;
        java.lang.String quoteBid_volume3 = null;
        java.lang.String quotePre_settlement = null;
        java.lang.String quoteAsk_volume3 = null;
        java.lang.String quoteBid_price2 = null;
        java.lang.String quoteAsk_price5 = null;
        java.lang.String quoteBid_volume4 = null;
        java.lang.String quoteAsk_volume2 = null;
        java.lang.String quoteBid_price1 = null;
        java.lang.String quoteBid_volume5 = null;
        java.lang.String quoteLast_price1 = null;
        java.lang.String quoteAsk_price3 = null;
        java.lang.String quotePre_settlement1 = null;
        java.lang.String quoteAsk_volume5 = null;
        java.lang.String quoteAsk_volume4 = null;
        java.lang.String quoteAsk_price4 = null;
        java.lang.String quoteAsk_price1 = null;
        java.lang.String quoteLast_price = null;
        java.lang.String quoteBid_price5 = null;
        java.lang.String quoteAsk_price2 = null;
        java.lang.String quoteBid_volume1 = null;
        java.lang.String quotePre_open_interest = null;
        java.lang.String quoteBid_price4_scale = null;
        java.lang.String quoteBid_price3_scale = null;
        java.lang.String quoteBid_price2_scale = null;
        java.lang.String quoteAsk_price5_scale = null;
        java.lang.String quoteBid_price1_scale = null;
        java.lang.String quoteAsk_price3_scale = null;
        java.lang.String quoteAsk_price4_scale = null;
        java.lang.String quoteAsk_price1_scale = null;
        java.lang.String quoteLast_price_scale = null;
        java.lang.String quoteBid_price5_scale = null;
        java.lang.String quoteAsk_price2_scale = null;
        java.lang.String openInterestDay = null;
        java.lang.String changeText = null;
        boolean bidPriceLower = false;
        boolean askPriceLower = false;
        boolean lastPriceLower = false;
        // A local copy is read once, so a concurrent setQuote cannot swap the quote between the
        // getter calls below.
        com.seltefen.futures.model.bean.futureinfobean.QuoteEntity mQuote = this.mQuote;

        // 0x5 is 0x1 from setQuote plus 0x4 from invalidateAll. For example, after only setQuote
        // the flags are 0x1, 0x1 & 0x5 is 1, and the block runs. With a null quote every string
        // stays null, and the helpers below are still called with those nulls, so their null
        // handling decides what is shown.
        if ((dirtyFlags & 0x5L) != 0) {
            if (mQuote != null) {
                quoteAsk_volume1 = mQuote.getAsk_volume1();
                quoteBid_price4 = mQuote.getBid_price4();
                quoteBid_volume2 = mQuote.getBid_volume2();
                quoteOpen_interest = mQuote.getOpen_interest();
                quoteInstrument_id = mQuote.getInstrument_id();
                quoteBid_price3 = mQuote.getBid_price3();
                quoteBid_volume3 = mQuote.getBid_volume3();
                quotePre_settlement = mQuote.getPre_settlement();
                quoteAsk_volume3 = mQuote.getAsk_volume3();
                quoteBid_price2 = mQuote.getBid_price2();
                quoteAsk_price5 = mQuote.getAsk_price5();
                quoteBid_volume4 = mQuote.getBid_volume4();
                quoteAsk_volume2 = mQuote.getAsk_volume2();
                quoteBid_price1 = mQuote.getBid_price1();
                quoteBid_volume5 = mQuote.getBid_volume5();
                quoteLast_price1 = mQuote.getLast_price();
                quoteAsk_price3 = mQuote.getAsk_price3();
                quotePre_settlement1 = mQuote.getPre_settlement();
                quoteAsk_volume5 = mQuote.getAsk_volume5();
                quoteAsk_volume4 = mQuote.getAsk_volume4();
                quoteAsk_price4 = mQuote.getAsk_price4();
                quoteAsk_price1 = mQuote.getAsk_price1();
                quoteLast_price = mQuote.getLast_price();
                quoteBid_price5 = mQuote.getBid_price5();
                quoteAsk_price2 = mQuote.getAsk_price2();
                quoteBid_volume1 = mQuote.getBid_volume1();
                quotePre_open_interest = mQuote.getPre_open_interest();
            }

            // Each price is formatted for its instrument by passing the instrument id along with
            // the raw price string.
            quoteBid_price4_scale = LatestFileManager.saveScaleByPtick(quoteBid_price4, quoteInstrument_id);
            quoteBid_price3_scale = LatestFileManager.saveScaleByPtick(quoteBid_price3, quoteInstrument_id);
            quoteBid_price2_scale = LatestFileManager.saveScaleByPtick(quoteBid_price2, quoteInstrument_id);
            quoteAsk_price5_scale = LatestFileManager.saveScaleByPtick(quoteAsk_price5, quoteInstrument_id);
            quoteBid_price1_scale = LatestFileManager.saveScaleByPtick(quoteBid_price1, quoteInstrument_id);
            // Each level-one and last price is compared with the previous settlement. The true or
            // false result picks green here and decides whether the red or white check runs later.
            bidPriceLower = MathUtils.lower(quoteBid_price1, quotePre_settlement);
            quoteAsk_price3_scale = LatestFileManager.saveScaleByPtick(quoteAsk_price3, quoteInstrument_id);
            // quoteLast_price1 and quotePre_settlement1 come from the same getters as
            // quoteLast_price and quotePre_settlement, so the rate uses the same numbers as the
            // change.
            java.lang.String upDownRate = LatestFileManager.getUpDownRate(quoteLast_price1, quotePre_settlement1);
            quoteAsk_price4_scale = LatestFileManager.saveScaleByPtick(quoteAsk_price4, quoteInstrument_id);
            askPriceLower = MathUtils.lower(quoteAsk_price1, quotePre_settlement);
            quoteAsk_price1_scale = LatestFileManager.saveScaleByPtick(quoteAsk_price1, quoteInstrument_id);
            lastPriceLower = MathUtils.lower(quoteLast_price, quotePre_settlement);
            quoteLast_price_scale = LatestFileManager.saveScaleByPtick(quoteLast_price, quoteInstrument_id);
            java.lang.String change = MathUtils.subtract(quoteLast_price, quotePre_settlement);
            quoteBid_price5_scale = LatestFileManager.saveScaleByPtick(quoteBid_price5, quoteInstrument_id);
            quoteAsk_price2_scale = LatestFileManager.saveScaleByPtick(quoteAsk_price2, quoteInstrument_id);
            // Day open interest is the current open interest minus the previous one, computed by
            // MathUtils on the strings.
            openInterestDay = MathUtils.subtract(quoteOpen_interest, quotePre_open_interest);
            // Bit 0x400 records that the bid is below settlement and 0x200 that it is not. Only
            // 0x200 is tested later, to decide whether the red or white check is needed.
            if ((dirtyFlags & 0x5L) != 0) {
                if (bidPriceLower) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // For the ask, 0x1000 means below settlement and 0x800 means not below. The 0x800
                // bit gates the ask red or white block.
                if (askPriceLower) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // For the last price, 0x8 and 0x20000 are always set together when it is not below
                // settlement. This lets one later block colour both the last-price view and the
                // change view.
                if (lastPriceLower) {
                    dirtyFlags |= 0x10L | 0x40000L;
                } else {
                    dirtyFlags |= 0x8L | 0x20000L;
                }
            }
            // "<change>/<rate>%"
            java.lang.String upDownRateRounded = MathUtils.round(upDownRate, 2);
            // The change is scaled like a price for the instrument before the slash and the rate
            // rounded to two places are appended.
            java.lang.String changeWithSlash = LatestFileManager.saveScaleByPtick(change, quoteInstrument_id)
                    + this.futureInfoActivityChange.getResources().getString(com.seltefen.futures.R.string.future_info_activity_slash);
            changeText = changeWithSlash + upDownRateRounded
                    + this.futureInfoActivityChange.getResources().getString(com.seltefen.futures.R.string.future_info_activity_percent);
        }

        int bidPriceColor = 0;
        // This runs only when the bid is not below settlement. A bid above settlement gets red and
        // an equal bid gets white, so with a previous settlement of 3500 a bid of 3510 is red and
        // a bid of 3500 is white.
        if ((dirtyFlags & 0x200L) != 0) {
            boolean bidPriceUpper = MathUtils.upper(quoteBid_price1, quotePre_settlement);
            if ((dirtyFlags & 0x200L) != 0) {
                if (bidPriceUpper) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if (bidPriceUpper) {
                bidPriceColor = getColorFromResource(this.futureInfoActivityBidPrice1, com.seltefen.futures.R.color.text_red);
            } else {
                bidPriceColor = getColorFromResource(this.futureInfoActivityBidPrice1, com.seltefen.futures.R.color.text_white);
            }
        }

        int askPriceColor = 0;
        // This follows the same rule as the bid block, for the ask. A value left at 0 here is
        // replaced later when the ask is below settlement, or when nothing is dirty.
        if ((dirtyFlags & 0x800L) != 0) {
            boolean askPriceUpper = MathUtils.upper(quoteAsk_price1, quotePre_settlement);
            if ((dirtyFlags & 0x800L) != 0) {
                if (askPriceUpper) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if (askPriceUpper) {
                askPriceColor = getColorFromResource(this.futureInfoActivityAskPrice1, com.seltefen.futures.R.color.text_red);
            } else {
                askPriceColor = getColorFromResource(this.futureInfoActivityAskPrice1, com.seltefen.futures.R.color.text_white);
            }
        }

        int lastPriceColor = 0;
        int changeColor = 0;
        // 0x20008 matches either bit, and both are set together at the not-lower branch. In
        // practice both colours are chosen here from a single upper test, with 0x20000 selecting
        // the last-price colour and 0x8 selecting the change colour.
        if ((dirtyFlags & 0x20008L) != 0) {
            boolean lastPriceUpper = MathUtils.upper(quoteLast_price, quotePre_settlement);
            if ((dirtyFlags & 0x20000L) != 0) {
                if (lastPriceUpper) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (lastPriceUpper) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                if (lastPriceUpper) {
                    lastPriceColor = getColorFromResource(this.futureInfoActivityLast, com.seltefen.futures.R.color.text_red);
                } else {
                    lastPriceColor = getColorFromResource(this.futureInfoActivityLast, com.seltefen.futures.R.color.text_white);
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (lastPriceUpper) {
                    changeColor = getColorFromResource(this.futureInfoActivityChange, com.seltefen.futures.R.color.text_red);
                } else {
                    changeColor = getColorFromResource(this.futureInfoActivityChange, com.seltefen.futures.R.color.text_white);
                }
            }
        }

        int changeTextColor;
        int bidPriceTextColor;
        int lastPriceTextColor;
        // This is the final colour precedence: below settlement gives green, otherwise the red or
        // white from above is used. For example, with a previous settlement of 3500, a last price
        // of 3480 sets 0x10 and 0x40000 and skips the block above, leaving lastPriceColor at 0,
        // and then green is picked here.
        if ((dirtyFlags & 0x5L) != 0) {
            changeTextColor = lastPriceLower ? getColorFromResource(this.futureInfoActivityChange, com.seltefen.futures.R.color.text_green) : changeColor;
            bidPriceTextColor = bidPriceLower ? getColorFromResource(this.futureInfoActivityBidPrice1, com.seltefen.futures.R.color.text_green) : bidPriceColor;
            if (askPriceLower) {
                askPriceColor = getColorFromResource(this.futureInfoActivityAskPrice1, com.seltefen.futures.R.color.text_green);
            }
            lastPriceTextColor = lastPriceLower ? getColorFromResource(this.futureInfoActivityLast, com.seltefen.futures.R.color.text_green) : lastPriceColor;
        } else {
            // These zeros are never applied, because the writes below are guarded by the same 0x5
            // mask.
            askPriceColor = 0;
            bidPriceTextColor = 0;
            changeTextColor = 0;
            lastPriceTextColor = 0;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Every text and colour is written in one place, after all the values are computed, so
            // one pass leaves the views consistent with one quote.
            TextViewBindingAdapter.setText(this.futureInfoActivityAskPrice1, quoteAsk_price1_scale);
            this.futureInfoActivityAskPrice1.setTextColor(askPriceColor);
            TextViewBindingAdapter.setText(this.futureInfoActivityAskVolume1, quoteAsk_volume1);
            TextViewBindingAdapter.setText(this.futureInfoActivityBidPrice1, quoteBid_price1_scale);
            this.futureInfoActivityBidPrice1.setTextColor(bidPriceTextColor);
            TextViewBindingAdapter.setText(this.futureInfoActivityBidVolume1, quoteBid_volume1);
            TextViewBindingAdapter.setText(this.futureInfoActivityChange, changeText);
            this.futureInfoActivityChange.setTextColor(changeTextColor);
            TextViewBindingAdapter.setText(this.futureInfoActivityLast, quoteLast_price_scale);
            this.futureInfoActivityLast.setTextColor(lastPriceTextColor);
            TextViewBindingAdapter.setText(this.futureInfoActivityOpenInterest, quoteOpen_interest);
            TextViewBindingAdapter.setText(this.futureInfoActivityOpenInterestDay, openInterestDay);
            // mboundView9 to mboundView18 hold the asks from level five down to level one, each as
            // a price then its volume. mboundView19 to mboundView28 hold the bids from level one
            // to level five. Level-one values also appear in the summary views above.
            TextViewBindingAdapter.setText(this.mboundView10, quoteAsk_volume5);
            TextViewBindingAdapter.setText(this.mboundView11, quoteAsk_price4_scale);
            TextViewBindingAdapter.setText(this.mboundView12, quoteAsk_volume4);
            TextViewBindingAdapter.setText(this.mboundView13, quoteAsk_price3_scale);
            TextViewBindingAdapter.setText(this.mboundView14, quoteAsk_volume3);
            TextViewBindingAdapter.setText(this.mboundView15, quoteAsk_price2_scale);
            TextViewBindingAdapter.setText(this.mboundView16, quoteAsk_volume2);
            TextViewBindingAdapter.setText(this.mboundView17, quoteAsk_price1_scale);
            TextViewBindingAdapter.setText(this.mboundView18, quoteAsk_volume1);
            TextViewBindingAdapter.setText(this.mboundView19, quoteBid_price1_scale);
            TextViewBindingAdapter.setText(this.mboundView20, quoteBid_volume1);
            TextViewBindingAdapter.setText(this.mboundView21, quoteBid_price2_scale);
            TextViewBindingAdapter.setText(this.mboundView22, quoteBid_volume2);
            TextViewBindingAdapter.setText(this.mboundView23, quoteBid_price3_scale);
            TextViewBindingAdapter.setText(this.mboundView24, quoteBid_volume3);
            TextViewBindingAdapter.setText(this.mboundView25, quoteBid_price4_scale);
            TextViewBindingAdapter.setText(this.mboundView26, quoteBid_volume4);
            TextViewBindingAdapter.setText(this.mboundView27, quoteBid_price5_scale);
            TextViewBindingAdapter.setText(this.mboundView28, quoteBid_volume5);
            TextViewBindingAdapter.setText(this.mboundView9, quoteAsk_price5_scale);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
