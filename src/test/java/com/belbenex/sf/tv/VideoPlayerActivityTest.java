package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video screen: fetching and playing the stand-in's video, pausing, the exit screen, no URL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class VideoPlayerActivityTest {

    /** Asks the stand-in for video 21981 as VideoUrlTask does and registers it as a 2:05 video. */
    private static void registerStandInVideo() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method_name", "tv_video_url");
        params.put("oid", "21981");
        String answer = new ApiClient(RuntimeEnvironment.getApplication())
                .post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
        String url = new JSONObject(answer).getString("music_url");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
    }

    private static VideoPlayerActivity preparedPlayer() throws Exception {
        TestSupport.startServer();
        registerStandInVideo();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> player.prepared, 10000));
        return player;
    }

    private static int buttonImage(VideoPlayerActivity player) {
        return shadowOf(player.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheStandInVideoAndOkPausesAndResumes() throws Exception {
        VideoPlayerActivity player = preparedPlayer();
        assertEquals("00:02:05", player.durationText.getText().toString());
        assertEquals(125000, player.seekBar.getMax());
        assertEquals(R.drawable.pause, buttonImage(player));
        assertTrue(player.controlPopup.isShowing());
        // A video of unknown size fills the screen less the 25 px the code leaves.
        assertEquals(1055, player.videoView.getLayoutParams().height);
        assertTrue(TestSupport.idleUntil(() -> player.seekBar.getProgress() >= 1000, 5000));
        assertEquals("00:00:01", player.playedText.getText().toString());

        TestSupport.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.drawable.play, buttonImage(player));
        int pausedAt = player.videoView.getCurrentPosition();
        TestSupport.idleFor(300);
        assertEquals(pausedAt, player.videoView.getCurrentPosition());

        TestSupport.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.videoView.isPlaying());
        assertEquals(R.drawable.pause, buttonImage(player));
    }

    @Test
    public void backThenOkOnExitClosesThePlayerAndCancelReturns() throws Exception {
        VideoPlayerActivity player = preparedPlayer();
        TestSupport.press(player, KeyEvent.KEYCODE_BACK);
        ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(ExitVideoPlayActivity.class.getName(), asked.intent.getComponent().getClassName());

        ExitVideoPlayActivity cancel = Robolectric.buildActivity(ExitVideoPlayActivity.class, asked.intent).setup().get();
        TestSupport.press(cancel, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(cancel, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        shadowOf(player).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(player.isFinishing());

        ExitVideoPlayActivity exit = Robolectric.buildActivity(ExitVideoPlayActivity.class, asked.intent).setup().get();
        TestSupport.press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(exit).getResultCode());
        shadowOf(player).receiveResult(asked.intent, Activity.RESULT_FIRST_USER, null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void noUrlShowsTheDialog() {
        TestSupport.serverDown();
        Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("没有请求到播放地址。", shadowOf(dialog).getMessage().toString());
    }
}
