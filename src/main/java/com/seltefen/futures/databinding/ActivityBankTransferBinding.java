/*
 * Holds typed references to the views of the activity_bank_transfer layout. These include TextView
 * labels, three EditTexts, two Buttons, two AppCompatSpinners, five plain View fields, a
 * ProgressBar and a RecyclerView. With no bindable variable, callers read and write these views
 * directly. The static inflate and bind overloads resolve to DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.activity_bank_transfer, using the default component when none
 * is passed.
 */
package com.seltefen.futures.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltefen.futures.R;

public abstract class ActivityBankTransferBinding extends ViewDataBinding {

    @NonNull
    public final TextView accountPassword;

    @NonNull
    public final TextView bank;

    /**
     * bankFuture and futureBank carry no bound click handlers here; any listener is attached by
     * the caller.
     */
    @NonNull
    public final Button bankFuture;

    @NonNull
    public final TextView bankPassword;

    @NonNull
    public final TextView currency;

    /**
     * Nothing in this binding ties these inputs' text to data, so any entered value has to be read
     * from these references.
     */
    @NonNull
    public final EditText etAccountPassword;

    @NonNull
    public final EditText etBankPassword;

    @NonNull
    public final EditText etTransferMoney;

    @NonNull
    public final Button futureBank;

    /**
     * Typed only as View, so just View methods are available without a cast.
     */
    @NonNull
    public final View lineAccountPassword;

    @NonNull
    public final View lineBank;

    @NonNull
    public final View lineBankPassword;

    @NonNull
    public final View lineCurrency;

    @NonNull
    public final View lineTransferMoney;

    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final RecyclerView rv;

    /**
     * No adapter or selection is set for the spinners here; the caller supplies both.
     */
    @NonNull
    public final AppCompatSpinner spinnerBank;

    @NonNull
    public final AppCompatSpinner spinnerCurrency;

    @NonNull
    public final TextView transferMoney;

    /**
     * The local field count goes to the base class for observable tracking; the view parameters
     * arrive in the same order as the fields they fill.
     */
    protected ActivityBankTransferBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView accountPassword, TextView bank, Button bankFuture, TextView bankPassword,
        TextView currency, EditText etAccountPassword, EditText etBankPassword,
        EditText etTransferMoney, Button futureBank, View lineAccountPassword, View lineBank,
        View lineBankPassword, View lineCurrency, View lineTransferMoney, ProgressBar pb,
        RecyclerView rv, AppCompatSpinner spinnerBank, AppCompatSpinner spinnerCurrency,
        TextView transferMoney) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountPassword = accountPassword;
        this.bank = bank;
        this.bankFuture = bankFuture;
        this.bankPassword = bankPassword;
        this.currency = currency;
        this.etAccountPassword = etAccountPassword;
        this.etBankPassword = etBankPassword;
        this.etTransferMoney = etTransferMoney;
        this.futureBank = futureBank;
        this.lineAccountPassword = lineAccountPassword;
        this.lineBank = lineBank;
        this.lineBankPassword = lineBankPassword;
        this.lineCurrency = lineCurrency;
        this.lineTransferMoney = lineTransferMoney;
        this.pb = pb;
        this.rv = rv;
        this.spinnerBank = spinnerBank;
        this.spinnerCurrency = spinnerCurrency;
        this.transferMoney = transferMoney;
    }

    @NonNull
    public static ActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated layout is added to root; the cast narrows the
        // generic result to this type.
        return (ActivityBankTransferBinding)DataBindingUtil.<ActivityBankTransferBinding>inflate(inflater, R.layout.activity_bank_transfer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBankTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller attaches the returned root view itself.
        return (ActivityBankTransferBinding)DataBindingUtil.<ActivityBankTransferBinding>inflate(inflater, R.layout.activity_bank_transfer, null, false, bindingComponent);
    }
    public static ActivityBankTransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBankTransferBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from activity_bank_transfer rather than inflating a new
        // one.
        return (ActivityBankTransferBinding)bind(bindingComponent, view, R.layout.activity_bank_transfer);
    }
}
