/*
 * Builds the three entries of a tab menu as MoreAppData items, each with a fixed title literal and
 * a drawable, in display order and in a new list on each call.
 */
package ir.soltator.rashtservice2019.Data;

import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;

public class DataFakeGeneratorTab {

    public static ArrayList<MoreAppData> getMoreDatas() {

        ArrayList<MoreAppData> list = new ArrayList<>();

        // The one variable is reused, but each entry is a fresh object, so the list holds three
        // distinct items.
        MoreAppData app=new MoreAppData();
        app.setTitle("سفارش های من");
        app.setFeatureImage(R.drawable.my_orders_new);
        list.add(app);

        app=new MoreAppData();
        app.setTitle("ثبت سفارش");
        app.setFeatureImage(R.drawable.orders);
        list.add(app);

        app=new MoreAppData();
        app.setTitle("حساب کاربری");
        app.setFeatureImage(R.drawable.account_info);
        list.add(app);

        return list;
    }
}
