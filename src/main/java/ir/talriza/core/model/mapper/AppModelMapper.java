/*
 * Turns a parsed TargetEntity.Link into an AppModel, copying its url and package name unchanged.
 */
package ir.talriza.core.model.mapper;

import ir.talriza.core.entity.response.TargetEntity;
import ir.talriza.core.model.AppModel;

public class AppModelMapper implements IMapper<AppModel, TargetEntity.Link> {

    /**
     * A null link gives null.
     */
    @Override
    public AppModel transform(TargetEntity.Link link) {
        return link != null ? new AppModel(link.getUrl(), link.getPackageName()) : null;
    }
}
