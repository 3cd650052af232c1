package com.caltaren.smp.intelligent.complaints;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.consultant.area.usecase.EditReviewHandleCase;
import com.caltaren.smp.intelligent.IntelligentTestBase;
import com.caltaren.smp.intelligent.complaints.regional.loselist.AreaLoseActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.AreaLoseListActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.audit.OneAuditActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.audit.TwoAuditActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.fragment.AreaPendingFragment;
import com.caltaren.smp.intelligent.complaints.regional.loselist.fragment.AreaProcessedFragment;
import com.caltaren.smpserver.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 李大区 (stores 1-3) and the 申诉复核 tile. Seed, 门店标准巡检 (review open): 上海浦东店 with
 * 展车车内有杂物 in its first review and 洽谈区桌面不整洁 in its second (first: 驳回 照片显示桌面确有杂物), 杭州西湖店
 * with one waiting and one passed; 售后服务流程巡检 (review closed): 上海浦东店 with 未进行环车检查 waiting and
 * 未提供维修报价单 decided in both rounds.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends IntelligentTestBase {

    private static final String PROJECT = "门店标准巡检";
    private static final String SHANGHAI = "上海浦东店";

    private static AreaLoseListActivity stores(RegionalIteListActivity projects, String project) {
        tapIn(root(projects), project, R.id.bt_loss_item);
        return follow(projects, AreaLoseListActivity.class);
    }

    /** The lost points of a store in a project, from its tab of stores waiting (or handled). */
    private static AreaLoseActivity items(RegionalIteListActivity projects, String project, boolean handled) {
        AreaLoseListActivity stores = stores(projects, project);
        if (handled) {
            tap(stores, R.id.rb_area_processed);
        }
        tapText(inFragment(stores, handled ? AreaProcessedFragment.class : AreaPendingFragment.class, R.id.rv_area), SHANGHAI);
        return follow(stores, AreaLoseActivity.class);
    }

    private static RegionalIteListActivity projects() {
        return openModule("daqu", "申诉复核", RegionalIteListActivity.class);
    }

    /** The projects in review (searchable), then a project's stores with waiting and with handled appeals. */
    @Test
    public void theStoresWithAppealsToReviewAreFound() {
        RegionalIteListActivity projects = projects();
        View root = root(projects);
        waitFor(root, "售后服务流程巡检");
        assertFalse(shown(root, "展厅形象巡检"));
        type(projects, R.id.et_serch, "售后");
        assertFalse(shown(root, PROJECT));
        type(projects, R.id.et_serch, "");

        AreaLoseListActivity stores = stores(projects, PROJECT);
        View waiting = inFragment(stores, AreaPendingFragment.class, R.id.rv_area);
        assertEquals("2/2", textIn(waiting, SHANGHAI, R.id.tv_number));
        assertEquals("1/2", textIn(waiting, "杭州西湖店", R.id.tv_number));
        tap(stores, R.id.rb_area_processed);
        View handled = inFragment(stores, AreaProcessedFragment.class, R.id.rv_area);
        waitFor(handled, "杭州西湖店");
        assertFalse(shown(handled, SHANGHAI));
    }

    /** A store's lost points with their state; each opens the review of its round and is marked read. */
    @Test
    public void aStoresLostPointsOpenTheirReview() {
        RegionalIteListActivity projects = projects();
        AreaLoseActivity screen = items(projects, PROJECT, false);
        View items = root(screen);
        assertEquals("待处理", textIn(items, "展车车内有杂物", R.id.bt_lose));
        tapIn(items, "展车车内有杂物", R.id.bt_lose);
        assertEquals(OneAuditActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        await("marked read", () -> Db.text(record("missItems", 3).get("reviewReadBy")).contains("3"));
        tapIn(items, "洽谈区桌面不整洁", R.id.bt_lose);
        Intent second = nextStarted(screen);
        assertEquals(TwoAuditActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(record("appealProjects", 1).get("reviewEndTime"), second.getStringExtra("time"));
    }

    /** A first review passes an appeal with a comment; the verdict shows on the store's handled item. */
    @Test
    public void aPassedAppealShowsItsVerdict() {
        RegionalIteListActivity projects = projects();
        OneAuditActivity one = firstReview(projects);
        type(one, R.id.two, "属客户遗留物品，同意");
        tap(one, R.id.submit_bottom);
        await("the verdict sent", one::isFinishing);
        Map<String, Object> round = record("missReviews", 1);
        assertEquals("通过", round.get("compositeResult"));
        assertEquals("属客户遗留物品，同意", round.get("compositeContent"));
        assertEquals("通过", textIn(root(items(projects, PROJECT, true)), "展车车内有杂物", R.id.bt_lose));
    }

    /** An appeal sent without files shows no attachment slot in its review. */
    @Test
    public void anAppealWithoutFilesShowsNoAttachment() {
        OneAuditActivity one = firstReview(projects());
        assertEquals(View.GONE, one.findViewById(R.id.applean_layout).getVisibility());
    }

    /** The first review of 展车车内有杂物, its appeal shown. */
    private OneAuditActivity firstReview(RegionalIteListActivity projects) {
        AreaLoseActivity items = items(projects, PROJECT, false);
        tapIn(root(items), "展车车内有杂物", R.id.bt_lose);
        OneAuditActivity one = follow(items, OneAuditActivity.class);
        waitFor(root(one), "杂物为客户遗留物品");
        return one;
    }

    /**
     * A second review shows the first one's comment and verdict and decides its own round; once the review
     * deadline has passed, a waiting item cannot be opened and a decided one's review is locked, and the server
     * refuses a verdict.
     */
    @Test
    public void theSecondReviewShowsTheFirstAndLocksAfterTheDeadline() {
        RegionalIteListActivity projects = projects();
        AreaLoseActivity items = items(projects, PROJECT, false);
        tapIn(root(items), "洽谈区桌面不整洁", R.id.bt_lose);
        TwoAuditActivity two = follow(items, TwoAuditActivity.class);
        waitFor(root(two), "照片显示桌面确有杂物");
        assertEquals(R.drawable.new_wtg, Shadows.shadowOf(((ImageView) two.findViewById(R.id.first_icon))
                .getDrawable()).getCreatedFromResId());
        assertTrue(two.findViewById(R.id.not_submit_bottom).isClickable());
        type(two, R.id.two, "复核仍有杂物");
        tap(two, R.id.not_submit_bottom);
        await("the verdict sent", two::isFinishing);
        assertEquals("驳回", record("missReviews", 3).get("compositeResult"));
        assertEquals("照片显示桌面确有杂物", record("missReviews", 2).get("compositeContent"));

        assertFalse(inRow(root(items(projects, "售后服务流程巡检", false)), "未进行环车检查", R.id.bt_lose).isClickable());
        AreaLoseActivity closed = items(projects, "售后服务流程巡检", true);
        tapIn(root(closed), "未提供维修报价单", R.id.bt_lose);
        TwoAuditActivity late = follow(closed, TwoAuditActivity.class);
        assertFalse(late.findViewById(R.id.submit_bottom).isClickable());
        assertFalse(late.findViewById(R.id.not_submit_bottom).isClickable());
        assertEquals("不在复核期内", failureOf(s -> new EditReviewHandleCase("7", "", "通过").execute(s)));
    }
}
