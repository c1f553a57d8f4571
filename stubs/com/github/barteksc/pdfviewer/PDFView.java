/*
 * Stand-in for the PDF viewer view of android-pdf-viewer, which no registry reached here serves.
 * It draws no pages (rendering is out of scope). load() opens the document with pdfium-android's
 * PdfiumCore for its page count, metadata and outline; pdfium works only through its native
 * library, so where that cannot load (on a JVM) the failure goes to the page-error listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class PDFView extends View {

    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private File file;
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Null while no document is open.
     */
    public PdfDocument.Meta getDocumentMeta() {
        return pdfDocument == null ? null : pdfiumCore.getDocumentMeta(pdfDocument);
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return pdfDocument == null ? Collections.emptyList() : pdfiumCore.getTableOfContents(pdfDocument);
    }

    /**
     * Clamps the page to the document and tells the page-change listener; does nothing while no
     * document is open.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void load(Configurator configurator) {
        if (pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
            pdfDocument = null;
        }
        file = configurator.file;
        pageCount = 0;
        currentPage = 0;
        onPageChangeListener = configurator.onPageChangeListener;
        try {
            if (pdfiumCore == null) {
                pdfiumCore = new PdfiumCore(getContext());
            }
            pdfDocument = pdfiumCore.newDocument(Files.readAllBytes(file.toPath()), configurator.password);
            pageCount = pdfiumCore.getPageCount(pdfDocument);
        } catch (Throwable t) {
            // Also UnsatisfiedLinkError, when pdfium's native library is missing
            pdfDocument = null;
            pageCount = 0;
            if (configurator.onPageErrorListener != null) {
                configurator.onPageErrorListener.onPageError(configurator.defaultPage, t);
            }
            return;
        }
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
        jumpTo(configurator.defaultPage, false);
    }

    /**
     * Collects the source and the listeners until load(). The display options (annotations,
     * scroll handle, spacing, swipe, double tap, antialiasing) are accepted and have no effect,
     * since nothing is drawn.
     */
    public class Configurator {

        private final File file;
        private int defaultPage = 0;
        private String password;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
