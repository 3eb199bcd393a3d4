/*
 * Binds each Message to a chat row showing its sender (msg_from), body and creation time, and
 * opens ChatActivity for that sender when the row is tapped. setMyChats must run before the
 * adapter is attached. getItemCount reads the list that setMyChats stores, and the click handler
 * uses the context it stores.
 */
package ir.soltator.rashtservice2019.MyChatsContract;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.ChatContract.ChatActivity;
import ir.soltator.rashtservice2019.Data.Message;
import ir.soltator.rashtservice2019.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyChatsAdapter extends RecyclerView.Adapter<MyChatsAdapter.ChatsViewHolder> {
    private List<Message> objects;
    private Context context;

    public void setMyChats(Context context, List<Message> objects) {
        this.context = context;
        this.objects = objects;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ChatsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mychat_rows, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ChatsViewHolder holder, final int position) {

        // The creation timestamp is shown as month/day/year, then hour:minute. A new formatter is
        // built on each bind.
        Date date = objects.get(position).getCreatedAt();
        // "HH" is a 24-hour clock, so 13:05 prints as 13:05. The pattern uses the device's default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy - HH:mm");
        String s = simpleDateFormat.format(date);

        holder.tv_name.setText(objects.get(position).getString("msg_from"));
        holder.tv_message.setText(objects.get(position).getString("body"));
        holder.tv_date.setText(s);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatActivity receives the sender's username under this extra key. The activity
                // is started from the context passed to setMyChats, not from the row view.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("ir.soltator.rashtservice2019.job_username_extra", objects.get(position).getString("msg_from"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Looks up the row's three TextViews once per inflated row, so binding reuses them instead of
     * searching the view tree each time.
     */
    public class ChatsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_name, tv_message;

        public ChatsViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
        }
    }
}
