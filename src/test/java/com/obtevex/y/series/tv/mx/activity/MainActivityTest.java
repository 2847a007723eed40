package com.obtevex.y.series.tv.mx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtevex.y.series.tv.mx.AppTestBase;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.peliculas.HomeFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithTheDrawerAndTheMovies() throws Exception {
        answers.put("/ws/v1/peliculas", "{\"peliculas\":[{\"id\":\"7\",\"nombre\":\"Roma\",\"url\":\"http://v/7.mp4\",\"imagen\":\"\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Películas", activity.getSupportActionBar().getTitle());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragmentActivity);
        waitFor(() -> MainActivity.adapter.getItemCount() == 1);
        assertEquals("Roma", MainActivity.adapter.getItem(0).getNombre_pelicula());
    }
}
