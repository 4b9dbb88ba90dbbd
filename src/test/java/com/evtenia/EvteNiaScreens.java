package com.evtenia;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;
import com.utils.FastClickHelper;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

/** What the group-buy tests share: the signed-in user and reading and driving the screens. */
final class EvteNiaScreens {

    static void signIn() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
    }

    /**
     * FastClickHelper keeps its last accepted tap from test to test, while each test's clock
     * starts anew, so a first tap could count as a double tap: forget the last one.
     */
    static void forgetLastTap() throws Exception {
        Field last = FastClickHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, null);
    }

    /** The texts shown under {@code view}. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list of the pager's current page. */
    static RecyclerView list(ViewPager pager) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The row at {@code position}, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end and pulls up there, as a finger asks for the next page. */
    static void pullUp(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }
}
