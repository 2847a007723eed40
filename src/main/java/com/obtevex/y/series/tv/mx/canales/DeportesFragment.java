/*
 * Channel grid for category id "1"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class DeportesFragment extends CanalesCategoriaFragment {

    public DeportesFragment() {
        super("1");
    }
}
