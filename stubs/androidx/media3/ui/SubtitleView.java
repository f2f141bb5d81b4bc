/* A stand-in for Media3's SubtitleView: holds the text size and caption style the app sets. */
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public final class SubtitleView extends FrameLayout {
    public float fractionalTextSize;
    public CaptionStyleCompat style;

    public SubtitleView(Context context) {
        super(context);
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        fractionalTextSize = fractionOfHeight;
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
    }
}
