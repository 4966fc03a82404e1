/*
 * Opens a PDF named by the intent. onCreate binds the views and calls initPdfFromIntent, which
 * shows the loading view and gives PDFView a UrlDocumentSource built from the "url" extra and the
 * "name" extra plus ".pdf". The source downloads the file into the cache directory and opens it
 * with Pdfium. The activity then updates a "current/total" page label from the load-complete and
 * page-change events, and load errors hide the loading view and show a toast.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.TopBar;

import app.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfActivity extends BaseActivity implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {

    TextView titleView;
    ImageButton backButton;
    EmptyView emptyView;

    PDFView pdfView;
    TextView pageIndicator;

    /**
     * Starts at 0, so the label reads e.g. "0/12" until the first page change.
     */
    int currentPage = 0;

    private int pageCount;
    TopBar topBar;


    private void loadPdf(String url, String fileName) {
        // The activity itself is passed as each listener the viewer reports to. The file is
        // downloaded on the viewer's loading thread, then opened.
        pdfView.fromSource(new UrlDocumentSource(url, fileName)).onLoad(this).onPageChange(this)
                .onPageError(this).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        emptyView.hideAll();
                        Toast.makeText(PdfActivity.this, "Failed to load document", Toast.LENGTH_SHORT).show();
                    }
                }).load();
    }

    /**
     * Downloads the document at url into the cache directory under fileName and opens it there.
     */
    private static class UrlDocumentSource implements DocumentSource {
        private final String url;
        private final String fileName;

        UrlDocumentSource(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
            File file = new File(context.getCacheDir(), fileName);
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                // A non-success status or missing body throws before any file is written, so the
                // document load fails.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8192-byte chunks until read returns -1 at end of stream.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The file stream is closed even if the copy throws, and the outer finally
                    // closes the response on every path, including the HTTP error throw.
                    out.close();
                }
            } finally {
                response.close();
            }
            // The downloaded file is opened read-only and passed to Pdfium with the supplied
            // password.
            return core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), password);
        }
    }

    private void initPdfFromIntent() {
        // The loading view stays up until loadComplete hides it with the page count.
        emptyView.showLoading();
        Intent intent = getIntent();
        // A missing "name" extra gives the cache file name "null.pdf" through string
        // concatenation.
        loadPdf(intent.getStringExtra("url"), intent.getStringExtra("name") + ".pdf");
    }

    @Override
    public void loadComplete(int numberOfPages) {
        emptyView.hideAll();
        // e.g. a 12-page document shows "0/12" here, since currentPage is still 0.
        pageIndicator.setText(currentPage + "/" + numberOfPages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        titleView = (TextView) findViewById(R.id.wv_title);
        backButton = (ImageButton) findViewById(R.id.wv_back);
        emptyView = (EmptyView) findViewById(R.id.emptyLayout);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pageIndicator = (TextView) findViewById(R.id.tv_page);

        titleView.setText("");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPdfFromIntent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageChanged(int page, int total) {
        // Stores the page reported by the viewer and shows it with the total; e.g. page 3 of 12
        // shows "3/12".
        currentPage = page;
        pageIndicator.setText(currentPage + "/" + total);
        LogUtil.debug("dev", "-->" + page + "-->" + total);
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    public void onDocumentLoaded() {

    }

    public void onPageTapped() {

    }
}
