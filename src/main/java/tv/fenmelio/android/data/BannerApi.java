/*
 * Declares a single banner lookup filtered by screen and platform query values.
 */
package tv.fenmelio.android.data;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface BannerApi {

    @GET("api/banners")
    Object getBanners(@Query("screen") String screen, @Query("platform") String platform, Continuation<? super BannerResponse> continuation);
}
