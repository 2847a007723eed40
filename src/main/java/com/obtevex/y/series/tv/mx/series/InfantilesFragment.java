/*
 * Series tab for category id "6", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class InfantilesFragment extends SeriesCategoriaFragment {

    public InfantilesFragment() {
        super("6");
    }
}
