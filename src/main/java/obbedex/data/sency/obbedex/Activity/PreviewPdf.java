/*
 * Downloads a PDF from the link_pdf extra and shows it in a page viewer. onCreate leaves the
 * screen if helper.isOnline returns false; otherwise it creates a RemotePDFViewPager that fetches
 * the file and reports back through the DownloadFile.Listener methods. Only onSuccess builds the
 * adapter and puts the pager into the root layout, and onDestroy closes that adapter.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import obbedex.data.sency.obbedex.R;

public class PreviewPdf extends BaseApp implements DownloadFile.Listener {

    String urlPdf = "";

    /**
     * Null until the download succeeds; onDestroy checks for that before closing it.
     */
    PDFPagerAdapter adapter;
    RemotePDFViewPager remotePDFViewPager;

    @BindView(R.id.progressPdf)
    ProgressBar progressPdf;
    RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pdf);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            urlPdf = extras.getString("link_pdf");
        }
        root = (RelativeLayout)findViewById(R.id.remote_pdf_root);

        if (helper.isOnline(c)) {
            remotePDFViewPager = new RemotePDFViewPager(c, urlPdf, this);
            // The pager gets a fixed id while still detached; it joins the screen only after the
            // download.
            remotePDFViewPager.setId(R.id.pdfViewPager);

        } else {
            helper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.close();
        }
    }

    /**
     * Starts the screen on the PDF at that link, handed on as the "link_pdf" extra.
     */
    public static void open(Context context, String linkPdf) {
        context.startActivity(new Intent(context, PreviewPdf.class).putExtra("link_pdf", linkPdf));
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        progressPdf.setVisibility(View.GONE);
    }

    /**
     * Only shows the bar; progress and total are not turned into a percentage.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {
        progressPdf.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter opens the file by the name taken from the URL, not by destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
        progressPdf.setVisibility(View.GONE);
    }

    public void updateLayout() {
        // Clears everything in the root before adding the pager at full width.
        root.removeAllViewsInLayout();
        root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
