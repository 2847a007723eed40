/*
 * Shared base of the genre tabs, where each subclass supplies only its category id. Its overrides
 * of GrillaFragment's hooks put a fresh static list and adapter on MainActivity, point
 * MainActivity.ip at the series endpoint and pass loading, taps and long presses to one
 * HelperSeries bound to the category.
 */
package com.obtevex.y.series.tv.mx.series;

import com.obtevex.y.series.tv.mx.activity.GrillaFragment;
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.SeriesAdapter;
import com.obtevex.y.series.tv.mx.adapter.TarjetasAdapter;

import java.util.ArrayList;

/**
 * One series category tab: HelperSeries lists the category's series into MainActivity.seriesList,
 * a tap opens its seasons and a long press toggles the favourite.
 */
public abstract class SeriesCategoriaFragment extends GrillaFragment {

    /**
     * Fixed per subclass and passed to every HelperSeries this tab builds.
     */
    private final String idCategoria;
    private HelperSeries helper;

    protected SeriesCategoriaFragment(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    @Override
    protected TarjetasAdapter<?> crearAdapter() {
        // Replaces the static list and adapter, so only the latest tab's rows stay reachable
        // through MainActivity.
        MainActivity.seriesList = new ArrayList<>();
        MainActivity.seriesadapter = new SeriesAdapter(getActivity(), MainActivity.seriesList);
        return MainActivity.seriesadapter;
    }

    @Override
    protected void cargar(String ip) {
        // A static field, so it holds whichever tab called cargar last.
        MainActivity.ip = "http://" + ip + "/ws/v1/series";
        helper = new HelperSeries(getActivity(), idCategoria);
        helper.anuncios();
        helper.getPeliculas();
    }

    @Override
    protected void onTap(int position) {
        // Uses the helper that cargar built, so a load must come before taps.
        helper.showInterstitial(position);
    }

    @Override
    protected void onLongTap(int position) {
        helper.setFavorito(position);
    }
}
