/*
 * A stand-in for Media3's MediaItem: a URI with its tag and subtitle configurations. The MIME type is
 * taken and not kept: the media source tells an HLS playlist by its content.
 */
package androidx.media3.common;

import android.net.Uri;
import java.util.Collections;
import java.util.List;

/**
 * This stub has no equals or hashCode, so two items built from the same URI are unequal. Media3's
 * MediaItem compares items by value.
 */
public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    private MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(String uri) {
        return new Builder().setUri(Uri.parse(uri)).build();
    }

    public static final class Builder {
        private Uri uri;
        private Object tag;
        private List<SubtitleConfiguration> subtitleConfigurations = Collections.emptyList();

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setSubtitleConfigurations(List<SubtitleConfiguration> subtitleConfigurations) {
            this.subtitleConfigurations = List.copyOf(subtitleConfigurations);
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri == null ? null : new LocalConfiguration(uri, tag, subtitleConfigurations));
        }
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        public final Object tag;
        public final List<SubtitleConfiguration> subtitleConfigurations;

        LocalConfiguration(Uri uri, Object tag, List<SubtitleConfiguration> subtitleConfigurations) {
            this.uri = uri;
            this.tag = tag;
            this.subtitleConfigurations = subtitleConfigurations;
        }
    }

    public static final class SubtitleConfiguration {
        public final Uri uri;
        public final String mimeType;
        public final String language;
        public final String label;

        private SubtitleConfiguration(Builder builder) {
            uri = builder.uri;
            mimeType = builder.mimeType;
            language = builder.language;
            label = builder.label;
        }

        public static final class Builder {
            private final Uri uri;
            private String mimeType;
            private String language;
            private String label;

            public Builder(Uri uri) {
                this.uri = uri;
            }

            public Builder setMimeType(String mimeType) {
                this.mimeType = mimeType;
                return this;
            }

            public Builder setLanguage(String language) {
                this.language = language;
                return this;
            }

            public Builder setLabel(String label) {
                this.label = label;
                return this;
            }

            public SubtitleConfiguration build() {
                return new SubtitleConfiguration(this);
            }
        }
    }
}
