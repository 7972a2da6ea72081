/*
 * Lists ModelSeason items by their season name, one text row each, and forwards a tap on a name to
 * an outside EnterClickListener. add_list replaces the backing list and redraws all rows. The
 * click handler resolves the item at the holder's current adapter position, so the listener has to
 * be registered before the first tap.
 */
package com.pelrelor.karnopluse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.model.ModelSeason;

import java.util.ArrayList;
import java.util.List;

public class AdapterSeason extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty at first, so getItemCount reports zero rows until add_list is called.
     */
    private List<ModelSeason> list = new ArrayList<>();
    private Context context;

    public AdapterSeason(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tw_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tw_name=itemView.findViewById(R.id.textview_name_season_row_season);
            tw_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.textview_name_season_row_season:
                    // Reading getAdapterPosition when the tap happens keeps the reported item in
                    // step with the list even after rows move.
                    enterClickListener.onEnterClick(getAdapterPosition(),list.get(getAdapterPosition()));
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_season,parent,false);
        return  new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Safe to cast because onCreateViewHolder never returns any other holder type.
        AdapterSeason.ViewHolder v=(AdapterSeason.ViewHolder)viewHolder;
        v.tw_name.setText(list.get(position).getSeason_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void add_list(List<ModelSeason> add_list){
        // The adapter now shares the caller's list object, and changes made to it later appear
        // only after a further notify call.
        list=add_list;
        notifyDataSetChanged();
    }

    /**
     * Each adapter holds its own listener, so it goes with its screen; the last setter replaces it.
     */
    private EnterClickListener enterClickListener;
    public interface EnterClickListener{
        void onEnterClick(int position, ModelSeason item);
    }
    public void setOnEnterClickListener(EnterClickListener enterClickListener) {
        this.enterClickListener=enterClickListener;
    }
}
