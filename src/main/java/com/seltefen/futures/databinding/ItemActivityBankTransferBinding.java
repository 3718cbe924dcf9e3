/*
 * Gives typed access to the four TextViews of the item_activity_bank_transfer layout, along with
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * The layout declares no variables, so there are no setters, and callers fill the views directly
 * through the public fields.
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
import android.widget.TextView;

import com.seltefen.futures.R;

public abstract class ItemActivityBankTransferBinding extends ViewDataBinding {
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView tradeResult;

  /**
   * Receives the views already located by the subclass; the fields are final and fixed once the
   * binding is built.
   */
  protected ItemActivityBankTransferBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView amount, TextView currency, TextView datetime,
      TextView tradeResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.currency = currency;
    this.datetime = datetime;
    this.tradeResult = tradeResult;
  }

  /**
   * Default-component form of the inflate below; with attachToRoot false, root only supplies
   * layout params.
   */
  @NonNull
  public static ItemActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates R.layout.item_activity_bank_transfer and returns the binding built
    // for it.
    return DataBindingUtil.<ItemActivityBankTransferBinding>inflate(inflater, R.layout.item_activity_bank_transfer, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent, so the returned view is detached.
   */
  @NonNull
  public static ItemActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemActivityBankTransferBinding>inflate(inflater, R.layout.item_activity_bank_transfer, null, false, bindingComponent);
  }

  /**
   * Attaches to a view already inflated from item_activity_bank_transfer instead of inflating a
   * new one.
   */
  public static ItemActivityBankTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemActivityBankTransferBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemActivityBankTransferBinding)bind(bindingComponent, view, R.layout.item_activity_bank_transfer);
  }
}
