/* A stand-in for Media3's TransferListener: the stand-in's sources meter no transfers, so it has no callbacks. */
package androidx.media3.datasource;

public interface TransferListener {
}
