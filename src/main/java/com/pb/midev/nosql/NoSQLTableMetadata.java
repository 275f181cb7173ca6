/*
 * Holds read-only descriptive metadata for a single table: its query languages, cursor properties,
 * attribute definitions, indexed columns, row count, extents, default views, primary key and
 * predominant geometry types. The short constructor fills in defaults and passes everything to the
 * full constructor, which wraps or copies the inputs into fields that no method here ever
 * reassigns. Per-geometry queries first check that the attribute exists and then that it is a
 * geometry attribute, and only then look it up in case-insensitive maps. Any mutation is either
 * refused with an exception or reported as unsupported.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.feature.AttributeNotFoundException;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.geometry.GeometryType;
import com.mapinfo.midev.io.CharSet;
import com.mapinfo.midev.language.ILanguage;
import com.mapinfo.midev.language.ILanguageCapabilities;
import com.mapinfo.midev.language.filter.AttributeFilterCapability;
import com.mapinfo.midev.language.filter.ComparisonOperator;
import com.mapinfo.midev.language.filter.EnvelopeFilterCapability;
import com.mapinfo.midev.language.filter.FilterCapabilities;
import com.mapinfo.midev.language.filter.FilterLanguage;
import com.mapinfo.midev.language.filter.LogicalFilterCapability;
import com.mapinfo.midev.language.filter.LogicalOperator;
import com.mapinfo.midev.metadata.Metadata;
import com.mapinfo.midev.type.MVL;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * This class is an immutable class responsible to keep metadata information
 * about the data source.
 */
public final class NoSQLTableMetadata implements ITableMetadata
{
    /**
     * Wrapped unmodifiable in the constructor, so callers of the getter cannot add or remove
     * languages through it.
     */
    private final Map<ILanguage, ILanguageCapabilities> m_supportedLanguages;
    private final Map<CursorProperties, Object> m_supportedCursorProperties;
    private final AttributeDefinitionCollection m_attributeDefinitions;
    /**
     * Used as a case-insensitive set: each indexed column name is stored as both key and value, so
     * lookups ignore the caller's letter case.
     */
    private final CaseInsensitiveMap m_indexedColumns;
    /**
     * Always holds exactly one element, the table name given to the constructor.
     */
    private final Collection<String> m_names;
    /**
     * A negative value means the count is unknown; see isCountKnown and getCount.
     */
    private final long m_count;
    private final String m_description;
    /**
     * Keyed by geometry attribute name without regard to case, like the default-view and
     * predominant-type maps.
     */
    private final Map<String, Envelope> m_envelopes;
    private final Metadata m_metadata;
    private final Map<String, Envelope> m_defaultViews;
    private final PrimaryKeyMetadata m_primaryKeyMetadata;
    private final Map<String, GeometryType> m_predominantGeometryTypes;

    /**
     * constructor to initialize a simple NoSQL table metadata with default
     * languages and no indexes, cursor properties or primary key.
     */
    public NoSQLTableMetadata(
            AttributeDefinitionCollection attributeDefinitions,
            String tableName, long count, Map<String, Envelope> envelopes,
            Map<String, Envelope> defaultViews)
    {
        // The defaults are a single filter language, no cursor properties, no indexed columns, the
        // table name reused as the description, an empty Metadata, PrimaryKeyMetadata.NONE and no
        // predominant geometry types.
        this(getDefaultSupportedLanguages(),
                new HashMap<CursorProperties, Object>(0), attributeDefinitions,
                new HashSet<String>(0), tableName, count, tableName, envelopes,
                new Metadata(), defaultViews, PrimaryKeyMetadata.NONE, new HashMap<String, GeometryType>(0));
    }

    /**
     * Constructor to intialize MapInfo table metadata.
     * 
     * @param supportedLanguages
     *            Supported languages for expressions.
     * @param supportedCursorProperties
     *            supported cursor properties
     * @param attributeDefinitions
     *            metadata for all the attributes, including the geometry
     *            attribute.
     * @param indexedColumns
     *            indexed columns if any
     * @param tableName
     *            table name
     * @param count
     *            table count, if no count available, set it to -1.
     * @param description
     *            description about the table
     * @param envelopes
     *            Map has String geometry attribute name as key
     * @param metadata
     *            optional user defined extensions
     * @param defaultViews
     *            Map has String geometry attribute name as key
     * @param primaryKeyMetadata
     *            Optional, primary key metadata information
     * @param predominantGeometryTypes
     *            Map has String geometry attribute name as key.
     */
    public NoSQLTableMetadata(
            Map<ILanguage, ILanguageCapabilities> supportedLanguages,
            Map<CursorProperties, Object> supportedCursorProperties,
            AttributeDefinitionCollection attributeDefinitions,
            Set<String> indexedColumns, String tableName, long count,
            String description, Map<String, Envelope> envelopes,
            Metadata metadata, Map<String, Envelope> defaultViews,
            PrimaryKeyMetadata primaryKeyMetadata,
            Map<String, GeometryType> predominantGeometryTypes)
    {
        this.m_supportedLanguages = Collections
                .unmodifiableMap(supportedLanguages);
        this.m_supportedCursorProperties = Collections
                .unmodifiableMap(supportedCursorProperties);
        this.m_attributeDefinitions = attributeDefinitions;
        // The capacity is one more than the number of names, so the map is not undersized when the
        // input set is empty.
        this.m_indexedColumns = new CaseInsensitiveMap(indexedColumns.size() + 1);
        for (String indexedColumn : indexedColumns)
        {
            m_indexedColumns.put(indexedColumn, indexedColumn);
        }
        // A singleton collection cannot be changed; wrapping it as unmodifiable keeps the exposed
        // type read-only as well.
        this.m_names = Collections
                .unmodifiableCollection(Collections.singleton(tableName));
        this.m_count = count;
        this.m_description = description;
        // The commons CaseInsensitiveMap copy constructor takes the entries into a new map, so
        // later changes to the caller's map are not seen here.
        this.m_envelopes = new CaseInsensitiveMap(envelopes);
        this.m_metadata = metadata;
        this.m_defaultViews = new CaseInsensitiveMap(defaultViews);
        this.m_primaryKeyMetadata = primaryKeyMetadata;
        this.m_predominantGeometryTypes = new CaseInsensitiveMap(predominantGeometryTypes);
    }

    @Override
    public Map<ILanguage, ILanguageCapabilities> getSupportedLanguages()
    {
        return m_supportedLanguages;
    }

    @Override
    public Map<CursorProperties, Object> getSupportedCursorProperties()
    {
        return m_supportedCursorProperties;
    }

    @Override
    public boolean isIndexed(String attributeName)
    {
        assertAttributeExists(attributeName);
        // The keySet of a CaseInsensitiveMap converts the argument before checking, so "NAME" and
        // "name" give the same answer. An unknown attribute fails in the assertion above before
        // this lookup runs.
        return m_indexedColumns.keySet().contains(attributeName);
    }

    @Override
    public CharSet getCharSet(String attributeName)
    {
        // Reports UTF-8 for every name, without checking that the attribute exists.
        return CharSet.UTF_8;
    }

    @Override
    public void setDefaultView(String geometryAttributeName, Envelope view)
    {
        // Always throws, which is consistent with isReadOnly returning true.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    @Override
    public Collection<String> getNames()
    {
        return m_names;
    }

    @Override
    public String getDescription()
    {
        return m_description;
    }

    @Override
    public boolean isCountKnown()
    {
        // Zero counts as a known, empty table; only negative values mean unknown.
        return m_count >= 0;
    }

    @Override
    public long getCount()
    {
        // Any negative count is normalised, so a stored -5 is reported as -1.
        return m_count < 0 ? -1 : m_count;
    }

    @Override
    public Envelope getEnvelope(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        // Returns null when the attribute is a geometry but no envelope was supplied for it.
        return m_envelopes.get(geometryAttributeName);
    }

    @Override
    public Envelope getDefaultView(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        return m_defaultViews.get(geometryAttributeName);
    }

    @Override
    public boolean isPredominantGeometryTypeKnown(
            String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        // False when no predominant type was supplied for this geometry attribute, which is always
        // the case with the short constructor.
        return m_predominantGeometryTypes.keySet().contains(geometryAttributeName);
    }

    @Override
    public GeometryType getPredominantGeometryType(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        return m_predominantGeometryTypes.get(geometryAttributeName);
    }

    @Override
    public MVL hasPointGeometries(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        GeometryType type = m_predominantGeometryTypes.get(geometryAttributeName);
        // The answer comes only from the predominant type. POINT or MULTI_POINT gives TRUE. Any
        // other type, or no recorded type, gives FALSE and never an unknown value.
        return (type == GeometryType.POINT || type == GeometryType.MULTI_POINT) ? MVL.TRUE : MVL.FALSE;
    }

    @Override
    public MVL hasLineGeometries(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        GeometryType type = m_predominantGeometryTypes.get(geometryAttributeName);
        // Only MULTI_CURVE counts as lines here, so a predominant type of MULTI_POLYGON or POINT
        // gives FALSE.
        return (type == GeometryType.MULTI_CURVE) ? MVL.TRUE : MVL.FALSE;
    }

    @Override
    public MVL hasAreaGeometries(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        GeometryType type = m_predominantGeometryTypes.get(geometryAttributeName);
        // Only MULTI_POLYGON counts as areas; a missing predominant type also gives FALSE.
        return (type == GeometryType.MULTI_POLYGON) ? MVL.TRUE : MVL.FALSE;
    }

    @Override
    public MVL hasTextGeometries(String geometryAttributeName)
    {
        assertAttributeExists(geometryAttributeName);
        assertGeometryAttribute(geometryAttributeName);
        // The attribute is still validated first, so a bad name fails in the same way as in the
        // other geometry queries, even though the result is always FALSE.
        return MVL.FALSE;
    }

    @Override
    public boolean supportsAdd()
    {
        return false;
    }

    @Override
    public boolean supportsRemove()
    {
        return false;
    }

    @Override
    public Metadata getMetadata()
    {
        return m_metadata;
    }

    @Override
    public AttributeDefinitionCollection getAttributeDefinitions()
    {
        return m_attributeDefinitions;
    }

    @Override
    public PrimaryKeyMetadata getPrimaryKeyMetadata()
    {
        return m_primaryKeyMetadata;
    }

    private static Map<ILanguage, ILanguageCapabilities> getDefaultSupportedLanguages ()
    {
        // default filter capabilities.
        FilterCapabilities.Builder filterCapabilitiesBuilder = new FilterCapabilities.Builder();
        // The filter language allows envelope filters, attribute comparisons with every comparison
        // operator, and logical combinations with every logical operator.
        filterCapabilitiesBuilder.setEnvelopeFilterCapability(new EnvelopeFilterCapability())
                .setAttributeFilterCapability(new AttributeFilterCapability(ComparisonOperator.ALL))
                .setLogicalFilterCapability(new LogicalFilterCapability(LogicalOperator.ALL));

        Map<ILanguage, ILanguageCapabilities> supportedLanguages = new HashMap<ILanguage, ILanguageCapabilities>();
        // A new map is built on each call, so each instance made by the short constructor gets its
        // own map before it is wrapped as unmodifiable.
        supportedLanguages.put(FilterLanguage.getInstance(), filterCapabilitiesBuilder.build());

        return supportedLanguages;
    }

    /**
     * Assumes the attribute exists. Every caller runs assertAttributeExists first, so the get call
     * here finds a definition and a missing name is reported as AttributeNotFoundException, not as
     * a type error.
     */
    private void assertGeometryAttribute(String geometryAttributeName)
    {
        final AttributeType dataType = m_attributeDefinitions.get(
            geometryAttributeName).getDataType();

        // Any non-geometry attribute type, such as a string column, is rejected with
        // IllegalArgumentException.
        if (dataType != AttributeType.FEATURE_GEOMETRY)
        {
            throw new IllegalArgumentException(
                    "Attribute is not a geometry attribute: " 
                    + geometryAttributeName);
        }
    }

    private void assertAttributeExists(String attributeName)
    {
        // Gives the shared first check for all attribute-specific queries, so an unknown name
        // always fails with AttributeNotFoundException.
        if (!m_attributeDefinitions.contains(attributeName))
        {
            throw new AttributeNotFoundException(attributeName);
        }
    }
}
