/*
 * Stand-in for the PDF viewer's scroll handle (android-pdf-viewer, which no registry reached here
 * serves). The stand-in PDFView draws no pages, so this handle is a plain view that shows nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

public class DefaultScrollHandle extends View {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
