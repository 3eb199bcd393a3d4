/*
 * Builds the account menu rows in a fixed order: profile, ladder, cooperation, requests, chats,
 * support, about-us and logout. Each title is resolved from string resources through the given
 * context, which must therefore be non-null. The positions 0 to 7 matter: AccountInfoAdapter picks
 * a tap's action by position and AccountInfoFragment patches rows 0 and 7, so adding, removing or
 * reordering rows here changes both.
 */
package ir.soltator.rashtservice2019.AccountInfoContract;

import android.content.Context;

import ir.soltator.rashtservice2019.Data.OrderAppData;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;

public class DataFakeGeneratorAccount {

    public static ArrayList<OrderAppData> getMoreDatas(Context context) {

        // A fresh list of new row objects is built on every call, so titles the fragment
        // overwrites never carry over to a later call.
        ArrayList<OrderAppData> appDatas = new ArrayList<>();

        OrderAppData profile = new OrderAppData();
        profile.setTitle(context.getString(R.string.profile));
        profile.setFeatureImage(R.drawable.ic_ico_account_info);
        appDatas.add(profile);

        OrderAppData ladder = new OrderAppData();
        ladder.setTitle(context.getString(R.string.ladder));
        ladder.setFeatureImage(R.drawable.ic_ladder);
        appDatas.add(ladder);

        OrderAppData cooperation = new OrderAppData();
        cooperation.setTitle(context.getString(R.string.cooperation));
        cooperation.setFeatureImage(R.drawable.corpration);
        appDatas.add(cooperation);


        OrderAppData requests = new OrderAppData();
        requests.setTitle(context.getString(R.string.requests));
        requests.setFeatureImage(R.drawable.ic_my_request);
        appDatas.add(requests);

        OrderAppData myChats = new OrderAppData();
        myChats.setTitle(context.getString(R.string.my_chats));
        myChats.setFeatureImage(R.drawable.ic_chat);
        appDatas.add(myChats);

        OrderAppData support = new OrderAppData();
        support.setTitle(context.getString(R.string.support));
        support.setFeatureImage(R.drawable.ic_ico_support);
        appDatas.add(support);


        OrderAppData aboutUs = new OrderAppData();
        aboutUs.setTitle(context.getString(R.string.about_us));
        aboutUs.setFeatureImage(R.drawable.ic_ico_info_about_us);
        appDatas.add(aboutUs);


        // Must stay last at index 7, which the fragment relabels to a login entry when
        // G.currentUser is null.
        OrderAppData logOut = new OrderAppData();
        logOut.setTitle(context.getString(R.string.log_out));
        logOut.setFeatureImage(R.drawable.exit);
        appDatas.add(logOut);


        return appDatas;
    }
}
