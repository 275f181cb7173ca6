/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.geometry.Envelope;

/** Keeps the features whose geometry meets the envelope. */
public record EnvelopeFilter(String geometryAttributeName, Envelope envelope) implements Filter {
}
