/*
 * Mutable data carrier with an int imgResid plus x, y, column and row.
 */
package com.ixdaro.shepherdboy.module.mirco.module.cube;

public final class CubeModuleItemBean {
    public int imgResid;
    public int x;
    public int y;
    public int column;
    public int row;
}
