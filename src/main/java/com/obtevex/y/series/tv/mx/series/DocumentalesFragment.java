/*
 * Series tab for category id "13", handed to SeriesCategoriaFragment.
 */
package com.obtevex.y.series.tv.mx.series;

public class DocumentalesFragment extends SeriesCategoriaFragment {

    public DocumentalesFragment() {
        super("13");
    }
}
