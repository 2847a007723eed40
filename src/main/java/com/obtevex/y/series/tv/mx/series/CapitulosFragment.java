/*
 * Shows the episodes of one season and opens the tapped episode in the video player, with a banner
 * ad and an interstitial ad around it. onCreate reads the server host from shared preferences and
 * the season id and title from the launching intent. It builds the episodes endpoint and calls
 * getPeliculas, which POSTs the season id and fills movieList from the JSON reply. Each tap stores
 * its position and goes through showInterstitial, so playback starts either at once or after the
 * interstitial closes. anuncios must run before any tap, because showInterstitial uses the
 * interstitial it creates.
 */
package com.obtevex.y.series.tv.mx.series;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.activity.FragmentDrawer;
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.CapitulosAdapter;
import com.obtevex.y.series.tv.mx.model.Capitulos;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapitulosFragment extends AppCompatActivity {
    private final static String TAG = MainActivity.class.getSimpleName();
    public AdView mAdView;
    String ip = "";
    AdRequest adRequest;
    SharedPreferences ajustes;
    RequestQueue queue;
    /**
     * id, nombre, url and idtemp are overwritten for each parsed episode, and url again on each
     * playback, so they hold only the latest value. idexterno is the season id taken from the
     * intent and sent as id_temporada.
     */
    private String id, nombre, url,idexterno,idtemp;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;
    /**
     * Set on tap and read later by selecionarReproducto, which may run only after the interstitial
     * is closed, so the position has to outlive the click callback.
     */
    private int lastposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temporadas);


        // Any exception while setting up is logged and hides the dialog, and the rest of the setup
        // is skipped. A missing extras Bundle ends up here too, through the getString call on it.
        try {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            ajustes = PreferenceManager.getDefaultSharedPreferences(this);
            ip = ajustes.getString("ip", "");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            queue = Volley.newRequestQueue(this);
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Buscando...");
            // Non-cancelable so the user cannot dismiss "Buscando..." while the request is
            // pending. Only the response or error callbacks close it.
            pDialog.setCancelable(false);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mAdView = (AdView) findViewById(R.id.adView);

            // The launching intent must carry "id" (the season id sent to the server) and "nombre"
            // (used as the toolbar title).
            Bundle datos = this.getIntent().getExtras();
            idexterno = datos.getString("id");
            getSupportActionBar().setTitle(datos.getString("nombre"));

            // getPeliculas appends episodes to movieList, and selecionarReproducto indexes it by
            // the tapped list position. The list is handed to the adapter before any data arrives.
            movieList = new ArrayList<>();
            mAdapter = new CapitulosAdapter(movieList);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // A tap only records the position and defers to showInterstitial. Long presses do
            // nothing.
            recyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(this,
                    recyclerView, new FragmentDrawer.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    lastposition = position;
                    showInterstitial();

                }

                @Override
                public void onLongClick(View view, int position) {

                }

            }));
            Log.d(TAG, "Url: " + ip.toString());
            // Ads are set up before the host check, so the banner loads and taps stay usable even
            // when no host is configured.
            anuncios();
            if (!ip.isEmpty()) {

                // The saved host gets the http scheme in front and the /ws/v1/capitulos path after
                // it. The result replaces ip for the rest of this activity's life.
                ip = "http://" + ip + "/ws/v1/capitulos";
                getPeliculas();

            } else {
                MainActivity.error(this);
            }

        } catch (Exception e) {
            Log.d(TAG, "Url fallo: " + ip.toString() + " " + e.getMessage().toString());
            hideProgressDialog();
        }


    }

    private List<Capitulos> movieList;
    private CapitulosAdapter mAdapter;

    private void showProgressDialog() {
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    /**
     * Playback happens exactly once per tap on either path. If an ad is ready, it is shown and
     * onAdClosed launches the player. If not, a new ad is requested for the next tap and the
     * player opens immediately.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(adRequest);
            selecionarReproducto();
        }
    }


    /**
     * POSTs the season id to the episodes endpoint and appends every episode in the reply to
     * movieList. The progress dialog stays up until the success or error callback runs.
     */
    public void getPeliculas() {


        showProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ip,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, "Manuel: " + response.toString());

                        try {


                            // The reply must be a JSON object with a "capitulos" array. If the
                            // array is missing, or any element lacks id, nombre, url or idtemp, a
                            // JSONException is thrown and the same settings toast is shown.
                            JSONArray res = (new JSONObject(response.toString())).getJSONArray("capitulos");


                            for (int i = 0; i < res.length(); i++) {
                                JSONObject jsonObj = res.getJSONObject(i);

                                id = jsonObj.getString("id");
                                nombre = jsonObj.getString("nombre");
                                url = jsonObj.getString("url");
                                idtemp = jsonObj.getString("idtemp");

                                Log.d(TAG, "Nombre: " + nombre);
                                // Results are appended, not replaced, so calling getPeliculas
                                // twice would list the episodes twice.
                                movieList.add(new Capitulos(id, nombre, url,idtemp));
                            }

                            mAdapter.notifyDataSetChanged();
                            // A valid reply with an empty array still produces the settings hint,
                            // since the user has nothing to tap.
                            if (movieList.isEmpty()) {
                                Toast.makeText(CapitulosFragment.this, "Revisa la url en ajustes.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            hideProgressDialog();
                            Toast.makeText(CapitulosFragment.this, "Revisa la url en ajustes.", Toast.LENGTH_SHORT).show();
                        }
                        hideProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CapitulosFragment.this, "Revisa la url en ajustes.", Toast.LENGTH_SHORT).show();
                        Log.d("Error.Response", "Fallo: " + error.toString());
                        hideProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("id_temporada", idexterno);
                return params;
            }
        };
        queue.add(postRequest);


    }


    public void anuncios() {

        // One AdRequest is built and reused for the banner, the first interstitial load and every
        // reload.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Prepare an Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Set the adUnitId for the ad
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
            }


            public void onAdOpened() {
            }


            public void onAdLeftApplication() {
            }


            // The next interstitial is requested before the player opens, so a later tap can find
            // it ready. Playback then uses the position stored by the tap.
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
                selecionarReproducto();
            }
        });

    }

    /**
     * Resolves the tapped position against movieList and passes that episode's url to VideoPlayer
     * as the "url" extra.
     */
    private void selecionarReproducto() {
        url = movieList.get(lastposition).getUrl();
        Intent mRedirect = new Intent(CapitulosFragment.this, VideoPlayer.class);
        mRedirect.putExtra("url", url);
        startActivity(mRedirect);
    }


}
