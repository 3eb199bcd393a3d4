/*
 * Binds a fixed list of account menu rows to a RecyclerView and picks each tap's action by the
 * row's position. AccountInfoFragment builds the rows and three dialogs and passes them in through
 * setAccountInfo. That call must come before the adapter is attached, because getItemCount reads
 * the list. onBindViewHolder sets each row's title and icon and installs a click listener whose
 * switch assumes the eight-row order from DataFakeGeneratorAccount. Most branches check
 * G.currentUser to choose between starting an activity, showing one of the dialogs or showing a
 * toast.
 */
package ir.soltator.rashtservice2019.AccountInfoContract;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.ChatContract.ChatActivity;
import ir.soltator.rashtservice2019.CooperationContract.CooperationActivity;
import ir.soltator.rashtservice2019.Data.OrderAppData;
import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.MyChatsContract.MyChatsActivity;
import ir.soltator.rashtservice2019.R;
import ir.soltator.rashtservice2019.RequestContract.RequestActivity;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;

import java.util.List;

public class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoAdapter.AccountInfoViewHolder> {
    private List<OrderAppData> appDatas;
    private Context context;
    /**
     * dialog is shown for row 2 when G.currentUser is null, dialog_ladder on every tap of row 1,
     * and dialog_logout for row 7 when G.currentUser is set; the adapter only calls show() on
     * them.
     */
    private Dialog dialog, dialog_ladder, dialog_logout;

    /**
     * Replaces the list, context and dialogs, then notifyDataSetChanged makes an attached
     * RecyclerView rebind every row so click listeners pick up the new references.
     */
    public void setAccountInfo(Context context, List<OrderAppData> appDatas, Dialog dialog, Dialog dialog_ladder, Dialog dialog_logout) {
        this.context = context;
        this.appDatas = appDatas;
        this.dialog = dialog;
        this.dialog_ladder = dialog_ladder;
        this.dialog_logout = dialog_logout;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AccountInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AccountInfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_fragment_rows, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountInfoViewHolder holder, int position) {
        OrderAppData appData = appDatas.get(position);
        holder.tv_more.setText(appData.getTitle());
        holder.iv_more.setImageResource(appData.getFeatureImage());

        // Row 0 does nothing on tap when G.currentUser is set, so its arrow is hidden; the else
        // branch is needed because recycled holders that once showed row 0 would otherwise keep
        // the arrow hidden.
        if (G.currentUser != null && position == 0) {
            holder.ic_left.setVisibility(View.INVISIBLE);
        } else {
            holder.ic_left.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatch is by position, not by row content, so reordering
                // DataFakeGeneratorAccount changes what each tap does; for example position 3
                // opens RequestActivity only when is_cooprate is true, and positions beyond 7 do
                // nothing.
                switch (position) {
                    case 0: {
                        if (G.currentUser == null) {
                            context.startActivity(new Intent(context, SignUpActivity.class));
                        }
                        break;
                    }
                    case 1: {
                        dialog_ladder.show();
                        break;
                    }
                    case 2: {

                        if (G.currentUser != null) {
                            context.startActivity(new Intent(context, CooperationActivity.class));
                        } else {
                            dialog.show();
                        }

                        break;
                    }
                    case 3: {
                        if (G.currentUser != null) {
                            if(G.currentUser.getBoolean("is_cooprate")){
                                context.startActivity(new Intent(context, RequestActivity.class));
                            }else {
                                Toast.makeText(context, "شما کسب و کار خود را ثبت نکرده اید.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "هنوز ثبت نام نکرده اید.", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    }
                    case 4: {
                        context.startActivity(new Intent(context, MyChatsActivity.class));
                        break;
                    }
                    case 5: {

                        if (G.currentUser != null) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            // Passes a fixed username under this extra key to ChatActivity.
                            intent.putExtra("ir.soltator.rashtservice2019.job_username_extra", "09000000000");
                            context.startActivity(intent);

                        } else {
                            Toast.makeText(context, "برای ارتباط با پشتیبانی لطفا ثبت نام نمایید..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 6: {
                        // startActivity throws ActivityNotFoundException if no installed app
                        // handles ACTION_VIEW for this address.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.company.example"));
                        context.startActivity(intent);
                        break;
                    }
                    case 7: {
                        // The fragment relabels row 7 as login when G.currentUser is null, and a
                        // tap then starts ForgetActivity instead of the logout dialog.
                        if(G.currentUser != null){
                            dialog_logout.show();
                        }else{
                            context.startActivity(new Intent(context, ForgetActivity.class));

                        }
                        break;
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // appDatas is null until setAccountInfo runs, so this throws if it is called earlier.
        return appDatas.size();
    }

    /**
     * Looks up the row's three child views once per holder, so binding reuses them instead of
     * searching again.
     */
    public class AccountInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_more,ic_left;
        TextView tv_more;

        public AccountInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_more = itemView.findViewById(R.id.iv_more);
            ic_left = itemView.findViewById(R.id.ic_left);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
