/*
 * Binds the document_display_view layout, a RelativeLayout holding a PDFView from the pdfviewer
 * library and a TextView, into typed fields. Both children are required: bind looks up the PDF
 * view first, then the text view, and throws naming the first one not found; the inflate overloads
 * create the layout and pass its root to bind.
 */
package com.welvivel.smartdev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvivel.smartdev.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class DocumentDisplayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView textView;

  private DocumentDisplayViewBinding(@NonNull RelativeLayout rootView, @NonNull PDFView pdfView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation rather than by the inflater, so root stays the layout's
    // RelativeLayout; parent may be null only while attachToParent is false.
    View root = inflater.inflate(R.layout.document_display_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDisplayViewBinding bind(@NonNull View rootView) {
    // id holds the view that is currently looked up, so a missing one can be reported
    int id = R.id.pdf_view;
    PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
    if (pdfView != null) {
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView != null) {
        // Both lookups succeeded here, so neither field of the new holder is null; a root that is
        // not a RelativeLayout fails this cast with ClassCastException.
        return new DocumentDisplayViewBinding((RelativeLayout) rootView, pdfView, textView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
