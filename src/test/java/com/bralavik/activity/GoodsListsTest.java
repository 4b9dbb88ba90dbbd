/*
 * Tests of the goods list screens: the tag or class grid, special goods with their shop,
 * flash-sale slots, the share composer, the feedback form and the brand row adapter. start builds
 * and sets up any activity from an intent. row forces a measure and layout before asking for a
 * view holder, because a list that has not been laid out has none. Most tests wait for a
 * server-filled adapter, then click a row and read either the next started intent or the server's
 * stored state.
 */
package com.bralavik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavik.adapter.BrandDataAdapter;
import com.bralavik.bean.BrandDataBean;
import com.bralavik.bean.GetShareBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at this position, laid out as the list shows it. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The list is measured and laid out on every call, because its items may have changed
        // since the last call, as after a slot switch.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theGoodsOfATagOpenTheirDetail() throws Exception {
        // Tag "hot" with an empty cid gives four goods, and row 2 is item 2001. A second grid with
        // cid "2" and no tag gives three goods.
        CommodityGridActivity grid = start(CommodityGridActivity.class,
                new Intent().putExtra("title", "热卖").putExtra("tag", "hot").putExtra("cid", ""));
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("热卖", text(grid, R.id.centerText));
        row(list, 2).itemView.performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("item_id"));

        CommodityGridActivity byClass = start(CommodityGridActivity.class, new Intent().putExtra("title", "食品").putExtra("cid", "2"));
        RecyclerView classList = byClass.findViewById(R.id.recyclerView);
        TestServer.await(() -> classList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void specialGoodsRowsShowOnlyTheirOwnShop() throws Exception {
        SpecialCommodityActivity special = start(SpecialCommodityActivity.class,
                new Intent().putExtra("class_id", "1").putExtra("subcid", "12"));
        RecyclerView list = special.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is built and bound by hand. The same holder is then rebound to position 0,
        // which checks that the shop name is cleared rather than left over from position 1.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals("织趣", ((TextView) holder.itemView.findViewById(R.id.shop_name)).getText().toString());
        adapter.bindViewHolder(holder, 0); // 1003 has no shop
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.shop_name)).getText().toString());
    }

    @Test
    public void flashSaleSwitchesToThePickedSlot() throws Exception {
        LimitSaleActivity sale = start(LimitSaleActivity.class, new Intent());
        RecyclerView slots = sale.findViewById(R.id.topRecyclerView);
        RecyclerView goods = sale.findViewById(R.id.recyclerView);
        TestServer.await(() -> slots.getAdapter().getItemCount() == 3 && goods.getAdapter().getItemCount() == 2);
        // Clicking slot 2 reloads the goods from two to three and sets checkedPosition to 2. The
        // slot is read again through row because the adapter rebinds after the click.
        row(slots, 2).itemView.performClick();
        TestServer.await(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals(2, sale.checkedPosition);
        TextView picked = row(slots, 2).itemView.findViewById(R.id.time_text);
        assertEquals("20:00", picked.getText().toString());
        // The picked slot's time is drawn in main_color.
        assertEquals(sale.getResources().getColor(R.color.main_color), picked.getCurrentTextColor());
    }

    @Test
    public void shareSendsTheTextWithThePickedPictures() {
        GetShareBean info = new Gson().fromJson("{\"content\":\"纯棉宽松T恤 http://s/1\",\"images\":[\"http://p/1\",\"http://p/2\"]}",
                GetShareBean.class);
        CreateShareActivity share = start(CreateShareActivity.class, new Intent().putExtra("info", info));
        RecyclerView pictures = share.findViewById(R.id.recyclerView);
        row(pictures, 1).itemView.findViewById(R.id.check_image).performClick();
        row(pictures, 0).itemView.findViewById(R.id.check_image).performClick(); // the first was picked: now not
        share.findViewById(R.id.share_send).performClick();
        // The started intent carries the actual share intent in EXTRA_INTENT, which is read from
        // there.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("纯棉宽松T恤 http://s/1\nhttp://p/2", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackNeedsTextAndReachesTheServer() throws Exception {
        FeedBackActivity feedBack = start(FeedBackActivity.class, new Intent().putExtra("item_id", "1001"));
        // An empty submit only shows a toast. The text must be set before the second submit, which
        // stores item_id and content on the server and finishes the screen.
        feedBack.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText("发货太慢");
        feedBack.findViewById(R.id.feed_back_submit).performClick();
        TestServer.await(feedBack::isFinishing);
        JsonArray saved = ShopServer.state().getAsJsonObject("bralavik").getAsJsonArray("feedback");
        assertEquals("1001", saved.get(0).getAsJsonObject().get("item_id").getAsString());
        assertEquals("发货太慢", saved.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aBrandRowOpensItsSpecialGoodsAndItsItems() {
        // The adapter is tested in a bare FragmentActivity. The RecyclerView needs a
        // LinearLayoutManager, or layout would produce no rows.
        Activity host = start(android.support.v4.app.FragmentActivity.class, new Intent());
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        host.setContentView(list);
        BrandDataBean brand = new Gson().fromJson("{\"title\":\"棉语\",\"tip\":\"全场包邮\",\"cid\":\"1\",\"subcid\":\"11\","
                + "\"item_list\":[{\"item_id\":\"1001\",\"title\":\"纯棉宽松T恤\",\"end_price\":\"39.90\"}]}", BrandDataBean.class);
        list.setAdapter(new BrandDataAdapter(java.util.Collections.singletonList(brand)));
        android.view.View row = row(list, 0).itemView;
        assertEquals("全场包邮", ((TextView) row.findViewById(R.id.tipText)).getText().toString());
        // The more link passes the brand's cid and subcid as the class_id and subcid extras.
        row.findViewById(R.id.moreBrandText).performClick();
        Intent special = shadowOf(host).getNextStartedActivity();
        assertEquals(SpecialCommodityActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("1", special.getStringExtra("class_id"));
        assertEquals("11", special.getStringExtra("subcid"));
        // The inner item list is laid out through row as well before its first item is clicked,
        // which starts the detail for item 1001.
        row(row.findViewById(R.id.brandItemRecyclerView), 0).itemView.performClick();
        assertEquals("1001", shadowOf(host).getNextStartedActivity().getStringExtra("item_id"));
    }
}
