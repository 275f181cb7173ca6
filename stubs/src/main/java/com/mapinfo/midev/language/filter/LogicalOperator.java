/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import java.util.EnumSet;
import java.util.Set;

public enum LogicalOperator {
    AND, OR, NOT;

    public static final Set<LogicalOperator> ALL = EnumSet.allOf(LogicalOperator.class);
}
