/*
 * Binds Parse comment rows to list items. Each row's comment_from, comment and numeric rate fields
 * fill the name, text and rating views, and the rate also picks one of three emoji drawables. Data
 * comes in only through setComments, which replaces the whole list and redraws it.
 */
package ir.soltator.rashtservice2019.CommentsContract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import ir.soltator.rashtservice2019.R;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {

    private Context context;
    /**
     * Set only by setComments, while getItemCount reads its size, so the list must be set before
     * the adapter is attached, as CommentsActivity does.
     */
    private List<ParseObject> objects;
    float rate ;


    public void setComments(Context context,List<ParseObject> objects){
        this.context = context;
        this.objects = objects;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_rows,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsViewHolder holder, int position) {
        // The rate column is read as a Number and narrowed to float, and the same value is shown
        // as text, so a stored 4 appears as "4.0".
        rate = objects.get(position).getNumber("rate").floatValue();
        holder.tv_name.setText(objects.get(position).getString("comment_from"));
        holder.tv_comment.setText(objects.get(position).getString("comment"));
        holder.tv_rate.setText(String.valueOf(rate));

        // pick an emoji according to the rating
        if (rate <= 2){
            // Ranges: at most 2 gives ic_emoji_sad, above 2 up to 3 gives ic_emoji_poker, above 3
            // gives ic_emoji_smile; for example 2.0 is sad, 2.5 and 3.0 are poker, 3.5 is smile.
            holder.iv_emoji.setImageResource(R.drawable.ic_emoji_sad);
        }else if(2 < rate && rate <= 3 ){
            holder.iv_emoji.setImageResource(R.drawable.ic_emoji_poker);
        }else if(rate > 3){
            holder.iv_emoji.setImageResource(R.drawable.ic_emoji_smile);
        }

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Looks up the four row views once per inflated layout_comments_rows item, so binding does not
     * search the view tree again.
     */
    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name , tv_comment ,tv_rate;
        ImageView iv_emoji;

        public CommentsViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            iv_emoji = itemView.findViewById(R.id.iv_emoji);
        }
    }
}
