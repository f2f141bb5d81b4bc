/*
 * A stand-in for Media3's CaptionStyleCompat: colours, edge type and typeface of subtitles. Only the
 * text colour is kept: the stand-in SubtitleView draws the text in it, with no edge or background.
 */
package androidx.media3.ui;

import android.graphics.Typeface;

public final class CaptionStyleCompat {
    public static final int EDGE_TYPE_NONE = 0;
    public static final int EDGE_TYPE_OUTLINE = 1;

    public final int foregroundColor;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
    }
}
