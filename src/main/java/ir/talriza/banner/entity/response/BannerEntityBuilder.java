/*
 * Collects banner fields through chained setters and turns them into a BannerEntity with create or
 * build.
 */
package ir.talriza.banner.entity.response;

import ir.talriza.core.IBuilder;

/**
 * Builds BannerEntity.
 */
public final class BannerEntityBuilder implements IBuilder {
    /**
     * Fields whose setter is never called keep Java defaults, null for strings and 0 for sizes,
     * and pass into the entity that way.
     */
    private String clickUrl;
    private String viewUrl;
    private String closeUrl;
    private int width;
    private int height;
    private String content;

    public final BannerEntityBuilder setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public final BannerEntityBuilder setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
        return this;
    }

    public final BannerEntityBuilder setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
        return this;
    }

    public final BannerEntityBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public final BannerEntityBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public final BannerEntityBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public final BannerEntity create() {
        // Each call makes a new BannerEntity from the current values, so later setter calls do not
        // change entities already created.
        return new BannerEntity(this.clickUrl, this.viewUrl, this.closeUrl, this.width, this.height, this.content);
    }

    /**
     * Returns the same result as create, typed as Object for the IBuilder interface.
     */
    @Override
    public final Object build() {
        return create();
    }
}
