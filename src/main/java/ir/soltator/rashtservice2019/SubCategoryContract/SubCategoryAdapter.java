/*
 * Binds a list of Parse rows to RecyclerView items showing a title, a description and an image,
 * and opens JobsActivity for the tapped row. setSubcats supplies the context, the rows and the
 * category type together and refreshes the list. It must run before the adapter is attached, since
 * getItemCount and onBindViewHolder read the list and the context. The category type is used both
 * in the image path and as an extra for the next screen.
 */
package ir.soltator.rashtservice2019.SubCategoryContract;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import ir.soltator.rashtservice2019.JobsContract.JobsActivity;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

    private static final String TAG = "SubCategoryAdapter";
    private Context context;
    /**
     * Null until setSubcats runs.
     */
    private List<ParseObject> subCats;
    private String cat_type;

    /**
     * Replaces all three fields together and calls notifyDataSetChanged, so every visible row is
     * rebound with the new data.
     */
    public void setSubcats(Context context, List<ParseObject> subCats, String cat_type) {
        this.context = context;
        this.subCats = subCats;
        this.cat_type = cat_type;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new SubCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subcat_rows, parent, false));
    }

    /**
     * A single field overwritten on every bind, so it only holds the URL of the row bound most
     * recently.
     */
    String image_url;

    @Override
    public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position) {
        holder.tv_title.setText(subCats.get(position).getString("title"));
        holder.tv_desc.setText(subCats.get(position).getString("desc"));
        // The URL joins the image_assets_path string resource, the category type and the row's
        // image_url: a prefix P, type T and file F give P + T + "/" + F.
        image_url = context.getString(R.string.image_assets_path) + cat_type + "/" + subCats.get(position).getString("image_url");

        // Picasso shows the app logo as a placeholder while the image loads.
        Picasso.with(context).load(image_url).placeholder(R.mipmap.ic_logo).into(holder.iv_subcat_image);

        // A new listener is set on each bind and replaces the one left by the row this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JobsActivity.class);
                intent.putExtra("ir.soltator.rashtservice2019.CAT_EXTRA", cat_type);
                // The three extras carry the category type, the row's sub_type and its title to
                // JobsActivity.
                intent.putExtra("ir.soltator.rashtservice2019.sub_cat_extra", subCats.get(position).getString("sub_type"));

                intent.putExtra("ir.soltator.rashtservice2019.sub_cat_title_extra", subCats.get(position).getString("title"));

                // Started from the context given to setSubcats, which SubCategoryActivity passes
                // as itself.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCats.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_desc;
        ImageView iv_subcat_image;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_desc = itemView.findViewById(R.id.tv_subcat_desc);
            tv_title = itemView.findViewById(R.id.tv_subcat_title);
            iv_subcat_image = itemView.findViewById(R.id.iv_subcat_image);
        }
    }
}
