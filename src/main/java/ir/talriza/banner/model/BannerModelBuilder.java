/*
 * Gathers banner fields through chained setters and creates a BannerModel through its
 * package-private constructor. Strings that are never set stay null and sizes that are never set
 * stay 0.
 */
package ir.talriza.banner.model;

import ir.talriza.core.IBuilder;

public final class BannerModelBuilder implements IBuilder {
    private String bannerContent;
    private String bannerClickUrl;
    private String bannerViewUrl;
    private String bannerCloseUrl;
    private int bannerWidth;
    private int bannerHeight;

    public final BannerModelBuilder setBannerClickUrl(String clickUrl) {
        this.bannerClickUrl = clickUrl;
        return this;
    }

    public final BannerModelBuilder setBannerViewUrl(String viewUrl) {
        this.bannerViewUrl = viewUrl;
        return this;
    }

    public final BannerModelBuilder setBannerCloseUrl(String closeUrl) {
        this.bannerCloseUrl = closeUrl;
        return this;
    }

    public final BannerModelBuilder setBannerWidth(int width) {
        this.bannerWidth = width;
        return this;
    }

    public final BannerModelBuilder setBannerHeight(int height) {
        this.bannerHeight = height;
        return this;
    }

    public final BannerModelBuilder setBannerContent(String content) {
        this.bannerContent = content;
        return this;
    }

    /**
     * Returns the result typed as BannerModel; BannerModelMapper calls this method.
     */
    public final BannerModel buildBannerModel() {
        return new BannerModel(this.bannerClickUrl, this.bannerViewUrl, this.bannerCloseUrl, this.bannerWidth, this.bannerHeight, this.bannerContent);
    }

    @Override
    public final Object build() {
        return this.buildBannerModel();
    }
}
