/*
 * Channel grid for category id "11"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class ComediaFragment extends CanalesCategoriaFragment {

    public ComediaFragment() {
        super("11");
    }
}
