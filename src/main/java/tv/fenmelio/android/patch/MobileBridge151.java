/*
 * Connects composable render calls to three Android views: MobileShell151, MobileAuth151 and
 * MobileDetails151. Each render method passes interop a factory that builds its view from a
 * Context, an update that rebinds the view with the current arguments, and the shared RELEASE
 * action. interop hands these to a_2.a along with the composer, so the same view instance gets
 * rebound on later calls.
 */
package tv.fenmelio.android.patch;

import core.Unit;
import runtime.Composer;

import android.content.Context;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.viewinterop.a_2;

import functions.ActionProducer;

public final class MobileBridge151 {
    /**
     * Factories get an Object argument that is cast to Context, so anything else throws
     * ClassCastException.
     */
    private static final ActionProducer ROOT = new ActionProducer() {
        @Override public Object invoke(Object context) { return new MobileShell151((Context) context); }
    };
    private static final ActionProducer AUTH = new ActionProducer() {
        @Override public Object invoke(Object context) { return new MobileAuth151((Context) context); }
    };
    private static final ActionProducer DETAILS = new ActionProducer() {
        @Override public Object invoke(Object context) { return new MobileDetails151((Context) context); }
    };
    /**
     * One release action serves all three view types; any other object is ignored. Unit.INSTANCE
     * is returned because the callback type returns a value.
     */
    private static final ActionProducer RELEASE = new ActionProducer() {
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
     * Reads AndroidCompositionLocals_androidKt.b through the composer, casts it to Context and
     * reports mobile whenever DeviceUi151 does not report a television.
     */
    public static boolean isMobile(Object composer) {
        return !DeviceUi151.isTelevision((Context) ((Composer) composer).consume(AndroidCompositionLocals_androidKt.b));
    }

    public static void renderShell(final Object state, boolean debug,
                                   final Object model, final Object route,
                                   final Object nav, Object composer, int mask) {
        interop(ROOT, new ActionProducer() {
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
        interop(AUTH, new ActionProducer() {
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
        interop(DETAILS, new ActionProducer() {
            @Override public Object invoke(Object view) {
                ((MobileDetails151) view).bind(item, metadata, loading, series,
                        seriesLoading, play, episode, close);
                return Unit.INSTANCE;
            }
        }, composer);
    }

    private static void interop(ActionProducer factory, ActionProducer update,
                                Object composer) {
        // The RELEASE action is passed together with the factory and update, so any view this call
        // builds gets release() when it is let go.
        a_2.a(factory, androidx.compose.foundation.layout.c_2.c, null, RELEASE, update, (Composer) composer, 0);
    }
}
