// Stand-in for XBanner androidx (JitPack only, not served here): one ImageView page per banner item in a ViewPager; pages are filled by the XBannerAdapter and report clicks.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.List;

public class XBanner extends RelativeLayout {
    private List<? extends BaseBannerInfo> mData;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager mViewPager;

    /**
     * attrs go only to RelativeLayout, so XBanner's own styled attributes, such as isAutoPlay and
     * the indicator points, are not read, and pages never turn by themselves, unlike XBanner,
     * which plays automatically by default.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds a new pager for these items; its pages are created on the next layout pass. */
    public void setBannerData(List<? extends BaseBannerInfo> models) {
        mData = models;
        if (mViewPager != null) {
            removeView(mViewPager);
        }
        mViewPager = new ViewPager(getContext());
        mViewPager.setAdapter(new BannerPagerAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object model = mData.get(position);
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, position);
            }
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
