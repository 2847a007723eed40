/*
 * Channel grid for category id "9"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class RealityFragment extends CanalesCategoriaFragment {

    public RealityFragment() {
        super("9");
    }
}
