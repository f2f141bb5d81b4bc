/*
 * A stand-in for Media3's SubtitleView: draws the current cues of the player its PlayerView holds,
 * centred above the bottom edge, in the text size (a fraction of the view's height) and the text
 * colour of the caption style the app sets. It redraws while it has a player, so the cues follow
 * the position.
 */
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;
import androidx.media3.common.Player;
import androidx.media3.common.text.Cue;
import java.util.ArrayList;
import java.util.List;

public final class SubtitleView extends FrameLayout {
    private static final float BOTTOM_PADDING_FRACTION = 0.08f;
    public float fractionalTextSize = 0.0533f;
    public CaptionStyleCompat style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Player player;

    public SubtitleView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        fractionalTextSize = fractionOfHeight;
        invalidate();
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (player == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (Cue cue : player.getCurrentCues().cues) {
            lines.addAll(List.of(cue.text.toString().split("\n")));
        }
        paint.setTextSize(fractionalTextSize * getHeight());
        paint.setColor(style == null ? Color.WHITE : style.foregroundColor);
        float baseline = getHeight() * (1 - BOTTOM_PADDING_FRACTION) - paint.descent();
        for (int index = lines.size() - 1; index >= 0; index--) {
            canvas.drawText(lines.get(index), getWidth() / 2f, baseline, paint);
            baseline -= paint.getFontSpacing();
        }
        postInvalidateDelayed(200);
    }
}
