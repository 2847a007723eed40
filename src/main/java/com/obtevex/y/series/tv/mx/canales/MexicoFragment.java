/*
 * Channel grid for category id "8"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class MexicoFragment extends CanalesCategoriaFragment {

    public MexicoFragment() {
        super("8");
    }
}
