/*
 * Stand-in for pdfviewpager (es.voghdev.pdfviewpager.library.RemotePDFViewPager), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * Pager of PDF pages that first downloads the PDF. Building it starts the download of url into the
 * app's cache directory, under the file name FileUtil.extractFileNameFromURL(url); the listener
 * then gets onSuccess(url, savedPath) or onFailure, on the main thread. The caller sets a
 * PDFPagerAdapter for that file name once it has arrived.
 */
public class RemotePDFViewPager extends ViewPager {

    private final DownloadFile mDownload;

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url));
        mDownload = new DownloadFile(listener);
        mDownload.download(url, destination.getAbsolutePath());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDownload.cancel();
    }
}
