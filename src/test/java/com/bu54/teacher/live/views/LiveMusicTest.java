/*
 * Runs the host's song-picking flow in Robolectric against a BackendServer seeded with music
 * records. One song is already on external storage and in the metadata database, two have no
 * download url, one points at a file uploaded to the server, and one does not match the keyword.
 * The host room's sheet opens MusicActivity, which opens MusicSearchActivity, and each result
 * intent is passed back up by hand. setUp starts a live teacher session per test, and tearDown
 * stops playback and leaves it.
 */
package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.music.MusicActivity;
import com.bu54.teacher.music.MusicSearchActivity;
import com.bu54.teacher.music.util.MusicUtils;
import com.bu54.teacher.net.vo.MusicInfo;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Background music in the host room (点歌: downloaded songs, search, play, stop from the sheet). */
@RunWith(RobolectricTestRunner.class)
public class LiveMusicTest {
    /**
     * Created fresh for each test by LiveJobs.liveTeacher; tests add records to its collections
     * before building the activities that read them.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        // MusicUtils is used statically, so a song started here would otherwise still count as
        // playing in the next test.
        MusicUtils.stop();
        LiveJobs.leaveLive(server);
    }

    /** The row of the list whose texts hold that name. */
    static View row(final ListView list, final String name) throws Exception {
        // A one-element array lets the anonymous Callable hand back the row, since captured locals
        // must be effectively final.
        final View[] found = new View[1];
        LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                // A null adapter counts as not found yet, so the poll keeps waiting for the list
                // to fill; each row view is built fresh from the adapter, so it shows current data
                // even before the ListView lays anything out.
                for (int i = 0; found[0] == null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View v = list.getAdapter().getView(i, null, list);
                    found[0] = AppStart.visibleTexts(v).contains(name) ? v : null;
                }
                return found[0] != null;
            }
        });
        // The result of LiveJobs.until is ignored, so a row that never appears comes back as null;
        // callers either assert on it or fail on the findViewById they call next.
        return found[0];
    }

    static void clickText(View root, String text) {
        java.util.ArrayList<View> views = new java.util.ArrayList<View>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // When no view carries the text, get(0) throws IndexOutOfBoundsException and the test
        // fails there.
        views.get(0).performClick();
    }

    @Test
    public void hostSearchesPicksADownloadedSongThatPlaysUntilStoppedFromTheSheet() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "bu54/music");
        // mkdirs returns false when the folder already exists, so isDirectory accepts one left
        // behind.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File song = new File(dir, "star.mp3");
        FileOutputStream out = new FileOutputStream(song);
        out.write(new byte[100]);
        out.close();
        MusicInfo local = new MusicInfo();
        local.setFilename("小星星");
        local.setSingername("童声");
        local.setHash("H1");
        local.setUrl(song.getAbsolutePath());
        local.setFilesize(100);
        // Stored locally under hash H1, the same hash as the server's first record, so the search
        // shows that song as already downloaded.
        MetaDbManager.getInstance(RuntimeEnvironment.getApplication()).insertMusicInfo(local);
        // ShadowMediaPlayer must know a data source before it can prepare it; here that is a 60000
        // ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiveJobs.add(server, "musics", "{\"filename\":\"小星星\",\"singername\":\"童声\",\"hash\":\"H1\",\"duration\":60}");
        // H2 carries no url, which leads to the download-failed toast below.
        LiveJobs.add(server, "musics", "{\"filename\":\"星星之火\",\"singername\":\"合唱\",\"hash\":\"H2\",\"duration\":90}");
        byte[] bytes = new byte[50000];
        for (int i = 0; i < bytes.length; i++) {
            // A varying byte pattern, so the byte-for-byte check after the download catches
            // truncated or wrong content.
            bytes[i] = (byte) (i * 7 + i / 256);
        }
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/ubus/services/uploadFile")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("upfile", "rain.mp3",
                        RequestBody.create(MediaType.parse("audio/mpeg"), bytes)).build()).build()).execute().body().string();
        String path = new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("path").getAsString();
        // The trailing slash of baseUrl is stripped before path is appended, which avoids a
        // doubled slash when path starts with one.
        LiveJobs.add(server, "musics", "{\"filename\":\"星星雨\",\"singername\":\"合唱\",\"hash\":\"H4\",\"duration\":90,"
                + "\"url\":\"" + server.baseUrl().replaceAll("/$", "") + path + "\"}");
        // This title does not contain the keyword, so it must stay out of the results.
        LiveJobs.add(server, "musics", "{\"filename\":\"月亮\",\"singername\":\"合唱\",\"hash\":\"H3\",\"duration\":90}");

        LiveActivity host = LiveHostTest.hostRoom(server);
        LiveJobs.run(600);
        host.findViewById(R.id.btn_expland).performClick();
        // Robolectric does not launch the activity the sheet starts, so its intent is captured and
        // the picker is built from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_music_open).performClick();
        Intent pickIntent = LiveJobs.started(host, MusicActivity.class);
        MusicActivity pick = Robolectric.buildActivity(MusicActivity.class, pickIntent).setup().get();
        assertTrue(row((ListView) pick.findViewById(R.id.listview), "小星星") != null);

        clickText(pick.getWindow().getDecorView(), "搜索歌曲");
        Intent searchIntent = LiveJobs.started(pick, MusicSearchActivity.class);
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class, searchIntent).setup().get();
        EditText key = (EditText) search.findViewById(R.id.edittext);
        // Searching with an empty field only shows a prompt toast.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
        key.setText("星星");
        final ListView found = (ListView) search.findViewById(R.id.listview);
        row(found, "星星之火").findViewById(R.id.button).performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return "下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(!LiveJobs.rows(found).contains("月亮"));
        // The song already stored under H1 offers the select label instead of a download.
        assertTrue(AppStart.visibleTexts(row(found, "小星星")).contains("选择"));
        // The first tap downloads the uploaded file; the poll waits until the row switches to the
        // select label.
        row(found, "星星雨").findViewById(R.id.button).performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.visibleTexts(row(found, "星星雨")).contains("选择");
            }
        }));
        // The download is saved in the same music folder, named after the last segment of the
        // uploaded path.
        File got = new File(dir, path.substring(path.lastIndexOf('/') + 1));
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(got.toPath())));
        // The new file is registered with the shadow player before it is chosen, because choosing
        // it starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(got.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A second tap on a downloaded row selects it: the search closes and playback begins.
        row(found, "星星雨").findViewById(R.id.button).performClick();
        assertTrue(search.isFinishing() && MusicUtils.isPlaying());

        // Results are not delivered between activities here, so the search's result is fed to the
        // picker, and the picker's to the host.
        shadowOf(pick).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        // The chosen song travels as a serializable "extra_music" extra; H4 identifies the
        // uploaded song.
        assertEquals("H4", ((MusicInfo) picked.getSerializableExtra("extra_music")).getHash());
        shadowOf(host).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        assertTrue(MusicUtils.isPlaying());
        LiveJobs.run(600);
        host.findViewById(R.id.btn_expland).performClick();
        View stop = ShadowDialog.getLatestDialog().findViewById(R.id.textview_music_close);
        // The close item is visible only because a song is playing.
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertTrue(!MusicUtils.isPlaying());
    }

    @Test
    public void typingThenSearchingListsOnlyTheLastKeywordsSongsOnce() throws Exception {
        LiveJobs.add(server, "musics", "{\"filename\":\"小星星\",\"singername\":\"童声\",\"hash\":\"H1\",\"duration\":60}");
        LiveJobs.add(server, "musics", "{\"filename\":\"星星之火\",\"singername\":\"合唱\",\"hash\":\"H2\",\"duration\":90}");
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        EditText key = (EditText) search.findViewById(R.id.edittext);
        // setText followed by append leaves the field at "星星之火" after passing through a shorter
        // keyword; only the final keyword may produce results.
        key.setText("星");
        key.append("星之火");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.listview);
        assertTrue(row(found, "星星之火") != null);
        // This waits long enough for any search started by the intermediate text to come back and
        // show up.
        LiveJobs.run(1500);
        String rows = LiveJobs.rows(found);
        // indexOf equal to lastIndexOf means the title appears at most once, and the earlier row
        // check means at least once.
        assertTrue(rows, !rows.contains("小星星") && rows.indexOf("星星之火") == rows.lastIndexOf("星星之火"));
    }
}
