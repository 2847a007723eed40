/*
 * Holds one channel: id, name, url and image are fixed at construction, and status is the only
 * field that can change later. TarjetasAdapter shows the favourite label only when status is 1,
 * and Favoritos reuses these same five fields.
 */
package com.obtevex.y.series.tv.mx.model;

public class Canales {
    private String id;
    private int status;
    private String nombre;
    private String url;
    private String imagen;

    public Canales(String id, int status, String nombre, String url, String imagen) {
        this.id = id;
        this.status = status;
        this.nombre = nombre;
        this.url = url;
        this.imagen = imagen;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUrl() {
        return url;
    }

    public String getImagen() {
        return imagen;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
