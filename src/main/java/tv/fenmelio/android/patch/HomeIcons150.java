/*
 * Paints five home-screen tiles with the Android Canvas API: a screen with a stand and a wave
 * line, a tilted clapper bar over a base, a light card behind a coloured card with a play
 * triangle, three bars beside up and down arrows, and three rails with round knobs. All shapes
 * live in a fixed 199 by 246 unit design space. drawTile checks its input, scales the canvas from
 * that space into the target rectangle, paints the dark card and its borders, hands off to one
 * per-tile routine, and draws the label underneath. Gradients and paths are built once as static
 * fields in design-space coordinates, so they only line up while the canvas is scaled this way.
 * The three static Paints are shared and changed by every helper, and each helper sets shader and
 * colour itself before it draws.
 */
package tv.fenmelio.android.patch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

public final class HomeIcons150 {

    /**
     * The order must match the switch in drawTile, and the array length sets the valid index range
     * 0 to 4.
     */
    private static final String[] LABELS = {"Live", "Movies", "Series", "Reorder", "Settings"};
    /**
     * Shared by every filled shape. Callers pair a gradient with Color.WHITE so the paint's alpha
     * stays full and the gradient shows at its own opacity.
     */
    private static final Paint FILL = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint STROKE = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Label paint; the static block sets its colour, centring, size and typeface.
     */
    private static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Runs diagonally across the card body from (18,0) to (172,196).
     */
    private static final Shader CARD = linear(18f, 0f, 172f, 196f, 0xFF202326, 0xFF15171A, 0xFF0C0D10);
    private static final Shader IVORY = linear(0f, 43f, 0f, 158f, 0xFFFFFDF5, 0xFFE9E5DC, 0xFFB7B2A7);
    private static final Shader BEZEL = linear(0f, 49f, 0f, 139f, 0xFFFFFEF8, 0xFFE9E5DC, 0xFFC5BEB1);
    /**
     * The screen gradients run corner to corner over the same 40,58 to 164,130 rectangle that
     * drawLive fills, so the colour ramp covers the screen exactly.
     */
    private static final Shader REDSCREEN = linear(40f, 58f, 164f, 130f, 0xFFFF2B20, 0xFFEF0903, 0xFFB90000);
    private static final Shader BLUESCREEN = linear(40f, 58f, 164f, 130f, 0xFF318EFF, 0xFF075AF2, 0xFF0029A4);
    /**
     * The endpoints match the base rectangle 36,89 to 166,157 filled in drawMovies.
     */
    private static final Shader REDBASE = linear(36f, 89f, 166f, 157f, 0xFFFF2A20, 0xFFF20D05, 0xFFBD0000);
    private static final Shader BLUEBASE = linear(36f, 89f, 166f, 157f, 0xFF3292FF, 0xFF0965EE, 0xFF0038B5);
    /**
     * The endpoints match the front card 51,65 to 173,151 in drawSeries.
     */
    private static final Shader REDFRONT = linear(51f, 65f, 173f, 151f, 0xFFFF3931, 0xFFFF100B, 0xFFC50000);
    private static final Shader BLUEFRONT = linear(51f, 65f, 173f, 151f, 0xFF3A99FF, 0xFF146DFB, 0xFF0038B7);
    /**
     * Uses clapper-local coordinates (0 to 35 in height), because drawMovies draws the clapper
     * after translating and rotating the canvas.
     */
    private static final Shader BLACKCLAPPER = linear(0f, 0f, 0f, 35f, 0xFF535250, 0xFF262725, 0xFF151615);
    private static final Shader STRIPES = linear(0f, 0f, 0f, 35f, 0xFFFFFFF8, 0xFFEEE9DD, 0xFFBCB5A7);
    /**
     * Each vertical ramp spans the height of one bar in drawReorder (55-71, 89-105, 123-139), so
     * every bar gets the full ramp.
     */
    private static final Shader PILL1 = linear(0f, 55f, 0f, 71f, 0xFFFFFDF4, 0xFFE9E2D6, 0xFFB6AFA3);
    private static final Shader PILL2 = linear(0f, 89f, 0f, 105f, 0xFFFFFDF4, 0xFFE9E2D6, 0xFFB6AFA3);
    private static final Shader PILL3 = linear(0f, 123f, 0f, 139f, 0xFFFFFDF4, 0xFFE9E2D6, 0xFFB6AFA3);
    /**
     * Each ramp spans the height of one rail in drawSettings (49-62, 90-103, 133-147).
     */
    private static final Shader RAIL1 = linear(0f, 49f, 0f, 62f, 0xFFFFFDF4, 0xFFE9E2D6, 0xFFB6AFA3);
    private static final Shader RAIL2 = linear(0f, 90f, 0f, 103f, 0xFFFFFDF4, 0xFFE9E2D6, 0xFFB6AFA3);
    private static final Shader RAIL3 = linear(0f, 133f, 0f, 147f, 0xFFFFFDF4, 0xFFE9E2D6, 0xFFB6AFA3);
    /**
     * Spans the up arrow's box, which runs from about y 46 to 94.
     */
    private static final Shader REDUP = linear(138f, 47f, 164f, 94f, 0xFFFF4A3D, 0xFFFF1C12, 0xFFBD0000);
    /**
     * Spans y 102 to 148, close to the mirrored arrow, which lands at y 102 to 150 after the flip
     * about 196 in arrow().
     */
    private static final Shader REDDOWN = linear(138f, 102f, 164f, 148f, 0xFFFF4A3D, 0xFFFF1C12, 0xFFBD0000);
    private static final Shader BLUEUP = linear(138f, 47f, 164f, 94f, 0xFF5AA9FF, 0xFF1B7CFF, 0xFF003FB7);
    private static final Shader BLUEDOWN = linear(138f, 102f, 164f, 148f, 0xFF5AA9FF, 0xFF1B7CFF, 0xFF003FB7);
    /**
     * These centres must stay equal to the ones drawSettings passes to drawKnob, or the gradient
     * falls off-centre on the knob.
     */
    private static final Shader REDKNOB1 = knob(138.5f, 55.5f, true);
    private static final Shader REDKNOB2 = knob(78f, 96.5f, true);
    private static final Shader REDKNOB3 = knob(113f, 140f, true);
    private static final Shader BLUEKNOB1 = knob(138.5f, 55.5f, false);
    private static final Shader BLUEKNOB2 = knob(78f, 96.5f, false);
    private static final Shader BLUEKNOB3 = knob(113f, 140f, false);

    /**
     * Static fields are set in text order, so all shaders and paths exist before the static block
     * below finishes configuring the paints.
     */
    private static final Path WAVE = wave();
    private static final Path STAND = stand();
    private static final Path STRIPE = clapperStripes();
    private static final Path CLIP = clapperClip();
    private static final Path PLAY = play();
    private static final Path UP = arrow(false);
    private static final Path DOWN = arrow(true);

    static {
        // These settings are applied once. Later calls only change colour, shader and stroke
        // width, so style, cap, join and text settings hold for every draw.
        FILL.setStyle(Paint.Style.FILL);
        STROKE.setStyle(Paint.Style.STROKE);
        STROKE.setStrokeCap(Paint.Cap.ROUND);
        STROKE.setStrokeJoin(Paint.Join.ROUND);
        TEXT.setColor(0xFFEEEAE3);
        TEXT.setTextAlign(Paint.Align.CENTER);
        TEXT.setTextSize(35f);
        TEXT.setTypeface(
                Typeface.create("sans-serif", Typeface.NORMAL)
        );
    }

    /**
     * Only static members; no instances are made.
     */
    private HomeIcons150() {
    }

    /**
     * Three colour stops at 0, 0.55 and 1. CLAMP repeats the end colours past the endpoints, so
     * shapes larger than the gradient line still get solid edges.
     */
    private static Shader linear(float x1, float y1, float x2, float y2,
                                 int c1, int c2, int c3) {
        return new LinearGradient(x1, y1, x2, y2,
                new int[]{
                        c1,
                        c2,
                        c3
                }, new float[]{
                    0f,
                    0.55f,
                    1f
                }, Shader.TileMode.CLAMP);
    }

    private static Shader knob(float cx, float cy, boolean red) {
        // Moves the origin 5 units left and 7 units up from the knob centre. The farthest knob
        // edge is then about 8.6 + 16.5 = 25.1 units away, inside the 28 radius, so the clamped
        // outer colour never shows on the knob.
        return new RadialGradient(cx - 5f, cy - 7f, 28f, new int[]{
                red ? 0xFFFF4E43 : 0xFF66B8FF,
                red ? 0xFFFF1710 : 0xFF1685FF,
                red ? 0xFFBD0000 : 0xFF0042B5
        }, new float[]{
                0f,
                0.48f,
                1f
        }, Shader.TileMode.CLAMP);
    }

    /**
     * Open path from x 69 to 135 with a baseline at y 96 and peaks between y 72 and 116, all
     * inside the screen. It is only stroked, so it is never closed.
     */
    private static Path wave() {
        Path p = new Path();
        p.moveTo(69f, 96f);
        p.lineTo(76f, 96f);
        p.cubicTo(81f, 96f, 80f, 103f, 85f, 102f);
        p.lineTo(93f, 77f);
        p.cubicTo(95f, 72f, 98f, 73f, 99f, 79f);
        p.lineTo(107f, 110f);
        p.cubicTo(109f, 116f, 112f, 113f, 113f, 108f);
        p.lineTo(119f, 92f);
        p.cubicTo(121f, 86f, 124f, 87f, 126f, 92f);
        p.lineTo(129f, 96f);
        p.lineTo(135f, 96f);
        return p;
    }

    /**
     * A trapezoid, 22 units wide at the top and 26 at the bottom. It starts at y 136, above the
     * bezel's bottom edge at 139, so the bezel covers its top.
     */
    private static Path stand() {
        Path p = new Path();
        p.moveTo(91f, 136f);
        p.lineTo(113f, 136f);
        p.lineTo(115f, 151f);
        p.lineTo(89f, 151f);
        p.close();
        return p;
    }

    /**
     * The same rounded rectangle as the clapper bar (132 by 35, radius 8), used as a clip so the
     * stripes follow the bar's rounded corners.
     */
    private static Path clapperClip() {
        Path p = new Path();
        p.addRoundRect(0f, 0f, 132f, 35f, 8f, 8f, Path.Direction.CW);
        return p;
    }

    private static Path clapperStripes() {
        Path p = new Path();
        // x takes the values 14, 54 and 94, giving three chevrons. Each has a 20-unit top edge and
        // a point at x+31 on mid-height 17. The last one reaches x 125, inside the 132-wide bar.
        for (int x = 14; x <= 94; x += 40) {
            p.moveTo(x, 0f);
            p.lineTo(x + 20, 0f);
            p.lineTo(x + 31, 17f);
            p.lineTo(x + 20, 35f);
            p.lineTo(x, 35f);
            p.lineTo(x + 10, 17f);
            p.close();
        }
        return p;
    }

    /**
     * Triangle with corners rounded by quadratic curves, tip near (139,106), sitting on the front
     * card in drawSeries.
     */
    private static Path play() {
        Path p = new Path();
        p.moveTo(102f, 89f);
        p.quadTo(102f, 85f, 106f, 87f);
        p.lineTo(134f, 103f);
        p.quadTo(139f, 106f, 134f, 109f);
        p.lineTo(106f, 127f);
        p.quadTo(102f, 130f, 102f, 125f);
        p.close();
        return p;
    }

    /**
     * Builds an up arrow spanning roughly x 129 to 173 and y 46 to 94. For down, it mirrors the
     * same outline.
     */
    private static Path arrow(boolean down) {
        Path p = new Path();
        p.moveTo(149f, 49f);
        p.quadTo(151f, 46f, 154f, 49f);
        p.lineTo(169f, 66f);
        p.quadTo(173f, 70f, 169f, 74f);
        p.quadTo(166f, 77f, 162f, 73f);
        p.lineTo(157f, 67f);
        p.lineTo(157f, 89f);
        p.quadTo(157f, 94f, 152f, 94f);
        p.quadTo(147f, 94f, 147f, 89f);
        p.lineTo(147f, 67f);
        p.lineTo(140f, 74f);
        p.quadTo(136f, 78f, 132f, 74f);
        p.quadTo(129f, 71f, 132f, 67f);
        p.close();
        if (down) {
            Matrix m = new Matrix();
            // Scale first, then postTranslate, so y becomes 196 - y. For example, the tip at y 46
            // moves to 150 and the tail at 94 moves to 102.
            m.setScale(1f, -1f);
            m.postTranslate(0, 196);
            p.transform(m);
        }
        return p;
    }

    public static void drawTile(Canvas c, RectF r, int index, boolean focused, boolean red) {
        // Bad indices and empty or inverted rectangles draw nothing. This also keeps the scale
        // factors below from being zero or negative.
        if (index < 0 || index >= LABELS.length || r.width() <= 0 || r.height() <= 0) {
            return;
        }

        // The matching restoreToCount at the end gives back the caller's matrix unchanged.
        int count = c.save();
        c.translate(r.left, r.top);
        // Maps design units to pixels on each axis. For example, a 398 by 492 rect scales by 2 and
        // 2. An aspect ratio other than 199:246 stretches shapes and text unevenly.
        c.scale(r.width() / 199f, r.height() / 246f);
        // The card fills y 2 to 196, which leaves the band down to 246 for the label.
        roundRect(
                c,
                1f,
                2f,
                198f,
                196f,
                32f,
                0xFF101113,
                CARD
        );
        // Outer border stroke, inset half a unit so the 2.5-wide line sits on the card edge.
        outline(
                c,
                1.5f,
                1.5f,
                197.5f,
                194.5f,
                32f,
                2.5f,
                0xFF393B3D
        );
        // Faint inner line, 2 units inside the border, with a smaller radius to stay parallel to
        // it.
        outline(
                c,
                3.4f,
                3.4f,
                195.6f,
                192.6f,
                30f,
                0.7f,
                0x163F4245
        );

        // The focus ring is drawn over the resting border, 4 wide, in the theme colour.
        if (focused) {
            outline(
                    c,
                    2f,
                    2f,
                    197f,
                    194f,
                    32f,
                    4f,
                    red
                            ? 0xFFFF1C18
                            : 0xFF2184FF
            );
        }

        // Since index was bounded above, default only receives index 4.
        switch (index) {
            case 0:
                drawLive(c, red);
                break;

            case 1:
                drawMovies(c, red);
                break;

            case 2:
                drawSeries(c, red);
                break;

            case 3:
                drawReorder(c, red);
                break;

            default:
                drawSettings(c, red);
                break;
        }

        // x 99.5 is half the 199-unit width and TEXT is centre-aligned, so the label is centred.
        // Baseline 242 puts it below the card.
        c.drawText(
                LABELS[index],
                99.5f,
                242f,
                TEXT
        );
        c.restoreToCount(count);
    }

    private static void roundRect(Canvas c,
                                  float l,
                                  float t,
                                  float r,
                                  float b,
                                  float radius,
                                  int color,
                                  Shader shader) {
        // The colour is set every time and the shader is replaced, even with null. Shadow calls
        // that pass a null shader therefore fill with their solid translucent colour and never
        // keep an earlier gradient.
        FILL.setColor(color);
        FILL.setShader(shader);
        c.drawRoundRect(
                l,
                t,
                r,
                b,
                radius,
                radius,
                FILL
        );
    }

    private static void outline(Canvas c,
                                float l,
                                float t,
                                float r,
                                float b,
                                float radius,
                                float width,
                                int color) {
        // Clears any shader so the solid stroke colour is used.
        STROKE.setShader(null);
        STROKE.setColor(color);
        STROKE.setStrokeWidth(width);
        c.drawRoundRect(
                l,
                t,
                r,
                b,
                radius,
                radius,
                STROKE
        );
    }

    private static void path(Canvas c,
                             Path p,
                             int color,
                             Shader shader) {
        // Like roundRect, this resets both shader and colour so no earlier fill state carries
        // over.
        FILL.setShader(shader);
        FILL.setColor(color);
        c.drawPath(p, FILL);
    }

    /**
     * Fills the path in translucent black, shifted by (x,y). The save and restore keep the offset
     * from reaching later draws. Callers draw the shadow first so the real shape covers it.
     */
    private static void pathShadow(Canvas c,
                                   Path p,
                                   float x,
                                   float y) {
        int count = c.save();
        c.translate(x, y);
        path(
                c,
                p,
                0x57000000,
                null
        );
        c.restoreToCount(count);
    }

    private static void drawLive(Canvas c, boolean red) {
        // Two stacked translucent layers under the bezel build a soft shadow below and to the
        // right.
        roundRect(
                c,
                29f,
                53f,
                176f,
                144f,
                15f,
                0x28000000,
                null
        );
        roundRect(
                c,
                32f,
                54f,
                174f,
                144f,
                14f,
                0x68000000,
                null
        );

        // The stand and its shadow come before the bezel, so the bezel hides the stand's top edge.
        pathShadow(
                c,
                STAND,
                1f,
                4f
        );
        path(
                c,
                STAND,
                Color.WHITE,
                IVORY
        );

        // The base bar's shadow sits 3 units lower than the bar drawn next.
        roundRect(
                c,
                68f,
                153f,
                137f,
                160f,
                4f,
                0x66000000,
                null
        );
        roundRect(
                c,
                69f,
                150f,
                135f,
                157f,
                3.5f,
                Color.WHITE,
                IVORY
        );

        // Bezel body. The dark rim and the screen drawn after it are inset 7 and 9 units from the
        // bezel edge.
        roundRect(
                c,
                31f,
                49f,
                173f,
                139f,
                14f,
                Color.WHITE,
                BEZEL
        );
        outline(
                c,
                32f,
                50f,
                172f,
                138f,
                13f,
                1f,
                0xAFFFFFFF
        );
        roundRect(
                c,
                38f,
                56f,
                166f,
                132f,
                8f,
                0xFF5D2821,
                null
        );
        roundRect(
                c,
                40f,
                58f,
                164f,
                130f,
                6f,
                Color.WHITE,
                red ? REDSCREEN : BLUESCREEN
        );
        outline(
                c,
                40.5f,
                58.5f,
                163.5f,
                129.5f,
                6f,
                1f,
                0x40FFFFFF
        );

        // Shadow pass: the wave is stroked 7 wide and 2 units lower in a dark translucent red. The
        // translation is undone before the bright 6-wide stroke on top. The second stroke relies
        // on the shader cleared just below.
        int wc = c.save();
        c.translate(0f, 2f);
        STROKE.setShader(null);
        STROKE.setColor(0x6B450000);
        STROKE.setStrokeWidth(7f);
        c.drawPath(WAVE, STROKE);
        c.restoreToCount(wc);
        STROKE.setColor(0xFFFFF9E9);
        STROKE.setStrokeWidth(6f);
        c.drawPath(WAVE, STROKE);
    }

    private static void drawMovies(Canvas c, boolean red) {
        // Two translucent layers under the base give it a shadow.
        roundRect(
                c,
                34f,
                94f,
                169f,
                162f,
                18f,
                0x35000000,
                null
        );
        roundRect(
                c,
                37f,
                93f,
                168f,
                161f,
                17f,
                0x71000000,
                null
        );
        roundRect(
                c,
                36f,
                89f,
                166f,
                157f,
                17f,
                Color.WHITE,
                red ? REDBASE : BLUEBASE
        );
        outline(
                c,
                37f,
                90f,
                165f,
                156f,
                16f,
                1f,
                red ? 0x55FF6B5B : 0x5577BAFF
        );

        // Clapper coordinates start at its top-left corner (32,61) and rotate -12 degrees around
        // that point. Every shape until the restore uses those local coordinates.
        int r = c.save();
        c.translate(32f, 61f);
        c.rotate(-12f);
        roundRect(
                c,
                0f,
                4f,
                134f,
                39f,
                8f,
                0x79000000,
                null
        );
        roundRect(
                c,
                0f,
                0f,
                132f,
                35f,
                8f,
                Color.WHITE,
                BLACKCLAPPER
        );
        // The clip gets its own save so it applies only to the stripes. The outline and circle
        // that follow are drawn unclipped.
        int clip = c.save();
        c.clipPath(CLIP);
        path(
                c,
                STRIPE,
                Color.WHITE,
                STRIPES
        );
        c.restoreToCount(clip);
        outline(
                c,
                0.5f,
                0.5f,
                131.5f,
                34.5f,
                8f,
                1f,
                0x555E5C55
        );
        // The circle is drawn directly with FILL, so the shader and colour are set here by hand.
        FILL.setShader(STRIPES);
        FILL.setColor(Color.WHITE);
        c.drawCircle(
                9f,
                23f,
                6.5f,
                FILL
        );
        // Undoes the translate and rotate so nothing after this is tilted.
        c.restoreToCount(r);
    }

    private static void drawSeries(Canvas c, boolean red) {
        // Back card shadow, 5 units lower than the ivory back card drawn next.
        roundRect(
                c,
                29f,
                48f,
                157f,
                145f,
                21f,
                0x6B000000,
                null
        );
        roundRect(
                c,
                30f,
                43f,
                154f,
                140f,
                20f,
                Color.WHITE,
                IVORY
        );
        outline(
                c,
                31f,
                44f,
                153f,
                139f,
                19f,
                1f,
                0xAAFFFFF8
        );
        // Dark shape around the front card's area, drawn over the back card before the front card
        // and its shadow.
        roundRect(
                c,
                46f,
                60f,
                177f,
                157f,
                25f,
                0xFF0B0909,
                null
        );
        roundRect(
                c,
                50f,
                67f,
                176f,
                157f,
                23f,
                0x88000000,
                null
        );
        roundRect(
                c,
                51f,
                65f,
                173f,
                151f,
                22f,
                Color.WHITE,
                red ? REDFRONT : BLUEFRONT
        );
        outline(
                c,
                52f,
                66f,
                172f,
                150f,
                21f,
                1.4f,
                red ? 0x88FF766A : 0x887DBDFF
        );
        // Play-triangle shadow at offset (1,3), drawn before the triangle.
        pathShadow(
                c,
                PLAY,
                1f,
                3f
        );
        path(
                c,
                PLAY,
                Color.WHITE,
                IVORY
        );
    }

    private static void drawReorder(Canvas c, boolean red) {
        // Each bar is a shadow at offset (1,3) followed by the bar. Right edges shrink from 122 to
        // 114 to 93.
        roundRect(
                c,
                32f,
                58f,
                125f,
                75f,
                8f,
                0x6E000000,
                null
        );
        roundRect(
                c,
                31f,
                55f,
                122f,
                71f,
                8f,
                Color.WHITE,
                PILL1
        );
        roundRect(
                c,
                32f,
                92f,
                117f,
                109f,
                8f,
                0x6E000000,
                null
        );
        roundRect(
                c,
                31f,
                89f,
                114f,
                105f,
                8f,
                Color.WHITE,
                PILL2
        );
        roundRect(
                c,
                32f,
                126f,
                96f,
                143f,
                8f,
                0x6E000000,
                null
        );
        roundRect(
                c,
                31f,
                123f,
                93f,
                139f,
                8f,
                Color.WHITE,
                PILL3
        );

        // Both arrow shadows go down before either arrow, so no shadow is painted over an arrow
        // fill.
        pathShadow(
                c,
                UP,
                1f,
                3f
        );
        pathShadow(
                c,
                DOWN,
                1f,
                3f
        );
        path(
                c,
                UP,
                Color.WHITE,
                red ? REDUP : BLUEUP
        );
        path(
                c,
                DOWN,
                Color.WHITE,
                red ? REDDOWN : BLUEDOWN
        );
    }

    /**
     * Draws a shadow circle of radius 18 at offset (1,3), then the gradient fill of radius 16.5.
     * Last comes a 1-wide ring at radius 16, which covers 15.5 to 16.5 and so stays inside the
     * fill.
     */
    private static void drawKnob(Canvas c,
                                 float cx,
                                 float cy,
                                 Shader shader,
                                 boolean red) {
        FILL.setShader(null);
        FILL.setColor(0x65000000);
        c.drawCircle(
                cx + 1f,
                cy + 3f,
                18f,
                FILL
        );

        FILL.setShader(shader);
        FILL.setColor(Color.WHITE);
        c.drawCircle(
                cx,
                cy,
                16.5f,
                FILL
        );

        STROKE.setShader(null);
        STROKE.setColor(
                red
                        ? 0x65FF6256
                        : 0x659BD4FF
        );
        STROKE.setStrokeWidth(1f);
        c.drawCircle(
                cx,
                cy,
                16f,
                STROKE
        );
    }

    private static void drawSettings(Canvas c, boolean red) {
        // Each rail is a shadow 3 units lower, then the rail itself. All rails are drawn before
        // any knob so the knobs sit on top.
        roundRect(
                c,
                33f,
                52f,
                170f,
                66f,
                7f,
                0x6E000000,
                null
        );
        roundRect(
                c,
                32f,
                49f,
                167f,
                62f,
                6.5f,
                Color.WHITE,
                RAIL1
        );
        roundRect(
                c,
                33f,
                93f,
                170f,
                107f,
                7f,
                0x6E000000,
                null
        );
        roundRect(
                c,
                32f,
                90f,
                167f,
                103f,
                6.5f,
                Color.WHITE,
                RAIL2
        );
        roundRect(
                c,
                33f,
                136f,
                170f,
                151f,
                7f,
                0x6E000000,
                null
        );
        roundRect(
                c,
                32f,
                133f,
                167f,
                147f,
                7f,
                Color.WHITE,
                RAIL3
        );

        // Each knob centre sits on its rail's mid-height: (49+62)/2 = 55.5, (90+103)/2 = 96.5, and
        // (133+147)/2 = 140. Only x varies between the rails.
        drawKnob(
                c,
                138.5f,
                55.5f,
                red ? REDKNOB1 : BLUEKNOB1,
                red
        );
        drawKnob(
                c,
                78f,
                96.5f,
                red ? REDKNOB2 : BLUEKNOB2,
                red
        );
        drawKnob(
                c,
                113f,
                140f,
                red ? REDKNOB3 : BLUEKNOB3,
                red
        );
    }
}
