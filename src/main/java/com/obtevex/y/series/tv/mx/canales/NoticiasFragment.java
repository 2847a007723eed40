/*
 * Channel grid for category id "6"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class NoticiasFragment extends CanalesCategoriaFragment {

    public NoticiasFragment() {
        super("6");
    }
}
