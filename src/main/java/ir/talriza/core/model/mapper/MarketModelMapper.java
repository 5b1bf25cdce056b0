/*
 * Copies a market TargetEntity.Link's url and package name into a MarketModel; TargetModelMapper
 * calls it once per market.
 */
package ir.talriza.core.model.mapper;

import ir.talriza.core.entity.response.TargetEntity;
import ir.talriza.core.model.MarketModel;

public class MarketModelMapper implements IMapper<MarketModel, TargetEntity.Link> {

    /**
     * A null link gives null.
     */
    @Override
    public MarketModel transform(TargetEntity.Link link) {
        return link != null ? new MarketModel(link.getUrl(), link.getPackageName()) : null;
    }
}
