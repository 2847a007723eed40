/*
 * Declares one accessor that returns a map from String keys to Integer values.
 */
package com.obtevex.y.series.tv.mx.app;

import java.util.HashMap;

public interface FastScrollRecyclerViewInterface {

	public HashMap<String, Integer> getMapIndex();
}
