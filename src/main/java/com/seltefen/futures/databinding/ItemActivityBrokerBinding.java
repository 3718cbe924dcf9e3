/*
 * Typed handle for item_activity_broker, whose only view is a TextView exposed as broker. Static
 * inflate overloads build it from the layout, with or without a parent and with either the default
 * or a supplied DataBindingComponent. bind attaches to a view already inflated from the layout.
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

public abstract class ItemActivityBrokerBinding extends ViewDataBinding {
  @NonNull
  public final TextView broker;

  /**
   * Stores the single TextView; the subclass passes the layout's root view here.
   */
  protected ItemActivityBrokerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView broker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.broker = broker;
  }

  /**
   * Delegates with the default DataBindingComponent.
   */
  @NonNull
  public static ItemActivityBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivityBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemActivityBrokerBinding>inflate(inflater, R.layout.item_activity_broker, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemActivityBrokerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the view is returned unattached.
   */
  @NonNull
  public static ItemActivityBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemActivityBrokerBinding>inflate(inflater, R.layout.item_activity_broker, null, false, bindingComponent);
  }

  public static ItemActivityBrokerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Narrows the result of ViewDataBinding.bind for this layout id to the broker binding type.
   */
  public static ItemActivityBrokerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemActivityBrokerBinding)bind(bindingComponent, view, R.layout.item_activity_broker);
  }
}
