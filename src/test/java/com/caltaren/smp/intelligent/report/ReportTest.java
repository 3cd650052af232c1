package com.caltaren.smp.intelligent.report;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.intelligent.IntelligentTestBase;
import com.caltaren.smp.intelligent.report.fragment.SingleStoreFragment;
import com.caltaren.smp.intelligent.report.lookpdf.PDFMainActivity;
import com.caltaren.smpserver.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 智能报表 tile. Seed: three single-store reports per store (WM-SH-001_2024-03..05 for
 * 上海浦东店, ...), two area reports per site (AREA-EAST_... for 华东区); each a PDF on the server's file host.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends IntelligentTestBase {

    private static final String LATEST = "WM-SH-001_2024-05";

    /** Opens a report's PDF from the row's magnifier and waits until the downloaded file is in the pager. */
    private static String readPdf(ReportActivity report, String name) throws Exception {
        tapIn(root(report), name, R.id.iv_search);
        PDFMainActivity pdf = follow(report, PDFMainActivity.class);
        await("the PDF of " + name, () -> pdf.findViewById(R.id.pdfViewPager) != null);
        assertTrue(((ViewPager) pdf.findViewById(R.id.pdfViewPager)).getAdapter() != null);
        return new String(Files.readAllBytes(new File(pdf.getCacheDir(), name + ".pdf").toPath()),
                StandardCharsets.ISO_8859_1);
    }

    /** The area manager finds a store's report by name, reads its PDF, then an area report's. */
    @Test
    public void aReportIsFoundAndItsPdfRead() throws Exception {
        ReportActivity report = openModule("daqu", "智能报表", ReportActivity.class);
        View root = root(report);
        waitFor(root, LATEST);
        type(report, R.id.et_single_store, "HZ");
        assertFalse(shown(root, "WM-SH-001"));
        String pdf = readPdf(report, "WM-HZ-001_2024-05");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(WM-HZ-001_2024-05)"));
        Object id = where("storeReports", "fileName", "WM-HZ-001_2024-05").get(0).get("id");
        await("the report marked read", () -> Db.text(record("storeReports", id).get("readBy")).contains("3"));

        tap(report, R.id.rb_area);
        waitFor(root, "AREA-EAST_2024-05");
        assertFalse(shown(root, "AREA-SOUTH"));
        assertTrue(readPdf(report, "AREA-EAST_2024-05").contains("(AREA-EAST_2024-05)"));
    }

    /** Roles 8 (主管) and 9 (店长) stay on the single-store tab when they pick the area tab. */
    @Test
    public void rolesEightAndNineAreKeptFromTheAreaTab() {
        ReportActivity report = openModule("zhuguan", "智能报表", ReportActivity.class);
        for (int i = 0; i < 2; i++) {
            waitFor(root(report), LATEST);
            tap(report, R.id.rb_area);
            awaitToast(report.getString(R.string.permission_denied));
            assertEquals(0, ((ViewPager) report.findViewById(R.id.report_viewpager)).getCurrentItem());
            assertFalse(shown(root(report), "AREA-"));
            report = openModule(loginAs("dianzhang"), "智能报表", ReportActivity.class);
        }
    }

    /** Two reports picked in select mode are sent to an address, and the mail is recorded. */
    @Test
    public void selectedReportsAreEmailed() {
        ReportActivity report = openModule("dianzhang", "智能报表", ReportActivity.class);
        View root = root(report);
        waitFor(root, LATEST);
        await("the select button", () -> report.findViewById(R.id.tv_toolbar_right).isShown());
        tap(report, R.id.tv_toolbar_right);
        tapIn(root, LATEST, R.id.ll_width);
        tapIn(root, "WM-SH-001_2024-03", R.id.ll_width);
        inFragment(report, SingleStoreFragment.class, R.id.tv_confirm).performClick();
        View mail = popup();
        ((TextView) mail.findViewById(R.id.et_email)).setText("boss@dealer.example");
        mail.findViewById(R.id.btn_email).performClick();
        awaitDialog("发送成功！");
        assertEquals("[3, 1]", Db.text(where("reportEmails", "email", "boss@dealer.example").get(0).get("reportIds")));
    }

    /** An empty address leaves no spinner and sends nothing; a malformed one gets the server's refusal. */
    @Test
    public void anEmptyOrMalformedAddressSendsNothing() {
        ReportActivity report = openModule("dianzhang", "智能报表", ReportActivity.class);
        tapIn(root(report), LATEST, R.id.iv_check);
        View mail = popup();
        mail.findViewById(R.id.btn_email).performClick();
        awaitToast("请输入收件人邮箱！");
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner == null || !spinner.isShowing());

        ((TextView) mail.findViewById(R.id.et_email)).setText("boss@");
        mail.findViewById(R.id.btn_email).performClick();
        awaitDialog("邮箱格式不正确");
        assertTrue(where("reportEmails", "userId", 7).isEmpty());
    }
}
