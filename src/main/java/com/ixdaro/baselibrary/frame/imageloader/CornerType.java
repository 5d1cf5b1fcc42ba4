package com.ixdaro.baselibrary.frame.imageloader;

/**
 * Which corners ImageLoaderManager.loadRoundRectImage rounds.
 */
public enum CornerType {
    /** All four corners. */
    ALL,
    /** Top left and top right. */
    TOP,
    /** Top left and bottom left. */
    LEFT
}
