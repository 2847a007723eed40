/*
 * Maps each Favoritos row into a card's name, image and status. getMostrados is not overridden
 * here, so the list on screen stays in the base field and each instance filters its own copy.
 */
package com.obtevex.y.series.tv.mx.adapter;

import android.content.Context;

import com.obtevex.y.series.tv.mx.model.Favoritos;

import java.util.List;

public class FavoritosAdapter extends TarjetasAdapter<Favoritos> {

    public FavoritosAdapter(Context mContext, List<Favoritos> favoritosList) {
        super(mContext, favoritosList);
    }

    @Override
    protected String getNombre(Favoritos item) {
        return item.getNombre();
    }

    @Override
    protected String getImagen(Favoritos item) {
        return item.getImagen();
    }

    @Override
    protected int getStatus(Favoritos item) {
        return item.getStatus();
    }
}
