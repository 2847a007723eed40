/*
 * Series tab for category id "8", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class FantasiaFragment extends SeriesCategoriaFragment {

    public FantasiaFragment() {
        super("8");
    }
}
