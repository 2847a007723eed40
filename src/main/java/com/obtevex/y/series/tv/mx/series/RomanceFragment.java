/*
 * Series tab for category id "9", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class RomanceFragment extends SeriesCategoriaFragment {

    public RomanceFragment() {
        super("9");
    }
}
