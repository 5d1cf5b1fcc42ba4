/*
 * Serializable jump target path, passed to MircoSkipUtils.skip together with skip_type.
 */
package com.ixdaro.shepherdboy.module.mirco.bean;

import java.io.Serializable;

public final class SkipValueBean implements Serializable {

    public String path;
}
