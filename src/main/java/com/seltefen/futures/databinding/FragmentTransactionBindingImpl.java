/*
 * Implements the transaction screen binding: it maps the layout's views into the parent's fields,
 * records in a bit mask which model changed, and on rebind formats quote prices and account
 * figures into TextViews. setQuote and setAccount store the model, set bit 0x1 or 0x2 and request
 * a rebind, while invalidateAll sets 0x4, which stands for every input. executeBindings takes and
 * clears the mask under the object lock, then recomputes only the groups the mask selects, so a
 * quote update never touches the account views and the reverse also holds. No observable fields
 * are watched, so a change inside a model appears only after it is set again or everything is
 * invalidated.
 */
package com.seltefen.futures.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.seltefen.futures.R;

public class FragmentTransactionBindingImpl extends FragmentTransactionBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slots 0 to 8 are not listed here and are
     * filled from the views' tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is an array index; for example R.id.ask_open_position maps to 16, and
        // bindings[16] is the first view handed to the superclass, so it ends up in
        // askOpenPosition.
        sViewsWithIds.put(R.id.tv_id_transaction_p_tick, 9);
        sViewsWithIds.put(R.id.price, 10);
        sViewsWithIds.put(R.id.volume, 11);
        sViewsWithIds.put(R.id.back_account, 12);
        sViewsWithIds.put(R.id.bid_open_position, 13);
        sViewsWithIds.put(R.id.bid_price1_1, 14);
        sViewsWithIds.put(R.id.bid_price1_direction, 15);
        sViewsWithIds.put(R.id.ask_open_position, 16);
        sViewsWithIds.put(R.id.ask_price1_1, 17);
        sViewsWithIds.put(R.id.ask_price1_direction, 18);
        sViewsWithIds.put(R.id.close_position, 19);
        sViewsWithIds.put(R.id.close_price, 20);
        sViewsWithIds.put(R.id.close_direction, 21);
    }

    public FragmentTransactionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length, one slot for each index 0 through 21 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentTransactionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then the views in the parent's parameter order, which is not
        // slot order; for example, the root LinearLayout in slot 0 becomes transaction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[11]
            );
        // Clears the tags on the slot 0 to 8 views, which were used only to locate them, so the
        // tag is free for other use.
        this.transaction.setTag(null);
        this.tvIdTransactionAccount.setTag(null);
        this.tvIdTransactionAvailable.setTag(null);
        this.tvIdTransactionBalance.setTag(null);
        this.tvIdTransactionHigh.setTag(null);
        this.tvIdTransactionLow.setTag(null);
        this.tvIdTransactionLowerLimit.setTag(null);
        this.tvIdTransactionUpperLimit.setTag(null);
        this.tvIdTransactionUsingRatio.setTag(null);
        // Stores this binding on the root view so a later bind or getBinding on that view can find
        // it.
        setRootTag(root);
        // Marks every input dirty so the first pass fills all bound views.
        invalidateAll();
    }

    /**
     * 0x4 is the all-inputs bit: it matches both the 0x5 quote mask and the 0x6 account mask in
     * executeBindings. Assigning rather than OR-ing drops a pending 0x1 or 0x2, which 0x4 already
     * covers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (1 == variableId) {
            setQuote((com.seltefen.futures.model.bean.futureinfobean.QuoteEntity) variable);
        }
        else if (3 == variableId) {
            setAccount((com.seltefen.futures.model.bean.accountinfobean.AccountEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuote(@Nullable com.seltefen.futures.model.bean.futureinfobean.QuoteEntity Quote) {
        // The value is stored before the bit is set, so a pass that sees 0x1 reads the new quote.
        // notifyPropertyChanged(1) informs listeners on this binding, and requestRebind schedules
        // executeBindings.
        this.mQuote = Quote;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setAccount(@Nullable com.seltefen.futures.model.bean.accountinfobean.AccountEntity Account) {
        // Same sequence as setQuote, using bit 0x2 and property id 3.
        this.mAccount = Account;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask in one locked step, so a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mQuote
        com.seltefen.futures.model.bean.futureinfobean.QuoteEntity quote = mQuote;
        // field mAccount
        com.seltefen.futures.model.bean.accountinfobean.AccountEntity account = mAccount;

        // Every result starts as null or false. The view updates below are guarded by the same
        // masks as the groups that compute these values, so an unset default is never written.
        java.lang.String userId = null;
        java.lang.String instrumentId = null;
        java.lang.String lowerLimit = null;
        java.lang.String userIdGuestTrueStringGuest = null;
        java.lang.String balance = null;
        java.lang.String margin = null;
        java.lang.String userIdString = null;
        java.lang.String available = null;
        java.lang.String usingRatioC = null;
        java.lang.String lowerLimitQuoteEntityLowerLimitQuoteEntityInstrumentIdAtString = null;
        java.lang.String highest = null;
        boolean userIdContains = false;
        java.lang.String lowest = null;
        java.lang.String lowestS = null;
        java.lang.String upperLimit = null;
        java.lang.String upperLimitS = null;
        java.lang.String highestS = null;
        java.lang.String stringDivideMarginBalance = null;

        // Runs on 0x1 from setQuote or on 0x4 from invalidateAll. Each price is formatted by
        // saveScaleByPtick against the instrument id; if quote is null, all five inputs stay null
        // and are passed on as they are.
        if ((dirtyFlags & 0x5L) != 0) {

                if (quote != null) {
                    // read quote.instrument_id
                    instrumentId = quote.getInstrument_id();
                    // read quote.lower_limit
                    lowerLimit = quote.getLower_limit();
                    // read quote.lowest
                    lowest = quote.getLowest();
                    // read quote.highest
                    highest = quote.getHighest();
                    // read quote.upper_limit
                    upperLimit = quote.getUpper_limit();
                }

                // read LatestFileManager.saveScaleByPtick(quote.lower_limit,quote.instrument_id)
                lowerLimitQuoteEntityLowerLimitQuoteEntityInstrumentIdAtString = com.seltefen.futures.model.engine.LatestFileManager.saveScaleByPtick(lowerLimit, instrumentId);
                // read LatestFileManager.saveScaleByPtick(quote.lowest,quote.instrument_id)
                lowestS = com.seltefen.futures.model.engine.LatestFileManager.saveScaleByPtick(lowest, instrumentId);
                // read LatestFileManager.saveScaleByPtick(quote.highest,quote.instrument_id)
                highestS = com.seltefen.futures.model.engine.LatestFileManager.saveScaleByPtick(highest, instrumentId);
                // read LatestFileManager.saveScaleByPtick(quote.upper_limit,quote.instrument_id)
                upperLimitS = com.seltefen.futures.model.engine.LatestFileManager.saveScaleByPtick(upperLimit, instrumentId);
        }
        // Runs on 0x2 from setAccount or on 0x4. For example, after only setAccount the mask is
        // 0x2 and 0x2 & 0x5 is 0, so the quote views keep their text. The usage ratio is margin
        // divided by balance, multiplied by "100", rounded to 2 places, passed through
        // subZeroAndDot and suffixed with "%". Available and balance are rounded to 0 places.
        if ((dirtyFlags & 0x6L) != 0) {

                if (account != null) {
                    // read account.user_id
                    userId = account.getUser_id();
                    // read account.margin
                    margin = account.getMargin();
                    // read account.available
                    available = account.getAvailable();
                    // read account.balance
                    balance = account.getBalance();
                }

                // A null user id leaves userIdContains false, so the raw null id is what gets
                // shown.
                if (userId != null) {
                    // read account.user_id.contains("游客_")
                    userIdContains = userId.contains("游客_");
                }
            // Records which branch of the user id choice applies, 0x10 when the prefix is present
            // and 0x8 otherwise. These bits exist only in the local copy and gate the replace
            // below.
            if((dirtyFlags & 0x6L) != 0) {
                if(userIdContains) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read MathUtils.round(account.available,0)
                available = com.seltefen.futures.utils.MathUtils.round(available, 0);
                // read MathUtils.divide(account.margin,account.balance)
                stringDivideMarginBalance = com.seltefen.futures.utils.MathUtils.divide(margin, balance);
                // read MathUtils.round(account.balance,0)
                balance = com.seltefen.futures.utils.MathUtils.round(balance, 0);

            // read (MathUtils.subZeroAndDot(MathUtils.round(MathUtils.multiply("100",MathUtils.divide(account.margin,account.balance)),2))) + ("%")
            usingRatioC = (com.seltefen.futures.utils.MathUtils.subZeroAndDot(com.seltefen.futures.utils.MathUtils.round(com.seltefen.futures.utils.MathUtils.multiply("100", stringDivideMarginBalance),2))) + ("%");
        }
        // The stripped id is computed only when 0x10 was set, that is, when the id contains the
        // prefix.
        if ((dirtyFlags & 0x10L) != 0) {

                if (userId != null) {
                    // read account.user_id.replace("游客_","")
                    userIdGuestTrueStringGuest = userId.replace("游客_", "");
                }
        }

        // userIdGuestTrueStringGuest is non-null whenever userIdContains is true, because both
        // require a non-null userId.
        if ((dirtyFlags & 0x6L) != 0) {

                // guest accounts are shown without the guest prefix
                // read account.user_id.contains("游客_") ? account.user_id.replace("游客_","") : account.user_id
                userIdString = userIdContains ? userIdGuestTrueStringGuest : userId;
        }
            // Mask 6 equals 0x6, so the four account strings are written only when the account or
            // everything changed.
            if ((dirtyFlags & 6) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionAccount, userIdString);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionAvailable, available);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionBalance, balance);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionUsingRatio, usingRatioC);
            }
            // Mask 5 equals 0x5 for the quote-derived prices; tvIdTransactionPTick and the two
            // EditTexts are not written by this method.
            if ((dirtyFlags & 5) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionHigh, highestS);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionLow, lowestS);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionLowerLimit, lowerLimitQuoteEntityLowerLimitQuoteEntityInstrumentIdAtString);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdTransactionUpperLimit, upperLimitS);
            }
    }

    /**
     * No observable fields are registered, because the superclass was given 0 observed fields, so
     * there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
