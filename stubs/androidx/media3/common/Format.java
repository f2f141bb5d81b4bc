/* A stand-in for Media3's Format: the fields the app reads from a track's format. */
package androidx.media3.common;

import java.util.Objects;

public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String label;
    public final String language;
    public final String sampleMimeType;
    public final int channelCount;

    private Format(Builder builder) {
        id = builder.id;
        label = builder.label;
        language = builder.language;
        sampleMimeType = builder.sampleMimeType;
        // This stub always sets channelCount to NO_VALUE, unlike the Media3 Format, which takes
        // the value given to Builder.setChannelCount.
        channelCount = NO_VALUE;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Format)) {
            return false;
        }
        Format format = (Format) other;
        return Objects.equals(id, format.id) && Objects.equals(label, format.label)
            && Objects.equals(language, format.language) && Objects.equals(sampleMimeType, format.sampleMimeType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, label, language, sampleMimeType);
    }

    public static final class Builder {
        private String id;
        private String label;
        private String language;
        private String sampleMimeType;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setSampleMimeType(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
