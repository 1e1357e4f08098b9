// Stand-in for the bannerslider library: a banner showing a drawable resource.
package bannerslider.banners;

public class DrawableBanner extends Banner {
    private final int drawableRes;

    public DrawableBanner(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
