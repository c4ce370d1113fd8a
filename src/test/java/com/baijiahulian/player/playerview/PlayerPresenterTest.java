/*
 * Drives PlayerPresenter with a stub view that records each request, and with statistics kept in
 * the Hubble SDK's local database. The tests assert three behaviours. A plain URL loads at once
 * and playback calls turn into prepare, start and pause requests. A play item without CDNs still
 * reports loaded. Bad items report error -1, CDNs rotate and wrap, and a missing partner or blank
 * token throws IllegalStateException. SDK settings are static, so setUp sets them and tearDown
 * restores them.
 */
package com.baijiahulian.player.playerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.stat.ActionStatistics;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player view's presenter choosing what to play and when to prepare or start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerPresenterTest {

    /**
     * Each view request in order, as "loading", "loaded", "error <code>", "prepare", "start" or
     * "pause".
     */
    private final List<String> view = new ArrayList<>();
    private PlayerPresenter presenter;

    @Before
    public void setUp() {
        // statistics stay in the local database: no network is allowed for reports
        HubbleStatisticsSDK.setRestrictNetwork(true);
        // 0 sets no network flags for reports; tearDown restores 3G, 4G and Wi-Fi.
        HubbleStatisticsSDK.setReportNetwork(0);
        presenter = new PlayerPresenter(new IPlayerViewContact.PlayerView() {
            public void onVideoLoading() { view.add("loading"); }
            public void onVideoLoaded(HttpException e) { view.add(e == null ? "loaded" : "error " + e.getCode()); }
            public void prepareAsync() { view.add("prepare"); }
            public void start() { view.add("start"); }
            public void pause() { view.add("pause"); }
        }, new ActionStatistics(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        // Destroyed after each test, before the static SDK settings are reset.
        presenter.onDestroy();
        HubbleStatisticsSDK.setRestrictNetwork(false);
        HubbleStatisticsSDK.setReportNetwork(HubbleStatisticsSDK.Network.REPORT_3G | HubbleStatisticsSDK.Network.REPORT_4G
                | HubbleStatisticsSDK.Network.REPORT_WIFI);
    }

    @Test
    public void aPlainUrlLoadsAtOncePreparesThenStartsAndPlaybackEventsAreRecorded() throws Exception {
        presenter.initVideoUrl("file:///videos/lesson.mp4");
        presenter.playVideo();
        assertEquals("file:///videos/lesson.mp4", presenter.getSelectedVideoUrl());
        presenter.playVideo();
        presenter.onPrepared();
        presenter.playVideo();
        presenter.onPlay(0);
        presenter.pauseVideo();
        presenter.onPause();
        presenter.onCompletion();
        presenter.playVideo();
        // For the three playVideo calls around onPrepared the list holds one prepare and one
        // start, and by the end, after onCompletion, a second prepare.
        assertEquals(Arrays.asList("loaded", "prepare", "start", "pause", "prepare"), view);
        // Three statistics messages are stored in the local database.
        assertEquals(3, HubbleStatisticsSDK.getDb().count(Message.class));
    }

    private static CDNInfo cdn(String name) {
        CDNInfo info = new CDNInfo();
        info.cdn = name;
        info.url = "file:///" + name + ".mp4";
        return info;
    }

    @Test
    public void aLoadedVideoWhosePlayItemHasNoCdnIsStillReportedLoaded() {
        presenter.initVideoSerial(1, 5, "token");
        VideoItem item = new VideoItem();
        item.videoId = 5;
        item.videoInfo = new SectionItem();
        item.playInfo = new VideoItem.PlayInfo();
        item.playInfo.low = new PlayItem();
        // An empty CDN list; the only expected request is "loaded", with no prepare or error.
        item.playInfo.low.cdnList = new CDNInfo[0];
        presenter.onSuccess(item);
        assertEquals(Arrays.asList("loaded"), view);
    }

    @Test
    public void itemsAreCheckedCdnsRotateAndAMissingPartnerOrTokenIsRefused() {
        // playVideo with nothing set, then an item with no id, section or low play item: two error
        // -1 reports in all.
        presenter.playVideo();
        VideoItem item = new VideoItem();
        item.playInfo = new VideoItem.PlayInfo();
        presenter.initVideoItem(item);
        assertEquals(Arrays.asList("error -1", "error -1"), view);

        item.videoId = 5;
        item.videoInfo = new SectionItem();
        item.playInfo.low = new PlayItem();
        item.playInfo.low.cdnList = new CDNInfo[]{cdn("a"), cdn("b"), cdn("c")};
        presenter.initVideoItem(item);
        // Three CDNs a, b, c starting at a: two switches reach b and then c, each returning true.
        assertTrue(presenter.switchCDN());
        assertTrue(presenter.switchCDN());
        assertEquals("file:///c.mp4", presenter.getSelectedVideoUrl());
        // The third switch returns false and wraps back to a.
        assertFalse(presenter.switchCDN());
        assertEquals("file:///a.mp4", presenter.getSelectedVideoUrl());
        presenter.switchCDN();
        presenter.setVideoDefinition(2);
        // After a switch to b, setVideoDefinition(2) leaves a selected again, though only the low
        // play item exists.
        assertEquals("file:///a.mp4", presenter.getSelectedVideoUrl());

        presenter.initVideoSerial(1, 42, "token");
        try {
            // A serial with no partner set throws IllegalStateException.
            presenter.playVideo();
            fail("no partner");
        } catch (IllegalStateException expected) {
        }
        presenter.initPartner(9, "uuid", 7);
        // With a partner set, a blank token is still refused.
        presenter.initVideoSerial(1, 42, " ");
        try {
            presenter.playVideo();
            fail("blank token");
        } catch (IllegalStateException expected) {
        }
        presenter.onSuccess(item);
        // onSuccess adds no request: the two errors and the earlier one remain.
        assertEquals(3, view.size());
    }
}
