/*
 * Maps each Peliculas into a card's name, preview image and status. The list on screen stays in
 * the base field, and HomeFragmentActivity reads movies back by position through getItem.
 */
package com.obtevex.y.series.tv.mx.adapter;

import android.content.Context;

import com.obtevex.y.series.tv.mx.model.Peliculas;

import java.util.List;

public class PeliculasAdapter extends TarjetasAdapter<Peliculas> {

    public PeliculasAdapter(Context mContext, List<Peliculas> peliculasList) {
        super(mContext, peliculasList);
    }

    @Override
    protected String getNombre(Peliculas item) {
        return item.getNombre_pelicula();
    }

    @Override
    protected String getImagen(Peliculas item) {
        return item.getImagen_preview();
    }

    @Override
    protected int getStatus(Peliculas item) {
        return item.getStatus();
    }
}
