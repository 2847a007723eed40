/*
 * Series tab for category id "7", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class SuspensoFragment extends SeriesCategoriaFragment {

    public SuspensoFragment() {
        super("7");
    }
}
