/*
 * Binds the baud_rate_item layout, a RelativeLayout row with an ImageView box and a TextView for
 * the value, into a holder with typed fields. inflate creates the row, optionally adds it to a
 * parent, and passes it to bind, which requires both children before building the holder.
 */
package com.welvivel.smartdev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvivel.smartdev.R;

public final class BaudRateItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView baudRateBox;

  @NonNull
  public final TextView baudRateValue;

  private BaudRateItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView baudRateBox,
      @NonNull TextView baudRateValue) {
    this.rootView = rootView;
    this.baudRateBox = baudRateBox;
    this.baudRateValue = baudRateValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaudRateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaudRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached during inflation, so the view handed to bind is always the row
    // itself; when parent is null, attachToParent must stay false, since addView is then called on
    // parent.
    View root = inflater.inflate(R.layout.baud_rate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaudRateItemBinding bind(@NonNull View rootView) {
    // id holds the view that is currently looked up, so a missing one can be reported
    int id = R.id.baud_rate_box;
    ImageView baudRateBox = ViewBindings.findChildViewById(rootView, id);
    if (baudRateBox != null) {
      // baud_rate_value is searched only after baud_rate_box is found, so when both are missing
      // the error names baud_rate_box.
      id = R.id.baud_rate_value;
      TextView baudRateValue = ViewBindings.findChildViewById(rootView, id);
      if (baudRateValue != null) {
        // Throws ClassCastException if the given root is not a RelativeLayout.
        return new BaudRateItemBinding((RelativeLayout) rootView, baudRateBox, baudRateValue);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
