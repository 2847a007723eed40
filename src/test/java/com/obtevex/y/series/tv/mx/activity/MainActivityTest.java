/*
 * Robolectric tests of MainActivity: the first screen, the no-address dialog, drawer positions 0
 * to 5, voice search, a restart with nothing loaded, the share and search menu items, push
 * notifications and the connectivity snackbar. The activity keeps static state (adapter, donde,
 * the three lists, speechRecognizer, db) that the tests read or set directly, so later steps see
 * what earlier ones left behind. Web answers are set up by putting JSON under a service path in
 * answers before the activity starts.
 */
package com.obtevex.y.series.tv.mx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.obtevex.y.series.tv.mx.AppTestBase;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.canales.CanalesFragmentActivity;
import com.obtevex.y.series.tv.mx.peliculas.HomeFragmentActivity;
import com.obtevex.y.series.tv.mx.series.SeriesFragmentActivity;
import com.obtevex.y.series.tv.mx.series.TemporadasFragment;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * One movie with an accented name, so the name check below and the voice search for "pelí uno"
     * both depend on it surviving the load intact.
     */
    private static final String MOVIES = "{\"peliculas\":[{\"id\":\"7\",\"nombre\":\"Pelí Uno\",\"url\":\"http://v/7.mp4\",\"imagen\":\"\"}]}";

    @Test
    public void startsWithTheDrawerAndTheMovies() throws Exception {
        answers.put("/ws/v1/peliculas", MOVIES);
        MainActivity activity = start();

        assertEquals("Películas", activity.getSupportActionBar().getTitle());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragmentActivity);
        // The movies arrive asynchronously, so the test polls the static adapter until its single
        // row is there.
        waitFor(() -> MainActivity.adapter.getItemCount() == 1);
        assertEquals("Pelí Uno", MainActivity.adapter.getItem(0).getNombre_pelicula());
    }

    @Test
    public void withNoAddressTheDialogLeadsToAjustes() throws Exception {
        // With an empty address a dialog appears; its positive button opens Ajustes with "auto"
        // set to true, unlike drawer entry 5, which passes false.
        setting("ip", "");
        MainActivity activity = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ajustes.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("auto", false));
    }

    @Test
    public void theDrawerOpensEachSection() throws Exception {
        MainActivity activity = start();
        Class<?>[] sections = {HomeFragmentActivity.class, SeriesFragmentActivity.class, CanalesFragmentActivity.class, FavoritosFragment.class};
        String[] titles = {"Películas", "Series", "Canales", "Favoritos"};
        // Counting down from Favoritos to Películas means every step changes the fragment, ending
        // with a switch back to the first section. donde must equal the drawer position, because
        // it also serves as the index into sections.
        for (int position = 3; position >= 0; position--) {
            drawer(activity, position);
            waitFor(() -> true);
            assertTrue(sections[MainActivity.donde].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container_body)));
            assertEquals(titles[position], activity.getSupportActionBar().getTitle());
            assertEquals(position, MainActivity.donde);
        }

        // Entries 4 and 5 start other activities (an ACTION_VIEW intent and Ajustes) instead of
        // replacing the fragment, so the title stays at "Películas" from the last loop step.
        drawer(activity, 4);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        drawer(activity, 5);
        Intent ajustes = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ajustes.class.getName(), ajustes.getComponent().getClassName());
        assertFalse(ajustes.getBooleanExtra("auto", true));
        assertEquals("Películas", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void voiceSearchAsksForTheMicrophoneFirst() {
        MainActivity activity = start();
        // action_compartir is the voice search item; without the permission it only asks for
        // RECORD_AUDIO.
        shadowOf(activity).clickMenuItem(R.id.action_compartir);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once denied, the reason shows and the microphone is asked for again.
        MainActivity again = start();
        // With the rationale flag on, a toast explains the need and the permission is requested
        // again.
        shadowOf(again.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        shadowOf(again).clickMenuItem(R.id.action_compartir);
        assertEquals("Requiere RECORD_AUDIO permiso", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withNothingLoadedARestartRelaunchesAndKeepsTheNewRecognizer() {
        // The activity is stopped and the static lists are cleared, so restart sees nothing
        // loaded; it then finishes itself and starts a new MainActivity.
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        MainActivity.peliculasList = null;
        MainActivity.seriesList = null;
        MainActivity.canalesList = null;
        old.restart();
        assertTrue(old.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(old.get()).getNextStartedActivity().getComponent().getClassName());

        // The new activity comes up before the old one is destroyed.
        start();
        old.destroy();
        assertFalse(shadowOf(MainActivity.speechRecognizer).isDestroyed());
    }

    @Test
    public void voiceSearchOpensASectionOrATitle() throws Exception {
        answers.put("/ws/v1/peliculas", MOVIES);
        // Granted before start, so the menu click starts listening instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();
        waitFor(() -> MainActivity.adapter.getItemCount() == 1);

        shadowOf(activity).clickMenuItem(R.id.action_compartir);
        // Results are matched ignoring case and accents: "pelí uno" opens the movie's url,
        // "Séries" selects the Series section, and "el dolar" finds "El Dólar" in db and opens its
        // seasons with id "4".
        speak("pelí uno");
        assertEquals("http://v/7.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        speak("Séries");
        waitFor(() -> true);
        assertEquals("Series", activity.getSupportActionBar().getTitle());

        MainActivity.db.createSeries(new com.obtevex.y.series.tv.mx.model.Series("4", 0, "El Dólar", ""));
        speak("el dolar");
        Intent seasons = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemporadasFragment.class.getName(), seasons.getComponent().getClassName());
        assertEquals("4", seasons.getStringExtra("id"));
        assertEquals("El Dólar", seasons.getStringExtra("nombre"));
    }

    /**
     * Delivers a single recognition result through the static recognizer, so it reaches whichever
     * listener the live activity registered.
     */
    private static void speak(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(MainActivity.speechRecognizer).triggerOnResults(results);
    }

    @Test
    public void sharesTheAppAndAnnouncesTheSearch() {
        MainActivity activity = start();
        // action_settings shares the app: the started chooser wraps an ACTION_SEND whose text ends
        // with the package id.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.obtevex.y.series.tv.mx"));

        shadowOf(activity).clickMenuItem(R.id.busqueda);
        assertEquals("Buscador!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushMessagesAreNotifiedWhileNotificationsAreOn() {
        // launch gives back the controller so the test can pause and resume the activity itself.
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        NotificationManager manager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent("pushNotification").putExtra("message", "Nueva serie");

        // sendBroadcastSync runs the receiver before returning, so the notification can be read on
        // the next line.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(push);
        assertEquals("Nueva serie", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));

        // Pausing and resuming leaves no notifications behind.
        controller.pause().resume();
        assertEquals(0, shadowOf(manager).size());

        // With "noty" off, the same broadcast posts nothing.
        setting("noty", false);
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(push);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aConnectivityChangeShowsTheSnackbar() throws Exception {
        MainActivity activity = start();
        // A null active network means no connection; the snackbar is shown asynchronously, so its
        // text is polled.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> {
            TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
            return text != null && text.getText().toString().equals("Ups! No tienes conexion a internet");
        });
    }
}
