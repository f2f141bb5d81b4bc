/*
 * Draws the home screen into a fixed 1376×768 design space that is uniformly scaled and centred to
 * fit the view. The constructor decodes two asset PNGs once and prebuilds the card clip paths and
 * the arrow path. Each draw call paints the background and cut-outs of the reference image, or
 * plain labelled cards when it failed to load, then vector-draws the top pill, status arcs, focus
 * ring and footer text over them. One shared Paint and scratch rects are reused, so drawing is
 * single-threaded; after release(), draw does nothing.
 */
package tv.fenmelio.android.patch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.InputStream;

/** Home screen art: bitmap regions from the reference image plus vector-drawn reload pill and status. */
public final class Home154Art {
  public static final float WIDTH = 1376f;
  public static final float HEIGHT = 768f;
  /** Viewport cards: Live, Movies, Series, Reorder, Settings, and the reload button. */
  private static final Rect[] CARDS = {
      new Rect(145,181,527,647), new Rect(595,173,911,398),
      new Rect(940,173,1256,398), new Rect(595,427,911,650),
      new Rect(940,427,1256,650), new Rect(1000,44,1168,111)
  };

  private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private final Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
  /**
   * Swaps the red and blue channels, so the tinted parts of the reference are recoloured unless
   * the red theme is active.
   */
  private final ColorMatrixColorFilter blue = new ColorMatrixColorFilter(new float[]{
      0, 0, 1, 0, 0,
      0, 1, 0, 0, 0,
      1, 0, 0, 0, 0,
      0, 0, 0, 1, 0});
  private final RectF target = new RectF();
  private final RectF outline = new RectF();
  private final Rect backgroundSource = new Rect();
  private final Rect logo = new Rect(66,43,289,121);
  private final Rect leftEdge = new Rect(0,221,73,588);
  private final Rect rightEdge = new Rect(1301,221,1376,588);
  private final Rect wifi = new Rect(1270,61,1309,95);
  private final Path[] clips = new Path[5];
  private final LinearGradient pillFill = new LinearGradient(
      1000, 46, 1000, 110, new int[]{0xFF383334,0xFF211E1F}, null,
      Shader.TileMode.CLAMP);
  private final LinearGradient reloadFill = new LinearGradient(
      1000, 46, 1000, 110, new int[]{0xFF77696C,0xFF423B3D}, null,
      Shader.TileMode.CLAMP);
  private final Path reloadArrow = new Path();

  private Bitmap reference;
  private Bitmap background;
  private boolean released;

  public Home154Art(Context c){
    // Full-resolution decode so the design-space rects address reference pixels one to one.
    reference = decode(c, "home154-reference.png", 1, Bitmap.Config.ARGB_8888);
    // Sampled at 2, so the bitmap is half size; it is stretched to the full design area at draw
    // time.
    background = decode(c, "home154-background.png", 2, Bitmap.Config.ARGB_8888);
    if(background != null) backgroundSource.set(0,0,background.getWidth(),background.getHeight());
    for(int i=0;i<clips.length;i++){
      clips[i] = new Path();
      target.set(CARDS[i]);
      // The first card gets a slightly larger corner radius, matching its focus radius in focus().
      clips[i].addRoundRect(target, i == 0 ? 27 : 25, i == 0 ? 27 : 25, Path.Direction.CW);
    }
    // Arrowhead polyline placed at the end of the reload arc drawn in draw().
    reloadArrow.moveTo(1045,63); reloadArrow.lineTo(1053,64); reloadArrow.lineTo(1052,72);
  }

  private static Bitmap decode(Context c, String name, int sample, Bitmap.Config cfg){
    try(InputStream in = c.getAssets().open(name)){
      BitmapFactory.Options o = new BitmapFactory.Options();
      // inScaled off stops density scaling, which would break the pixel coordinates used for
      // cropping.
      o.inScaled = false; o.inSampleSize = sample; o.inPreferredConfig = cfg;
      return BitmapFactory.decodeStream(in, null, o);
    } catch(Exception e){
      // Any failure yields null; draw() then skips the bitmap or uses the fallback cards.
      return null;
    }
  }

  public static float scale(int w,int h){
    // Uses the smaller ratio so the whole design fits; for 1920×1080 that is min(1.395, 1.406) =
    // 1.395.
    return Math.min(w / WIDTH, h / HEIGHT);
  }

  /**
   * Maps a card to view coordinates with the same letterboxing as draw(); in the 1920×1080 example
   * left is 0 and top about 4.2. Out-of-range indices empty the rect.
   */
  public static void layoutTile(int index, int w, int h, RectF out){
    if(index < 0 || index >= CARDS.length){ out.setEmpty(); return; }
    float s = scale(w,h), left = (w - WIDTH * s)/2f, top = (h - HEIGHT * s)/2f;
    Rect r = CARDS[index];
    out.set(left + r.left*s, top + r.top*s, left + r.right*s, top + r.bottom*s);
  }

  /** Blit one native PNG region directly; aspect is guaranteed by identical source/destination sizes. */
  private void region(Canvas c, Rect source){
    target.set(source);
    c.drawBitmap(reference, source, target, bitmapPaint);
  }

  public void draw(Canvas c, int w,int h,int focus,boolean focused,boolean reloading,boolean hasDevice,
      String deviceId,String accessCode,String daysLeft,String pillText,boolean onlineState,boolean red){
    if(released) return; c.drawColor(Color.BLACK);
    // A zero-sized view gives scale 0, and nothing but black is drawn.
    float s = scale(w,h); if(s<=0) return;
    int save = c.save();
    c.translate((w - WIDTH*s)/2f,(h - HEIGHT*s)/2f); c.scale(s,s);
    // The filter applies to the background and logo only; it is cleared before the edges and
    // cards.
    bitmapPaint.setColorFilter(red ? null : blue);
    if(background != null){ target.set(0,0,WIDTH,HEIGHT); c.drawBitmap(background, backgroundSource, target, bitmapPaint); }
    if(reference != null){
      region(c, logo);
      bitmapPaint.setColorFilter(null);
      region(c, leftEdge); region(c, rightEdge);
      for(int i=0;i<clips.length;i++){ int s2=c.save(); c.clipPath(clips[i]); region(c,CARDS[i]); c.restoreToCount(s2); }
    } else fallback(c);

    // Top pill and its reload button.
    ink.setStyle(Paint.Style.FILL); ink.setShader(pillFill);
    target.set(1001,46,1326,110); c.drawRoundRect(target,33,33,ink); ink.setShader(null);
    ink.setColor(0xFF635B5D); ink.setStyle(Paint.Style.STROKE); ink.setStrokeWidth(1.5f);
    c.drawRoundRect(target,33,33,ink); ink.setStyle(Paint.Style.FILL);
    target.set(1001,46,1168,110); ink.setShader(reloadFill);
    c.drawRoundRect(target,33,33,ink); ink.setShader(null);
    ink.setStyle(Paint.Style.STROKE); ink.setStrokeWidth(1.5f); ink.setColor(0xFF8B8083);
    c.drawRoundRect(target,33,33,ink);

    // Reload arrow icon.
    ink.setColor(hasDevice ? 0xFFEEEEEE : 0xFF9D9698); ink.setStrokeWidth(3f);
    ink.setStrokeCap(Paint.Cap.ROUND); target.set(1028,65,1053,90);
    // A 300° arc starting at -40° leaves a gap where the arrowhead sits.
    c.drawArc(target,-40,300,false,ink); c.drawPath(reloadArrow,ink); ink.setStrokeCap(Paint.Cap.BUTT);
    ink.setStyle(Paint.Style.FILL);
    text(c, reloading ? "Reloading…" : "Reload", 1067, 86, reloading ? 19 : 24, Paint.Align.LEFT,
        hasDevice || reloading ? 0xFFEEEEEE : 0xFF9D9698);
    text(c,pillText,1227,87,28,Paint.Align.CENTER,0xFFF0EDED);

    ink.setColor(onlineState ? 0xFF9E999B : 0xFF555153); ink.setStyle(Paint.Style.STROKE);
    ink.setStrokeWidth(3f); ink.setStrokeCap(Paint.Cap.ROUND);
    // Three concentric 90° arcs with the same bottom edge, plus a dot, form the connection
    // indicator; its colour follows onlineState.
    target.set(1273,65,1307,99); c.drawArc(target,225,90,false,ink);
    target.set(1278,75,1302,99); c.drawArc(target,225,90,false,ink);
    target.set(1283,85,1297,99); c.drawArc(target,225,90,false,ink);
    ink.setStyle(Paint.Style.FILL); c.drawCircle(1290,98,2,ink); ink.setStrokeCap(Paint.Cap.BUTT);

    // The reload button, index 5, shows focus only when a device is present.
    if(focused && focus>=0 && focus<CARDS.length && (focus < 5 || hasDevice)) focus(c,focus,red);
    text(c,"Device ID: "+safe(deviceId),55,727,14,Paint.Align.LEFT,0xFFD0CCCC);
    text(c,"Code: "+safe(accessCode)+"  ·  Days left: "+safe(daysLeft),1321,727,14,Paint.Align.RIGHT,0xFFD0CCCC);
    c.restoreToCount(save);
  }

  private void focus(Canvas c,int i,boolean red){
    Rect r = CARDS[i]; outline.set(r);
    float radius = i == 0 ? 30f : (i == 5 ? 33f : 25f);
    // Grows the rect by 7 on each side so the ring sits outside the card; the later inset(7,7)
    // restores it.
    outline.inset(-7,-7); ink.setShader(null); ink.setStyle(Paint.Style.STROKE);
    // Five translucent strokes, from width 28 at alpha 19 down to width 8 at alpha 7, stack into a
    // glow that is densest near the outline.
    for(int g=5;g>0;g--){ ink.setColor(red ? Color.argb(4+g*3,255,24,54) : Color.argb(4+g*3,54,120,255));
      ink.setStrokeWidth(3+g*5f); c.drawRoundRect(outline,radius,radius,ink); }
    ink.setColor(red ? 0xFFFF304B : 0xFF3678FF); ink.setStrokeWidth(3f);
    c.drawRoundRect(outline,radius,radius,ink); outline.inset(7,7);
    ink.setColor(red ? 0xFFB65A66 : 0xFF6689B6); ink.setStrokeWidth(1.5f);
    // Inner radius is the outer radius minus 7, at least 8: 25 gives 18, 30 gives 23, 33 gives 26.
    c.drawRoundRect(outline,Math.max(8f,radius-7f),Math.max(8f,radius-7f),ink); ink.setStyle(Paint.Style.FILL);
  }

  private void text(Canvas c,String v,float x,float y,float size,Paint.Align align,int color){
    ink.setShader(null); ink.setStyle(Paint.Style.FILL); ink.setColor(color); ink.setTextSize(size);
    ink.setTypeface(font); ink.setTextAlign(align); c.drawText(v,x,y,ink);
  }
  /**
   * Null, empty or whitespace-only values print as "Not available".
   */
  private static String safe(String v){ return v==null||v.trim().isEmpty() ? "Not available" : v; }
  private void fallback(Canvas c){ String[] n={"Live","Movies","Series","Reorder","Settings"};
    // Fallback cards use only the first five rects and centre each label slightly below the card
    // midpoint.
    for(int i=0;i<n.length;i++){ target.set(CARDS[i]); ink.setColor(0xFF171416); c.drawRoundRect(target,25,25,ink); text(c,n[i],target.centerX(),target.centerY()+12,32,Paint.Align.CENTER,0xFFFFFFFF);} }
  /**
   * Counts only bitmaps still held, so it returns 0 after release().
   */
  public long bitmapBytes(){ return (reference == null ? 0 : reference.getAllocationByteCount()) + (background == null ? 0 : background.getAllocationByteCount()); }
  /**
   * The released flag makes draw() return at once, before it touches the nulled bitmaps.
   */
  public void release(){ if(released)return; released=true; reference=null; background=null; }
}
