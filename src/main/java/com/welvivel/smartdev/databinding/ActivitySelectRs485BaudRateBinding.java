/*
 * Holds typed references to the views of the activity_select_rs485_baud_rate layout: a
 * RelativeLayout root, cancel and confirm buttons, a title LinearLayout and a RecyclerView for the
 * baud rate values. inflate builds the layout and delegates to bind, which looks up every required
 * child and builds the holder only when all are found, so a constructed binding never holds a null
 * view.
 */
package com.welvivel.smartdev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvivel.smartdev.R;

public final class ActivitySelectRs485BaudRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button baudRateCancel;

  @NonNull
  public final Button baudRateConfirm;

  @NonNull
  public final LinearLayout selectBaudRateTitle;

  @NonNull
  public final RecyclerView showBaudRateValue;

  private ActivitySelectRs485BaudRateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button baudRateCancel, @NonNull Button baudRateConfirm,
      @NonNull LinearLayout selectBaudRateTitle, @NonNull RecyclerView showBaudRateValue) {
    this.rootView = rootView;
    this.baudRateCancel = baudRateCancel;
    this.baudRateConfirm = baudRateConfirm;
    this.selectBaudRateTitle = selectBaudRateTitle;
    this.showBaudRateValue = showBaudRateValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectRs485BaudRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectRs485BaudRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, which bind
    // needs; parent, if given, still supplies layout parameters, and a true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_select_rs485_baud_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRs485BaudRateBinding bind(@NonNull View rootView) {
    // id holds the view that is currently looked up, so a missing one can be reported
    int id = R.id.baud_rate_cancel;
    Button baudRateCancel = ViewBindings.findChildViewById(rootView, id);
    // Lookups are nested in layout order and the first missing view stops the chain with id left
    // on it, e.g. if baud_rate_confirm is absent, the title and list are never searched and the
    // error names baud_rate_confirm.
    if (baudRateCancel != null) {
      id = R.id.baud_rate_confirm;
      Button baudRateConfirm = ViewBindings.findChildViewById(rootView, id);
      if (baudRateConfirm != null) {
        id = R.id.select_baud_rate_title;
        LinearLayout selectBaudRateTitle = ViewBindings.findChildViewById(rootView, id);
        if (selectBaudRateTitle != null) {
          id = R.id.show_baud_rate_value;
          RecyclerView showBaudRateValue = ViewBindings.findChildViewById(rootView, id);
          if (showBaudRateValue != null) {
            // The root itself must be a RelativeLayout, otherwise this cast throws
            // ClassCastException.
            return new ActivitySelectRs485BaudRateBinding((RelativeLayout) rootView, baudRateCancel,
                baudRateConfirm, selectBaudRateTitle, showBaudRateValue);
          }
        }
      }
    }
    // Reached only when some lookup returned null; getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
