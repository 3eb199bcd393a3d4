/*
 * Renders chat messages as bubbles, aligning and colouring each row by whether the current user
 * sent it. The activity passes its message list through setChats, which replaces the whole data
 * set; the adapter keeps that list reference and reads it directly, so later changes the activity
 * makes to it show up once notified.
 */
package ir.soltator.rashtservice2019.ChatContract;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.Data.Message;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private ArrayList<Message> objects;
    private Context context;

    /**
     * Must be called before the adapter is attached, since getItemCount and onBindViewHolder read
     * objects and context.
     */
    public void setChats(ArrayList<Message> objects, Context context) {
        this.objects = objects;
        this.context = context;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_rows, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {

        holder.tv_message.setText(objects.get(position).getString("body"));

        // Rows whose sender equals the logged-in username are aligned right with one colour; all
        // others go left with another.
        if (objects.get(position).getString("msg_from").equals(G.currentUser.getUsername())) {
            //me
            holder.rl_chat.setGravity(Gravity.RIGHT);
            holder.cv_chat.setCardBackgroundColor(context.getResources().getColor(R.color.sub_cats_bg));
        } else {
            //other
            holder.rl_chat.setGravity(Gravity.LEFT);
            holder.cv_chat.setCardBackgroundColor(context.getResources().getColor(R.color.toolbar_bg));
        }

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    /**
     * Holds the text, alignment container and card of one row, so binding skips repeated view
     * lookups.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView tv_message;
        RelativeLayout rl_chat;
        CardView cv_chat;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_message = itemView.findViewById(R.id.tv_message);
            rl_chat = itemView.findViewById(R.id.rl_chat);
            cv_chat = itemView.findViewById(R.id.cv_chat);
        }
    }

}
