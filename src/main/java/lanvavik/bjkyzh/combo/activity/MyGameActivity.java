/*
 * "My games" screen: a ViewPager holds collect and foot fragments, plus a download fragment unless
 * ChannelFlags.isChannelOne() is true. Three tab headers sit above it. The highlight stays in sync
 * in two ways. Tapping a header calls its select method and setCurrentItem, and swiping fires
 * onPageSelected, which calls the same select method. onCreate reads userId from prefs before
 * setupPager runs, and getUid returns it to callers.
 */
package lanvavik.bjkyzh.combo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.adapter.GameFragmentAdapter;
import lanvavik.bjkyzh.combo.fragment.CollectFragment;
import lanvavik.bjkyzh.combo.fragment.DownloadFragment;
import lanvavik.bjkyzh.combo.fragment.FootFragment;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.config.ChannelFlags;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;

public class MyGameActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView titleClose;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.mygame_viewpager)
    ViewPager viewPager;
    @BindView(R.id.collect_layout)
    RelativeLayout collectL;
    @BindView(R.id.foot_layout)
    RelativeLayout footL;
    @BindView(R.id.down_layout)
    RelativeLayout downL;
    @BindView(R.id.down_text)
    TextView downT;
    @BindView(R.id.down_view)
    View downV;
    @BindView(R.id.collect_text)
    TextView collectT;
    @BindView(R.id.collect_view)
    View collectV;
    @BindView(R.id.foot_text)
    TextView footT;
    @BindView(R.id.foot_view)
    View footV;
    @BindView(R.id.titlebar)
    ConstraintLayout root;
    /**
     * Empty string when the prefs key "5" is absent. setUserId can replace it later.
     */
    private String userId;

    private void setupPager() {
        // Highlights the collect tab first, matching page 0.
        selectCollectTab();
        viewPager.setCurrentItem(0);
        titleClose.setOnClickListener(v -> closeActivity());
        titleTv.setText("我的游戏");
        List<Fragment> list = new ArrayList<>();
        list.add(new CollectFragment());
        list.add(new FootFragment());
        // In channel one the list holds only two fragments and the download header is GONE. Page 2
        // then never exists, and the hidden header cannot be tapped.
        ChannelFlags flags = new ChannelFlags();
        if (!flags.isChannelOne()) {
            list.add(new DownloadFragment());
        } else {
            downL.setVisibility(View.GONE);
        }
        // Page index follows list order: 0 is collect, 1 is foot, 2 is download.
        GameFragmentAdapter adapter = new GameFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position outside 0–2 leaves the current highlight unchanged.
                switch (position) {
                    case 0:
                        selectCollectTab();
                        break;
                    case 1:
                        selectFootTab();
                        break;
                    case 2:
                        selectDownloadTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        collectL.setOnClickListener(v -> {
            selectCollectTab();
            // When the page actually changes, setCurrentItem also fires onPageSelected, so the
            // select method runs twice. This is harmless because each select method sets all three
            // tabs outright.
            viewPager.setCurrentItem(0);
        });
        footL.setOnClickListener(v -> {
            selectFootTab();
            viewPager.setCurrentItem(1);
        });
        // Index 2 is reached only when the download fragment was added, since otherwise this
        // header is GONE.
        downL.setOnClickListener(v -> {
            selectDownloadTab();
            viewPager.setCurrentItem(2);
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return userId;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Each select method colours its own tab colorPrimary and shows its underline, and sets the
     * other two to black with hidden underlines. Setting all three every time means the result
     * never depends on the previous state.
     */
    public void selectCollectTab() {
        collectT.setTextColor(getResources().getColor(R.color.colorPrimary));
        collectV.setVisibility(View.VISIBLE);
        downT.setTextColor(getResources().getColor(R.color.black));
        downV.setVisibility(View.GONE);
        footT.setTextColor(getResources().getColor(R.color.black));
        footV.setVisibility(View.GONE);
    }

    public void selectDownloadTab() {
        downT.setTextColor(getResources().getColor(R.color.colorPrimary));
        downV.setVisibility(View.VISIBLE);
        footT.setTextColor(getResources().getColor(R.color.black));
        footV.setVisibility(View.GONE);
        collectT.setTextColor(getResources().getColor(R.color.black));
        collectV.setVisibility(View.GONE);
    }

    public void selectFootTab() {
        footT.setTextColor(getResources().getColor(R.color.colorPrimary));
        footV.setVisibility(View.VISIBLE);
        downT.setTextColor(getResources().getColor(R.color.black));
        downV.setVisibility(View.GONE);
        collectT.setTextColor(getResources().getColor(R.color.black));
        collectV.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_game);
        ButterKnife.bind(this);
        // The pref is read before setupPager creates the fragments, so getUid already has a value
        // when they ask for it.
        SharedPreferences prefs = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", Context.MODE_PRIVATE);
        userId = prefs.getString("5", "");
        setupPager();
    }
}
