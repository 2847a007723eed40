package com.obtevex.y.series.tv.mx.model;

/**
 * A row of favoritos: the same five columns as a channel. Series keep an empty url and their own
 * url as imagen.
 */
public class Favoritos extends Canales {

    public Favoritos(String id, int status, String nombre, String url, String imagen) {
        super(id, status, nombre, url, imagen);
    }
}
