/*
 * Checks the earnings report screen against the seeded test server: it signs in, opens the report,
 * and waits for the three totals. It then reads the settled and unsettled order lists from the two
 * pager pages and checks which fields each kind of row shows. Last, it taps withdrawal and checks
 * the activity that starts. EvteNiaScreens supplies the sign-in and the page and row helpers.
 */
package com.evtenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralevo.activity.WithdrawalActivity;
import com.evtenia.activity.EvteNiaReportFormActivity;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvteNiaReportTest {

    @Before
    public void setUp() throws Exception {
        EvteNiaScreens.signIn();
    }

    @Test
    public void reportShowsTheTotalsTheSettledAndUnsettledOrdersAndOpensWithdrawal() throws Exception {
        EvteNiaReportFormActivity report = Robolectric.buildActivity(EvteNiaReportFormActivity.class).setup().get();
        TextView estimated = report.findViewById(R.id.evteNiaDataOne);
        // The totals fill in only after the server answers, so the first text is polled until it
        // is no longer empty before any value is read.
        TestServer.await(() -> estimated.getText().length() > 0);
        assertEquals("¥2.5", estimated.getText().toString());
        assertEquals("¥11.88", ((TextView) report.findViewById(R.id.evteNiaDataTwo)).getText().toString());
        assertEquals("¥6.88", ((TextView) report.findViewById(R.id.evteNiaDataThree)).getText().toString());

        ViewPager pager = report.findViewById(R.id.viewPager);
        RecyclerView settled = EvteNiaScreens.list(pager);
        // The settled page starts with two orders. Row 1 is read after the count reaches 2, so its
        // holder exists once the list is laid out.
        TestServer.await(() -> settled.getAdapter().getItemCount() == 2);
        View row = EvteNiaScreens.row(settled, 1);
        assertEquals("+¥10.68", ((TextView) row.findViewById(R.id.inComeText)).getText().toString());
        // A settled row shows its end time and hides the income label; the unsettled row below
        // shows the reverse.
        assertTrue(row.findViewById(R.id.endTimeText).isShown());
        assertFalse(row.findViewById(R.id.inComeStrText).isShown());

        // Passing false switches pages without smooth scrolling, so the current item is 1 at once.
        // The list is then fetched again, because each page owns its own RecyclerView.
        pager.setCurrentItem(1, false);
        RecyclerView unsettled = EvteNiaScreens.list(pager);
        TestServer.await(() -> unsettled.getAdapter().getItemCount() == 1);
        row = EvteNiaScreens.row(unsettled, 0);
        assertEquals("订单编号: SYY20240001", ((TextView) row.findViewById(R.id.orderIdText)).getText().toString());
        assertFalse(row.findViewById(R.id.endTimeText).isShown());
        assertTrue(row.findViewById(R.id.inComeStrText).isShown());

        report.findViewById(R.id.withdrawalBtn).performClick();
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }
}
