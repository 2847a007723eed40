/*
 * Robolectric tests that follow a series down to playback: TemporadasFragment lists seasons,
 * CapitulosFragment lists the episodes of one season, and VideoPlayer plays a url. Each test opens
 * one screen through open with a single id or url extra. They check the request the list screens
 * make, the extras passed on when a row is touched, and the toast for an answer without seasons.
 * The player tests check whether the url goes to VLC or MX or plays in the player's own VideoView.
 */
package com.obtevex.y.series.tv.mx.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.obtevex.y.series.tv.mx.AppTestBase;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Seasons, then episodes, then the player. */
@RunWith(RobolectricTestRunner.class)
public class TemporadasTest extends AppTestBase {

    /**
     * Generic, so each caller gets its own screen type back. "nombre" is always "Narcos", which
     * becomes the action bar title, as the first test checks.
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value).putExtra("nombre", "Narcos");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theSeasonsOfASeriesOpenTheirEpisodes() throws Exception {
        // Two seasons, so touching index 1 must pass the second one's id "101" and name rather
        // than the first.
        answers.put("/ws/v1/temporadas", "{\"temporadas\":[{\"id\":\"100\",\"nombre\":\"Temporada 1\"},{\"id\":\"101\",\"nombre\":\"Temporada 2\"}]}");
        TemporadasFragment activity = open(TemporadasFragment.class, "id", "10");
        assertEquals("Narcos", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The "id" extra "10" is sent as the id_serie query value.
        assertTrue(requests.contains("/ws/v1/temporadas?id_serie=10&"));

        touch(list, 1, false);
        Intent episodes = shadowOf(activity).getNextStartedActivity();
        assertEquals(CapitulosFragment.class.getName(), episodes.getComponent().getClassName());
        assertEquals("101", episodes.getStringExtra("id"));
        assertEquals("Temporada 2", episodes.getStringExtra("nombre"));
    }

    @Test
    public void anAnswerWithoutSeasonsAsksToCheckTheAddress() throws Exception {
        // The JSON holds a "series" key instead of "temporadas", so no seasons are read and the
        // screen asks the user to check the address.
        answers.put("/ws/v1/temporadas", "{\"series\":[]}");
        open(TemporadasFragment.class, "id", "10");
        waitFor(() -> "Revisa la url en ajustes.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theEpisodesOfASeasonPlay() throws Exception {
        answers.put("/ws/v1/capitulos", "{\"capitulos\":[{\"id\":\"1000\",\"nombre\":\"Capitulo 1\",\"url\":\"http://v/1000.mp4\",\"idtemp\":\"100\"}]}");
        CapitulosFragment activity = open(CapitulosFragment.class, "id", "100");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The season id "100" from the extra is sent as id_temporada.
        assertTrue(requests.contains("/ws/v1/capitulos?id_temporada=100&"));

        touch(list, 0, false);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("http://v/1000.mp4", player.getStringExtra("url"));
    }

    @Test
    public void thePlayerHandsTheUrlToTheChosenApp() {
        // Each pair is a preference key and the package that key should send the url to.
        String[][] choices = {{"vlc", "org.videolan.vlc"}, {"mx", "com.mxtech.videoplayer.ad"}};
        for (String[] choice : choices) {
            // Both keys are cleared before one is set, so exactly one player is on when the screen
            // opens.
            setting("vlc", false);
            setting("mx", false);
            setting(choice[0], true);
            VideoPlayer player = open(VideoPlayer.class, "url", "http://v/1.mp4");
            Intent handed = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, handed.getAction());
            assertEquals(choice[1], handed.getPackage());
            assertEquals("http://v/1.mp4", handed.getDataString());
            // Once the url has been handed over, the player closes itself.
            assertTrue(player.isFinishing());
        }
    }

    @Test
    public void thePlayerPlaysInItsOwnViewByDefault() {
        // With neither player chosen, the url plays in a VideoView that is the first child of the
        // content view, and no other activity is started.
        VideoPlayer player = open(VideoPlayer.class, "url", "http://v/1.mp4");
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://v/1.mp4", shadowOf(view).getVideoURIString());
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
