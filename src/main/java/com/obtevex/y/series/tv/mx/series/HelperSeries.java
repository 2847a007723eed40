/*
 * Loads one category of series and manages favorite toggling and navigation for the list that
 * MainActivity displays. getPeliculas POSTs the category id to MainActivity.ip and merges each
 * returned series with its stored favorite status from MainActivity.db. It then appends the series
 * to MainActivity.seriesList and makes SeriesAdapter.filtro point at that same list. setFavorito
 * and updatePelicula flip a series between status 0 and 1 in the adapter item, the filter list,
 * the series table and the favorites table. showInterstitial gates navigation to
 * TemporadasFragment behind an interstitial, so anuncios has to be called first.
 */
package com.obtevex.y.series.tv.mx.series;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.SeriesAdapter;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.model.Series;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperSeries {
    /**
     * Scratch values overwritten for each series parsed in getPeliculas. imagen_preview is always
     * set to an empty string there.
     */
    private String id_pelicula, nombre_pelicula, url_pelicula, imagen_preview;
    private Context context;
    private Series peli;
    private RequestQueue queue;
    private ProgressDialog pDialog;
    private String idcategoria;
    /**
     * Position of the last tapped item, kept so selecionarReproducto can still find it after the
     * interstitial closes.
     */
    private int lastposition;

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    public HelperSeries(Context ctx, String id_categoria) {
        this.context = ctx;
        this.idcategoria = id_categoria;

        queue = Volley.newRequestQueue(context);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Buscando series...");
        pDialog.setCancelable(false);
    }

    /**
     * Either the ad is shown and navigation waits for onAdClosed, or a fresh ad is requested and
     * navigation happens right away. Either way, one tap leads to one navigation.
     */
    public void showInterstitial(int position) {
        lastposition = position;

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(adRequest);
            selecionarReproducto();
        }
    }


    /**
     * Reads the item from MainActivity.seriesadapter rather than from any list in this class. It
     * forwards that item's id and nombre as the "id" and "nombre" extras.
     */
    private void selecionarReproducto() {


        Intent intento = new Intent(context, TemporadasFragment.class);
        intento.putExtra("id", MainActivity.seriesadapter.getItem(lastposition).getId().toString());
        intento.putExtra("nombre", MainActivity.seriesadapter.getItem(lastposition).getNombre().toString());
        context.startActivity(intento);

    }

    /**
     * The banner ad lives in MainActivity, while the interstitial belongs to this helper. Both use
     * the same AdRequest, which is also reused for every interstitial reload.
     */
    public void anuncios() {
        try {
            adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            MainActivity.mAdView.loadAd(adRequest);


            // Prepare an Interstitial Ad
            mInterstitialAd = new InterstitialAd(context);
            // Set the adUnitId for the ad
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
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


                // Reloading first means a following tap can find an ad ready. Errors here are only
                // printed, so a failed navigation leaves the user on the list.
                public void onAdClosed() {
                    try {
                        mInterstitialAd.loadAd(adRequest);
                        selecionarReproducto();
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on status 0 or 1. Example: a series stored with status 0 is set to 1 and inserted
     * into favorites with that new status. Tapping it again sets it back to 0 and deletes the
     * favorite row by id. The series id must parse as an integer.
     */
    public void setFavorito(int list_position) {
        peli = MainActivity.db.getSerie(Integer.parseInt(MainActivity.seriesadapter.getItem(list_position).getId()));
        if (peli.getStatus() == 0) {
            updatePelicula(1, list_position);
            MetodosUtiles.showMsg(context, "Serie agregada a favoritos. ");
            MainActivity.db.createFavoritos(new Favoritos("" + peli.getId(), peli.getStatus(), peli.getNombre(), "", peli.getUrl()));
            MainActivity.seriesadapter.notifyItemChanged(list_position);
        } else if (peli.getStatus() == 1) {
            updatePelicula(0, list_position);
            MetodosUtiles.showMsg(context, "Serie quitada de favoritos. ");
            MainActivity.db.deleteFavorito(Integer.parseInt(peli.getId()));
            MainActivity.seriesadapter.notifyItemChanged(list_position);
        }
    }


    /**
     * Writes the new status to the stored Serie, the adapter item and the filter item at the same
     * position, then persists a Series rebuilt from peli. The position must be valid in both the
     * adapter and SeriesAdapter.filtro.
     */
    public void updatePelicula(int tipo, int posicion) {
        peli.setStatus(tipo);
        MainActivity.seriesadapter.getItem(posicion).setStatus(tipo);
        SeriesAdapter.filtro.get(posicion).setStatus(tipo);
        MainActivity.db.updateSeries(new Series("" + peli.getId(), peli.getStatus(), peli.getNombre(), peli.getUrl()));
    }

    /**
     * The request goes to MainActivity.ip unchanged, and its only POST field is id_categoria.
     * Results are appended to MainActivity.seriesList, so repeated calls add duplicates.
     */
    public void getPeliculas() {
        try {
            showProgressDialog();
            StringRequest postRequest = new StringRequest(Request.Method.POST, MainActivity.ip,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(context.toString(), "Peliculas: " + response.toString());
                            try {
                                JSONArray res = (new JSONObject(response.toString())).getJSONArray("series");

                                if (res != null) {
                                    for (int i = 0; i < res.length(); i++) {
                                        JSONObject jsonObj = res.getJSONObject(i);

                                        id_pelicula = jsonObj.getString("id");
                                        nombre_pelicula = jsonObj.getString("nombre");
                                        url_pelicula = jsonObj.getString("url");
                                        imagen_preview = "";

                                        // A series not yet in the database is stored with status
                                        // 0. A known one keeps its stored favorite state, with any
                                        // status other than 0 shown as 1. Each id must be a
                                        // numeric string for parseInt.
                                        if (MainActivity.db.getSerie(Integer.parseInt(id_pelicula)) == null) {
                                            MainActivity.db.createSeries(new Series(id_pelicula, 0, nombre_pelicula, url_pelicula));
                                            MainActivity.seriesList.add(new Series(id_pelicula, 0, nombre_pelicula, url_pelicula));
                                        } else {

                                            if (MainActivity.db.getSerie(Integer.parseInt(id_pelicula)).getStatus() == 0) {
                                                MainActivity.seriesList.add(new Series(id_pelicula, 0, nombre_pelicula, url_pelicula));
                                            } else {
                                                MainActivity.seriesList.add(new Series(id_pelicula, 1, nombre_pelicula, url_pelicula));
                                            }
                                        }
                                    }

                                    MainActivity.seriesadapter.notifyDataSetChanged();
                                    // From here on, SeriesAdapter.filtro and
                                    // MainActivity.seriesList are the same list object, which lets
                                    // updatePelicula's writes by position line up.
                                    SeriesAdapter.filtro = MainActivity.seriesList;

                                    hideProgressDialog();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(context, "Servicio sin datos.", Toast.LENGTH_SHORT).show();
                                hideProgressDialog();
                            }
                            hideProgressDialog();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error.Response", "Fallo: " + error.toString());
                            hideProgressDialog();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id_categoria", idcategoria);
                    return params;
                }
            };
            queue.add(postRequest);

        } catch (Exception e) {
            hideProgressDialog();
        }
    }

    /**
     * Both dialog helpers check for null before toggling, so calling them in any order or twice
     * has no further effect.
     */
    private void showProgressDialog() {
        if (pDialog != null) {
            if (!pDialog.isShowing()) pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (pDialog != null) {
            if (pDialog.isShowing()) pDialog.dismiss();
        }
    }

}
