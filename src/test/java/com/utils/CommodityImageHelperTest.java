/*
 * Checks that setCommodityLeftImage prefixes a title with two spaces and places one ImageSpan over
 * the first character, choosing the icon from the platform flag.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ntsshop.tts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommodityImageHelperTest {

    @Test
    public void eachFlagPutsItsPlatformIconBeforeTheTitle() {
        Context context = RuntimeEnvironment.getApplication();
        // Flags 0 to 4 each map to their own icon. The empty flag and the unknown 9 both fall back
        // to the taobao icon, the same as flag 0.
        String[] flags = {"0", "1", "2", "3", "4", "", "9"};
        int[] icons = {R.mipmap.goods_taobao, R.mipmap.goods_tianmao, R.mipmap.goods_jingdong,
                R.mipmap.goods_pinduoduo, R.mipmap.goods_mogujie, R.mipmap.goods_taobao, R.mipmap.goods_taobao};
        for (int i = 0; i < flags.length; i++) {
            SpannableString title = CommodityImageHelper.INSTANCE.setCommodityLeftImage(context, flags[i], "Shoes");
            assertEquals("  Shoes", title.toString());
            ImageSpan[] spans = title.getSpans(0, title.length(), ImageSpan.class);
            assertEquals(1, spans.length);
            assertEquals(0, title.getSpanStart(spans[0]));
            assertEquals(1, title.getSpanEnd(spans[0]));
            // Robolectric records the resource a drawable was made from, so the icon is compared
            // by id; the message names the failing flag.
            assertEquals("flag '" + flags[i] + "'", icons[i], shadowOf(spans[0].getDrawable()).getCreatedFromResId());
        }
    }
}
