/*
 * Renders a launcher home screen (logo, five tiles, a reload button and a footer) onto any canvas.
 * It draws everything in a fixed 1672x941 reference space that is scaled evenly and centred on the
 * canvas. draw is the entry point: it clears the background, sets up the scale-and-centre
 * transform, and then draws each element in reference units. layoutTile repeats the same transform
 * so callers can get the on-screen rectangle of any element. All drawing mutates shared static
 * Paint and Path objects, so helpers reset the fields they rely on, and calls must come from one
 * thread at a time.
 */
package tv.fenmelio.android.patch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

/** Draws the launcher home screen inside a 1672x941 reference space scaled to the canvas. */
public final class ThemeArt {
    public static final float REF_WIDTH = 1672f;
    public static final float REF_HEIGHT = 941f;
    public static final int BLUE_ACCENT = 0xFF2888FA;
    public static final int RED_ACCENT = 0xFFFC4840;
    private static final int WHITE = 0xFFF8F8FA;
    private static final int FOOTER = 0xFFD2D3D7;
    private static final String[] LABELS = {"Live", "Movies", "Series", "Reorder", "Settings"};
    /**
     * Reference-space rectangles. Indices 0-4 are 199x246 tiles on one row at y 320-566, about 300
     * units apart. Index 5 is the 230x64 reload button, whose centre x of 836 is half of
     * REF_WIDTH.
     */
    private static final RectF[] BOUNDS = {
            new RectF(138f, 320f, 337f, 566f), new RectF(439f, 320f, 638f, 566f),
            new RectF(739f, 320f, 938f, 566f), new RectF(1037f, 320f, 1236f, 566f),
            new RectF(1336f, 320f, 1535f, 566f), new RectF(721f, 675f, 951f, 739f)
    };
    private static final RectF LOGO = new RectF(691f, 46f, 981f, 137f);
    /**
     * Oval for the reload arrows, given in the reload button's own 279x80 space rather than in
     * reference units.
     */
    private static final RectF ARC = new RectF(50f, 20f, 94f, 62f);
    /**
     * These paints and PATH are reused by every draw call and only ever mutated, so each helper
     * must set every field it depends on instead of trusting earlier state.
     */
    private static final Paint FILL = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint ICON = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private static final Paint BITMAP = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Path PATH = new Path();
    private static final Path GEAR = createGear();
    private static final CornerPathEffect GEAR_CORNERS = new CornerPathEffect(3.6f);
    private static final Typeface BOLD = Typeface.create("sans-serif", Typeface.BOLD);
    private static final Typeface REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);

    /**
     * Gradient coordinates are in a 280x286 local tile space, so they line up only when the canvas
     * has been mapped to that space.
     */
    private static final Shader BLUE_CARD =
            new LinearGradient(0, 0, 280, 286, 0xFF212D37, 0xFF1B2631, Shader.TileMode.CLAMP);
    private static final Shader RED_CARD =
            new LinearGradient(0, 0, 280, 286, 0xFF282F36, 0xFF222A32, Shader.TileMode.CLAMP);
    private static final Shader BLUE_FOCUS =
            new LinearGradient(0, 0, 0, 286, 0xFF004ED3, 0xFF0048C9, Shader.TileMode.CLAMP);
    private static final Shader RED_FOCUS =
            new LinearGradient(0, 0, 0, 286, 0xFFDF060A, 0xFFD2060A, Shader.TileMode.CLAMP);
    private static final Shader BLUE_ICON =
            new LinearGradient(0, 48, 0, 174, 0xFF2D91FF, 0xFF2582F8, Shader.TileMode.CLAMP);
    private static final Shader RED_ICON =
            new LinearGradient(0, 48, 0, 174, 0xFFFF5146, 0xFFFA423B, Shader.TileMode.CLAMP);
    private static final ColorMatrixColorFilter BLUE_LOGO = logoFilter(0, 80, 215);
    private static final ColorMatrixColorFilter RED_LOGO = logoFilter(255, 0, 0);
    private static Shader backgroundBlue, backgroundRed;
    private static float backgroundWidth = -1f, backgroundHeight = -1f;

    private ThemeArt() {}

    public static void draw(Canvas c, int width, int height, boolean red, int selected, boolean reloading, boolean hasFocus,
                            String deviceId, String code, String daysLeft, Bitmap logo) {
        // Returning before save() keeps the canvas save stack untouched on an empty view.
        if (width <= 0 || height <= 0) return;
        drawBackground(c, width, height, red);
        // Uniform scale plus centring gives letterboxing. For example, 1672x1882 gives scale
        // min(1, 2) = 1, left 0 and top (1882 - 941) / 2 = 470.5.
        float scale = referenceScale(width, height);
        float left = (width - REF_WIDTH * scale) * 0.5f, top = (height - REF_HEIGHT * scale) * 0.5f;
        int save = c.save();
        c.translate(left, top);
        c.scale(scale, scale);

        if (logo != null && !logo.isRecycled()) drawLogo(c, logo, LOGO, red);
        // Only the five home tiles; BOUNDS[5] is the reload button.
        for (int i = 0; i < 5; i++)
            drawTile(c, BOUNDS[i], i, selected == i, red);
        drawReload(c, BOUNDS[5], selected == 5, reloading, hasFocus, red);
        drawFooter(c, deviceId, code, daysLeft);
        // restoreToCount undoes the translate and scale even if a helper leaves extra saves
        // behind.
        c.restoreToCount(save);
    }

    public static float referenceScale(float width, float height) {
        return Math.min(width / REF_WIDTH, height / REF_HEIGHT);
    }
    public static void layoutTile(int index, float width, float height, RectF out) {
        if (out == null) return;
        // Invalid input yields an empty rect rather than a stale one, so callers can test
        // isEmpty().
        if (index < 0 || index >= BOUNDS.length || width <= 0 || height <= 0) { out.setEmpty(); return; }
        float scale = referenceScale(width, height);
        float left = (width - REF_WIDTH * scale) * 0.5f, top = (height - REF_HEIGHT * scale) * 0.5f;
        RectF r = BOUNDS[index];
        // Same mapping as draw, so the returned rect matches the pixels actually painted for that
        // index.
        out.set(left + r.left * scale, top + r.top * scale, left + r.right * scale, top + r.bottom * scale);
    }
    public static void drawBackground(Canvas c, float width, float height, boolean red) {
        if (width <= 0 || height <= 0) return;
        c.drawColor(0xFF101014);
    }
    public static void drawLogo(Canvas c, Bitmap bm, RectF r, boolean red) {
        if (bm == null || bm.isRecycled()) return;
        BITMAP.setAlpha(255);
        BITMAP.setColorFilter(red ? RED_LOGO : BLUE_LOGO);
        // A null source rect stretches the whole bitmap into r, ignoring its aspect ratio.
        c.drawBitmap(bm, null, r, BITMAP);
        // Cleared so the tint does not leak into later uses of the shared BITMAP paint.
        BITMAP.setColorFilter(null);
    }
    public static void drawReload(Canvas c, RectF f, boolean selected, boolean reloading, boolean hasFocus) {
        drawReload(c, f, selected, reloading, hasFocus, false);
    }
    public static void drawReload(Canvas c, RectF f, boolean selected, boolean reloading, boolean hasFocus, boolean red) {
        int sc = c.save();
        c.translate(f.left, f.top);
        // Maps a 279x80 design box onto f, scaling x and y separately. BOUNDS[5] gives 230/279 ≈
        // 0.824 horizontally and 64/80 = 0.8 vertically.
        c.scale(f.width() / 279f, f.height() / 80f);
        // Dimmed to 145 only when the view lacks focus and no reload is running.
        int alpha = hasFocus || reloading ? 255 : 145;
        FILL.setShader(null);
        FILL.setPathEffect(null);
        FILL.setStyle(Paint.Style.STROKE);
        FILL.setStrokeWidth(selected && hasFocus ? 3.6f : 2.5f);
        FILL.setColor(WHITE); FILL.setAlpha(alpha);
        // Inset by 1.8 so the widest stroke (3.6, half on each side) stays inside the 279x80 box.
        c.drawRoundRect(1.8f, 1.8f, 277.2f, 78.2f, 15f, 15f, FILL);
        // Returns FILL to fill style and full alpha for the next helper.
        FILL.setStyle(Paint.Style.FILL); FILL.setAlpha(255);

        ICON.setShader(null); ICON.setPathEffect(null); ICON.setColor(WHITE); ICON.setAlpha(alpha);
        ICON.setStrokeWidth(3.8f); ICON.setStrokeCap(Paint.Cap.ROUND); ICON.setStrokeJoin(Paint.Join.ROUND);
        ICON.setStyle(Paint.Style.STROKE);
        PATH.reset();
        // Two 140-degree arcs of the same oval, one across the top (200-340) and one across the
        // bottom (20-160), leaving gaps for the arrowheads drawn next.
        PATH.addArc(ARC, 200, 140); PATH.addArc(ARC, 20, 140);
        PATH.moveTo(94f, 23f); PATH.lineTo(93f, 35f); PATH.lineTo(81f, 34f);
        PATH.moveTo(51f, 59f); PATH.lineTo(51f, 47f); PATH.lineTo(63f, 48f);
        c.drawPath(PATH, ICON);
        TEXT.setTypeface(selected ? BOLD : REGULAR); TEXT.setTextSize(28f);
        TEXT.setTextAlign(Paint.Align.LEFT); TEXT.setColor(WHITE); TEXT.setAlpha(alpha);
        // The longer "Reloading…" label starts further left (106 instead of 119) to stay visually
        // centred.
        c.drawText(reloading ? "Reloading…" : "Reload", reloading ? 106f : 119f, 51f, TEXT);
        ICON.setAlpha(255); TEXT.setAlpha(255);
        c.restoreToCount(sc);
    }

    /**
     * Selected icons are white; otherwise they take the theme accent. Only ICON is touched, and
     * the shape helpers below draw with whatever ICON holds.
     */
    private static void configureIcon(boolean selected, boolean red) {
        ICON.setShader(null); ICON.setPathEffect(null);
        ICON.setStyle(Paint.Style.STROKE); ICON.setStrokeWidth(4.2f);
        ICON.setStrokeCap(Paint.Cap.ROUND); ICON.setStrokeJoin(Paint.Join.ROUND);
        ICON.setAlpha(255);
        ICON.setColor(selected ? WHITE : red ? RED_ACCENT : BLUE_ACCENT);
    }

    /**
     * Coordinates are centred on x = 140. The path is stroked, and the play triangle is closed so
     * its last corner is joined.
     */
    private static void drawLive(Canvas c) {
        PATH.reset();
        PATH.addRoundRect(82f, 88f, 198f, 164f, 10f, 10f, Path.Direction.CW);
        PATH.moveTo(106f, 66f); PATH.lineTo(140f, 88f); PATH.lineTo(174f, 66f);
        PATH.moveTo(131f, 110f); PATH.lineTo(158f, 126f); PATH.lineTo(131f, 142f); PATH.close();
        c.drawPath(PATH, ICON);
    }


    /**
     * Each of 8 teeth, placed every 45 degrees starting at the top, is traced with six points
     * around (140, 112). At ±22.5° and ±14° the points sit at radius 47, and at ±12° they reach
     * radius 61. For tooth 0, i = 2 the angle is -102°, giving (127.3, 52.3). EVEN_ODD plus the
     * inner circle of radius 25 leaves a hole in the middle.
     */
    private static Path createGear() {
        Path p = new Path(); p.setFillType(Path.FillType.EVEN_ODD);
        float[] offsets = {-22.5f, -14f, -12f, 12f, 14f, 22.5f};
        float[] radii = {47f, 47f, 61f, 61f, 47f, 47f};
        boolean first = true;
        for (int tooth = 0; tooth < 8; tooth++) for (int i = 0; i < 6; i++) {
            double a = Math.toRadians(tooth * 45 - 90 + offsets[i]);
            float x = 140f + (float) Math.cos(a) * radii[i], y = 112f + (float) Math.sin(a) * radii[i];
            if (first) { p.moveTo(x, y); first = false; } else p.lineTo(x, y);
        }
        p.close(); p.addCircle(140f, 112f, 25f, Path.Direction.CCW);
        return p;
    }

    private static void drawFooter(Canvas c, String id, String code, String days) {
        TEXT.setTypeface(REGULAR); TEXT.setColor(0xFF9CA3AF); TEXT.setAlpha(255); TEXT.setTextAlign(Paint.Align.LEFT);
        String left = "Device ID: " + value(id);
        // 13320 is 18 × 740, so an over-long line is shrunk until it is about 740 wide. For
        // example, w = 925 gives size 14.4.
        TEXT.setTextSize(18f); float w = TEXT.measureText(left); if (w > 740f) TEXT.setTextSize(13320f / w);
        c.drawText(left, 62f, 902f, TEXT);
        TEXT.setTextAlign(Paint.Align.RIGHT);
        String right = "Code: " + value(code) + "   ·   Days left: " + value(days);
        TEXT.setTextSize(18f); float rw = TEXT.measureText(right); if (rw > 740f) TEXT.setTextSize(13320f / rw);
        // Right-aligned at 1614, so the two halves grow toward each other from opposite margins.
        c.drawText(right, 1614f, 902f, TEXT);
    }

    private static void drawMovies(Canvas c) {
        PATH.reset(); PATH.addRoundRect(82f, 105f, 198f, 164f, 8f, 8f, Path.Direction.CW);
        PATH.moveTo(82f, 78f); PATH.lineTo(195f, 68f); PATH.lineTo(198f, 90f); PATH.lineTo(85f, 100f); PATH.close();
        PATH.moveTo(111f, 75f); PATH.lineTo(124f, 96f); PATH.moveTo(145f, 72f); PATH.lineTo(158f, 93f);
        PATH.moveTo(177f, 69f); PATH.lineTo(190f, 90f); c.drawPath(PATH, ICON);
    }

    /**
     * Appends a closed quadrilateral to PATH without resetting or drawing, so the caller owns both
     * steps.
     */
    private static void polygon(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        PATH.moveTo(x1, y1); PATH.lineTo(x2, y2); PATH.lineTo(x3, y3); PATH.lineTo(x4, y4); PATH.close();
    }

    private static void drawSeries(Canvas c) {
        // The open L-shaped stroke sits behind and below the rounded rect, which reads as a second
        // screen.
        PATH.reset(); PATH.moveTo(82f,96f); PATH.lineTo(82f,161f); PATH.quadTo(82f,169f,90f,169f); PATH.lineTo(179f,169f);
        PATH.addRoundRect(103f,67f,201f,145f,9f,9f,Path.Direction.CW);
        PATH.moveTo(137f,90f); PATH.lineTo(164f,106f); PATH.lineTo(137f,122f); PATH.close(); c.drawPath(PATH,ICON);
    }

    private static void drawReorder(Canvas c) {
        PATH.reset(); PATH.moveTo(82f,84f); PATH.lineTo(145f,84f); PATH.moveTo(82f,114f); PATH.lineTo(145f,114f);
        PATH.moveTo(82f,144f); PATH.lineTo(145f,144f); PATH.moveTo(185f,103f); PATH.lineTo(185f,71f);
        PATH.moveTo(170f,86f); PATH.lineTo(185f,71f); PATH.lineTo(200f,86f); PATH.moveTo(185f,120f); PATH.lineTo(185f,153f);
        // Three list lines on the left, with an up arrow and a down arrow sharing x = 185 on the
        // right.
        PATH.moveTo(170f,138f); PATH.lineTo(185f,153f); PATH.lineTo(200f,138f); c.drawPath(PATH,ICON);
    }

    private static void drawSettings(Canvas c) {
        // Each vertical line stops 10 units either side of its knob's centre (for example 97 and
        // 117 around y 107), so it meets the radius-10 circle edge exactly.
        PATH.reset(); PATH.moveTo(98f,68f); PATH.lineTo(98f,97f); PATH.moveTo(98f,117f); PATH.lineTo(98f,165f);
        PATH.moveTo(140f,68f); PATH.lineTo(140f,128f); PATH.moveTo(140f,148f); PATH.lineTo(140f,165f);
        PATH.moveTo(182f,68f); PATH.lineTo(182f,80f); PATH.moveTo(182f,100f); PATH.lineTo(182f,165f);
        PATH.addCircle(98f,107f,10f,Path.Direction.CW); PATH.addCircle(140f,138f,10f,Path.Direction.CW);
        PATH.addCircle(182f,90f,10f,Path.Direction.CW); c.drawPath(PATH,ICON);
    }

    /**
     * Null or empty values show an em dash, so the footer never prints "null" or a bare label.
     */
    private static String value(String s) { return s == null || s.length() == 0 ? "—" : s; }
    /**
     * Each output channel becomes channel + t × (B − R), so pixels with equal red and blue, such
     * as white, grey and black, keep their colour. The colour (22, 119, 255) maps to (tr, tg, tb);
     * for example, R' = 22 + r × 233 = tr.
     */
    private static ColorMatrixColorFilter logoFilter(int tr, int tg, int tb) {
        float r = (tr - 22f) / 233f, g = (tg - 119f) / 233f, b = (tb - 255f) / 233f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1f-r,0,r,0,0, -g,1f,g,0,0, -b,0,b+1f,0,0, 0,0,0,1,0}));
    }

    /**
     * Tile drawing is delegated entirely; draw passes the index 0-4 and reference-space bounds
     * from BOUNDS.
     */
    public static void drawTile(Canvas c, RectF r, int index, boolean selected, boolean red) {
        HomeIcons150.drawTile(c, r, index, selected, red);
    }
}
