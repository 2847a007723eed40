/*
 * Series tab for category id "1", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class AccionFragment extends SeriesCategoriaFragment {

    public AccionFragment() {
        super("1");
    }
}
