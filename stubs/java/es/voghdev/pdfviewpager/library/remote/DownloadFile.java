/*
 * Stand-in for pdfviewpager (es.voghdev.pdfviewpager.library.remote.DownloadFile), which is not
 * served to this build. Written from the app's calls only; not the original library.
 */
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP(S) on a background thread and reports progress and the result on
 * the main thread.
 */
public class DownloadFile {

    public interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }

    private static final int TIMEOUT_MS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Listener mListener;
    private volatile boolean mCancelled;

    public DownloadFile(Listener listener) {
        this.mListener = listener;
    }

    /** Stops reporting; a running transfer ends at its next block. */
    public void cancel() {
        mCancelled = true;
    }

    public void download(final String url, final String destinationPath) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, new File(destinationPath));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(url, destinationPath);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailure(e);
                        }
                    });
                }
            }
        }, "pdf-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(String url, File destination) throws IOException {
        File dir = destination.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File partial = new File(destination.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[16 * 1024];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1) {
                if (mCancelled) {
                    throw new IOException("download cancelled");
                }
                out.write(buffer, 0, read);
                done += read;
                final int progress = done;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onProgressUpdate(progress, total);
                    }
                });
            }
            out.close();
            out = null;
            if (destination.exists() && !destination.delete()) {
                throw new IOException("cannot replace " + destination);
            }
            if (!partial.renameTo(destination)) {
                throw new IOException("cannot write " + destination);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already failing or done
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already failing
                }
                partial.delete();
            }
            connection.disconnect();
        }
    }

    private void post(Runnable r) {
        if (mCancelled) {
            return;
        }
        mHandler.post(r);
    }
}
