// Stand-in for the bannerslider library: base class of the banners a BannerSlider shows.
package bannerslider.banners;

public abstract class Banner {
}
