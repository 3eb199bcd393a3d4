/*
 * Shows the order categories as a grid of image-and-title cards and sends a tapped card to another
 * screen. setOrderds must supply the context and list before the adapter is attached, since
 * getItemCount and onBindViewHolder read both fields and the click handlers start activities from
 * that context. Each bind loads the row's feature image with Picasso, sets its title and installs
 * a click listener that looks only at the bound position: most rows open SubCategoryActivity with
 * the row's id and title, while positions 8 to 10 open JobsActivity with a fixed category code.
 */
package ir.soltator.rashtservice2019.OrdersContract;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.soltator.rashtservice2019.Data.OrderAppData;
import ir.soltator.rashtservice2019.JobsContract.JobsActivity;
import ir.soltator.rashtservice2019.R;
import ir.soltator.rashtservice2019.SubCategoryContract.SubCategoryActivity;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrdersViewHolder> {

    private static final String TAG = "OrdersAdapter";
    private Context context;
    /**
     * Extra keys read on the sub category screen: CATEGORY_EXTRA carries the row's id and
     * TITLE_EXTRA its title.
     */
    public static final String CATEGORY_EXTRA = "ir.soltator.rashtservice2019.CATEGORY_EXTRA";
    public static final String TITLE_EXTRA = "ir.soltator.rashtservice2019.TITLE_EXTRA";
    private List<OrderAppData> orderAppData;

    /**
     * Replaces the whole list by reference and redraws every row, so a later call discards the
     * previous list entirely.
     */
    public void setOrderds(Context context,List<OrderAppData> orderAppData) {
        this.context = context;
        this.orderAppData = orderAppData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrdersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrdersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feature_rows, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrdersViewHolder holder, final int position) {
        final OrderAppData appData = orderAppData.get(position);
        // Picasso loads the image asynchronously into the view, using the context stored by
        // setOrderds rather than the parent's.
        Picasso.with(context).load(appData.getFeatureImage()).into(holder.iv_image);
        holder.tv_title.setText(appData.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rows 8-10 open the job list directly instead of a sub category
                if (position != 8 && position !=9 && position !=10) {
                    Intent intent = new Intent(context, SubCategoryActivity.class);
                    intent.putExtra(CATEGORY_EXTRA, appData.getId());
                    intent.putExtra(TITLE_EXTRA, appData.getTitle());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, JobsActivity.class);
                    // The code chosen here depends only on the position, not on the row's data:
                    // position 8 sends "07", 9 sends "10" and 10 sends "11".
                    switch (position){
                        case 8: intent.putExtra("ir.soltator.rashtservice2019.CAT_EXTRA", "07");
                            break;
                        case 9: intent.putExtra("ir.soltator.rashtservice2019.CAT_EXTRA", "10");
                            break;
                        case 10: intent.putExtra("ir.soltator.rashtservice2019.CAT_EXTRA", "11");
                            break;
                    }
                    // All three direct rows pass sub category "01" and reuse the row title as the
                    // sub category title.
                    intent.putExtra("ir.soltator.rashtservice2019.sub_cat_extra", "01");
                    intent.putExtra("ir.soltator.rashtservice2019.sub_cat_title_extra", appData.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderAppData.size();
    }

    public class OrdersViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView tv_title;

        public OrdersViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so a rebind only sets content.
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
