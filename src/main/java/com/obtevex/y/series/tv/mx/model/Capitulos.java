/*
 * Holds a name entry for a season or episode row; nothing can be changed after construction.
 * idtemp has no getter, so only the constructor ever uses it.
 */
package com.obtevex.y.series.tv.mx.model;

public class Capitulos {
    private String id;
    private String nombre;
    private String url;
    private String idtemp;

    public Capitulos(String id, String nombre, String url, String idtemp) {
        this.id = id;
        this.nombre = nombre;
        this.url = url;
        this.idtemp = idtemp;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUrl() {
        return url;
    }
}
