/*
 * Channel grid for one category; each subclass passes only its category id. This class creates the
 * grid's adapter and hands loading and both tap kinds to a HelperCanales. The service URL is
 * written to the static MainActivity.ip before the helper is created.
 */
package com.obtevex.y.series.tv.mx.canales;

import com.obtevex.y.series.tv.mx.activity.GrillaFragment;
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.CanalesAdapter;
import com.obtevex.y.series.tv.mx.adapter.TarjetasAdapter;

import java.util.ArrayList;

/**
 * One channel category tab: HelperCanales lists the category's channels into MainActivity.canalesList,
 * a tap plays it and a long press toggles the favourite.
 */
public abstract class CanalesCategoriaFragment extends GrillaFragment {

    private final String idCategoria;
    private HelperCanales helper;

    protected CanalesCategoriaFragment(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    @Override
    protected TarjetasAdapter<?> crearAdapter() {
        // Each view creation makes a new list and adapter, so the static fields point at the most
        // recent category's grid.
        MainActivity.canalesList = new ArrayList<>();
        MainActivity.canalesadapter = new CanalesAdapter(getActivity(), MainActivity.canalesList);
        return MainActivity.canalesadapter;
    }

    @Override
    protected void cargar(String ip) {
        // Every category uses the same endpoint; only the idCategoria given to the helper differs.
        MainActivity.ip = "http://" + ip + "/ws/v1/canales";
        helper = new HelperCanales(getActivity(), idCategoria);
        // Ads are requested before the channel list.
        helper.anuncios();
        helper.getPeliculas();
    }

    @Override
    protected void onTap(int position) {
        // The helper decides whether an ad runs before the channel at this position plays.
        helper.showInterstitial(position);
    }

    @Override
    protected void onLongTap(int position) {
        helper.setFavorito(position);
    }
}
