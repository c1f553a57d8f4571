/*
 * Stand-in for the PDF viewer's page-error listener (android-pdf-viewer, which no registry
 * reached here serves): told which page could not be loaded and why.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
