package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.k.e_2;
import com.github.barteksc.pdfviewer.k.g_2;
import com.github.barteksc.pdfviewer.k.h;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.TopBar;

import app.common.util.LogUtil;

/**
 * Shows a PDF taken from the intent's "url" and "name" extras, along with a current/total page
 * indicator.
 */
public class PdfActivity extends BaseActivity implements g_2, e_2, h {

    TextView titleView;
    ImageButton backButton;
    EmptyView emptyView;

    PDFView pdfView;
    TextView pageIndicator;

    /**
     * Starts at 0, so the indicator reads "0/N" until the first page callback updates it.
     */
    int currentPage = 0;

    private int pageCount;
    TopBar topBar;


    private void loadPdf(String url, String fileName) {
        // The activity itself is passed as each listener the viewer reports to.
        pdfView.u(this, this, this, url, fileName, pdfView, this);
    }

    private void initPdfFromIntent() {
        // The loading view stays up until E hides it with the page count.
        emptyView.showLoading();
        Intent intent = getIntent();
        // ".pdf" is appended to the name. A missing name becomes "null.pdf" through string
        // concatenation.
        loadPdf(intent.getStringExtra("url"), intent.getStringExtra("name") + ".pdf");
    }

    @Override
    public void E(int numberOfPages) {
        emptyView.hideAll();
        // Shows the page count as soon as the document reports it, for example "0/12".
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
    public void z(int page, int total) {
        // The stored page is reused for the indicator text, for example page 3 of 12 shows "3/12".
        currentPage = page;
        pageIndicator.setText(currentPage + "/" + total);
        LogUtil.debug("dev", "-->" + page + "-->" + total);
    }

    @Override
    public void k(int page, Throwable t) {

    }

    public void onDocumentLoaded() {

    }

    public void onPageTapped() {

    }
}
