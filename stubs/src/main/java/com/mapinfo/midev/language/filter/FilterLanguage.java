/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.language.ILanguage;

public final class FilterLanguage implements ILanguage {

    private static final FilterLanguage INSTANCE = new FilterLanguage();

    public static FilterLanguage getInstance() {
        return INSTANCE;
    }
}
