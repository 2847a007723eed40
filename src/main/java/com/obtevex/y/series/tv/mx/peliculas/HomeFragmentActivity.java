/*
 * Movie grid. cargar builds the service URL, a request queue and a progress dialog, starts the ads
 * and posts to the movies endpoint. The response fills MainActivity.peliculasList, which
 * MainActivity.adapter shows. Each movie's favourite state is kept through MainActivity.db:
 * loading copies it into the list, and a long press flips it, adds or deletes a Favoritos row and
 * writes it back. cargar must run before the first tap, because the interstitial is created there.
 */
package com.obtevex.y.series.tv.mx.peliculas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.activity.GrillaFragment;
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.PeliculasAdapter;
import com.obtevex.y.series.tv.mx.adapter.TarjetasAdapter;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.model.Peliculas;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The movies section: the grid of MainActivity.peliculasList from the service, each movie's
 * favourite status kept in MainActivity.db, and an interstitial before playback.
 */
public class HomeFragmentActivity extends GrillaFragment {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * The full service URL, set by cargar; empty until then.
     */
    private String ip = "";
    private RequestQueue queue;
    private ProgressDialog pDialog;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Shared by onTap and the ad's close callback: the position to play once the ad closes.
     */
    private int lastposition = 0;

    @Override
    protected TarjetasAdapter<?> crearAdapter() {
        MainActivity.peliculasList = new ArrayList<>();
        MainActivity.adapter = new PeliculasAdapter(getActivity(), MainActivity.peliculasList);
        return MainActivity.adapter;
    }

    @Override
    protected void cargar(String ip) {
        this.ip = "http://" + ip + "/ws/v1/peliculas";
        // A new queue of this fragment's own, made on each load.
        queue = Volley.newRequestQueue(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Buscando peliculas...");
        // Not cancelable, so the grid stays covered until the response or error listener dismisses
        // it.
        pDialog.setCancelable(false);
        anuncios();
        getPeliculas();
    }

    /**
     * If an ad is ready, playback waits for onAdClosed; otherwise the next ad starts loading and
     * the movie plays at once.
     */
    @Override
    protected void onTap(int position) {
        lastposition = position;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Requests an ad for the next tap; playback does not wait for it.
            mInterstitialAd.loadAd(adRequest);
            selecionarReproducto();
        }
    }

    private void selecionarReproducto() {
        Intent intent = new Intent(getActivity(), VideoPlayer.class);
        // lastposition is a position in the list on screen, which may be filtered, and getItem
        // reads that same list.
        intent.putExtra("url", MainActivity.adapter.getItem(lastposition).getUrl_pelicula());
        startActivity(intent);
    }

    public void anuncios() {
        adRequest = new AdRequest.Builder().build();
        // Loads into the banner that GrillaFragment stored in MainActivity.mAdView before it
        // called cargar.
        MainActivity.mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The same AdRequest serves the banner, the first interstitial and every reload.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads before playing, so the next tap can find a loaded ad.
                mInterstitialAd.loadAd(adRequest);
                selecionarReproducto();
            }
        });
    }

    /**
     * The stored record decides the toggle: status 0 becomes a favourite, status 1 stops being one.
     */
    @Override
    protected void onLongTap(int position) {
        // The stored record, looked up by the card's numeric id, decides the toggle rather than
        // the card's own status. An id that is not a number throws NumberFormatException.
        Peliculas peli = MainActivity.db.getPelicula(Integer.parseInt(MainActivity.adapter.getItem(position).getId_pelicula()));
        if (peli.getStatus() == 0) {
            peli.setStatus(1);
            MetodosUtiles.showMsg(getActivity(), "Pelicula agregada a favoritos. ");
            // The favourite row copies the movie's fields with status 1, under the movie's id,
            // which deleteFavorito later uses.
            MainActivity.db.createFavoritos(new Favoritos(peli.getId_pelicula(), 1, peli.getNombre_pelicula(),
                    peli.getUrl_pelicula(), peli.getImagen_preview()));
        } else if (peli.getStatus() == 1) {
            peli.setStatus(0);
            MetodosUtiles.showMsg(getActivity(), "Pelicula quitada de favoritos. ");
            MainActivity.db.deleteFavorito(Integer.parseInt(peli.getId_pelicula()));
        }
        // Runs in both branches, so the database holds the new status. Any status other than 0 or
        // 1 is written back unchanged.
        MainActivity.db.updatePeliculas(peli);
        // The card's item gets the same status and only that card is redrawn, so the label changes
        // without a reload.
        MainActivity.adapter.getItem(position).setStatus(peli.getStatus());
        MainActivity.adapter.notifyItemChanged(position);
    }

    /**
     * New ids are stored with status 0; known ids are listed with their stored status.
     */
    public void getPeliculas() {
        pDialog.show();
        // A POST to the movies endpoint. The reply must be an object with a "peliculas" array
        // whose entries hold the strings id, nombre, url and imagen.
        StringRequest postRequest = new StringRequest(Request.Method.POST, ip,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray res = new JSONObject(response).getJSONArray("peliculas");
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject obj = res.getJSONObject(i);
                                Peliculas pelicula = new Peliculas(obj.getString("id"), 0, obj.getString("nombre"),
                                        obj.getString("url"), obj.getString("imagen"));
                                // Example: id "7" not yet stored is saved with status 0 and listed
                                // at 0. If 7 is stored with status 1, the listed item takes 1 and
                                // nothing is written.
                                Peliculas guardada = MainActivity.db.getPelicula(Integer.parseInt(pelicula.getId_pelicula()));
                                if (guardada == null) {
                                    MainActivity.db.createPeliculas(pelicula);
                                } else {
                                    pelicula.setStatus(guardada.getStatus());
                                }
                                // Appended to the list that crearAdapter created empty for this
                                // view.
                                MainActivity.peliculasList.add(pelicula);
                            }
                            // Redraws once, after every entry has been added.
                            MainActivity.adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A malformed body or a missing key stops the loop at that entry and
                            // shows this toast.
                            Toast.makeText(getActivity(), "Servicio sin datos.", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after both success and a JSON failure. The error listener also
                        // dismisses, so the non-cancelable dialog closes however the request ends.
                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged, and the grid stays as it was.
                        Log.d("Error.Response", "Fallo: " + error.toString());
                        pDialog.dismiss();
                    }
                });
        // Runs in the background; Volley calls both listeners back on the main thread, where the
        // list and adapter are changed.
        queue.add(postRequest);
        Log.d(TAG, "Url: " + ip);
    }
}
