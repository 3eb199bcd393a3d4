/*
 * Supplies the main screen's pager with a new fragment for each of its three positions.
 * FragmentPagerAdapter calls getItem only when a page has no fragment yet, and getCount bounds the
 * positions it asks for.
 */
package ir.soltator.rashtservice2019.Data;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.soltator.rashtservice2019.AccountInfoContract.AccountInfoFragment;
import ir.soltator.rashtservice2019.MyOrdersContract.MyOrdersFragment;
import ir.soltator.rashtservice2019.OrdersContract.OrdersFragment;

/**
 * The main screen's pages, in the order of DataFakeGeneratorTab: my orders, place order, account.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyOrdersFragment().newInstance();
            case 1:
                return new OrdersFragment().newInstance();
            // Every position other than 0 and 1 lands here, so position 2 and any out-of-range
            // value both give the account page.
            default:
                return new AccountInfoFragment().newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem: raising it without adding a case would show the account
        // page again.
        return 3;
    }
}
