/*
 * Series tab for category id "5", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class ComediaFragment extends SeriesCategoriaFragment {

    public ComediaFragment() {
        super("5");
    }
}
