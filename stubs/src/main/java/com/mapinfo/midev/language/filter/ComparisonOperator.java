/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import java.util.EnumSet;
import java.util.Set;

public enum ComparisonOperator {
    EQUAL, NOT_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL;

    public static final Set<ComparisonOperator> ALL = EnumSet.allOf(ComparisonOperator.class);
}
