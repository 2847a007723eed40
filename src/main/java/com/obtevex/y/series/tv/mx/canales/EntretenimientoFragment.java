/*
 * Channel grid for category id "2"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class EntretenimientoFragment extends CanalesCategoriaFragment {

    public EntretenimientoFragment() {
        super("2");
    }
}
