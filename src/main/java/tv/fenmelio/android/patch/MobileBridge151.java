/*
 * Connects composable render calls to three Android views: MobileShell151, MobileAuth151 and
 * MobileDetails151. Each render method passes interop a factory that builds its view from a
 * Context, an update that rebinds the view with the current arguments, and the shared RELEASE
 * action. interop hands these to AndroidView along with the composer, so the same view instance
 * gets rebound on later calls.
 */
package tv.fenmelio.android.patch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import android.content.Context;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

public final class MobileBridge151 {
    /**
     * Factories get an Object argument that is cast to Context, so anything else throws
     * ClassCastException.
     */
    private static final Function1 ROOT = new Function1() {
        @Override public Object invoke(Object context) { return new MobileShell151((Context) context); }
    };
    private static final Function1 AUTH = new Function1() {
        @Override public Object invoke(Object context) { return new MobileAuth151((Context) context); }
    };
    private static final Function1 DETAILS = new Function1() {
        @Override public Object invoke(Object context) { return new MobileDetails151((Context) context); }
    };
    /**
     * One release action serves all three view types; any other object is ignored. Unit.INSTANCE
     * is returned because the callback type returns a value.
     */
    private static final Function1 RELEASE = new Function1() {
        @Override
        public Object invoke(Object view) {
            if (view instanceof MobileShell151) {
                ((MobileShell151) view).release();
            } else if (view instanceof MobileAuth151) {
                ((MobileAuth151) view).release();
            } else if (view instanceof MobileDetails151) {
                ((MobileDetails151) view).release();
            }
            return Unit.INSTANCE;
        }
    };

    private MobileBridge151() {}

    /**
     * Reads LocalContext through the composer, casts it to Context and
     * reports mobile whenever DeviceUi151 does not report a television.
     */
    public static boolean isMobile(Object composer) {
        return !DeviceUi151.isTelevision((Context) ((Composer) composer).consume(AndroidCompositionLocals_androidKt.getLocalContext()));
    }

    public static void renderShell(final Object state, boolean debug,
                                   final Object model, final Object route,
                                   final Object nav, Object composer, int mask) {
        interop(ROOT, new Function1() {
            @Override public Object invoke(Object view) {
                ((MobileShell151) view).bind(state, model, route, nav);
                return Unit.INSTANCE;
            }
        }, composer);
    }

    public static void renderAuth(final boolean busy, final String error,
                                  final String deviceId,
                                  final Object activate, Object composer,
                                  int mask) {
        // The device ID passed to bind comes from DeviceIdentity.androidId for the view's context
        // on each update, not from the deviceId argument.
        interop(AUTH, new Function1() {
            @Override public Object invoke(Object view) {
                ((MobileAuth151) view).bind(busy, error,
                        DeviceIdentity.androidId(((View) view).getContext()),
                        activate);
                return Unit.INSTANCE;
            }
        }, composer);
    }

    public static void renderDetails(final Object item, final Object metadata,
                                     final boolean loading, final Object series,
                                     final boolean seriesLoading,
                                     final Object play, final Object episode,
                                     final Object close,
                                     Object composer, int mask) {
        interop(DETAILS, new Function1() {
            @Override public Object invoke(Object view) {
                ((MobileDetails151) view).bind(item, metadata, loading, series,
                        seriesLoading, play, episode, close);
                return Unit.INSTANCE;
            }
        }, composer);
    }

    private static void interop(Function1 factory, Function1 update,
                                Object composer) {
        // The RELEASE action is passed together with the factory and update, so any view this call
        // builds gets release() when it is let go.
        AndroidView_androidKt.AndroidView(factory, SizeKt.fillMaxSize(Modifier.Companion, 1f), null, RELEASE, update, (Composer) composer, 0, 0);
    }
}
