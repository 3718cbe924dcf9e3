/*
 * Fills the account screen's views from one AccountEntity. setAccount stores the entity, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits under the object lock. If either bit is set, it reads the entity's string
 * fields, formats them through MathUtils and writes text and colours to the views. Each profit
 * figure is green when MathUtils.lower against "0" holds, otherwise red when MathUtils.upper
 * holds, otherwise white. The upper test runs only for figures that were not lower.
 */
package com.seltefen.futures.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.seltefen.futures.R;
import com.seltefen.futures.model.bean.accountinfobean.AccountEntity;

public class FragmentAccountBindingImpl extends FragmentAccountBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The map below lists views located by id, each paired with
        // its slot in the bindings array.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 10 to 15 are views reached only by id. The remaining slots, 0 to 9, are filled
        // from the root and the views the layout tags for binding expressions.
        sViewsWithIds.put(R.id.broker, 10);
        sViewsWithIds.put(R.id.transfer_in, 11);
        sViewsWithIds.put(R.id.transfer_out, 12);
        sViewsWithIds.put(R.id.tabLayout, 13);
        sViewsWithIds.put(R.id.vp, 14);
        sViewsWithIds.put(R.id.account_fab, 15);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * In executeBindings, slot 1 receives the account's user id and slot 2 the "¥ "-prefixed
     * balance.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentAccountBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: index 0 for the root, 1 to 9 for tagged views, and 10 to 15 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentAccountBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange returns false.
        // Slot order must match the base constructor's parameter order: for example, bindings[6]
        // is accountCommission and bindings[15] is the floating button.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (com.seltefen.futures.view.customview.MovableFloatingActionButton) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.support.design.widget.TabLayout) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.support.v4.view.ViewPager) bindings[14]
            );
        // This clears the tag each tagged view carried so that mapBindings could find it. Views
        // found by id are left untouched.
        this.accountCommission.setTag(null);
        this.available.setTag(null);
        this.closeProfit.setTag(null);
        this.floatProfit.setTag(null);
        this.margin.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.positionProfit.setTag(null);
        this.usingRatio.setTag(null);
        // Links the root view to this binding. invalidateAll comes last so that the first pass
        // runs with every view field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just the 0x2 bit. executeBindings
                // treats 0x2 the same as a changed account, so every view is rewritten on the next
                // pass.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 3 is the id this binding uses for account, and setAccount passes the same number to
        // notifyPropertyChanged. Any other id returns false, telling the caller the variable does
        // not belong here.
        if (3 == variableId) {
            setAccount((AccountEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccount(@Nullable AccountEntity Account) {
        this.mAccount = Account;
        synchronized(this) {
            // The bit is ORed in under the lock. If executeBindings has already taken the flags,
            // the bit survives for the pass requested just below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setAccount arriving
            // mid-pass sets a fresh bit instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or 0. When the entity is null these values stay as
        // they are, and the null strings are handed to MathUtils unchanged.
        java.lang.String accountCloseProfit = null;
        int floatProfitGetColorRes0GetColorFromResource = 0;
        com.seltefen.futures.model.bean.accountinfobean.AccountEntity Account = mAccount;
        boolean accountCloseProfitLower = false;
        java.lang.String accountCloseProfitRound = null;
        int accountCloseProfitLowerGetColorClosePro = 0;
        boolean closeProfitUpper = false;
        int floatProfitGetColorRes = 0;
        boolean floatProfitUpper = false;
        java.lang.String accountPositionProfit = null;
        java.lang.String accountFloatProfit = null;
        int positionProfitGetColorRes = 0;
        java.lang.String accountFloatProfitRound = null;
        java.lang.String accountCommissionRound = null;
        boolean accountPositionProfitLower = false;
        java.lang.String accountPositionProfitRound = null;
        java.lang.String accountAvailableRound = null;
        java.lang.String accountMarginRound = null;
        java.lang.String accountMargin = null;
        java.lang.String accountUserId = null;
        boolean accountFloatProfitLower = false;
        int positionProfitGetColorRes0GetColorFromResource = 0;
        java.lang.String accountBalanceRound = null;
        java.lang.String accountCommission = null;
        boolean positionProfitUpper = false;
        java.lang.String accountBalance = null;
        java.lang.String accountRiskRatioMultiply = null;
        java.lang.String accountRiskRatioRound = null;

        // Either bit, a changed account or a full invalidation, recomputes every value from the
        // entity.
        if ((dirtyFlags & 0x3L) != 0) {



                // accountAvailableRound and accountRiskRatioRound first hold the raw available and
                // risk_ratio strings, and are overwritten with formatted results further down.
                // Risk ratio runs through multiply by "100", round with 2, subZeroAndDot and a "%"
                // suffix: if subZeroAndDot returns "12.5", the label reads "12.5%". Balance goes
                // through round with 0 and then gets a "¥ " prefix, so a rounded "1234" shows as
                // "¥ 1234".
                if (Account != null) {
                    // read account.close_profit
                    accountCloseProfit = Account.getClose_profit();
                    // read account.user_id
                    accountUserId = Account.getUser_id();
                    // read account.margin
                    accountMargin = Account.getMargin();
                    // read account.commission
                    accountCommission = Account.getCommission();
                    // read account.position_profit
                    accountPositionProfit = Account.getPosition_profit();
                    // read account.available
                    accountAvailableRound = Account.getAvailable();
                    // read account.float_profit
                    accountFloatProfit = Account.getFloat_profit();
                    // read account.risk_ratio
                    accountRiskRatioRound = Account.getRisk_ratio();
                    // read account.balance
                    accountBalance = Account.getBalance();
                }


                // read MathUtils.round(account.close_profit, 2)
                accountCloseProfitRound = com.seltefen.futures.utils.MathUtils.round(accountCloseProfit, 2);
                // read MathUtils.lower(account.close_profit, "0")
                accountCloseProfitLower = com.seltefen.futures.utils.MathUtils.lower(accountCloseProfit, "0");
                // read MathUtils.round(account.margin, 2)
                accountMarginRound = com.seltefen.futures.utils.MathUtils.round(accountMargin, 2);
                // read MathUtils.round(account.commission, 2)
                accountCommissionRound = com.seltefen.futures.utils.MathUtils.round(accountCommission, 2);
                // read MathUtils.lower(account.position_profit, "0")
                accountPositionProfitLower = com.seltefen.futures.utils.MathUtils.lower(accountPositionProfit, "0");
                // read MathUtils.round(account.position_profit, 2)
                accountPositionProfitRound = com.seltefen.futures.utils.MathUtils.round(accountPositionProfit, 2);
                // read MathUtils.round(account.available, 2)
                accountAvailableRound = com.seltefen.futures.utils.MathUtils.round(accountAvailableRound, 2);
                // read MathUtils.lower(account.float_profit, "0")
                accountFloatProfitLower = com.seltefen.futures.utils.MathUtils.lower(accountFloatProfit, "0");
                // read MathUtils.round(account.float_profit, 2)
                accountFloatProfitRound = com.seltefen.futures.utils.MathUtils.round(accountFloatProfit, 2);
                // read MathUtils.multiply("100",account.risk_ratio)
                accountRiskRatioMultiply = com.seltefen.futures.utils.MathUtils.multiply("100", accountRiskRatioRound);
                // read MathUtils.round(account.balance, 0)
                accountBalanceRound = com.seltefen.futures.utils.MathUtils.round(accountBalance, 0);
            // These local bits record which colour branch each figure takes. Close profit gets
            // 0x80 when lower and 0x40 otherwise, and only 0x40 leads on to the upper test and the
            // red-or-white lookup.
            if((dirtyFlags & 0x3L) != 0) {
                if(accountCloseProfitLower) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Position profit splits the same way: 0x2000 if lower, 0x1000 otherwise. Only 0x1000
            // leads to the upper test.
            if((dirtyFlags & 0x3L) != 0) {
                if(accountPositionProfitLower) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Float profit splits the same way: 0x800 if lower, 0x400 otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(accountFloatProfitLower) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read MathUtils.round(MathUtils.multiply("100",account.risk_ratio),2)
                accountRiskRatioRound = com.seltefen.futures.utils.MathUtils.round(accountRiskRatioMultiply, 2);


                // read @{"¥ "+MathUtils.round(account.balance, 0)}
                accountBalanceRound = "¥ " + accountBalanceRound;
                // read MathUtils.subZeroAndDot(MathUtils.round(MathUtils.multiply("100",account.risk_ratio),2))
                accountRiskRatioMultiply = com.seltefen.futures.utils.MathUtils.subZeroAndDot(accountRiskRatioRound);
                // read MathUtils.subZeroAndDot(MathUtils.round(MathUtils.multiply("100",account.risk_ratio),2))+"%"
                accountRiskRatioMultiply = accountRiskRatioMultiply + "%";
        }

        // This block runs only when float profit was not lower, so MathUtils.upper and the colour
        // lookup are skipped for values that end up green. For example, with lower false and upper
        // true, the colour resolves from text_red.
        if ((dirtyFlags & 0x400L) != 0) {



                // read MathUtils.upper(account.float_profit, "0")
                floatProfitUpper = com.seltefen.futures.utils.MathUtils.upper(accountFloatProfit ,"0");
                // read MathUtils.upper(account.float_profit, "0") ? @color/text_red : @color/text_white
                floatProfitGetColorRes = ((floatProfitUpper) ? (com.seltefen.futures.R.color.text_red) : (com.seltefen.futures.R.color.text_white));
            if((dirtyFlags & 0x400L) != 0) {
                if(floatProfitUpper) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read getColorFromResource(floatProfit, MathUtils.upper(account.float_profit, "0") ? @color/text_red : @color/text_white)
                floatProfitGetColorRes0GetColorFromResource = getColorFromResource(floatProfit, floatProfitGetColorRes);
        }
        // Position profit follows the same rule. It is reached only through the 0x1000 bit and
        // resolves text_red when upper holds, text_white otherwise.
        if ((dirtyFlags & 0x1000L) != 0) {



                // read MathUtils.upper(account.position_profit, "0")
                positionProfitUpper = com.seltefen.futures.utils.MathUtils.upper(accountPositionProfit ,"0");
                // read MathUtils.upper(account.position_profit, "0") ? @color/text_red : @color/text_white
                positionProfitGetColorRes = ((positionProfitUpper) ? (com.seltefen.futures.R.color.text_red) : (com.seltefen.futures.R.color.text_white));
            if((dirtyFlags & 0x1000L) != 0) {
                if(positionProfitUpper) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read getColorFromResource(positionProfit, MathUtils.upper(account.position_profit, "0") ? @color/text_red : @color/text_white)
                positionProfitGetColorRes0GetColorFromResource = getColorFromResource(positionProfit, positionProfitGetColorRes);
        }
        // Close profit is reached through the 0x40 bit, which is set when it was not lower. Its
        // resource id is held in floatProfitGetColorRes, but the float-profit colour was already
        // resolved into its own variable above, so this reuse leaves that colour unchanged.
        if ((dirtyFlags & 0x40L) != 0) {



                // read MathUtils.upper(account.close_profit, "0")
                closeProfitUpper = com.seltefen.futures.utils.MathUtils.upper(accountCloseProfit ,"0");
                // read MathUtils.upper(account.close_profit, "0") ? @color/text_red : @color/text_white
                floatProfitGetColorRes = ((closeProfitUpper) ? (com.seltefen.futures.R.color.text_red) : (com.seltefen.futures.R.color.text_white));
            if((dirtyFlags & 0x40L) != 0) {
                if(closeProfitUpper) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read getColorFromResource(closeProfit, MathUtils.upper(account.close_profit, "0") ? @color/text_red : @color/text_white)
                accountCloseProfitLowerGetColorClosePro = getColorFromResource(closeProfit, floatProfitGetColorRes);
        }

        // Picks the final colour for each figure: text_green when lower held, otherwise the
        // red-or-white colour resolved above. For example, a close profit that is neither lower
        // nor upper ends as text_white.
        if ((dirtyFlags & 0x3L) != 0) {

                // read MathUtils.lower(account.close_profit, "0") ? getColorFromResource(closeProfit, @color/text_green) : getColorFromResource(closeProfit, MathUtils.upper(account.close_profit, "0") ? @color/text_red : @color/text_white)
                accountCloseProfitLowerGetColorClosePro = ((accountCloseProfitLower) ? (getColorFromResource(closeProfit, com.seltefen.futures.R.color.text_green)) : (accountCloseProfitLowerGetColorClosePro));
                // read MathUtils.lower(account.float_profit, "0") ? getColorFromResource(floatProfit, @color/text_green) : getColorFromResource(floatProfit, MathUtils.upper(account.float_profit, "0") ? @color/text_red : @color/text_white)
                floatProfitGetColorRes0GetColorFromResource = ((accountFloatProfitLower) ? (getColorFromResource(floatProfit, com.seltefen.futures.R.color.text_green)) : (floatProfitGetColorRes0GetColorFromResource));
                // read MathUtils.lower(account.position_profit, "0") ? getColorFromResource(positionProfit, @color/text_green) : getColorFromResource(positionProfit, MathUtils.upper(account.position_profit, "0") ? @color/text_red : @color/text_white)
                positionProfitGetColorRes0GetColorFromResource = ((accountPositionProfitLower) ? (getColorFromResource(positionProfit, com.seltefen.futures.R.color.text_green)) : (positionProfitGetColorRes0GetColorFromResource));
        }
        // Every text and colour is written whenever either dirty bit was set. The derived bits set
        // above never trigger this block on their own.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountCommission, accountCommissionRound);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.available, accountAvailableRound);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.closeProfit, accountCloseProfitRound);
            this.closeProfit.setTextColor(accountCloseProfitLowerGetColorClosePro);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.floatProfit, accountFloatProfitRound);
            this.floatProfit.setTextColor(floatProfitGetColorRes0GetColorFromResource);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.margin, accountMarginRound);
            // The two private views receive the user id unchanged and the "¥ "-prefixed balance
            // string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, accountUserId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, accountBalanceRound);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionProfit, accountPositionProfitRound);
            this.positionProfit.setTextColor(positionProfitGetColorRes0GetColorFromResource);
            // usingRatio receives the percentage string built from risk_ratio, not the raw ratio.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usingRatio, accountRiskRatioMultiply);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): null
    flag mapping end*/
}
