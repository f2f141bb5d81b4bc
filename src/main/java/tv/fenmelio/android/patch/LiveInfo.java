/*
 * Builds parts of a card that shows resolution and codec: cardPadding and beginHeader shape the
 * layout, and stats embeds a StatsView drawn on a canvas. FACTORY creates the view once, a fresh
 * Update pushes the latest strings into it on every stats call, and RELEASE only returns o_2.a.
 * StatsView normalises its inputs in two stages and invalidates only when the displayed text
 * really changes, scaling its drawing to the view width.
 */
package tv.fenmelio.android.patch;

import B0.j_2;

import Q.b_2;
import Q.h0_2;

import X0.n_2;

import Z3.o_2;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.a_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import c0.m_2;
import c0.p_2;

import java.util.Locale;

import n4.c_2;

import v.V_2;
import v.W_2;
import v.l_2;

public final class LiveInfo {
    /**
     * Creates a StatsView from the Context it is given; shared by every stats call.
     */
    private static final c_2 FACTORY;
    private static final c_2 RELEASE;

    static {
        FACTORY = new c_2() {
            @Override public Object b(Object value) {
                return new StatsView((Context) value);
            }
        };
        // Returns o_2.a without touching the view.
        RELEASE = new c_2() {
            @Override public Object b(Object value) {
                return o_2.a;
            }
        };
    }

    private LiveInfo() {
    }

    public static p_2 cardPadding(p_2 modifier) {
        return a_2.j(modifier, 14f, 8f);
    }

    /** Opens a full-width row layout node, 46 high. */
    public static void beginHeader(Q.o_2 composer) {
        W_2 layout = V_2.a(l_2.a, c0.c_2.u, composer, 48);
        int hash = composer.P;
        h0_2 context = composer.m();
        p_2 modifier = c0.a_2.d(
                composer, androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.e(m_2.b, 1f), 46f));

        composer.Z();
        if (composer.O) composer.l(j_2.b);
        else composer.j0();
        b_2.z(composer, layout, j_2.e);
        b_2.z(composer, context, j_2.d);
        // The hash read before opening the node is compared with the stored value, so n_2.J runs
        // only when composer.O is set or that value differs.
        if (composer.O || !java.lang.Integer.valueOf(hash).equals(composer.L())) {
            n_2.J(hash, composer, hash, j_2.f);
        }
        b_2.z(composer, modifier, j_2.c);
    }

    public static void stats(String resolution, String codec, Q.o_2 composer) {
        // Weight 1 with fill true makes the view take the remaining space along its parent's main
        // axis.
        p_2 modifier = androidx.compose.foundation.layout.c_2.e(m_2.b, 1f)
                .d(new LayoutWeightElement(1f, true));
        androidx.compose.ui.viewinterop.a_2.a(
                FACTORY, modifier, null, RELEASE, new Update(resolution, codec), composer, 0);
    }

    public static long background(Q.o_2 composer) {
        // Always 0L; the composer is not read.
        return 0L;
    }

    /**
     * Binds the captured strings onto the view; bind() itself skips unchanged input.
     */
    private static final class Update implements c_2 {
        private final String resolution;
        private final String codec;

        Update(String resolution, String codec) {
            this.resolution = resolution;
            this.codec = codec;
        }

        @Override public Object b(Object value) {
            ((StatsView) value).bind(resolution, codec);
            return o_2.a;
        }
    }

    /** Canvas view showing the resolution and codec labels with their values. */
    static final class StatsView extends View {
        private final Paint paint;
        private String resolution;
        private String codec;
        /**
         * The last raw inputs, kept so bind() can skip normalising repeats; the fields above hold
         * the normalised display text.
         */
        private String rawResolution;
        private String rawCodec;

        StatsView(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The raw fields start null, so a first bind(null, null) returns early and keeps these
            // placeholders.
            resolution = "---";
            codec = "---";
            setFocusable(false);
            setClickable(false);
            setSaveEnabled(false);
            // The description mirrors the drawn text so accessibility services get it even though
            // the view takes no focus.
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            setContentDescription("Resolution ---, Codec ---");
        }

        void bind(String resolution, String codec) {
            if (same(rawResolution, resolution) && same(rawCodec, codec)) return;
            rawResolution = resolution;
            rawCodec = codec;
            // Spaces around x, X or × collapse to one spaced ×, so "1920x1080" and "1920 X 1080"
            // both become "1920 × 1080".
            String nextResolution = value(resolution).replaceAll("\\s*[xX×]\\s*", " × ");
            // Upper-cases, dots H264 and H265 and spaces slashes; "h264/aac" becomes "H.264 /
            // AAC".
            String nextCodec = value(codec).toUpperCase(java.util.Locale.ROOT)
                    .replace("H264", "H.264").replace("H265", "H.265").replace("/", " / ")
                    .replaceAll("\\s+", " ").trim();

            // Different raw inputs can normalise to the same text, so this second check avoids a
            // needless redraw.
            if (nextResolution.equals(this.resolution) && nextCodec.equals(this.codec)) return;
            this.resolution = nextResolution;
            this.codec = nextCodec;
            setContentDescription("Resolution " + this.resolution + ", Codec " + this.codec);
            invalidate();
        }

        private static String value(String input) {
            // Null or blank input becomes the "---" placeholder, otherwise the trimmed text.
            return input == null || input.trim().isEmpty() ? "---" : input.trim();
        }

        private static boolean same(String first, String second) {
            return first == null ? second == null : first.equals(second);
        }

        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth();
            float height = getHeight();
            // A view not yet laid out draws nothing.
            if (width <= 0f || height <= 0f) return;

            // Sizes scale from an 846-wide layout and are capped by height; width 846 and height
            // 100 give label size 27, value size 38, labels at y 47 and values at y 91.
            float scale = width / 846f;
            float half = width * 0.48f;
            float baseline = Math.max(11f * scale, height * 0.20f);
            float size = Math.min(27f * scale, height * 0.29f);
            float valueSize = Math.min(38f * scale, height * 0.41f);
            float labelBaseline = baseline + size;
            // Values sit 6 scaled units below the labels but never closer than 3 units to the
            // bottom edge.
            float valueBaseline = Math.min(height - 3f * scale, labelBaseline + valueSize + 6f * scale);
            float left = 23f * scale;
            float right = width - 23f * scale;
            // The codec column starts at 58.5% of width, the divider sits at 48% and resolution
            // values stop at 46%, keeping the columns apart.
            float split = width * 0.585f;

            paint.setColor(0xff738399);
            paint.setStrokeWidth(Math.max(1f, 1.5f * scale));
            canvas.drawLine(0f, 1f, width, 1f, paint);

            paint.setColor(0xffffffff);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(size);
            canvas.drawText("Resolution", left, labelBaseline, paint);
            canvas.drawText("Codec", split, labelBaseline, paint);

            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(valueSize);
            // Each value shrinks to fit its column rather than being clipped.
            drawFit(canvas, resolution, left, valueBaseline, width * 0.46f - left, valueSize);
            drawFit(canvas, codec, split, valueBaseline, right - split, valueSize);

            paint.setColor(0xff738399);
            paint.setStrokeWidth(Math.max(1f, 1.5f * scale));
            canvas.drawLine(half, baseline, half, height - 5f * scale, paint);
        }

        private void drawFit(Canvas canvas, String value, float left,
                             float baseline, float available, float nominal) {
            paint.setTextSize(nominal);
            float measured = paint.measureText(value);
            if (measured > available && measured > 0f) {
                // Size scales by the overshoot ratio so the text just fits; nominal 38 measuring
                // 400 in 366 available becomes about 34.8. The measured check prevents dividing by
                // zero.
                paint.setTextSize(nominal * available / measured);
            }
            canvas.drawText(value, left, baseline, paint);
        }
    }
}
