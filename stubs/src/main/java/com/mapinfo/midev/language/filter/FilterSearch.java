/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.language.ISearch;

/** A search in the filter language: the attributes asked for and an optional filter. */
public final class FilterSearch implements ISearch {

    private final Filter m_filter;

    public FilterSearch(final String[] attributeNames) {
        this(attributeNames, null);
    }

    public FilterSearch(final String[] attributeNames, final Filter filter) {
        m_filter = filter;
    }

    public Filter getFilter() {
        return m_filter;
    }
}
