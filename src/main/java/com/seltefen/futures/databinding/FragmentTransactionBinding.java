/*
 * Declares the typed handle for the fragment_transaction layout: final fields for its views, two
 * bindable model slots for a quote and an account, and static factories that either inflate that
 * layout or attach to a view already inflated from it. Callers get an instance through inflate or
 * bind, then supply data through setQuote and setAccount. Those setters are abstract, so the
 * subclass decides how a new value marks views dirty and when they are refreshed. getQuote and
 * getAccount only read back the last stored reference.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltefen.futures.R;
import com.seltefen.futures.model.bean.accountinfobean.AccountEntity;
import com.seltefen.futures.model.bean.futureinfobean.QuoteEntity;

/**
 * Every view reference must be supplied to the constructor; the fields are final, so they stay
 * fixed for the life of the binding.
 */
public abstract class FragmentTransactionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout askOpenPosition;

  @NonNull
  public final TextView askPrice11;

  @NonNull
  public final TextView askPrice1Direction;

  @NonNull
  public final ImageView backAccount;

  @NonNull
  public final LinearLayout bidOpenPosition;

  @NonNull
  public final TextView bidPrice11;

  @NonNull
  public final TextView bidPrice1Direction;

  @NonNull
  public final TextView closeDirection;

  @NonNull
  public final LinearLayout closePosition;

  @NonNull
  public final TextView closePrice;

  @NonNull
  public final EditText price;

  @NonNull
  public final LinearLayout transaction;

  @NonNull
  public final TextView tvIdTransactionAccount;

  @NonNull
  public final TextView tvIdTransactionAvailable;

  @NonNull
  public final TextView tvIdTransactionBalance;

  @NonNull
  public final TextView tvIdTransactionHigh;

  @NonNull
  public final TextView tvIdTransactionLow;

  @NonNull
  public final TextView tvIdTransactionLowerLimit;

  @NonNull
  public final TextView tvIdTransactionPTick;

  @NonNull
  public final TextView tvIdTransactionUpperLimit;

  @NonNull
  public final TextView tvIdTransactionUsingRatio;

  @NonNull
  public final EditText volume;

  /**
   * Holds the last quote passed to setQuote; it may be null, and getQuote returns it unchanged.
   */
  @Bindable
  protected QuoteEntity mQuote;

  /**
   * Holds the last account passed to setAccount; it may be null.
   */
  @Bindable
  protected AccountEntity mAccount;

  /**
   * Receives the views the subclass has already located, in declaration order; _localFieldCount is
   * forwarded unchanged to ViewDataBinding, and the subclass passes 0.
   */
  protected FragmentTransactionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout askOpenPosition, TextView askPrice11,
      TextView askPrice1Direction, ImageView backAccount, LinearLayout bidOpenPosition,
      TextView bidPrice11, TextView bidPrice1Direction, TextView closeDirection,
      LinearLayout closePosition, TextView closePrice, EditText price, LinearLayout transaction,
      TextView tvIdTransactionAccount, TextView tvIdTransactionAvailable,
      TextView tvIdTransactionBalance, TextView tvIdTransactionHigh, TextView tvIdTransactionLow,
      TextView tvIdTransactionLowerLimit, TextView tvIdTransactionPTick,
      TextView tvIdTransactionUpperLimit, TextView tvIdTransactionUsingRatio, EditText volume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.askOpenPosition = askOpenPosition;
    this.askPrice11 = askPrice11;
    this.askPrice1Direction = askPrice1Direction;
    this.backAccount = backAccount;
    this.bidOpenPosition = bidOpenPosition;
    this.bidPrice11 = bidPrice11;
    this.bidPrice1Direction = bidPrice1Direction;
    this.closeDirection = closeDirection;
    this.closePosition = closePosition;
    this.closePrice = closePrice;
    this.price = price;
    this.transaction = transaction;
    this.tvIdTransactionAccount = tvIdTransactionAccount;
    this.tvIdTransactionAvailable = tvIdTransactionAvailable;
    this.tvIdTransactionBalance = tvIdTransactionBalance;
    this.tvIdTransactionHigh = tvIdTransactionHigh;
    this.tvIdTransactionLow = tvIdTransactionLow;
    this.tvIdTransactionLowerLimit = tvIdTransactionLowerLimit;
    this.tvIdTransactionPTick = tvIdTransactionPTick;
    this.tvIdTransactionUpperLimit = tvIdTransactionUpperLimit;
    this.tvIdTransactionUsingRatio = tvIdTransactionUsingRatio;
    this.volume = volume;
  }

  /**
   * Abstract so the subclass can store the value and also mark the quote-dependent views dirty and
   * schedule a rebind.
   */
  public abstract void setQuote(@Nullable QuoteEntity quote);

  @Nullable
  public QuoteEntity getQuote() {
    return mQuote;
  }

  /**
   * Same contract as setQuote, for the account-dependent views.
   */
  public abstract void setAccount(@Nullable AccountEntity account);

  @Nullable
  public AccountEntity getAccount() {
    return mAccount;
  }

  /**
   * Uses the process-wide default DataBindingComponent; with attachToRoot false, root only
   * supplies layout params to the inflated view.
   */
  @NonNull
  public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * DataBindingUtil inflates R.layout.fragment_transaction and builds the concrete binding for
   * that layout; the type argument fixes the returned type.
   */
  @NonNull
  public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentTransactionBinding>inflate(inflater, R.layout.fragment_transaction, root, attachToRoot, bindingComponent);
  }

  /**
   * Default-component form of the parentless inflate below.
   */
  @NonNull
  public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned root is detached and has no
   * parent layout params.
   */
  @NonNull
  public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentTransactionBinding>inflate(inflater, R.layout.fragment_transaction, null, false, bindingComponent);
  }

  /**
   * Attaches to a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentTransactionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTransactionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Delegates to the static ViewDataBinding.bind with this layout id and narrows the result to
    // this type.
    return (FragmentTransactionBinding)bind(bindingComponent, view, R.layout.fragment_transaction);
  }
}
