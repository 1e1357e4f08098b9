// Stand-in for the bannerslider library: a horizontal row with one ImageView per banner.
package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bannerslider.banners.Banner;
import bannerslider.banners.DrawableBanner;
import bannerslider.banners.RemoteBanner;
import bannerslider.events.OnBannerClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerSlider extends LinearLayout {
    private List<Banner> banners = new ArrayList<>();
    private OnBannerClickListener listener;

    public BannerSlider(Context context) {
        this(context, null);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        removeAllViews();
        // Every banner is laid out side by side at equal width, all at once. The library's slider
        // instead shows one banner at a time and pages between them.
        for (int i = 0; i < banners.size(); i++) {
            Banner banner = banners.get(i);
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            addView(image);
            if (banner instanceof DrawableBanner) {
                image.setImageResource(((DrawableBanner) banner).getDrawableRes());
            } else if (banner instanceof RemoteBanner) {
                ImageLoader.getInstance().displayImage(((RemoteBanner) banner).getUrl(), image);
            }
            final int position = i;
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(position);
                }
            });
        }
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
}
