/*
 * A stand-in for Media3's PlayerView: a FrameLayout holding a TextureView, the video output it
 * hands to its player, the black shutter over it (the stand-in's player decodes no picture to show
 * in its place) and a SubtitleView showing the player's cues. It draws no controls.
 */
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private final TextureView surface;
    private final SubtitleView subtitleView;
    private Player player;
    private boolean useController = true;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new TextureView(context);
        subtitleView = new SubtitleView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View shutter = new View(context);
        shutter.setBackgroundColor(Color.BLACK);
        addView(shutter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Gives the player to newView and takes it from oldView, so the video moves between them. */
    public static void switchTargetView(Player player, PlayerView oldView, PlayerView newView) {
        if (oldView == newView) {
            return;
        }
        if (newView != null) {
            newView.setPlayer(player);
        }
        if (oldView != null) {
            oldView.setPlayer(null);
        }
    }

    /** The window's compositor makes the texture available once the view is attached; the stand-in does that here. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surface.isAvailable()) {
            surface.setSurfaceTexture(new SurfaceTexture(0));
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.clearVideoTextureView(surface);
        }
        this.player = player;
        subtitleView.player = player;
        subtitleView.invalidate();
        if (player != null) {
            player.setVideoTextureView(surface);
        }
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public View getVideoSurfaceView() {
        return surface;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    /** The stand-in's TextureView needs no workaround to stay in step with Compose. */
    public void setEnableComposeSurfaceSyncWorkaround(boolean enabled) {
    }
}
