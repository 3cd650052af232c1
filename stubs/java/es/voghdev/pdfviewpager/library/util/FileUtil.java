/*
 * Stand-in for pdfviewpager (es.voghdev.pdfviewpager.library.util.FileUtil), which is not served to
 * this build. Written from the app's calls only; not the original library.
 */
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * The last path segment of url, without query or fragment: "http://h/a/report.pdf?x=1" gives
     * "report.pdf". This is also the name RemotePDFViewPager saves the download under.
     */
    public static String extractFileNameFromURL(String url) {
        if (url == null) {
            return "";
        }
        String clean = url;
        int cut = clean.indexOf('?');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        cut = clean.indexOf('#');
        if (cut >= 0) {
            clean = clean.substring(0, cut);
        }
        return clean.substring(clean.lastIndexOf('/') + 1);
    }
}
