/*
 * Series tab for category id "14", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class ClasicasFragment extends SeriesCategoriaFragment {

    public ClasicasFragment() {
        super("14");
    }
}
