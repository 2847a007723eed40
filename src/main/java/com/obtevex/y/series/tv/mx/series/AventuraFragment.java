/*
 * Series tab for category id "12", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class AventuraFragment extends SeriesCategoriaFragment {

    public AventuraFragment() {
        super("12");
    }
}
