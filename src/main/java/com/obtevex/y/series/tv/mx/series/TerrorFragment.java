/*
 * Passes the fixed category id "4" to SeriesCategoriaFragment and adds nothing else.
 */
package com.obtevex.y.series.tv.mx.series;

public class TerrorFragment extends SeriesCategoriaFragment {

    public TerrorFragment() {
        super("4");
    }
}
