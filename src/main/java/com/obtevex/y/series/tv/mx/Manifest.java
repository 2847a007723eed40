/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.obtevex.y.series.tv.mx;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.obtevex.y.series.tv.mx.permission.C2D_MESSAGE";
  }
}
