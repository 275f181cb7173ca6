/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import java.util.Set;

public record LogicalFilterCapability(Set<LogicalOperator> operators) {
}
