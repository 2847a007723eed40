/*
 * Series tab for category id "11", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class AnimacionFragment extends SeriesCategoriaFragment {

    public AnimacionFragment() {
        super("11");
    }
}
