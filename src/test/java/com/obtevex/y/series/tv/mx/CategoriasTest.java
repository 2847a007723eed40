/*
 * Drives the series and channel sections through AppTestBase's local service and checks three
 * things: the form bodies sent (Volley ends each pair with "&"), the extras of the activities
 * started, and the favourite status stored in MainActivity.db. Drawer rows 1 and 2 open series and
 * channels. Each test answers only the one endpoint it uses, so other paths get 404.
 */
package com.obtevex.y.series.tv.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.series.TemporadasFragment;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The series and channel sections: category tabs, taps, favourites and the search box. */
@RunWith(RobolectricTestRunner.class)
public class CategoriasTest extends AppTestBase {

    /**
     * Two series with ids 10 and 11, so grid rows 0 and 1 map to them.
     */
    private static final String SERIES = "{\"series\":[{\"id\":\"10\",\"nombre\":\"Narcos\",\"url\":\"\"},"
            + "{\"id\":\"11\",\"nombre\":\"Dark\",\"url\":\"\"}]}";
    /**
     * Two channels with ids 20 and 21 and their stream URLs.
     */
    private static final String CANALES = "{\"canales\":[{\"id\":\"20\",\"nombre\":\"Deportes Uno\",\"url_canal\":\"http://c/20.m3u8\",\"url_imagen\":\"\"},"
            + "{\"id\":\"21\",\"nombre\":\"Cine Dos\",\"url_canal\":\"http://c/21.m3u8\",\"url_imagen\":\"\"}]}";

    @Test
    public void aSeriesTabListsItsCategoryAndATapOpensTheSeasons() throws Exception {
        answers.put("/ws/v1/series", SERIES);
        MainActivity activity = start();
        drawer(activity, 1);
        waitFor(() -> MainActivity.seriesadapter.getItemCount() == 2);
        // The default first tab posts category "1".
        assertTrue(requests.contains("/ws/v1/series?id_categoria=1&"));

        // Row 1 is Dark, so the extras must carry "11" and "Dark".
        touch(grid(activity), 1, false);
        Intent seasons = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemporadasFragment.class.getName(), seasons.getComponent().getClassName());
        assertEquals("11", seasons.getStringExtra("id"));
        assertEquals("Dark", seasons.getStringExtra("nombre"));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(13).select();
        // Selecting the tab at index 13 must post category "14".
        waitFor(() -> requests.contains("/ws/v1/series?id_categoria=14&"));
    }

    @Test
    public void aChannelTabListsItsCategoryAndATapPlaysIt() throws Exception {
        answers.put("/ws/v1/canales", CANALES);
        MainActivity activity = start();
        drawer(activity, 2);
        waitFor(() -> MainActivity.canalesadapter.getItemCount() == 2);
        assertTrue(requests.contains("/ws/v1/canales?id_categoria=1&"));

        // A channel tap goes straight to VideoPlayer with url_canal as "url".
        touch(grid(activity), 1, false);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("http://c/21.m3u8", player.getStringExtra("url"));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(7).select();
        // Selecting the tab at index 7 must post category "8".
        waitFor(() -> requests.contains("/ws/v1/canales?id_categoria=8&"));
    }

    @Test
    public void aLongPressTogglesASeriesFavouriteThatIsKeptForNextTime() throws Exception {
        answers.put("/ws/v1/series", SERIES);
        MainActivity activity = start();
        drawer(activity, 1);
        waitFor(() -> MainActivity.seriesadapter.getItemCount() == 2);
        // After a load the series exists in the database, still not a favourite.
        assertEquals(0, MainActivity.db.getSerie(10).getStatus());

        // A long press on row 0 makes Narcos (id 10) a favourite in the adapter, the series table
        // and the favourites table.
        touch(grid(activity), 0, true);
        assertEquals(1, MainActivity.seriesadapter.getItem(0).getStatus());
        assertEquals(1, MainActivity.db.getSerie(10).getStatus());
        assertEquals("Narcos", MainActivity.db.getFavoritos(10).getNombre());

        // Reopening the section reloads the list, and the status must come back from the database.
        drawer(activity, 1);
        waitFor(() -> MainActivity.seriesadapter.getItemCount() == 2);
        assertEquals(1, MainActivity.seriesadapter.getItem(0).getStatus());

        // A second long press clears the status and deletes the favourites row.
        touch(grid(activity), 0, true);
        assertEquals(0, MainActivity.seriesadapter.getItem(0).getStatus());
        assertEquals(0, MainActivity.db.getSerie(10).getStatus());
        assertNull(MainActivity.db.getFavoritos(10));
    }

    @Test
    public void aLongPressTogglesAChannelFavourite() throws Exception {
        answers.put("/ws/v1/canales", CANALES);
        MainActivity activity = start();
        drawer(activity, 2);
        waitFor(() -> MainActivity.canalesadapter.getItemCount() == 2);

        // A long press on row 1 stores channel 21 with its stream URL.
        touch(grid(activity), 1, true);
        assertEquals(1, MainActivity.canalesadapter.getItem(1).getStatus());
        assertEquals(1, MainActivity.db.getCanal(21).getStatus());
        assertEquals("http://c/21.m3u8", MainActivity.db.getFavoritos(21).getUrl());

        touch(grid(activity), 1, true);
        assertEquals(0, MainActivity.canalesadapter.getItem(1).getStatus());
        assertEquals(0, MainActivity.db.getCanal(21).getStatus());
        assertNull(MainActivity.db.getFavoritos(21));
    }

    @Test
    public void theSearchBoxFiltersTheTabAndTapsFollowTheFilteredList() throws Exception {
        answers.put("/ws/v1/series", SERIES);
        MainActivity activity = start();
        drawer(activity, 1);
        waitFor(() -> MainActivity.seriesadapter.getItemCount() == 2);

        // "DAR" matches "Dark", so the match ignores case and leaves one row.
        search(activity, "DAR");
        assertEquals(1, MainActivity.seriesadapter.getItemCount());
        // Row 0 of the filtered list is series 11, which the favourite must follow instead of
        // series 10.
        touch(grid(activity), 0, true);
        assertNotNull(MainActivity.db.getFavoritos(11));
        assertNull(MainActivity.db.getFavoritos(10));

        // An empty query brings both rows back.
        search(activity, "");
        assertEquals(2, MainActivity.seriesadapter.getItemCount());
    }
}
