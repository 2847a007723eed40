/*
 * Series tab for category id "10", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class MusicalFragment extends SeriesCategoriaFragment {

    public MusicalFragment() {
        super("10");
    }
}
