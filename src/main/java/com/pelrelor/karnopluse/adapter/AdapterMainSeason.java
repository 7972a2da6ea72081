/*
 * Shows a list of ModelMainSeason names, one text row per item, and passes taps on a name to an
 * outside listener. add_list swaps in the whole backing list and redraws every row. On a tap, the
 * click handler looks the item up at its current adapter position before calling
 * EnterClickListener, so a listener must be set before any name is tapped.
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
import com.pelrelor.karnopluse.model.ModelMainSeason;

import java.util.ArrayList;
import java.util.List;

public class AdapterMainSeason extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns zero until add_list supplies data.
     */
    private List<ModelMainSeason> list = new ArrayList<>();
    private Context context;

    public AdapterMainSeason(Context context) {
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
                    // The position is read at tap time rather than kept from bind time, so the
                    // item handed over matches the row's place in the current list.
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
        // The cast holds because onCreateViewHolder only ever builds this class's ViewHolder.
        AdapterMainSeason.ViewHolder v=(AdapterMainSeason.ViewHolder)viewHolder;
        v.tw_name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void add_list(List<ModelMainSeason> add_list){
        // Keeps the caller's list object itself, so later edits to it by the caller appear only
        // after another notify call.
        list=add_list;
        notifyDataSetChanged();
    }

    /**
     * Each adapter holds its own listener, so it goes with its screen; the last one set replaces it.
     */
    private EnterClickListener enterClickListener;
    public interface EnterClickListener{
        void onEnterClick(int position, ModelMainSeason item);
    }
    public void setOnEnterClickListener(EnterClickListener enterClickListener) {
        this.enterClickListener=enterClickListener;
    }
}
