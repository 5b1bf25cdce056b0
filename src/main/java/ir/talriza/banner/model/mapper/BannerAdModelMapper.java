/*
 * Converts a banner response entity into a BannerAdModel. It copies the scalar fields into a
 * BannerAdModelBuilder and hands the nested banner and target entities to the two injected
 * mappers. A null response gives a null model; otherwise every builder field is set, so none is
 * left at its default.
 */
package ir.talriza.banner.model.mapper;

import ir.talriza.ad.AdType;
import ir.talriza.banner.entity.response.BannerResponseEntity;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.banner.model.BannerAdModelBuilder;
import ir.talriza.core.model.mapper.IMapper;
import ir.talriza.core.model.mapper.TargetModelMapper;

public class BannerAdModelMapper implements IMapper<BannerAdModel, BannerResponseEntity> {

    /**
     * Both mappers are dereferenced for every non-null response, so passing null to the
     * constructor fails later, inside transform, with a NullPointerException.
     */
    private final BannerModelMapper bannerModelMapper;
    private final TargetModelMapper targetModelMapper;

    public BannerAdModelMapper(BannerModelMapper bannerModelMapper, TargetModelMapper targetModelMapper) {
        this.bannerModelMapper = bannerModelMapper;
        this.targetModelMapper = targetModelMapper;
    }

    @Override
    public BannerAdModel transform(BannerResponseEntity bannerResponseEntity) {
        BannerAdModel bannerAdModelPojo = null;
        if (bannerResponseEntity != null) {
            // The banner comes from BannerModelMapper, which returns null for a missing banner
            // entity, so the ad built here can hold a null banner. The numeric ad type code is
            // converted with AdType.fromCode.
            bannerAdModelPojo = new BannerAdModelBuilder()
                    .setBannerModel(bannerModelMapper.transform(bannerResponseEntity.getBannerEntity()))
                    .setPriceModel(bannerResponseEntity.getPriceModel())
                    .setTargetModel(targetModelMapper.transform(bannerResponseEntity.getTargetEntity()))
                    .setAdId(bannerResponseEntity.getAdId())
                    .setAdType(AdType.fromCode(bannerResponseEntity.getAdType()))
                    .setImpressionId(bannerResponseEntity.getImpressionId())
                    .setRefreshInterval(bannerResponseEntity.getRefreshInterval())
                    .setErrorRefreshInterval(bannerResponseEntity.getErrorRefreshInterval())
                    .setNoContentRefreshInterval(bannerResponseEntity.getNoContentRefreshInterval())
                    .setJsClientVersion(bannerResponseEntity.getJsClientVersion())
                    .setDisableSdk(bannerResponseEntity.isDisableSdk())
                    .setImpressionUrl(bannerResponseEntity.getImpressionUrl())
                    .build();
        }
        return bannerAdModelPojo;
    }
}
