/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.language.ILanguageCapabilities;

public record FilterCapabilities(EnvelopeFilterCapability envelopeFilterCapability,
        AttributeFilterCapability attributeFilterCapability,
        LogicalFilterCapability logicalFilterCapability) implements ILanguageCapabilities {

    public static final class Builder {

        private EnvelopeFilterCapability m_envelope;
        private AttributeFilterCapability m_attribute;
        private LogicalFilterCapability m_logical;

        public Builder setEnvelopeFilterCapability(final EnvelopeFilterCapability capability) {
            m_envelope = capability;
            return this;
        }

        public Builder setAttributeFilterCapability(final AttributeFilterCapability capability) {
            m_attribute = capability;
            return this;
        }

        public Builder setLogicalFilterCapability(final LogicalFilterCapability capability) {
            m_logical = capability;
            return this;
        }

        public FilterCapabilities build() {
            return new FilterCapabilities(m_envelope, m_attribute, m_logical);
        }
    }
}
