/*
 * Callback that opens a banner's link. It reads the link URL, skips null or rejected values, and
 * starts an ACTION_VIEW activity for the parsed URI from the stored context. Both classId branches
 * do the same work.
 */
package tv.fenmelio.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import tv.fenmelio.android.data.BannerItem;

public final class OpenUrlAction implements Function0<Unit> {
    public final BannerItem banner;
    public final Context context;
    public final int classId;

    public OpenUrlAction(BannerItem banner, Context context, int classId) {
        this.classId = classId;
        this.banner = banner;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        switch (this.classId) {
            case 0:
                Context context = this.context;
                String linkUrl = this.banner.getLinkUrl();
                if (linkUrl != null) {
                    // Blank values are dropped, so no activity is started for them.
                    String str = StringsKt.isBlank(linkUrl) ? null : linkUrl;
                    if (str != null) {
                        try {
                            // startActivity runs inside the try, so failures such as no activity
                            // being able to handle the URI are caught here. They are passed to
                            // ResultKt.createFailure rather than thrown from this line.
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)).addFlags(268435456));
                        } catch (Throwable th) {
                            ResultKt.createFailure(th);
                        }
                    }
                }
                // Returns Unit whether or not an activity was started, so the caller cannot tell
                // the outcome.
                return Unit.INSTANCE;
            default:
                Context context2 = this.context;
                String linkUrl2 = this.banner.getLinkUrl();
                if (linkUrl2 != null) {
                    String str2 = StringsKt.isBlank(linkUrl2) ? null : linkUrl2;
                    if (str2 != null) {
                        try {
                            context2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)).addFlags(268435456));
                        } catch (Throwable th2) {
                            ResultKt.createFailure(th2);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
