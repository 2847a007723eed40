/*
 * Channel grid for category id "4"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class CinemaFragment extends CanalesCategoriaFragment {

    public CinemaFragment() {
        super("4");
    }
}
