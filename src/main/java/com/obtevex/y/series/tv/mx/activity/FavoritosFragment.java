/*
 * Shows the stored favourites in a three-column grid that can be filtered from the search menu
 * item, and opens an item after an interstitial ad. onCreateView reads the ip preference; when it
 * is set, every row from MainActivity.db is loaded into the adapter's list, and otherwise
 * MainActivity.error is called. A tap records its position and then either shows a loaded
 * interstitial, whose close handler opens the item, or opens the item at once while requesting the
 * next ad. Items with a url go to VideoPlayer; others go to TemporadasFragment with id and nombre.
 * A long press removes a favourite and clears the status flag on the matching canal, pelicula or
 * serie record.
 */
package com.obtevex.y.series.tv.mx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.adapter.FavoritosAdapter;
import com.obtevex.y.series.tv.mx.adapter.GridSpacingItemDecoration;
import com.obtevex.y.series.tv.mx.model.Canales;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.model.Peliculas;
import com.obtevex.y.series.tv.mx.model.Series;
import com.obtevex.y.series.tv.mx.series.TemporadasFragment;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class FavoritosFragment extends Fragment {

    /**
     * Log tag taken from MainActivity, so this fragment's log lines appear under that class name.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Backing list handed to the adapter; getFavoritos fills it and the long-press handler shrinks
     * it, each followed by notifyDataSetChanged.
     */
    private List<Favoritos> peliculasList;
    private FavoritosAdapter adapter;
    private View rootView;
    Favoritos peli;
    private String nombre, url, imagen, id;
    private RecyclerView recyclerView;
    private ProgressDialog pDialog;
    private InterstitialAd mInterstitialAd;
    public static AdView mAdView;
    AdRequest adRequest;
    /**
     * Adapter position of the last tap, written before showInterstitial and read both there and in
     * onAdClosed to decide which item to open.
     */
    private int lastposition = 0;
    RequestQueue queue;
    private String tag_string_req = "string_req";
    SharedPreferences ajustes;
    /**
     * Starts as the stored host and becomes a full endpoint URL in onCreateView; an empty value
     * means no server is configured.
     */
    String ip ="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Filter the favourites list as the search text changes
        MenuItem mSearchMenuItem = menu.findItem(R.id.busqueda);
        // R.id.busqueda must be present in the prepared menu, because a null item here throws
        // before the listener is attached.
        SearchView searchView = (SearchView) mSearchMenuItem
                .getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters the adapter; returning false leaves the search view's
                // default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any failure while building the view is only logged, and rootView is still returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_one, container, false);
            ajustes = PreferenceManager.getDefaultSharedPreferences(getActivity());
            ip =ajustes.getString("ip", "");
            queue = Volley.newRequestQueue(getActivity());
            mAdView = (AdView) rootView.findViewById(R.id.adView);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Buscando...");
            pDialog.setCancelable(false);
            peliculasList = new ArrayList<>();
            adapter = new FavoritosAdapter(getActivity(), peliculasList);
            // Three columns, matching the span count given to GridSpacingItemDecoration below.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);

            recyclerView.setLayoutManager(mLayoutManager);
            // The 5 dp spacing is converted to pixels for the current screen before use.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, MetodosUtiles.dpToPx(5, getActivity()), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(getActivity(), recyclerView, new FragmentDrawer.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    // Kept in a field because onAdClosed opens the item later, after the ad
                    // closes, and cannot see this parameter.
                    lastposition = position;
                    showInterstitial();

                }

                @Override
                public void onLongClick(View view, final int position) {

                    try {
                        // The same numeric id is looked up as a favourite and then as a canal,
                        // pelicula or serie below; a non-numeric id throws, and the catch skips
                        // the whole removal.
                        peli = MainActivity.db.getFavoritos(Integer.parseInt(adapter.getItem(position).getId()));
                        // Only entries whose status is 1 are removed; anything else is ignored
                        // without a message.
                        if (peli != null && peli.getStatus() == 1) {
                            MetodosUtiles.showMsg(getActivity(), "Serie quitada de favoritos. ");
                            MainActivity.db.deleteFavorito(Integer.parseInt(peli.getId()));
                            // A non-empty url marks a playable canal or pelicula, and a null or
                            // empty one marks a series, the same split showInterstitial uses to
                            // choose its destination.
                            if (peli.getUrl() != null && !peli.getUrl().isEmpty()) {
                                Canales canal = MainActivity.db.getCanal(Integer.parseInt(adapter.getItem(position).getId()));
                                Peliculas pelicula = MainActivity.db.getPelicula(Integer.parseInt(adapter.getItem(position).getId()));

                                // A canal match takes precedence: the pelicula row is updated only
                                // when no canal has that id, even though both are fetched.
                                if (canal != null) {
                                    if (canal.getStatus() == 1) {
                                        canal.setStatus(0);
                                        MainActivity.db.updateCanales(canal);
                                    }
                                } else {
                                    if (pelicula != null && pelicula.getStatus() == 1) {
                                        pelicula.setStatus(0);
                                        MainActivity.db.updatePeliculas(pelicula);
                                    }
                                }

                            } else {
                                Series serie = MainActivity.db.getSerie(Integer.parseInt(adapter.getItem(position).getId()));
                                if (serie != null && serie.getStatus() == 1) {
                                    serie.setStatus(0);
                                    MainActivity.db.updateSeries(serie);
                                }

                            }
                            // Removal comes last because the lookups above read
                            // adapter.getItem(position); removing first would shift them onto the
                            // next item.
                            peliculasList.remove(position);
                            adapter.notifyDataSetChanged();
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            }));

            // Ads are set up before any tap can arrive, since showInterstitial calls methods on
            // mInterstitialAd.
            anuncios();

            if (!ip.isEmpty()) {
                ip = "http://" + ip + "/ws/v1/canales";
             this.getFavoritos();
            }else {
                MainActivity.error(getActivity());
            }
            Log.d(TAG, "Url: " + ip.toString());


        } catch (Exception ex) {
            Log.d(TAG, "Error: " + ex.getMessage() + " " + ip.toString());
        }

        return rootView;

    }

    /**
     * Appends to peliculasList without clearing it, so it relies on being called once per freshly
     * created list; the progress dialog is shown and hidden within this same synchronous call.
     */
    public void getFavoritos() {

        showProgressDialog();

        // With no favourites the list stays empty and only a toast is shown.
        if (MainActivity.db.getFavoritosCount() == 0) {
            MetodosUtiles.showMsg(getActivity(), "No tienes favoritos.");
        } else {
            for (Favoritos fav : MainActivity.db.getAllFavoritos()) {
                peliculasList.add(fav);
            }

            adapter.notifyDataSetChanged();
        }
        hideProgressDialog();

    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void showProgressDialog() {
        // The guards keep show and dismiss from being repeated when the dialog is already in that
        // state.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // The dismissed dialog object can still be shown again later.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showInterstitial() {
        // When an ad is ready it is shown and navigation waits for onAdClosed; otherwise a new
        // load is requested and the item opens right away, so a tap never waits for an ad to load.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        } else {
            mInterstitialAd.loadAd(adRequest);
            // A non-empty url goes to VideoPlayer with that url; a null or empty one goes to
            // TemporadasFragment with id and nombre.
            url = adapter.getItem(lastposition).getUrl();
            if (url != null && !url.isEmpty()) {
                Intent intent = new Intent(getActivity(), VideoPlayer.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), TemporadasFragment.class);
                intent.putExtra("id", adapter.getItem(lastposition).getId());
                intent.putExtra("nombre", adapter.getItem(lastposition).getNombre());
                startActivity(intent);

            }
        }
    }

    /**
     * Loads the banner and creates the interstitial, both using the single AdRequest stored in
     * adRequest, which later reloads also reuse; exceptions are swallowed.
     */
    public void anuncios() {

        try {
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this.getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(adRequest);

            // Only onAdClosed does any work; the other callbacks are left empty.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {

                }

                @Override
                public void onAdLeftApplication() {
                }


                @Override
                public void onAdClosed() {
                    try {
                        // A new ad is requested at once so that one may be ready for the next tap.
                        mInterstitialAd.loadAd(adRequest);

                        // Uses the position stored by the tap that showed this ad and the same url
                        // rule as showInterstitial; any exception while opening the item is
                        // ignored.
                        String url = adapter.getItem(lastposition).getUrl();

                        if (url != null && !url.isEmpty()) {
                            Intent intent = new Intent(getActivity(), VideoPlayer.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), TemporadasFragment.class);
                            intent.putExtra("id", adapter.getItem(lastposition).getId());
                            intent.putExtra("nombre", adapter.getItem(lastposition).getNombre());
                            startActivity(intent);
                        }
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onAdOpened() {
                }


                @Override
                public void onAdLoaded() {
                }
            });
        } catch (Exception ex) {
        }
    }
}
