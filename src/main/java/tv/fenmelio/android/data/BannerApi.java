/*
 * Declares a single banner lookup filtered by screen and platform query values.
 */
package tv.fenmelio.android.data;

interface BannerApi {

    @a5.f_2("api/banners")
    Object getBanners(@a5.t_2("screen") String screen, @a5.t_2("platform") String platform, d4.c_2<? super BannerResponse> continuation);
}
