/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import java.util.List;

/** Joins filters with AND or OR, or negates one with NOT. */
public record LogicalFilter(LogicalOperator operator, List<Filter> filters) implements Filter {
}
