/*
 * Binds a list of banner entries to rows inflated from ad_banner_layout, setting a description
 * text and loading an icon and a larger image through Picasso. Tapping either the row's layout or
 * its button opens a Play Store details page built from the entry's package id, but only when the
 * entry's promo flag is the string "1". The constructor keeps the list reference it is given, so
 * the list's current size is the row count.
 */
package com.telrania.sketchart.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.sketchart.Pojos.BannerPOJO;
import com.telrania.sketchart.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RvBannerAdapter extends RecyclerView.Adapter<RvBannerAdapter.ViewHolder> {

    /**
     * This is the caller's list object, so adding to or removing from it changes the count
     * reported by getItemCount.
     */
    private ArrayList<BannerPOJO> mAlBanner;
    /**
     * Used both to inflate rows and to start the store page on a tap.
     */
    private Context mContext;

    public RvBannerAdapter(Context context, ArrayList<BannerPOJO> alBanner) {
        mContext = context;
        mAlBanner = alBanner;
    }

    @Override
    public int getItemCount() {
        return mAlBanner.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (mAlBanner.size() > 0) {
            holder.mItemPackageText.setText(mAlBanner.get(holder.getAdapterPosition()).getPackageDesc());
            Picasso.get().load(mAlBanner.get(holder.getAdapterPosition()).getIcon()).into(holder.mItemIcon);
            Picasso.get().load(mAlBanner.get(holder.getAdapterPosition()).getImageNew()).into(holder.mItemBannerImage);

            // Both click handlers read the position when tapped, not when bound, so a row shifted
            // since binding still opens its current entry. A row with no position yet (list
            // changed, not laid out again) or being removed opens nothing.
            holder.mItemBannerLl.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                if (mAlBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1"))
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAlBanner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));

            });

            // The button behaves the same as the row tap, so both lead to the same page.
            holder.mItemBtn.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                if (mAlBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1"))

                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAlBanner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));

            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_banner_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the five child views once per inflated row, so rebinding a recycled row only sets
     * content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mItemBannerLl;
        private ImageView mItemBannerImage;
        private ImageView mItemIcon;
        private TextView mItemPackageText;
        private Button mItemBtn;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemBannerLl = itemView.findViewById(R.id.banner_layout);
            mItemBannerImage = itemView.findViewById(R.id.banner_icon_imageview);
            mItemIcon = itemView.findViewById(R.id.icon);
            mItemPackageText = itemView.findViewById(R.id.packageDesc);
            mItemBtn = itemView.findViewById(R.id.cta);
        }
    }
}
