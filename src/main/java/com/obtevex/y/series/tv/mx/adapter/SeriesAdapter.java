package com.obtevex.y.series.tv.mx.adapter;

import android.content.Context;

import com.obtevex.y.series.tv.mx.model.Series;

import java.util.List;

/**
 * filtro is the list on screen; HelperSeries writes the favourite status through it. A series'
 * url is its image, as DatabaseHelper stores it.
 */
public class SeriesAdapter extends TarjetasAdapter<Series> {

    public static List<Series> filtro;

    public SeriesAdapter(Context mContext, List<Series> seriesList) {
        super(mContext, seriesList);
    }

    @Override
    protected List<Series> getMostrados() {
        return filtro;
    }

    @Override
    protected void setMostrados(List<Series> mostrados) {
        filtro = mostrados;
    }

    @Override
    protected String getNombre(Series item) {
        return item.getNombre();
    }

    @Override
    protected String getImagen(Series item) {
        return item.getUrl();
    }

    @Override
    protected int getStatus(Series item) {
        return item.getStatus();
    }
}
