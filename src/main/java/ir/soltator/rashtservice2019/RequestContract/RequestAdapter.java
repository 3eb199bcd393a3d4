/*
 * Binds order rows fetched from Parse to cards with six text fields. setRequests stores the
 * context and list without notifying, so the caller attaches the adapter only after setting them;
 * getItemCount and onBindViewHolder read the list directly. Each bind reads the full_name,
 * address, mobile_number, phone_number, date_time and desc keys of the row's ParseObject and
 * prefixes each value with a fixed Persian label.
 */
package ir.soltator.rashtservice2019.RequestContract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import ir.soltator.rashtservice2019.R;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> {

    private List<ParseObject> parseObjects;
    private Context context;

    /**
     * Stores the list by reference; a later call replaces it but does not redraw rows already on
     * screen.
     */
    public void setRequests(Context context, List<ParseObject> parseObjects) {
        this.context = context;
        this.parseObjects = parseObjects;
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_request_rows, parent, false));
    }

    /**
     * SetTextI18n is suppressed because the labels are concatenated in code rather than taken from
     * string resources.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        // ParseObject.getString returns null for a missing key, and string concatenation then
        // prints the label followed by "null".
        holder.tv_name.setText("نام : " + parseObjects.get(position).getString("full_name"));
        holder.tv_address.setText("آدرس : " + parseObjects.get(position).getString("address"));
        holder.tv_mobile.setText("شماره همراه : " + parseObjects.get(position).getString("mobile_number"));
        holder.tv_phone.setText("شماره ثابت : " + parseObjects.get(position).getString("phone_number"));
        holder.tv_date_time.setText("سفارش برای تاریخ : " + parseObjects.get(position).getString("date_time"));
        holder.tv_desc.setText("توضیحات : " + parseObjects.get(position).getString("desc"));
    }

    @Override
    public int getItemCount() {
        return parseObjects.size();
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_address;
        TextView tv_mobile;
        TextView tv_phone;
        TextView tv_date_time;
        TextView tv_desc;

        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            // Resource ids differ from field names here: tv_phone maps to tv_phone_number and
            // tv_date_time to tv_order_time.
            tv_phone = itemView.findViewById(R.id.tv_phone_number);
            tv_date_time = itemView.findViewById(R.id.tv_order_time);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
