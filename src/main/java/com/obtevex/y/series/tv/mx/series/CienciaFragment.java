/*
 * Series tab for category id "2", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class CienciaFragment extends SeriesCategoriaFragment {

    public CienciaFragment() {
        super("2");
    }
}
