/*
 * Lists OrderInfo entries using the chat row layout. The views that hold sender, message and date
 * in chats show job title, address and a labelled date-time here. setMyOrders stores the list and
 * refreshes the rows; it must run before getItemCount is asked for a size.
 */
package ir.soltator.rashtservice2019.MyOrdersContract;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.Data.OrderInfo;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.MyOrdersViewHolder> {
    private List<OrderInfo> orderInfos;

    public void setMyOrders(List<OrderInfo> orders) {
        this.orderInfos = orders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyOrdersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyOrdersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mychat_rows, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull MyOrdersViewHolder holder, final int position) {
        OrderInfo order = orderInfos.get(position);
        holder.tv_job_title.setText(order.getJob_title());
        holder.tv_address.setText(order.getAddress());
        // A fixed label is placed in front of getDate_time's value.
        holder.tv_date_time.setText("برای تاریخ : " + order.getDate_time());
        // The check icon is made visible on every row; no branch hides it.
        holder.iv_checked.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return orderInfos.size();
    }

    public class MyOrdersViewHolder extends RecyclerView.ViewHolder {
        TextView tv_job_title, tv_address, tv_date_time;
        ImageView iv_checked;

        public MyOrdersViewHolder(@NonNull View itemView) {
            super(itemView);

            // The ids come from the chat row layout, so each field name differs from the id it is
            // bound to.
            tv_job_title = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_message);
            tv_date_time = itemView.findViewById(R.id.tv_date);
            iv_checked = itemView.findViewById(R.id.iv_checked);
        }
    }
}
