/*
 * Channel grid for category id "10"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class InternacionalesFragment extends CanalesCategoriaFragment {

    public InternacionalesFragment() {
        super("10");
    }
}
