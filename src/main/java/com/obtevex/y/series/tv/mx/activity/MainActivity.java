/*
 * Hosts the app's main screen: a navigation drawer whose selections swap movie, series, channel
 * and favourites fragments into one container, or start other activities. Voice search runs
 * through a SpeechRecognizer. The first recognised phrase either names a section or is matched
 * against titles in the local database table for the section last shown. State is shared through
 * static fields (activity, speechRecognizer, db, pd, donde), so onCreate must run before the
 * static helpers are used. Connectivity changes show a snackbar, and a local broadcast receiver
 * registered in onResume turns notification broadcasts into system notifications.
 */
package com.obtevex.y.series.tv.mx.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.adapter.CanalesAdapter;
import com.obtevex.y.series.tv.mx.adapter.PeliculasAdapter;
import com.obtevex.y.series.tv.mx.adapter.SeriesAdapter;
import com.obtevex.y.series.tv.mx.app.AppController;
import com.obtevex.y.series.tv.mx.app.ConnectivityReceiver;
import com.obtevex.y.series.tv.mx.canales.CanalesFragmentActivity;
import com.obtevex.y.series.tv.mx.helper.DatabaseHelper;
import com.obtevex.y.series.tv.mx.model.Canales;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.model.Peliculas;
import com.obtevex.y.series.tv.mx.model.Series;
import com.obtevex.y.series.tv.mx.peliculas.HomeFragmentActivity;
import com.obtevex.y.series.tv.mx.series.SeriesFragmentActivity;
import com.obtevex.y.series.tv.mx.series.TemporadasFragment;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;
import com.obtevex.y.series.tv.mx.utils.NotificationUtils;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives drawer selections through onDrawerItemSelected and network changes through
 * onNetworkConnectionChanged.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private Toolbar mToolbar;
    public static AdView mAdView;
    private FragmentDrawer drawerFragment;
    public static RecognitionProgressView recognitionProgressView;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1;
    public static SpeechRecognizer speechRecognizer;
    /**
     * Set to the most recently created instance in onCreate; static helpers use it as their
     * context, and onDestroy compares against it to decide whether this instance still owns the
     * shared recognizer and database.
     */
    public static Activity activity;
    public static String ip = "";
    private SharedPreferences ajustes;
    private boolean config = false;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public static Context contexto;
    String ascii = "aeiounAEIOUNcC";

    /**
     * Holds the "listening" dialog shown by startRecognition so that cancel() can close it once
     * results arrive.
     */
    public static ProgressDialog pd;
    /**
     * Needs activity and speechRecognizer from onCreate, and is normally called through llamado so
     * the recognizer already has a results listener. Listening starts before the dialog is shown.
     * Any exception, including a null recognizer, only produces a toast.
     */
    public void startRecognition() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            speechRecognizer.startListening(intent);
            pd = new ProgressDialog(activity);
            pd.setTitle("Dinos que deseas ver.");
            pd.setMessage("Habla fuerte y claro.");
            pd.show();
        } catch (Exception e) {
            Toast.makeText(activity, "Tu dispositivo no soporta audio.", Toast.LENGTH_LONG).show();
        }
    }

    // Replaces accented characters with their plain letters
    public static String removeAccents(String input) {
        // Each character of original is replaced by the character at the same index in ascii, so
        // both strings must keep the same length (34 each). Example: "PELÍCULAS" becomes
        // "PELICULAS".
        String original = "áàäéèëíìïóòöúùuñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";
        String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
        String output = input;
        for (int i = 0; i < original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }

    public static List<Series> seriesList;
    public static List<Canales> canalesList;
    public static List<Peliculas> peliculasList;
    public static PeliculasAdapter adapter;
    public static SeriesAdapter seriesadapter;
    public static CanalesAdapter canalesadapter;
    /**
     * Section last opened through displayView: 0 movies, 1 series, 2 channels, 3 favourites.
     * showResults uses it to choose which table a spoken title is searched in.
     */
    public static int donde = 0;
    public static AlertDialog alertDialog;
    public static AlertDialog.Builder dialogBuilder;
    /**
     * Created in onCreate and closed in onDestroy only by the instance that still owns it.
     */
    public static DatabaseHelper db;

    /**
     * Safe to call before any recognition has started, because pd stays null until
     * startRecognition runs.
     */
    public static void cancel() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.cancel();
            }
        }
    }

    /**
     * Only the first candidate is used. It is upper-cased and stripped of accents, then compared
     * with six fixed section words; a spoken "películas" therefore becomes "PELICULAS" and opens
     * section 0. Any other phrase is looked up by title in the table chosen by donde.
     */
    private void showResults(Bundle results) {
        try {
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // A null first match restarts listening. A missing or empty list throws instead and is
            // handled by the catch below.
            if (matches.get(0) != null) {
                cancel();
                String palabra = removeAccents(matches.get(0).toUpperCase());
                MetodosUtiles.showMsg(activity, palabra);
                if (palabra.equals("PELICULAS")) {
                    displayView(0);
                } else {
                    if (palabra.equals("SERIES")) {
                        displayView(1);
                    } else {
                        if (palabra.equals("CANALES")) {
                            displayView(2);
                        } else {
                            if (palabra.equals("FAVORITOS")) {
                                displayView(3);
                            } else {
                                if (palabra.equals("FACEBOOK")) {
                                    displayView(4);
                                } else {
                                    if (palabra.equals("AJUSTES")) {
                                        displayView(5);
                                    } else {
                                        // Every row whose normalised title equals the phrase
                                        // starts its own activity, so duplicate titles launch
                                        // several screens. When nothing matches, nothing happens,
                                        // and the progress dialog has already been cancelled.
                                        switch (donde) {
                                            case 0:
                                                for (Peliculas valor : db.getAllPeliculas()) {
                                                    if (removeAccents(valor.getNombre_pelicula().toUpperCase()).equals(removeAccents(matches.get(0).toUpperCase()))) {
                                                        Intent intent = new Intent(activity, VideoPlayer.class);
                                                        intent.putExtra("url", valor.getUrl_pelicula());
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                                break;
                                            case 1:
                                                for (Series valor : db.getAllSeries()) {
                                                    if (removeAccents(valor.getNombre().toUpperCase()).equals(removeAccents(matches.get(0).toUpperCase()))) {
                                                        // The series case starts TemporadasFragment as an
                                                        // activity, passing the series id and name as
                                                        // extras.
                                                        Intent intent = new Intent(activity, TemporadasFragment.class);
                                                        intent.putExtra("id", valor.getId());
                                                        intent.putExtra("nombre", valor.getNombre());
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                                break;
                                            case 2:
                                                for (Canales valor : db.getAllCanales()) {
                                                    if (removeAccents(valor.getNombre().toUpperCase()).equals(removeAccents(matches.get(0).toUpperCase()))) {
                                                        Toast.makeText(activity, valor.getNombre(), Toast.LENGTH_LONG).show();
                                                        Intent intent = new Intent(activity, VideoPlayer.class);
                                                        intent.putExtra("url", valor.getUrl());
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                                break;
                                            case 3:
                                                // Favourites carry their own URL, so they go
                                                // straight to the player just like channels.
                                                for (Favoritos valor : db.getAllFavoritos()) {
                                                    if (removeAccents(valor.getNombre().toUpperCase()).equals(removeAccents(matches.get(0).toUpperCase()))) {
                                                        Toast.makeText(activity, valor.getNombre(), Toast.LENGTH_LONG).show();
                                                        Intent intent = new Intent(activity, VideoPlayer.class);
                                                        intent.putExtra("url", valor.getUrl());
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                                break;
                                            default:
                                                for (Peliculas valor : db.getAllPeliculas()) {
                                                    if (removeAccents(valor.getNombre_pelicula().toUpperCase()).equals(removeAccents(matches.get(0).toUpperCase()))) {
                                                        Toast.makeText(activity, valor.getNombre_pelicula(), Toast.LENGTH_LONG).show();
                                                        Intent intent = new Intent(activity, VideoPlayer.class);
                                                        intent.putExtra("url", valor.getUrl_pelicula());
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                startRecognition();
            }
        } catch (Exception e) {
            MetodosUtiles.showMsg(activity, "Activa la voz en tu dispositivo.");
            cancel();
            startRecognition();
        }
    }

    /**
     * When the system says a rationale should be shown, a toast explains it before the request.
     */
    public static void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(activity, "Requiere RECORD_AUDIO permiso", Toast.LENGTH_SHORT).show();
        }
        // The menu handler returns right after calling this, so voice search starts only on a
        // later tap once the permission has been granted.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // activity is assigned before anything that reads it. Because the whole setup sits in
            // one try block, an exception leaves the later steps undone, for example db staying
            // null.
            activity = this;
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognitionProgressView = new RecognitionProgressView(this);
            drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
            drawerFragment.setDrawerListener(this);
            // Movies are the first section shown, which also resets donde to 0.
            displayView(0);
            ajustes = PreferenceManager.getDefaultSharedPreferences(this);
            AppController.getInstance().trackScreenView("Home");
            checkConnection();
            db = new DatabaseHelper(activity);
            // Built here but registered only in onResume and removed in onPause, so broadcasts are
            // handled only while the screen is in the foreground.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("registrationComplete")) {
                        notificaciones(intent);
                    } else if (intent.getAction().equals("pushNotification")) {
                        notificaciones(intent);
                    } else {
                        notificaciones(intent);
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the recognizer is bound to the progress view and its results listener is
     * installed before listening starts, so onResults reaches showResults.
     */
    public void llamado() {
        recognitionProgressView.setSpeechRecognizer(speechRecognizer);
        recognitionProgressView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onResults(Bundle results) {
                showResults(results);
            }
        });
        recognitionProgressView.play();
        startRecognition();
    }

    /**
     * Shows the current connection state once at startup; later changes arrive through
     * onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    /**
     * The snackbar is anchored to the view with id fab. Its text is white when connected and red
     * otherwise.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (isConnected) {
            message = "Bien! Estas conectado a Internet";
            color = Color.WHITE;
        } else {
            message = "Ups! No tienes conexion a internet";
            color = Color.RED;
        }
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fab), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();
    }

    /**
     * The "noty" preference defaults to true, so notifications are on until the user turns them
     * off. While enabled, every broadcast subscribes to the "global" topic again, and a
     * notification is posted only if the intent carries a "message" extra.
     */
    private void notificaciones(Intent intent) {
        config = ajustes.getBoolean("noty", true);
        if (config) {
            NotificationUtils util = new NotificationUtils(this);
            String msg = intent.getStringExtra("message");
            FirebaseMessaging.getInstance().subscribeToTopic("global");
            if (msg != null) {
                util.showNotificationMessage("Nuevo contenido.", msg, "2017", new Intent());
            }
        }
    }

    /**
     * The context is kept in the static contexto so the button listener can start Ajustes with it.
     * "auto" is true here, while the drawer opens Ajustes with false.
     */
    public static void error(Context context) {
        contexto = context;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Atención: Por favor ingresa listas.example");
            // Not cancelable, so only the two buttons can close the dialog.
            builder.setCancelable(false);
            builder.setMessage("En la siguiente ventana, en la opcion lista m3u para que puedas verla programación.");
            builder.setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.cancel();
                        Intent adjustes = new Intent(contexto, Ajustes.class);
                        adjustes.putExtra("auto", true);
                        contexto.startActivity(adjustes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog dlg = builder.create();
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three lists are static and filled elsewhere. When all of them are still null on return,
     * the activity finishes and relaunches itself with the same intent; onDestroy then skips
     * releasing shared resources that the new instance has taken over.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (peliculasList == null && canalesList == null && seriesList == null) {
                finish();
                startActivity(getIntent());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers this instance as the receiver of connectivity changes each time it returns
            // to the foreground.
            AppController.getInstance().setConnectivityListener(this);
            // The same receiver is registered for both actions; onPause removes it with a single
            // unregister call.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("pushNotification"));
            // Clears pending notifications whenever the screen becomes visible.
            NotificationUtils.clearNotifications(getApplicationContext());
            if (mAdView != null) {
                mAdView.resume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    protected void onPause() {
        try {
            // Pairs with the registration in onResume.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Exceptions are swallowed, and any item not handled falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // This item shares the app's store page address as plain text through a chooser. If no
            // activity is found, a chooser for the same share intent is started again, with the
            // market address used only as its title.
            if (id == R.id.action_settings) {
                // Share
                Intent share = new Intent(Intent.ACTION_SEND);
                try {
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    share.putExtra(Intent.EXTRA_SUBJECT, "Latin TV");
                    String sAux = Uri.parse("https://play.google.com/store/apps/details?id=com.obtevex.y.series.tv.mx").toString();
                    share.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(share, "Escoje a quien compartir esta app."));
                } catch (ActivityNotFoundException e) {
                    String url = "market://details?id=com.obtevex.y.series.tv.mx";
                    startActivity(Intent.createChooser(share, Uri.parse(url).toString()));
                }
                return true;
            }
            // Voice search: without RECORD_AUDIO the permission is requested and nothing else
            // happens; with it, llamado starts recognition.
            if (id == R.id.action_compartir) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return true;
                }
                llamado();
                return true;
            }
            // Only shows a toast.
            if (id == R.id.busqueda) {
                Toast.makeText(getApplicationContext(), "Buscador!", Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (Exception e) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions 0 to 3 set donde and build a fragment. Positions 4 and 5 start other activities
     * and build no fragment, so the current fragment, title and donde stay unchanged. If getString
     * fails, the method returns before any fragment is replaced.
     */
    public void displayView(int position) {
        try {
            Fragment fragment = null;
            String title = getString(R.string.app_name);
            switch (position) {
                case 0:
                    donde = 0;
                    fragment = new HomeFragmentActivity();
                    try {
                        title = getString(R.string.title_home);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 1:
                    donde = 1;
                    fragment = new SeriesFragmentActivity();
                    try {
                        title = getString(R.string.title_friends);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 2:
                    donde = 2;
                    fragment = new CanalesFragmentActivity();
                    try {
                        title = getString(R.string.title_messages);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 3:
                    donde = 3;
                    fragment = new FavoritosFragment();
                    try {
                        title = getString(R.string.title_favoritos);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 4:
                    try {
                        // The package lookup does not change the outcome: both branches open the
                        // same page with ACTION_VIEW.
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://es-la.facebook.com/pagina-ejemplo/")));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://es-la.facebook.com/pagina-ejemplo/")));
                    }
                    break;
                case 5:
                    title = getString(R.string.title_eventos);
                    Intent adjustes = new Intent(this, Ajustes.class);
                    // "auto" is false here, while the dialog built in error opens Ajustes with
                    // true.
                    adjustes.putExtra("auto", false);
                    startActivity(adjustes);
                    break;
                // Any other position shows the movies fragment with donde set to 1.
                default:
                    donde = 1;
                    fragment = new HomeFragmentActivity();
                    try {
                        title = getString(R.string.title_home);
                    } catch (Exception e) {
                        return;
                    }
                    break;
            }
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The transaction is not added to the back stack, so pressing Back does not return
                // to the previous section.
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                getSupportActionBar().setTitle(title);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer and closes the shared database, unless a newer instance (one
        // relaunched by onRestart) has already replaced them. The static fields still point to
        // them afterward, so they must not be used after this.
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
            if (speechRecognizer != null && activity == this) {
                speechRecognizer.destroy();
            }
            if (db != null && activity == this) {
                db.closeDB();
            }
            // Called last, after the shared resources have been released.
            super.onDestroy();
        } catch (Exception e) {
        }
    }
}
