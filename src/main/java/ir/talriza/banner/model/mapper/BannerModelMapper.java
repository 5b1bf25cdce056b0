/*
 * Copies the six fields of a BannerEntity into a new BannerModel through BannerModelBuilder, and
 * returns null when the entity itself is null.
 */
package ir.talriza.banner.model.mapper;

import ir.talriza.banner.entity.response.BannerEntity;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.banner.model.BannerModelBuilder;
import ir.talriza.core.model.mapper.IMapper;

public class BannerModelMapper implements IMapper<BannerModel, BannerEntity> {

    @Override
    public BannerModel transform(BannerEntity bannerEntity) {
        BannerModel bannerModelPojo = null;
        if (bannerEntity != null) {
            // The order of the setters does not matter, because buildBannerModel passes the fields
            // to the constructor in its own order. buildBannerModel is used instead of build so
            // the result is a typed BannerModel with no cast.
            bannerModelPojo = new BannerModelBuilder()
                    .setBannerClickUrl(bannerEntity.getBannerClickUrl())
                    .setBannerCloseUrl(bannerEntity.getBannerCloseUrl())
                    .setBannerViewUrl(bannerEntity.getBannerViewUrl())
                    .setBannerContent(bannerEntity.getBannerContent())
                    .setBannerWidth(bannerEntity.getBannerWidth())
                    .setBannerHeight(bannerEntity.getBannerHeight())
                    .buildBannerModel();
        }
        return bannerModelPojo;
    }
}
