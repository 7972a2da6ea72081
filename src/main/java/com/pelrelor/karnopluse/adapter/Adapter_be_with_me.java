/*
 * Shows ModelFile items as cards with a title and a square Glide thumbnail, plus a play icon for
 * videos, and reports a tap on any card to ClickListener. Each new card is sized to half the
 * parent's width minus its margins. That same value goes into width_image, so onBindViewHolder
 * depends on a card having been created first, and add_list replaces the data and redraws.
 */
package com.pelrelor.karnopluse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.model.ModelFile;

import java.util.ArrayList;
import java.util.List;

public class Adapter_be_with_me extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelFile> list = new ArrayList<>();
    private Context context;
    /**
     * Pixel side used for every thumbnail; it stays zero until the first card is created and is
     * then overwritten by each later creation.
     */
    int width_image=0;

    public Adapter_be_with_me(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv;
        private ImageView img;
        ImageView img_ic_video;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_android);
            img = itemView.findViewById(R.id.img_android);
            img_ic_video = itemView.findViewById(R.id.img_ic_video);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // No case names a specific id, so default handles every click on the card and passes
            // the item at its current position.
            switch (view.getId()) {
                default:
                    clickListener.onItemClick(getAdapterPosition(), list.get(getAdapterPosition()));
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_be_with_me, parent, false);
        ViewGroup.MarginLayoutParams cardViewMarginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Example: a 1080-pixel parent with 10-pixel margins on each side gives 540 - 10 - 10 =
        // 520, so the card and its image share one width.
        cardViewMarginParams.width = parent.getWidth() / 2 - cardViewMarginParams.leftMargin - cardViewMarginParams.rightMargin;
        v.setLayoutParams(cardViewMarginParams);
        width_image = parent.getWidth() / 2 - cardViewMarginParams.leftMargin - cardViewMarginParams.rightMargin;
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder v = (ViewHolder) viewHolder;
        v.tv.setText(list.get(position).getTitle());
        // Giving the image the same width and height keeps it square no matter what shape the
        // loaded picture has.
        ViewGroup.MarginLayoutParams cardViewMarginParams = (ViewGroup.MarginLayoutParams) v.img.getLayoutParams();
        cardViewMarginParams.width = width_image;
        cardViewMarginParams.height = width_image;
        v.img.setLayoutParams(cardViewMarginParams);

        if(list.get(position).getKind().equals("video")) {
            String address=list.get(position).getAddress();
            // For a video the picture path swaps the extension: "talk.mp4" splits to "talk" and
            // loads "talk.jpg". An address with no dot is used whole before ".jpg" is added.
            String[] newArray = address.split("\\.");
            String img_address = newArray[0];
            Glide.with(context).load("http://files.example/api/" + img_address+".jpg")
                    .apply(new RequestOptions().centerCrop())
                    .into(v.img);
            v.img_ic_video.setVisibility(View.VISIBLE);
            // The icon reuses the thumbnail's layout params, so it covers exactly the same square.
            v.img_ic_video.setLayoutParams(cardViewMarginParams);
        }else{
            // Recycled rows may come from a video item, so the icon is hidden here explicitly for
            // other kinds.
            v.img_ic_video.setVisibility(View.GONE);
            Glide.with(context).load("http://files.example/api/" + list.get(position).getAddress())
                    .apply(new RequestOptions().centerCrop())
                    .into(v.img);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void add_list(List<ModelFile> newList) {
        // Holds the caller's list object rather than a copy, so edits to it appear only after
        // another notify call.
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * Each adapter holds its own listener, so it goes with its screen; each set replaces it.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, ModelFile item);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
