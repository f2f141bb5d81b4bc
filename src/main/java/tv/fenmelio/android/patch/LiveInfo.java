/*
 * Builds parts of a card that shows resolution and codec: cardPadding and beginHeader shape the
 * layout, and stats embeds a StatsView drawn on a canvas. FACTORY creates the view once, a fresh
 * Update pushes the latest strings into it on every stats call, and RELEASE only returns Unit.
 * StatsView normalises its inputs in two stages and invalidates only when the displayed text
 * really changes, scaling its drawing to the view width.
 */
package tv.fenmelio.android.patch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.ComposeInterop;

public final class LiveInfo {
    /**
     * Creates a StatsView from the Context it is given; shared by every stats call.
     */
    private static final Function1 FACTORY;
    private static final Function1 RELEASE;

    static {
        FACTORY = new Function1() {
            @Override public Object invoke(Object value) {
                return new StatsView((Context) value);
            }
        };
        // Returns Unit without touching the view.
        RELEASE = new Function1() {
            @Override public Object invoke(Object value) {
                return Unit.INSTANCE;
            }
        };
    }

    private LiveInfo() {
    }

    public static Modifier cardPadding(Modifier modifier) {
        return ComposeInterop.padding(modifier, 14f, 8f);
    }

    /** Opens a full-width row layout node, 46 high. */
    public static void beginHeader(Composer composer) {
        MeasurePolicy layout = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48);
        int hash = composer.getCompoundKeyHash();
        CompositionLocalMap context = composer.getCurrentCompositionLocalMap();
        Modifier modifier = ComposedModifierKt.materializeModifier(
                composer, ComposeInterop.height(
                        SizeKt.fillMaxWidth(Modifier.Companion, 1f), 46f));

        composer.startReusableNode();
        if (composer.getInserting()) composer.createNode(ComposeUiNode.Companion.getConstructor());
        else composer.useNode();
        set(composer, layout, ComposeUiNode.Companion.getSetMeasurePolicy());
        set(composer, context, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        // The hash read before opening the node is compared with the stored value, so it is set
        // only when the composer is inserting or that value differs.
        if (composer.getInserting() || !java.lang.Integer.valueOf(hash).equals(composer.rememberedValue())) {
            composer.updateRememberedValue(hash);
            composer.apply(hash, ComposeUiNode.Companion.getSetCompositeKeyHash());
        }
        set(composer, modifier, ComposeUiNode.Companion.getSetModifier());
    }

    /** Sets a node property when it is new or changed, as the node updater does. */
    private static void set(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    public static void stats(String resolution, String codec, Composer composer) {
        // Weight 1 with fill true makes the view take the remaining space along its parent's main
        // axis.
        Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f)
                .then(new LayoutWeightElement(1f, true));
        AndroidView_androidKt.AndroidView(
                FACTORY, modifier, null, RELEASE, new Update(resolution, codec), composer, 0, 0);
    }

    public static long background(Composer composer) {
        // Always 0L; the composer is not read.
        return 0L;
    }

    /**
     * Binds the captured strings onto the view; bind() itself skips unchanged input.
     */
    private static final class Update implements Function1 {
        private final String resolution;
        private final String codec;

        Update(String resolution, String codec) {
            this.resolution = resolution;
            this.codec = codec;
        }

        @Override public Object invoke(Object value) {
            ((StatsView) value).bind(resolution, codec);
            return Unit.INSTANCE;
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
