/*
 * Pushes an AccountEntity into the account screen's fourteen TextViews. setAccount stores the
 * entity, sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2.
 * executeBindings then snapshots and clears the bits under the lock, reads the account's fields as
 * strings and passes most through MathUtils.round with 2. It writes the results with
 * TextViewBindingAdapter.setText. The date text comes from TimeUtils.getNowTime and is refreshed
 * only on bit 0x2, so a setAccount call on its own leaves the shown time as it was.
 */
package com.seltefen.futures.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityAccountBindingImpl extends ActivityAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAccountBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root LinearLayout in slot 0 and one TextView in each of slots 1 to
        // 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAccountBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the order of the tags in the layout, while the arguments follow the base
        // constructor, so the indices are scattered. For example, accountUser comes from slot 1,
        // accountDate from slot 2 and accountAvailable from slot 12. Reordering the layout's
        // tagged views requires changing these indices to match.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Each TextView's tag carried the layout's binding marker that mapBindings used to place
        // it; it is cleared once the view is captured, leaving the tag free.
        this.accountAvailable.setTag(null);
        this.accountBalance.setTag(null);
        this.accountCloseProfit.setTag(null);
        this.accountCommission.setTag(null);
        this.accountCommissionFrozen.setTag(null);
        this.accountDate.setTag(null);
        this.accountDeposit.setTag(null);
        this.accountMarginFrozen.setTag(null);
        this.accountMarginUsing.setTag(null);
        this.accountPositionProfit.setTag(null);
        this.accountPremiumFrozen.setTag(null);
        this.accountReachable.setTag(null);
        this.accountStaticBalance.setTag(null);
        this.accountUser.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Runs after the field initializer has set every bit and overwrites them with 0x2, which
        // still passes both checks in executeBindings, so the first pass fills the date and all
        // account texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so a pending 0x1 is dropped. That is
                // harmless because 0x2 alone passes both the 0x2 and the 0x3 checks in
                // executeBindings, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass still has work; the check takes the same lock that setAccount
        // and executeBindings use for the flags.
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
        // 3 is the variable id of "account"
        if (3 == variableId) {
            setAccount((com.seltefen.futures.model.bean.accountinfobean.AccountEntity) variable);
        }
        else {
            // Any other id returns false and leaves the account untouched.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccount(@Nullable com.seltefen.futures.model.bean.accountinfobean.AccountEntity Account) {
        // Only the reference is kept; its fields are read later in executeBindings, so changes
        // made to the entity after this call appear only on a later pass.
        this.mAccount = Account;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so a queued date refresh is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that the variable with id 3 changed; the rebind request then
        // schedules executeBindings.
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
            // Copying and clearing under the lock means a setAccount arriving during the pass sets
            // its bit again for a later pass rather than having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every text in this pass comes from the same entity.
        com.seltefen.futures.model.bean.accountinfobean.AccountEntity account = mAccount;
        java.lang.String accountAvailableAccountAvailable = null;
        java.lang.String accountBalanceAccountBalance = null;
        java.lang.String accountCloseProfitAccountCloseProfit = null;
        java.lang.String accountCommissionAccountCommission = null;
        java.lang.String accountDateAccountDateGetNowTime = null;
        java.lang.String accountCommissionFrozenAccountCommissionFrozen = null;
        java.lang.String accountDepositAccountDeposit = null;
        java.lang.String accountMarginFrozenAccountMarginFrozen = null;
        java.lang.String accountMarginUsingAccountMarginUsing = null;
        java.lang.String accountPositionProfitAccountPositionProfit = null;
        java.lang.String accountPremiumFrozenAccountPremiumFrozen = null;
        java.lang.String accountReachableAccountReachable = null;
        java.lang.String accountStaticBalanceAccountStaticBalance = null;
        java.lang.String accountUserAccountUser = null;

        // Bit 0x2 alone drives the clock text, for example flags 0x1 from setAccount give 0x1 &
        // 0x2 = 0, so the date is not read again.
        if ((dirtyFlags & 0x2L) != 0) {


                // read TimeUtils.getNowTime()
                accountDateAccountDateGetNowTime = com.seltefen.futures.utils.TimeUtils.getNowTime();
        }
        // Mask 0x3 refreshes the account texts on either bit: 0x1 after setAccount, or 0x2 after
        // invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String accountCloseProfit = null;
                java.lang.String accountUserId = null;
                java.lang.String accountWithdraw = null;
                java.lang.String accountMargin = null;
                java.lang.String accountStaticBalance = null;
                java.lang.String accountFrozenMargin = null;
                java.lang.String accountFrozenCommission = null;
                java.lang.String accountFrozenPremium = null;
                java.lang.String accountCommission = null;
                java.lang.String accountPositionProfit = null;
                java.lang.String accountAvailable = null;
                java.lang.String accountDeposit = null;
                java.lang.String accountBalance = null;

                // With a null account every local stays null, and those nulls are what reach
                // MathUtils.round and setText.
                if (account != null) {
                    // read account.close_profit
                    accountCloseProfit = account.getClose_profit();
                    // read account.user_id
                    accountUserId = account.getUser_id();
                    // read account.withdraw
                    accountWithdraw = account.getWithdraw();
                    // read account.margin
                    accountMargin = account.getMargin();
                    // read account.static_balance
                    accountStaticBalance = account.getStatic_balance();
                    // read account.frozen_margin
                    accountFrozenMargin = account.getFrozen_margin();
                    // read account.frozen_commission
                    accountFrozenCommission = account.getFrozen_commission();
                    // read account.frozen_premium
                    accountFrozenPremium = account.getFrozen_premium();
                    // read account.commission
                    accountCommission = account.getCommission();
                    // read account.position_profit
                    accountPositionProfit = account.getPosition_profit();
                    // read account.available
                    accountAvailable = account.getAvailable();
                    // read account.deposit
                    accountDeposit = account.getDeposit();
                    // read account.balance
                    accountBalance = account.getBalance();
                }


                // read MathUtils.round(account.close_profit, 2)
                accountCloseProfitAccountCloseProfit = com.seltefen.futures.utils.MathUtils.round(accountCloseProfit, 2);
                // read MathUtils.round(account.withdraw, 2)
                accountReachableAccountReachable = com.seltefen.futures.utils.MathUtils.round(accountWithdraw, 2);
                // read MathUtils.round(account.margin, 2)
                accountMarginUsingAccountMarginUsing = com.seltefen.futures.utils.MathUtils.round(accountMargin, 2);
                // read MathUtils.round(account.static_balance, 2)
                accountStaticBalanceAccountStaticBalance = com.seltefen.futures.utils.MathUtils.round(accountStaticBalance, 2);
                // read MathUtils.round(account.frozen_margin, 2)
                accountMarginFrozenAccountMarginFrozen = com.seltefen.futures.utils.MathUtils.round(accountFrozenMargin, 2);
                // read MathUtils.round(account.frozen_commission, 2)
                accountCommissionFrozenAccountCommissionFrozen = com.seltefen.futures.utils.MathUtils.round(accountFrozenCommission, 2);
                // read MathUtils.round(account.frozen_premium, 2)
                accountPremiumFrozenAccountPremiumFrozen = com.seltefen.futures.utils.MathUtils.round(accountFrozenPremium, 2);
                // read MathUtils.round(account.commission, 2)
                accountCommissionAccountCommission = com.seltefen.futures.utils.MathUtils.round(accountCommission, 2);
                // read MathUtils.round(account.position_profit, 2)
                accountPositionProfitAccountPositionProfit = com.seltefen.futures.utils.MathUtils.round(accountPositionProfit, 2);
                // read MathUtils.round(account.available, 2)
                accountAvailableAccountAvailable = com.seltefen.futures.utils.MathUtils.round(accountAvailable, 2);
                // read MathUtils.round(account.deposit, 2)
                accountDepositAccountDeposit = com.seltefen.futures.utils.MathUtils.round(accountDeposit, 2);
                // read MathUtils.round(account.balance, 2)
                accountBalanceAccountBalance = com.seltefen.futures.utils.MathUtils.round(accountBalance, 2);
                // read account.user_id
                accountUserAccountUser = accountUserId;
        }
        // Same 0x3 mask as the read block, so views are written only when their strings were just
        // computed. Note the pairings: withdraw feeds accountReachable, margin feeds
        // accountMarginUsing, and user_id goes to accountUser without MathUtils.round.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountAvailable, accountAvailableAccountAvailable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountBalance, accountBalanceAccountBalance);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountCloseProfit, accountCloseProfitAccountCloseProfit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountCommission, accountCommissionAccountCommission);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountCommissionFrozen, accountCommissionFrozenAccountCommissionFrozen);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountDeposit, accountDepositAccountDeposit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountMarginFrozen, accountMarginFrozenAccountMarginFrozen);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountMarginUsing, accountMarginUsingAccountMarginUsing);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountPositionProfit, accountPositionProfitAccountPositionProfit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountPremiumFrozen, accountPremiumFrozenAccountPremiumFrozen);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountReachable, accountReachableAccountReachable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountStaticBalance, accountStaticBalanceAccountStaticBalance);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountUser, accountUserAccountUser);
        }
        // The date view is written in its own block so it changes only when bit 0x2 was set.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountDate, accountDateAccountDateGetNowTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): null
    flag mapping end*/
}
