package ir.soltator.rashtservice2019.AccountInfoContract;

import android.content.Context;

import ir.soltator.rashtservice2019.Data.OrderAppData;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;

/**
 * Account-menu entries in a fixed order. The adapter picks click actions by index and the fragment
 * relabels indexes 0 and 7, so inserting or reordering entries changes behavior.
 */
public class DataFakeGeneratorAccount {

    /**
     * Returns a new eight-item list on each call, so a caller's title edits do not carry into
     * later calls.
     */
    public static ArrayList<OrderAppData> getMoreDatas(Context context) {

        ArrayList<OrderAppData> appDatas = new ArrayList<>();

        OrderAppData appData = new OrderAppData();
        appData.setTitle(context.getString(R.string.profile));
        appData.setFeatureImage(R.drawable.ic_ico_account_info);
        appDatas.add(appData);

        OrderAppData appData1 = new OrderAppData();
        appData1.setTitle(context.getString(R.string.ladder));
        appData1.setFeatureImage(R.drawable.ic_ladder);
        appDatas.add(appData1);

        OrderAppData appData12 = new OrderAppData();
        appData12.setTitle(context.getString(R.string.cooperation));
        appData12.setFeatureImage(R.drawable.corpration);
        appDatas.add(appData12);


        OrderAppData appData123 = new OrderAppData();
        appData123.setTitle(context.getString(R.string.requests));
        appData123.setFeatureImage(R.drawable.ic_my_request);
        appDatas.add(appData123);

        OrderAppData appDataxxxx = new OrderAppData();
        appDataxxxx.setTitle(context.getString(R.string.my_chats));
        appDataxxxx.setFeatureImage(R.drawable.ic_chat);
        appDatas.add(appDataxxxx);

        OrderAppData appData3 = new OrderAppData();
        appData3.setTitle(context.getString(R.string.support));
        appData3.setFeatureImage(R.drawable.ic_ico_support);
        appDatas.add(appData3);


        OrderAppData appData2 = new OrderAppData();
        appData2.setTitle(context.getString(R.string.about_us));
        appData2.setFeatureImage(R.drawable.ic_ico_info_about_us);
        appDatas.add(appData2);


        // Must stay at index 7. It is shown as logout when signed in and relabeled as login
        // otherwise.
        OrderAppData appData4 = new OrderAppData();
        appData4.setTitle(context.getString(R.string.log_out));
        appData4.setFeatureImage(R.drawable.exit);
        appDatas.add(appData4);


        return appDatas;
    }
}
