/*
 * Tests of the income report and the pages it opens. A plain Activity acts as the first launcher.
 * open takes that launcher's next started intent, checks its target class and builds the screen
 * from it, so `from` must point at whichever screen made the last click. The first test adds a
 * commission dated today to the server's data, then checks the report's figures and each link. The
 * second test pages through the upgrade-reward list.
 */
package com.beltara.fragment;

import static com.beltara.BeltaraTesting.beltara;
import static com.beltara.BeltaraTesting.pullUp;
import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.beltara.activity.CommissionRecordActivity;
import com.beltara.activity.UpgradeAwardActivity;
import com.bralevo.wongxd.AtyContainer;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class FgtIncomeStatementTest {

    /**
     * The screen whose started intents open reads; it is switched to the report once the report
     * begins launching pages.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        signIn();
        from = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Building from the started intent itself passes along all the extras the launching screen put
     * in.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void theReportSumsTheCommissionsAndOpensItsPages() throws Exception {
        // This commission is created today and marked settled. The report shows its 2.50 in
        // jiesuanyugushouru and counts it as 1.00 in fukuanbishu.
        JsonObject today = new JsonObject();
        today.addProperty("owner", "13800138000");
        today.addProperty("username", "13711112222");
        today.addProperty("balance", "2.50");
        today.addProperty("created", LocalDate.now() + " 09:30:00");
        today.addProperty("settled", true);
        beltara().getAsJsonArray("commissions").add(today);

        AtyContainer.startFgt(from, new FgtIncomeStatement());
        AtyContainer report = open(AtyContainer.class);
        // This waits because the figures arrive from the server. The awaited 90.90 is the 66.30
        // and 24.60 below added together.
        TestServer.await(() -> "￥ 90.90".equals(text(report, R.id.zongyugushouru)));
        assertEquals("累计到账收益", text(report, R.id.income_statement_text));
        assertEquals("￥ 66.30", text(report, R.id.yijisuanshouru));
        assertEquals("￥ 24.60", text(report, R.id.weijiesuan));
        assertEquals("￥ 2.50", text(report, R.id.jiesuanyugushouru));
        assertEquals("1.00", text(report, R.id.fukuanbishu));

        // From here on the report is the launcher, so open reads the intents that the report's
        // clicks start.
        from = report;
        report.findViewById(R.id.yongjinbaobiao).performClick();
        CommissionRecordActivity records = open(CommissionRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The commission list is filled by the server, so the wait is for its first ten rows.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("佣金报表", text(records, R.id.centerText));

        report.findViewById(R.id.shengjijiangli).performClick();
        open(UpgradeAwardActivity.class);

        report.findViewById(R.id.rule_description).performClick();
        assertEquals(report.getString(R.string.tk_url) + "taoshop/web/appid/10001/type/rule",
                shadowOf(report).getNextStartedActivity().getStringExtra("url"));
        long answered = System.currentTimeMillis() + 2000; // an answer to the tap would be in by then
        TestServer.await(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(report).getNextStartedActivity()); // one rule page, no second one on top

        report.findViewById(R.id.income_details).performClick();
        // Income details replaces the content within the report rather than starting an activity,
        // so the wait is for the new title view to appear in the report itself.
        TestServer.await(() -> report.findViewById(R.id.centerText) != null);
        assertEquals("收入明细", text(report, R.id.centerText));
    }

    @Test
    public void upgradeRewardsComeAPageAtATime() throws Exception {
        UpgradeAwardActivity rewards = Robolectric.buildActivity(UpgradeAwardActivity.class).setup().get();
        RecyclerView list = rewards.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = rewards.findViewById(R.id.refresh_layout);
        // The first page holds ten rewards.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("升级奖励", text(rewards, R.id.centet_title));

        pullUp(refresh, list);
        // Pulling up appends the next page, bringing the total to twelve.
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);

        refresh.autoRefresh();
        // A refresh reloads from the first page and replaces the rows rather than appending, so
        // the count falls back to ten.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
    }
}
