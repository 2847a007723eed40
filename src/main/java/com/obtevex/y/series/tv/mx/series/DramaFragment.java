/*
 * Series tab for category id "3", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class DramaFragment extends SeriesCategoriaFragment {

    public DramaFragment() {
        super("3");
    }
}
