/*
 * Channel grid for category id "5"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class CulturaFragment extends CanalesCategoriaFragment {

    public CulturaFragment() {
        super("5");
    }
}
