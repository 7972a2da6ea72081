/*
 * Shows ModelFileTutorial items as cards with a title and a square thumbnail loaded by Glide, plus
 * a play icon on videos; a tap anywhere on a card goes to ClickListener. onCreateViewHolder sizes
 * each card from half the parent's width and stores the image side in width_image, which
 * onBindViewHolder then applies. Binding therefore relies on a card having been created first.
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
import com.pelrelor.karnopluse.model.ModelFileTutorial;

import java.util.ArrayList;
import java.util.List;

public class AdapterTutorial extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelFileTutorial> list = new ArrayList<>();
    private Context context;
    /**
     * Thumbnail side in pixels; it is zero until the first card is created, and each later
     * creation overwrites it.
     */
    int width_image=0;

    public AdapterTutorial(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv;
        ImageView img,img_ic_video;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_android);
            img = itemView.findViewById(R.id.img_android);
            img_ic_video = itemView.findViewById(R.id.img_ic_video);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every view id falls into default, so any click on the card reports the item at its
            // current position.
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
        // Example: a 1080-pixel parent with 10-pixel left and right margins gives 540 - 10 - 10 +
        // 20 = 540 for the card width.
        cardViewMarginParams.width = parent.getWidth() / 2 - cardViewMarginParams.leftMargin - cardViewMarginParams.rightMargin+20;
        v.setLayoutParams(cardViewMarginParams);
        // This is the same sum without the added 20, so in that example the image side is 520 and
        // the card is 20 pixels wider than its square image.
        width_image = parent.getWidth() / 2 - cardViewMarginParams.leftMargin - cardViewMarginParams.rightMargin;
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AdapterTutorial.ViewHolder v = (AdapterTutorial.ViewHolder) viewHolder;
        v.tv.setText(list.get(position).getTitle());
        // Setting both width and height to width_image makes the thumbnail square whatever the
        // source shape.
        ViewGroup.MarginLayoutParams cardViewMarginParams = (ViewGroup.MarginLayoutParams) v.img.getLayoutParams();
        cardViewMarginParams.width = width_image;
        cardViewMarginParams.height = width_image;
        v.img.setLayoutParams(cardViewMarginParams);

        if(list.get(position).getKind().equals("video")) {
            String address=list.get(position).getAddress();
            // The thumbnail path comes from swapping the extension: "clip.mp4" keeps "clip" and
            // loads "clip.jpg". Only the text before the first dot survives, so "a.b.mp4" becomes
            // "a.jpg".
            String[] newArray = address.split("\\.");
            String img_address = newArray[0];
            Glide.with(context).load("http://files.example/api/" + img_address+".jpg")
                    .apply(new RequestOptions().centerCrop())
                    .into(v.img);
            v.img_ic_video.setVisibility(View.VISIBLE);
            v.img_ic_video.setLayoutParams(cardViewMarginParams);
        }else{
            // Rows are recycled, so the icon must be hidden for non-video items, or it would stay
            // visible from a video row bound earlier.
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

    public void add_list(List<ModelFileTutorial> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * Each adapter holds its own listener, so it goes with its screen; the last setter wins.
     */
    private AdapterTutorial.ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, ModelFileTutorial item);
    }

    public void setOnItemClickListener(AdapterTutorial.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
