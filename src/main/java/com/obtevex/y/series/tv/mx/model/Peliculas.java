/*
 * Holds one movie from the service and the local database. Id, name, stream URL and preview image
 * are fixed at construction, while status can change. HomeFragmentActivity starts a new movie at
 * 0, copies the stored value for a known one and flips it between 0 and 1 on a long press. The
 * card shows the favourite label only at 1.
 */
package com.obtevex.y.series.tv.mx.model;

public class Peliculas {
    private String id_pelicula;
    private int status;
    private String nombre_pelicula;
    private String url_pelicula;
    private String imagen_preview;

    public Peliculas(String id_pelicula, int status, String nombre_pelicula, String url_pelicula, String imagen_preview) {
        this.id_pelicula = id_pelicula;
        this.status = status;
        this.nombre_pelicula = nombre_pelicula;
        this.url_pelicula = url_pelicula;
        this.imagen_preview = imagen_preview;
    }

    public String getId_pelicula() {
        return id_pelicula;
    }

    public int getStatus() {
        return status;
    }

    public String getNombre_pelicula() {
        return nombre_pelicula;
    }

    public String getUrl_pelicula() {
        return url_pelicula;
    }

    public String getImagen_preview() {
        return imagen_preview;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
