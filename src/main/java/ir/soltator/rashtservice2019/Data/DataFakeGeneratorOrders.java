/*
 * Builds a fixed catalogue of fourteen service categories, each an OrderAppData with a two-digit
 * string id, a title read from string resources through the given Context, and a drawable id. A
 * new list is made on every call, so callers may change it without touching other callers' copies.
 * The list keeps the order in which items are added, which is not id order.
 */
package ir.soltator.rashtservice2019.Data;

import android.content.Context;

import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;
import java.util.List;

public class DataFakeGeneratorOrders {

    /**
     * Needs a non-null Context, because every title is read through it. Code that picks an entry
     * by position sees the insertion order, not the ascending ids.
     */
    public static List<OrderAppData> getAppFeature(Context context) {
        List<OrderAppData> list = new ArrayList<>();

        OrderAppData app01 = new OrderAppData();
        app01.setId("01");
        app01.setTitle(context.getString(R.string.feature_cleaning));
        app01.setFeatureImage(R.drawable.cleaning);
        list.add(app01);

        OrderAppData app02 = new OrderAppData();
        app02.setId("02");
        app02.setTitle(context.getString(R.string.feature_repairs));
        app02.setFeatureImage(R.drawable.repairs);
        list.add(app02);

        OrderAppData app03 = new OrderAppData();
        app03.setId("03");
        app03.setTitle(context.getString(R.string.feature_catering));
        app03.setFeatureImage(R.drawable.construct);
        list.add(app03);

        OrderAppData app04 = new OrderAppData();
        app04.setId("04");
        app04.setTitle(context.getString(R.string.feature_caring));
        app04.setFeatureImage(R.drawable.caring);
        list.add(app04);

        OrderAppData app05 = new OrderAppData();
        app05.setId("05");
        app05.setTitle(context.getString(R.string.feature_pc_mobile));
        app05.setFeatureImage(R.drawable.mobile_repairs);
        list.add(app05);

        OrderAppData app06 = new OrderAppData();
        app06.setId("06");
        app06.setTitle(context.getString(R.string.feature_party));
        app06.setFeatureImage(R.drawable.party);
        list.add(app06);

        // Id 07 is skipped at this point: the list goes from 06 to 08, and 07 is added further
        // down.
        OrderAppData app08 = new OrderAppData();
        app08.setId("08");
        app08.setTitle(context.getString(R.string.feature_cloth));
        app08.setFeatureImage(R.drawable.tshirt3);
        list.add(app08);

        OrderAppData app09 = new OrderAppData();
        app09.setId("09");
        app09.setTitle(context.getString(R.string.feature_sales));
        app09.setFeatureImage(R.drawable.seller);
        list.add(app09);

        // Added after 08 and 09, so id 07 sits at zero-based position 8 rather than 6. For
        // example, list.get(6) returns the 08 entry.
        OrderAppData app07 = new OrderAppData();
        app07.setId("07");
        app07.setTitle(context.getString(R.string.feature_gardening));
        app07.setFeatureImage(R.drawable.gardnening);
        list.add(app07);

        OrderAppData app10 = new OrderAppData();
        app10.setId("10");
        app10.setTitle(context.getString(R.string.feature_rent));
        app10.setFeatureImage(R.drawable.rent);
        list.add(app10);

        OrderAppData app11 = new OrderAppData();
        app11.setId("11");
        app11.setTitle(context.getString(R.string.feature_furniture));
        app11.setFeatureImage(R.drawable.moving);
        list.add(app11);

        OrderAppData app12 = new OrderAppData();
        app12.setId("12");
        app12.setTitle(context.getString(R.string.feature_education));
        app12.setFeatureImage(R.drawable.education);
        list.add(app12);

        OrderAppData app13 = new OrderAppData();
        app13.setId("13");
        app13.setTitle(context.getString(R.string.feature_make_up));
        app13.setFeatureImage(R.drawable.makeup);
        list.add(app13);

        OrderAppData app14 = new OrderAppData();
        app14.setId("14");
        app14.setTitle(context.getString(R.string.feature_car));
        app14.setFeatureImage(R.drawable.car);
        list.add(app14);

        // Returns 14 entries whose ids run from 01 to 14 without repeats, though 07 follows 09.
        return list;
    }
}
