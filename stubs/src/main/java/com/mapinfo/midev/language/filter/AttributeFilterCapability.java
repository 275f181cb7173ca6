/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import java.util.Set;

public record AttributeFilterCapability(Set<ComparisonOperator> operators) {
}
