/* A stand-in for Media3's Cue: the text of one subtitle cue. */
package androidx.media3.common.text;

public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
