package tv.pelrazo.activity;

import androidx.viewpager.widget.ViewPager;

final class AccountPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private AccountActivity activity;

    AccountPageChangeListener(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The back arrow shows only on the login form (page 2), which can step back to the account
     * chooser; the chooser itself is the first real page.
     */
    @Override
    public final void onPageSelected(int position) {
        this.activity.setBackButtonVisible(position == 2);
    }
}
