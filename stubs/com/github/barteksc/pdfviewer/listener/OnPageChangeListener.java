/*
 * Stand-in for the PDF viewer's page-change listener (android-pdf-viewer, which no registry
 * reached here serves): told the zero-based page now shown and the page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
