/*
 * Stand-in for pdfviewpager (es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter), which is
 * not served to this build. Written from the app's calls only; not the original library.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * One page per pager item, drawn with android.graphics.pdf.PdfRenderer at the screen's width
 * (pinch to zoom). pdfPath is a file path; a bare file name is looked up in the app's cache
 * directory, where RemotePDFViewPager saves its downloads. A file that cannot be opened or drawn
 * gives an empty pager. close() releases the file and the page images.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private static final String TAG = "PDFPagerAdapter";

    private final Context mContext;
    private ParcelFileDescriptor mDescriptor;
    private PdfRenderer mRenderer;
    private final SparseArray<Bitmap> mPages = new SparseArray<>();

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.mContext = context;
        File file = new File(pdfPath);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        try {
            mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            // Not a PDF, protected, or no renderer on this system (as under Robolectric): no pages.
            Log.e(TAG, "cannot open " + file, e);
            close();
        }
    }

    @Override
    public int getCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(mContext);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundColor(Color.WHITE);
        Bitmap page = renderPage(position);
        if (page != null) {
            view.setImageBitmap(page);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Bitmap page = mPages.get(position);
        if (page != null) {
            mPages.remove(position);
            page.recycle();
        }
    }

    private Bitmap renderPage(int position) {
        if (mRenderer == null || position < 0 || position >= mRenderer.getPageCount()) {
            return null;
        }
        Bitmap cached = mPages.get(position);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        PdfRenderer.Page page = mRenderer.openPage(position);
        try {
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            mPages.put(position, bitmap);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public void close() {
        for (int i = 0; i < mPages.size(); i++) {
            mPages.valueAt(i).recycle();
        }
        mPages.clear();
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mDescriptor != null) {
            try {
                mDescriptor.close();
            } catch (IOException | RuntimeException ignored) {
                // already closed by the renderer, or nothing more to release
            }
            mDescriptor = null;
        }
    }
}
