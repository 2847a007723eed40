/*
 * Channel grid for category id "7"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class MusicalesFragment extends CanalesCategoriaFragment {

    public MusicalesFragment() {
        super("7");
    }
}
