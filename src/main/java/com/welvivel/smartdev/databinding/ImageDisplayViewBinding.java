/*
 * Binds the image_display_view layout, whose RelativeLayout root holds one Fresco
 * SimpleDraweeView. The inflate overloads build the layout and hand its root to bind, which throws
 * a NullPointerException naming image_view when that child is absent, so a returned holder always
 * carries a non-null imageView.
 */
package com.welvivel.smartdev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvivel.smartdev.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageDisplayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  private ImageDisplayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; the view is added to it afterwards
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.image_display_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDisplayViewBinding bind(@NonNull View rootView) {
    int id = R.id.image_view;
    SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      // getResourceName gives the readable name of the missing id for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageDisplayViewBinding((RelativeLayout) rootView, imageView);
  }
}
