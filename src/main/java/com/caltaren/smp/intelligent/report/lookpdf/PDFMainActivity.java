/*
 * Shows a remote PDF in a swipeable pager. initComponent inflates the layout and builds the
 * download URL from intent extras in initView. setDownloadListener then creates the
 * RemotePDFViewPager, which reports back through the DownloadFile.Listener callbacks. On success a
 * PDFPagerAdapter is attached and the pager is put into the root layout; on failure the progress
 * bar is hidden and a toast is shown. initView must run before setDownloadListener because the
 * pager is built from mUrl, and the adapter is closed in onDestroy.
 */
package com.caltaren.smp.intelligent.report.lookpdf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.widget.CustomToast;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PDFMainActivity extends BaseActivity implements DownloadFile.Listener {

/**
 * Replaced in initView by the "pdfUrl" extra before the pager is created, so this default is not
 * the address that gets downloaded.
 */
private String mUrl = "http://files.example/app/test/report.pdf";
private String fileName ="";
private ProgressBar mBar;
private RelativeLayout mPdfLayout;
private PDFPagerAdapter mPdfAdapter;

private RemotePDFViewPager remotePDFViewPager;

/**
 * Removes whatever the root layout held and puts the pager in at full width; it is called only
 * after the adapter has been set.
 */
private void updateLayout() {
    mPdfLayout.removeAllViewsInLayout();

    mPdfLayout.addView(remotePDFViewPager,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
}

@Override
protected void initComponent() {
    setContentView(R.layout.activity_pdfmain);
    initView();
    setDownloadListener();
}

protected void initView() {
    mUrl = (String) getIntent().getExtras().get("pdfUrl");
    fileName = (String) getIntent().getExtras().get("fileName");

    // Replace the last path segment of the URL with "<fileName>.pdf"
    int pos= mUrl.lastIndexOf("/");
    mUrl = mUrl.substring(0,pos+1);
    mUrl = mUrl+fileName+".pdf";

    mPdfLayout = (RelativeLayout) findViewById(R.id.remote_pdf_root);
    mBar = (ProgressBar) findViewById(R.id.pb_bar);
}

@Override
protected void loadData(Bundle bundle) {

}

@Override
public void onBackPressed() {
    super.onBackPressed();
    finish();
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // The adapter only exists after a successful download, so it can still be null here.
    if (mPdfAdapter != null) {
        mPdfAdapter.close();
    }
}

@Override
public void onFailure(Exception e) {
    mBar.setVisibility(View.GONE);
    CustomToast.showToast(this, "数据加载错误!");
}

@Override
public void onProgressUpdate(int progress, int total) {
}

@Override
public void onSuccess(String url, String destinationPath) {
    mBar.setVisibility(View.GONE);
    // The adapter opens the file by the name FileUtil derives from the URL, not by
    // destinationPath.
    mPdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
    remotePDFViewPager.setAdapter(mPdfAdapter);
    updateLayout();
    CustomToast.showToast(this, "加载成功!");
}

protected void setDownloadListener() {
    // The pager gets the URL built in initView and this activity as its listener; it stays outside
    // the layout until onSuccess calls updateLayout.
    remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
    remotePDFViewPager.setId(R.id.pdfViewPager);
}
}
