/*
 * Starts stubs/ContentServer.java as a separate Java process and points the "ip" setting at the
 * address it prints. It then opens MainActivity under Robolectric, waits up to ten seconds for
 * movies to arrive and prints the app name, the toolbar title and each movie name. The server is
 * killed when the run ends, even when it fails.
 */
package com.obtevex.y.series.tv.mx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.obtevex.y.series.tv.mx.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app under Robolectric against stubs/ContentServer.java and prints what the screen
 * shows. Not a test: README runs it with -Dtest=Lanzador.
 */
@RunWith(RobolectricTestRunner.class)
public class Lanzador {

    @Test
    public void iniciar() throws Exception {
        // Runs the stub as a single-file source program with argument "0", and its stderr shows in
        // this console.
        Process servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ContentServer.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            // Blocks until the stub's first stdout line, so the stub must print its address before
            // anything else.
            String linea = new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();
            String ip = linea.substring(linea.lastIndexOf(' ') + 1);
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ip", ip).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long fin = System.currentTimeMillis() + 10_000;
            // Unlike AppTestBase.waitFor, a timeout is not an error, and whatever loaded gets
            // printed.
            while (MainActivity.adapter.getItemCount() == 0 && System.currentTimeMillis() < fin) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println(activity.getString(R.string.app_name) + " - " + activity.getSupportActionBar().getTitle());
            for (int i = 0; i < MainActivity.adapter.getItemCount(); i++) {
                System.out.println("  " + MainActivity.adapter.getItem(i).getNombre_pelicula());
            }
        } finally {
            servidor.destroy();
        }
    }
}
