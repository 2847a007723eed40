/*
 * Channel grid for category id "3"; everything else comes from CanalesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.canales;

public class VeinticuatroFragment extends CanalesCategoriaFragment {

    public VeinticuatroFragment() {
        super("3");
    }
}
