/*
 * Holds one banner image address, which SliderImageRequest reads from a reply's bannerurl field.
 */
package com.beldelin.model;

public class BannerBean {
    public String bannerurl;

    public BannerBean(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public String getBannerurl() {
        return bannerurl;
    }
}
