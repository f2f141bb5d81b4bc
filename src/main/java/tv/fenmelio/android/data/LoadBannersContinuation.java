/*
 * Keeps BannerRepository.loadBanners's two String locals, step label and resume value between
 * suspensions; p re-enters loadBanners with nulls and this object.
 */
package tv.fenmelio.android.data;

public final class LoadBannersContinuation extends f4.c_2 {
    public String L$0;
    public String L$1;
    public Object result;
    public int label;
    public final BannerRepository this$0;

    public LoadBannersContinuation(BannerRepository bannerRepository, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = bannerRepository;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadBanners(null, null, this);
    }
}
