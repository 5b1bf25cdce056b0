/*
 * Converts a TargetEntity into a TargetModel. It hands the app link to AppModelMapper and each
 * market to MarketModelMapper, then puts the result together through TargetModel.Builder.
 */
package ir.talriza.core.model.mapper;

import ir.talriza.core.entity.response.TargetEntity;
import ir.talriza.core.model.MarketModel;
import ir.talriza.core.model.TargetModel;

import java.util.ArrayList;
import java.util.List;

public class TargetModelMapper implements IMapper<TargetModel, TargetEntity> {

    private final AppModelMapper appModelMapper;
    private final MarketModelMapper marketModelMapper;

    public TargetModelMapper(AppModelMapper appModelMapper, MarketModelMapper marketModelMapper) {
        this.appModelMapper = appModelMapper;
        this.marketModelMapper = marketModelMapper;
    }

    /**
     * A null entity gives null; null markets stay null, each market keeps its place.
     */
    @Override
    public TargetModel transform(TargetEntity targetEntity) {
        TargetModel targetModel = null;
        if (targetEntity != null) {
            List<MarketModel> marketModels = null;
            if (targetEntity.getMarkets() != null) {
                // A new list, so the model does not share the entity's list.
                marketModels = new ArrayList<>();
                for (TargetEntity.Link market : targetEntity.getMarkets()) {
                    // A null link stays as a null entry, so the indexes match the entity's; e.g.
                    // three links give three models.
                    marketModels.add(marketModelMapper.transform(market));
                }
            }
            // The fallback url is copied as is; when the entity came from fromJson it is "" rather
            // than null if absent.
            targetModel = new TargetModel.Builder()
                    .setAppModel(appModelMapper.transform(targetEntity.getApp()))
                    .setMarketModel(marketModels)
                    .setFallbackUrl(targetEntity.getFallbackUrl())
                    .build();
        }
        return targetModel;
    }
}
