/*
 * Builds the account menu screen by taking the eight default rows from DataFakeGeneratorAccount
 * and relabelling one of them according to G.currentUser. It then creates the three dialogs
 * through DialogGenerator and hands everything to an AccountInfoAdapter shown in a vertical list.
 */
package ir.soltator.rashtservice2019.AccountInfoContract;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.Base.BaseFragment;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.OrderAppData;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoFragment extends BaseFragment implements BaseView {


    private List<OrderAppData> accountArrray;


    @Override
    public void setupViews() {
        accountArrray = new ArrayList<>();
        accountArrray.addAll(DataFakeGeneratorAccount.getMoreDatas(getViewContext()));
        DialogGenerator dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(getViewContext());
        RecyclerView accountRecyclerView = rootView.findViewById(R.id.rv_more);
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        AccountInfoAdapter accountInfoAdapter = new AccountInfoAdapter();
        // Indexes 0 and 7 rely on getMoreDatas' eight-row order: with G.currentUser set, the
        // profile row shows full_name; otherwise the last row becomes the login entry.
        if (G.currentUser != null) {
            accountArrray.get(0).setTitle(G.currentUser.getString("full_name"));
            accountArrray.get(0).setFeatureImage(R.drawable.ic_accept_account);
        } else {
            accountArrray.get(7).setTitle(getString(R.string.btn_login));
            accountArrray.get(7).setFeatureImage(R.drawable.ic_login);
        }
        // setAccountInfo runs before setAdapter, so the list is already set when the RecyclerView
        // first asks for the item count.
        accountInfoAdapter.setAccountInfo(getViewContext(), accountArrray, dialogGenerator.showDialogSignUp(getString(R.string.title_dialog_signup)), dialogGenerator.showDialogLadder(), dialogGenerator.showDialogLogout());
        accountRecyclerView.setAdapter(accountInfoAdapter);
    }

    @Override
    public BaseFragment newInstance() {
        Bundle args = new Bundle();
        AccountInfoFragment accountInfoFragment = new AccountInfoFragment();
        accountInfoFragment.setArguments(args);
        return accountInfoFragment;
    }

    @Override
    public Context getViewContext() {
        // getContext returns null while the fragment is detached, and both getMoreDatas and
        // DialogGenerator are given this context.
        return getContext();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_account_info;
    }
}
