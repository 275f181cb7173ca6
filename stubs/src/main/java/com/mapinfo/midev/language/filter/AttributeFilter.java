/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

/** Compares an attribute with a value. */
public record AttributeFilter(String attributeName, ComparisonOperator operator, Object value) implements Filter {
}
