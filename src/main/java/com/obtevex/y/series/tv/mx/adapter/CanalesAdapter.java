/*
 * Maps each Canales into a card's name, image and favourite status. The list on screen lives in
 * the static filtro rather than the base field. That list is shared by every CanalesAdapter and is
 * replaced by each new adapter and by each filter result.
 */
package com.obtevex.y.series.tv.mx.adapter;

import android.content.Context;

import com.obtevex.y.series.tv.mx.model.Canales;

import java.util.List;

/**
 * filtro is the list on screen; HelperCanales writes the favourite status through it.
 */
public class CanalesAdapter extends TarjetasAdapter<Canales> {

    /**
     * Static, so a second adapter's constructor overwrites the list the first one shows.
     */
    public static List<Canales> filtro;

    public CanalesAdapter(Context mContext, List<Canales> canalesList) {
        super(mContext, canalesList);
    }

    @Override
    protected List<Canales> getMostrados() {
        return filtro;
    }

    @Override
    protected void setMostrados(List<Canales> mostrados) {
        filtro = mostrados;
    }

    @Override
    protected String getNombre(Canales item) {
        return item.getNombre();
    }

    @Override
    protected String getImagen(Canales item) {
        return item.getImagen();
    }

    @Override
    protected int getStatus(Canales item) {
        return item.getStatus();
    }
}
