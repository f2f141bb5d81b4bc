/* A stand-in for Media3's BasePlayer: play, pause and the default-position seek in terms of the rest. */
package androidx.media3.common;

public abstract class BasePlayer implements Player {
    @Override
    public final void play() {
        setPlayWhenReady(true);
    }

    @Override
    public final void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public final void seekToDefaultPosition() {
        seekTo(0);
    }
}
