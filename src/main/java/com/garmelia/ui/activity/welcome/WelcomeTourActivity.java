/*
 * Five-page onboarding pager. afterViews attaches a FragmentPagerAdapter of welcome pages and a
 * dot indicator, and switches the button label to the get-started text on the last page. The
 * button advances one page at a time and on the last page calls finish, which also launches the
 * dashboard as a fresh task.
 */
package com.garmelia.ui.activity.welcome;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeTourActivity extends BaseActivity {
    ViewPager viewPager;
    CirclePageIndicator circlePageIndicator;
    TextView nextButton;

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        viewPager.setAdapter(new WelcomeTourPagerAdapter(getSupportFragmentManager()));
        circlePageIndicator.setViewPager(viewPager);
        // Set on the indicator, which has just been bound to the pager and forwards page changes.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 4, the last of PAGES_COUNT = 5, shows the get-started label; every other
                // index shows next.
                if (i == WelcomeTourPagerAdapter.PAGES_COUNT - 1) {
                    nextButton.setText(R.string.get_started_text);
                } else {
                    nextButton.setText(R.string.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    void onNextClick() {
        int index = viewPager.getCurrentItem();

        // From index 2 this moves to 3; at index 4 it finishes. Any other index is ignored.
        if (index < WelcomeTourPagerAdapter.PAGES_COUNT - 1) {
            viewPager.setCurrentItem(index + 1);
        } else if (index == WelcomeTourPagerAdapter.PAGES_COUNT - 1) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs on every finish call, not only from the button; NEW_TASK with CLEAR_TASK clears the
        // existing task so the dashboard starts in a fresh one.
        DashboardActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    public class WelcomeTourPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem; an index without a case yields null.
         */
        public static final int PAGES_COUNT = 5;

        public WelcomeTourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return PatientFragment_.builder().build();
                case 1:
                    return CasesFragment_.builder().build();
                case 2:
                    return NewConversationFragment_.builder().build();
                case 3:
                    return MessagesFragment_.builder().build();
                case 4:
                    return AttachmentsFragment_.builder().build();
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAGES_COUNT;
        }
    }
}
