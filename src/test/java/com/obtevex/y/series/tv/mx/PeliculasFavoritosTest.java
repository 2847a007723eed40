/*
 * Checks the movie section and the favourites screen against AppTestBase's local service. The
 * movie tests load two movies, play one with a tap and toggle one with long presses. The
 * favourites tests seed one movie, one series and one channel straight into MainActivity.db, then
 * check that taps play or open seasons and that long presses remove rows from the list and the
 * database.
 */
package com.obtevex.y.series.tv.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.model.Canales;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.model.Peliculas;
import com.obtevex.y.series.tv.mx.model.Series;
import com.obtevex.y.series.tv.mx.series.TemporadasFragment;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The movies section and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class PeliculasFavoritosTest extends AppTestBase {

    /**
     * Movies 7 and 8 with stream URLs, so rows 0 and 1 map to them.
     */
    private static final String PELICULAS = "{\"peliculas\":[{\"id\":\"7\",\"nombre\":\"Roma\",\"url\":\"http://v/7.mp4\",\"imagen\":\"\"},"
            + "{\"id\":\"8\",\"nombre\":\"Amores perros\",\"url\":\"http://v/8.mp4\",\"imagen\":\"\"}]}";

    @Test
    public void aTappedMovieOpensThePlayer() throws Exception {
        answers.put("/ws/v1/peliculas", PELICULAS);
        MainActivity activity = start();
        // No drawer tap is needed because the app opens on the movie section.
        waitFor(() -> MainActivity.adapter.getItemCount() == 2);
        touch(grid(activity), 1, false);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        // Row 1 is movie 8, whose "url" is passed on unchanged.
        assertEquals("http://v/8.mp4", player.getStringExtra("url"));
    }

    @Test
    public void aLongPressTogglesAMovieFavouriteThatIsKeptForNextTime() throws Exception {
        answers.put("/ws/v1/peliculas", PELICULAS);
        MainActivity activity = start();
        waitFor(() -> MainActivity.adapter.getItemCount() == 2);
        assertEquals(0, MainActivity.db.getPelicula(8).getStatus());

        // The search leaves only movie 8, now at row 0.
        search(activity, "perros");
        assertEquals(1, MainActivity.adapter.getItemCount());
        touch(grid(activity), 0, true);
        assertEquals(1, MainActivity.db.getPelicula(8).getStatus());
        assertEquals("Amores perros", MainActivity.db.getFavoritos(8).getNombre());

        // Reopening movies reloads both rows, putting movie 8 back at row 1.
        drawer(activity, 0);
        waitFor(() -> MainActivity.adapter.getItemCount() == 2);
        // The favourite status must survive the reload through the database.
        assertEquals(1, MainActivity.adapter.getItem(1).getStatus());
        touch(grid(activity), 1, true);
        assertEquals(0, MainActivity.adapter.getItem(1).getStatus());
        assertEquals(0, MainActivity.db.getPelicula(8).getStatus());
        assertNull(MainActivity.db.getFavoritos(8));
    }

    /**
     * Seeds one favourite of each kind after start, so MainActivity.db exists, then opens drawer
     * row 3.
     */
    private MainActivity favourites() throws InterruptedException {
        MainActivity activity = start();
        MainActivity.db.createPeliculas(new Peliculas("7", 1, "Roma", "http://v/7.mp4", ""));
        MainActivity.db.createFavoritos(new Favoritos("7", 1, "Roma", "http://v/7.mp4", ""));
        MainActivity.db.createSeries(new Series("10", 1, "Narcos", ""));
        MainActivity.db.createFavoritos(new Favoritos("10", 1, "Narcos", "", ""));
        MainActivity.db.createCanales(new Canales("21", 1, "Cine Dos", "http://c/21.m3u8", ""));
        MainActivity.db.createFavoritos(new Favoritos("21", 1, "Cine Dos", "http://c/21.m3u8", ""));
        drawer(activity, 3);
        // The grid then lists the movie, the series and the channel as rows 0, 1 and 2, as the
        // taps below rely on.
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void aTappedFavouritePlaysOrOpensTheSeasons() throws Exception {
        MainActivity activity = favourites();

        // The movie row plays its stored URL.
        touch(grid(activity), 0, false);
        assertEquals("http://v/7.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The series row opens its seasons instead of the player.
        touch(grid(activity), 1, false);
        Intent seasons = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemporadasFragment.class.getName(), seasons.getComponent().getClassName());
        assertEquals("10", seasons.getStringExtra("id"));
        assertEquals("Narcos", seasons.getStringExtra("nombre"));
    }

    @Test
    public void aLongPressRemovesEachKindOfFavourite() throws Exception {
        MainActivity activity = favourites();

        // Removing the series shifts the channel up to row 1.
        touch(grid(activity), 1, true);
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals(0, MainActivity.db.getSerie(10).getStatus());
        assertNull(MainActivity.db.getFavoritos(10));

        // The channel is now row 1, which leaves only the movie.
        touch(grid(activity), 1, true);
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertEquals(0, MainActivity.db.getCanal(21).getStatus());
        assertNull(MainActivity.db.getFavoritos(21));

        // Removing the movie leaves the list empty.
        touch(grid(activity), 0, true);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals(0, MainActivity.db.getPelicula(7).getStatus());
        assertNull(MainActivity.db.getFavoritos(7));
    }
}
