/*
 * Binds the video_play_view layout, a RelativeLayout root with a single SurfaceView, into a
 * holder. inflate creates the layout, attaches it to parent only on request, and passes the layout
 * root to bind, which throws a NullPointerException naming surface_view if that child is missing
 * and otherwise wraps the root and the surface.
 */
package com.welvivel.smartdev.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvivel.smartdev.R;

public final class VideoPlayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SurfaceView surfaceView;

  private VideoPlayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view, so bind receives the layout root; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.video_play_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayViewBinding bind(@NonNull View rootView) {
    int id = R.id.surface_view;
    SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
    if (surfaceView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new VideoPlayViewBinding((RelativeLayout) rootView, surfaceView);
  }
}
