/*
 * Holds one series: id, name and url, plus a status that can change. SeriesAdapter uses url as the
 * card image, and status 1 shows the favourite label.
 */
package com.obtevex.y.series.tv.mx.model;

public class Series {
    private String id;
    private int status;
    private String nombre;
    private String url;

    public Series(String id, int status, String nombre, String url) {
        this.id = id;
        this.status = status;
        this.nombre = nombre;
        this.url = url;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
