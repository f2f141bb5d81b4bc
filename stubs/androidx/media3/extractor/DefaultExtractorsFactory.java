/*
 * A stand-in for Media3's DefaultExtractorsFactory. With constant-bitrate seeking on, a transport
 * stream of known length counts as seekable.
 */
package androidx.media3.extractor;

public final class DefaultExtractorsFactory {
    public boolean constantBitrateSeekingEnabled;

    public DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
        constantBitrateSeekingEnabled = enabled;
        return this;
    }
}
