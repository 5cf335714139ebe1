/*
 * Shows a row of round effect thumbnails and reports the picked effect as a filter config string
 * through SketchartListener. The thumbnail array and the config array are read by the same index:
 * the item count comes from the thumbnails, and a tap sends the config at that index. The tapped
 * index is kept in mPostion, and each bind compares it with its own position to show or hide a
 * highlight. After a tap, every row is rebound so the highlight moves.
 */
package com.telrania.sketchart.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrania.sketchart.R;
import com.telrania.sketchart.view.CircleImageView;
import com.squareup.picasso.Picasso;

public class SketchartAdapter extends RecyclerView.Adapter<SketchartAdapter.ViewHolder> {

    private Context mContext;
    private SketchartListener mRvEffectListener;

    /**
     * Indexed by item position. It must hold at least as many entries as Effect_thumb, since a tap
     * on any thumbnail reads this array at the same index; both hold 24 here.
     */
    private String[] EFFECT_CONFIGS = {
            "@adjust brightness 0.01",
            "@adjust colorbalance 0.2 0.13 0.17 @adjust hue 6.07375",
            "@curve R(0, 0)(165, 122)(255, 255)G(0, 0)(113, 132)(255, 255)B(0, 0)(149, 127)(255, 255)",
            "@curve R(0, 0)(135, 122)(140, 122)(157, 154)(255, 255)G(0, 0)(143, 127)(255, 255)B(0, 0) (145, 127)(255, 255)",
            "@curve R(0, 0)(159, 119)(255, 255)G(0, 0)(127, 127)(255, 255)B(0, 0)(103, 124)(255, 255) @adjust colorbalance 0.23 0 0",
            "@curve R(0, 0)(138, 154)(255, 255)G(0, 0)(164, 149)(255, 255)B(0, 0)(113, 143)(255, 255) @adjust colorbalance -0.14 -0.05 0",
            "@curve R(0, 0)(176, 143)(255, 255)G(0, 0)(127, 140)(255, 255)B(0, 0)(143, 119)(255, 255) @adjust contrast 1.12 @adjust colorbalance 0.22 0 0",
            "@curve R(0, 0)(132, 160)(255, 255) @adjust colorbalance 0.07 0.1 0.11",
            "@curve R(0, 0)(184, 153)(255, 255)G(0, 0)(154, 140)(255, 255)B(0, 0)(116, 133)(162, 133) (255, 255) @adjust shadowhighlight -188 -20",
            "@adjust hsl -0.03 0.17 -0.08 @curve G(0, 0)(202, 219)(255, 255)",
            "@curve R(0, 0)(188, 151)(255, 255)G(0, 0)(116, 130)(255, 255)B(0, 0)(113, 133)(255, 255) @adjust hue 0.349066",
            "@curve R(0, 0)(114, 125)(255, 255)G(0, 0)(141, 109)(255, 255)B(0, 0)(156, 122)(255, 255) @adjust hue 0.244346",
            "@adjust saturation 2.04 @adjust colorbalance 0.1 -0.1 -0.2",
            "@adjust contrast 1.28 @curve R(0, 0)(103, 149)(255, 255)G(0, 0)(168, 157)(255, 255)B(0, 0) (127, 148)(164, 148)(255, 255)",
            "@adjust hue 5.77704 @adjust colorbalance 0.36 0.1 -0.68",
            "@adjust contrast 1.8 @adjust colorbalance -0.3 0 0.3",
            "@adjust whitebalance -0.3 1 @adjust hue 5.75959 @adjust contrast 1.08",
            "@adjust brightness 0.5 @adjust contrast 1.4 @adjust hue 0.174533 @curve R(0, 0)(105, 82)(255, 255)G(0, 0) (180, 164)(255, 255)",
            "@vignette 0.22 1 @curve R(0, 0)(168, 167)(255, 255)G(0, 0)(181, 140)(255, 255)B(0, 0)(71, 100)(255, 255)",
            "@vignette 0.05 1 @adjust contrast 1.24 @curve R(0, 0)(204, 188)(255, 255)G(0, 0)(162, 138)(255, 255)B(0, 0) (143, 159)(255, 255)",
            "@adjust colorbalance 0.1 -0.1 0.1 @adjust saturation 0.9 @adjust shadowhighlight -156 30 @curve R(0, 0) (90, 145)(255, 255)",
            "@adjust shadowhighlight -120 -30 @adjust whitebalance -0.3 1.24",
            "@vignette 0.2 0.99 @adjust contrast 1.4 @adjust hue 5.75959 @adjust exposure -0.06",
            "@style min @adjust hue 6.10865 @vignette 0.4 1"


    };


    /**
     * One drawable per item, and its length sets the item count. Entry 0 (btn_none) pairs with the
     * first config, which is sent without the sketch base chain.
     */
    private int[] Effect_thumb = {
            R.drawable.btn_none,
            R.drawable.image_thumb01, R.drawable.image_thumb02,
            R.drawable.image_thumb03, R.drawable.image_thumb04, R.drawable.image_thumb05,
            R.drawable.image_thumb06, R.drawable.image_thumb07, R.drawable.image_thumb08,
            R.drawable.image_thumb09, R.drawable.image_thumb10, R.drawable.image_thumb11,
            R.drawable.image_thumb12, R.drawable.image_thumb13, R.drawable.image_thumb14,
            R.drawable.image_thumb15, R.drawable.image_thumb16, R.drawable.image_thumb17,
            R.drawable.image_thumb18, R.drawable.image_thumb19, R.drawable.image_thumb20,
            R.drawable.image_thumb21, R.drawable.image_thumb22, R.drawable.image_thumb23

    };
    /**
     * Index of the highlighted item, written by the click handler and read during binding. It
     * starts at 1, so the second thumbnail is highlighted before any tap.
     */
    private int mPostion = 1;


    public SketchartAdapter(Context context, SketchartListener listener) {

        mRvEffectListener = listener;
        mContext = context;

    }

    @Override
    public int getItemCount() {
        return Effect_thumb.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Loads a drawable resource id, not a URL, into the round thumbnail.
        Picasso.get().load(Effect_thumb[position]).into(holder.mItemImg);

        holder.mItemImg.setOnClickListener(v -> {
            // getAdapterPosition returns NO_POSITION (-1) while the row has no current position,
            // so such taps are ignored.
            if (holder.getAdapterPosition() >= 0) {
                mPostion = holder.getAdapterPosition();
                // Every effect except the first is applied on top of the sketch base filter
                if (holder.getAdapterPosition() == 0)
                    mRvEffectListener.onRvEffectClick(EFFECT_CONFIGS[holder.getAdapterPosition()]);
                else

                mRvEffectListener.onRvEffectClick("@style edge 1 2 @curve RGB(0, 255)(255, 0) @adjust saturation 0 @adjust level 0.33 0.99 0.93 " + EFFECT_CONFIGS[holder.getAdapterPosition()]);
                // The base chain ends with a space, so a tap on item 12 sends the chain followed
                // by "@adjust saturation 2.04 @adjust colorbalance 0.1 -0.1 -0.2". Rebinding every
                // row then hides the old highlight and shows the new one.
                notifyDataSetChanged();
            }
        });

        // Runs on every bind, including for recycled holders, so each row's highlight visibility
        // is reset rather than left over from a previous item.
        if (mPostion == position) {
            holder.mItemHighlight.setVisibility(View.VISIBLE);
        } else
            holder.mItemHighlight.setVisibility(View.GONE);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because the RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sketch, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the thumbnail view and the highlight overlay view for each inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mItemImg;
        private CircleImageView mItemHighlight;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemImg = itemView.findViewById(R.id.itemsketch);
            mItemHighlight = itemView.findViewById(R.id.itemhighlight);

        }
    }
}
