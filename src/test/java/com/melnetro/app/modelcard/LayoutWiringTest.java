package com.melnetro.app.modelcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** Layout wiring the code relies on but does not set itself: XML click handlers and where views sit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutWiringTest {
    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final Context context = RuntimeEnvironment.getApplication();

    /** Reads a layout's tags: for each id, its onClick (key "click:" + id) and its parent's tag name. */
    private Map<String, String> read(int layout) throws Exception {
        Map<String, String> out = new HashMap<>();
        List<String> stack = new ArrayList<>();
        XmlResourceParser p = context.getResources().getLayout(layout);
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.END_TAG) stack.remove(stack.size() - 1);
            if (e != XmlPullParser.START_TAG) continue;
            int id = p.getAttributeResourceValue(NS, "id", 0);
            if (id != 0) {
                String name = context.getResources().getResourceEntryName(id);
                out.put(name, stack.isEmpty() ? "" : stack.get(stack.size() - 1));
                String click = p.getAttributeValue(NS, "onClick");
                if (click != null) out.put("click:" + name, click);
            }
            stack.add(p.getName());
        }
        return out;
    }

    @Test
    public void xmlClickHandlersAreTheActivitiesPublicViewMethods() throws Exception {
        Object[][] cases = {
                {R.layout.activity_chat, "hxactivity.ChatActivity", "btn_set_mode_voice", "setModeVoice"},
                {R.layout.activity_chat, "hxactivity.ChatActivity", "btn_covenant", "onClick"},
                {R.layout.activity_group_details, "hxactivity.GroupDetailsActivity", "btn_exit_grp", "exitGroup"},
                {R.layout.activity_chat_details, "hxactivity.ChatDetailsActivity", "ib_title_bar_left", "back"},
                {R.layout.main, "activity.MainActivity", "iv_index_shop_icon", "onClick"}};
        for (Object[] c : cases) {
            Map<String, String> tags = read((Integer) c[0]);
            assertEquals(c[2].toString(), c[3], tags.get("click:" + c[2]));
            Class<?> activity = Class.forName("com.melnetro.app.modelcard." + c[1]);
            for (Map.Entry<String, String> t : tags.entrySet()) {
                if (t.getKey().startsWith("click:")) activity.getMethod(t.getValue(), View.class);
            }
        }
    }

    @Test
    public void viewsSitWhereTheCodeReachesThem() throws Exception {
        // LiveBaseActivity moves the chat list and input bar through RelativeLayout.LayoutParams.
        for (int live : new int[] {R.layout.activity_pl_video_texture, R.layout.activity_live_record}) {
            Map<String, String> tags = read(live);
            assertEquals(RelativeLayout.class.getSimpleName(), tags.get("list_message"));
            assertEquals(RelativeLayout.class.getSimpleName(), tags.get("ll_chat_view"));
        }
        // AlbumCardsFragment2 reads the first child of each photo slot's RelativeLayout.
        assertEquals(RelativeLayout.class.getSimpleName(), read(R.layout.album_card_jdjt).get("album_card_img_8"));
        // The covenant step bars colour child 2 of each step's first child (the connector).
        for (int steps : new int[] {R.layout.fragment_start_shoot, R.layout.fragment_covenant_detail}) {
            View root = LayoutInflater.from(context).inflate(steps, null);
            ViewGroup step = (ViewGroup) root.findViewById(R.id.ll_covenant_state4);
            assertTrue(((ViewGroup) step.getChildAt(0)).getChildAt(2) != null);
        }
    }
}
