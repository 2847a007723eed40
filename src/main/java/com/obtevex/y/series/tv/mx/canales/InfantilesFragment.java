/*
 * Channel grid for category id "12"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class InfantilesFragment extends CanalesCategoriaFragment {

    public InfantilesFragment() {
        super("12");
    }
}
