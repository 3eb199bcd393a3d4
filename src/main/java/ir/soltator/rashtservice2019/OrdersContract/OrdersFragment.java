/*
 * Builds the orders screen: a two-column grid of category cards from a locally generated list, and
 * an image slider filled from the Parse "tbl_ads" class. setupViews wires the grid synchronously,
 * giving the adapter its list before attaching it, then starts the background ads query whose
 * callback adds one text slide per returned row. Instances come from newInstance, and the layout
 * from getLayout.
 */
package ir.soltator.rashtservice2019.OrdersContract;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import ir.soltator.rashtservice2019.Base.BaseFragment;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DataFakeGeneratorOrders;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class OrdersFragment extends BaseFragment implements BaseView {

    private SliderLayout sliderLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_orders);
        // With two columns, position p lands in row p/2 counted from zero, so the adapter's
        // special positions 8 and 9 share one row and 10 starts the next.
        recyclerView.setLayoutManager(new GridLayoutManager(getViewContext(),2));
        OrdersAdapter ordersAdapter = new OrdersAdapter();
        // The rows come from DataFakeGeneratorOrders, not from the server, and are set before
        // setAdapter so the first layout already has data.
        ordersAdapter.setOrderds(getViewContext(), DataFakeGeneratorOrders.getAppFeature(getViewContext()));
        recyclerView.setAdapter(ordersAdapter);

        //slider
        sliderLayout = rootView.findViewById(R.id.slider);
        final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("tbl_ads");
        // The query runs in the background, and done adds slides to the slider found above. On
        // error, or when the fragment is no longer attached (getViewContext and getString need
        // it), nothing is added.
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if(e == null && isAdded()){
                    for (int i=0; i<objects.size(); i++){
                        TextSliderView textSliderView = new TextSliderView(getViewContext());
                        // Each slide shows the row's "desc" text and an image URL formed by
                        // appending its "image_url" value to the slider_path string resource.
                        textSliderView.description(objects.get(i).getString("desc"))
                                .image(getString(R.string.slider_path)+objects.get(i).getString("image_url"));
                        sliderLayout.addSlider(textSliderView);
                    }
                }
            }
        });
    }

    @Override
    public BaseFragment newInstance() {
        // The argument bundle stays empty; nothing in this fragment reads from it.
        Bundle args = new Bundle();
        OrdersFragment fragment = new OrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getViewContext() {
        // Android returns null here once the fragment is detached, which is why the ads callback
        // checks isAdded first.
        return getContext();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_orders;
    }
}
