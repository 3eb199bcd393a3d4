/*
 * Shows Parse job objects as rows with title, address, rate and comment count. Tapping a row opens
 * ConfirmOrderActivity with that job's fields and the table name as extras. setJobs must be called
 * before the adapter is attached, because getItemCount reads the list, which stays unset until
 * then. addJobs appends later pages into that same list.
 */
package ir.soltator.rashtservice2019.JobsContract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import ir.soltator.rashtservice2019.ConfirmOrderContract.ConfirmOrderActivity;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class JobsAdapter extends RecyclerView.Adapter<JobsAdapter.JobsViewHolder> {

    private List<ParseObject> parseObjects;
    private Context context;
    private String exact_cat;

    public JobsAdapter() {

    }

    /**
     * Stores the list reference without notifying observers; JobsActivity attaches the adapter
     * right after calling this.
     */
    public void setJobs(Context context, List<ParseObject> parseObjects, String exact_cat) {
        this.context = context;
        this.parseObjects = parseObjects;
        this.exact_cat = exact_cat;

    }

    public class JobsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views looked up once per inflated row and reused on every rebind.
         */
        TextView tv_title, tv_address, tv_rate, tv_comments;

        public JobsViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_job_title);
            tv_address = itemView.findViewById(R.id.tv_job_address);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            tv_comments = itemView.findViewById(R.id.tv_comments);
        }
    }

    @NonNull
    @Override
    public JobsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JobsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jobs_rows, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull JobsViewHolder holder, final int position) {

        holder.tv_title.setText(parseObjects.get(position).getString("job_title"));
        holder.tv_address.setText("آدرس : " + parseObjects.get(position).getString("address"));
        // String.valueOf prints "null" when rate or comments is absent instead of throwing.
        holder.tv_rate.setText(String.valueOf(parseObjects.get(position).get("rate")));
        holder.tv_comments.setText(String.valueOf(parseObjects.get(position).get("comments")) + " " + "نظر");

        // The bind-time position is captured, so the click uses the row that was bound at that
        // moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent single_item_intent = new Intent(context, ConfirmOrderActivity.class);
                single_item_intent.putExtra("com.example.rashtservice2019.job_title_extra", parseObjects.get(position).getString("job_title"));
                single_item_intent.putExtra("com.example.rashtservice2019.job_desc_extra", parseObjects.get(position).getString("desc"));
                single_item_intent.putExtra("com.example.rashtservice2019.job_addr_extra", parseObjects.get(position).getString("address"));
                single_item_intent.putExtra("com.example.rashtservice2019.job_phone_extra", parseObjects.get(position).getString("phone_number"));
                single_item_intent.putExtra("com.example.rashtservice2019.job_username_extra", parseObjects.get(position).getString("user_name"));
                single_item_intent.putExtra("com.example.rashtservice2019.object_id_extra", parseObjects.get(position).getObjectId());
                // Passes the table name such as "tbl_a_b" so the next screen knows which class the
                // object id belongs to.
                single_item_intent.putExtra("com.example.rashtservice2019.exact_cat_extra", exact_cat);

                context.startActivity(single_item_intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return parseObjects.size();
    }

    /**
     * Adds in place into the list given to setJobs, so that list must accept additions;
     * notifyDataSetChanged then rebinds every row.
     */
    public void addJobs(List<ParseObject> parseObjects) {
        for (ParseObject parseObject : parseObjects) {
            this.parseObjects.add(parseObject);
        }
        notifyDataSetChanged();
    }
}
