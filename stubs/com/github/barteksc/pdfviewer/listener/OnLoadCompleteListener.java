/*
 * Stand-in for the PDF viewer's load listener (android-pdf-viewer, which no registry reached
 * here serves): told the page count once PDFView has opened a document.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
