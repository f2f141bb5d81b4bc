/* A stand-in for coil's ImageLoaderFactory: an application that makes its own ImageLoader. */
package coil;

public interface ImageLoaderFactory {
    ImageLoader newImageLoader();
}
