/*
 * Tests the square tab of MainActivity against seeded lives and banners. openSquare builds a fresh
 * MainActivity into the main field, switches to the square tab, waits 300 ms and returns that
 * tab's fragment view found by tag. The tests then wait for card titles, search, tap banners and
 * cards, and check the started intents and the server's collections. Only lives on sale in open
 * rooms (is_sells 1, room_type 1) are expected on the list.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.BannerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The square tab of the main screen lists lives and replays (square/reset), searches, shows banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SquareFragmentTest extends AppStart {
    /**
     * Set by openSquare and used by the tests to read the intents started from the screen.
     */
    private MainActivity main;

    private View openSquare() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.jumpTo(MainFragment.TabType.SQUARE);
        runUntil(() -> false, 300);
        return main.getContentFragment().getChildFragmentManager()
                .findFragmentByTag(MainFragment.TabType.SQUARE.name()).getView();
    }

    @Test
    public void listsSearchesAndOpensBanner() throws Exception {
        add(server, "lives", "{is_sells:'1',room_type:'1',o_id:'1',o_title:'初一数学直播',status:'2',user_nickname:'王老师',price_online:'0'}");
        add(server, "lives", "{is_sells:'1',room_type:'1',o_id:'2',o_title:'高一英语回放',status:'3',user_nickname:'李老师',price_online:'20'}");
        add(server, "banners", "{id:'7',code:'c_pad_t_banner',type:'1',url:'http://h5.example/act',title:'活动',image_new:'http://img.example/b.png'}");
        View square = openSquare();
        assertTrue(shows(square, "初一数学直播", 10000));
        List<String> texts = visibleTexts(square);
        // price_online 0 shows as 免费, and status 2 shows as 直播.
        assertTrue(texts.toString(), texts.contains("高一英语回放") && texts.contains("免费") && texts.contains("直播"));

        EditText search = (EditText) square.findViewById(R.id.edittext_search);
        search.requestFocus();
        search.setText("英语");
        TextView button = (TextView) square.findViewById(R.id.textview_search);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        // Searching 英语 reloads the list with only the matching replay.
        assertTrue(runUntil(() -> !visibleTexts(square).contains("初一数学直播"), 10000));
        assertTrue(visibleTexts(square).contains("高一英语回放"));

        BannerView banner = first(square, BannerView.class);
        // The banner's first page is added asynchronously, so the test waits up to 5 seconds for
        // it before clicking.
        runUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0, 5000);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://h5.example/act", h5.getStringExtra(H5MainActivity.FLAG_URL_FILED));
        // The click is also reported to the server: the adClicks collection must mention banner id
        // 7.
        assertTrue(runUntil(() -> server.collection("adClicks").toString().contains("7"), 5000));
    }

    @Test
    public void showsTheLiveTheTeacherStartedAndOnlyOpenRoomsOnSale() throws Exception {
        // This test needs the live-ready backend, so the default one is stopped and replaced.
        server.stop();
        server = LiveJobs.liveTeacher();
        LiveJobs.publishAndEnter("初一数学直播");
        assertTrue(until(() -> "2".equals(LiveJobs.live(server, "o_title", "初一数学直播").get("status").getAsString())));
        // A student's app recorded entering the room.
        add(server, "liveHistory", "{o_id:'" + LiveJobs.live(server, "o_title", "初一数学直播").get("o_id").getAsString()
                + "',user_id:'20001',status:'2',type:'0'}");
        add(server, "lives", "{o_id:'2',o_title:'高一英语回放',status:'3',is_sells:'1',room_type:'1',user_nickname:'李老师'}");
        add(server, "lives", "{o_id:'3',o_title:'停售的物理课',status:'3',is_sells:'0',room_type:'1'}");
        add(server, "lives", "{o_id:'4',o_title:'密码房间的化学课',status:'3',is_sells:'1',room_type:'2'}");
        View square = openSquare();
        assertTrue(shows(square, "初一数学直播", 10000));
        List<String> texts = visibleTexts(square);
        assertTrue(texts.toString(), texts.contains("王老师") && texts.contains("直播") && texts.contains("高一英语回放"));
        View card = (View) find(square, "初一数学直播").getParent();
        // The live card's viewer count is 1, from the single liveHistory entry for its o_id.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_count)).getText().toString());
        // is_sells 0 and room_type 2 keep those two lives off the square.
        assertFalse(texts.contains("停售的物理课") || texts.contains("密码房间的化学课"));
        LiveJobs.leaveLive(server);
    }

    @Test
    public void tappingACardJoinsTheLive() throws Exception {
        assertTrue(logIn());
        add(server, "lives", "{o_id:'21',room_id:'900021',user_id:'10002',o_title:'物理直播',status:'2',price_online:'10',"
                + "is_observe:'1',is_sells:'1',room_type:'1'}");
        add(server, "lives", "{o_id:'22',o_title:'化学直播',status:'2',is_sells:'1',room_type:'1'}");
        View square = openSquare();
        assertTrue(shows(square, "物理直播", 10000));
        View card = (View) find(square, "物理直播").getParent();
        // The title's parent is the clickable card, with id ll.
        assertEquals(R.id.ll, card.getId());
        // Clears the intents started earlier, so that started returns the one from the card.
        forgetStarted(main);
        card.performClick();
        // Tapping a running live opens LiveActivity; the test polls up to 10 seconds for the
        // start.
        assertEquals(LiveActivity.class.getName(), started(main, 10000).getComponent().getClassName());
    }

    @Test
    public void emptyAndErrorStates() throws Exception {
        add(server, "lives", "{is_sells:'1',room_type:'1',o_id:'1',o_title:'初一数学直播',status:'2'}");
        add(server, "lives", "{is_sells:'1',room_type:'1',o_id:'2',o_title:'初二物理直播',status:'2'}");
        View square = openSquare();
        assertTrue(shows(square, "初一数学直播", 10000));
        EditText search = (EditText) square.findViewById(R.id.edittext_search);
        search.requestFocus();
        search.setText("化学");
        square.findViewById(R.id.textview_search).performClick();
        // A search with no matches replaces the list with the empty tip.
        assertTrue(shows(square, "真抱歉！\n暂时没能找到您感兴趣的内容哦~", 10000));
        assertFalse(visibleTexts(square).contains("初一数学直播"));

        // With the server stopped, a pull refresh fails and shows the network error tip.
        server.stop();
        ((com.bu54.teacher.view.XListView) square.findViewById(R.id.lv)).startRefresh();
        assertTrue(shows(square, "网络走丢啦，怪我喽~快重新加载吧！", 10000));
    }
}
