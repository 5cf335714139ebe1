/*
 * RecyclerView adapter that shows one round thumbnail per effect, where row 0 means no effect and
 * rows 1 to 24 map to curve filters. A tap builds the matching GPUImageFilter, hands it to the
 * EffectClickListener, records the row as selected and rebinds every row so only the selected one
 * shows a tick image instead of its thumbnail.
 */
package com.telrania.sketchart.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrania.sketchart.R;
import com.telrania.sketchart.utils.GPUImageFilterTools;
import com.telrania.sketchart.view.CircleImageView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

    private Context mContext;
    private GPUImageFilter mFilter;
    /**
     * Selected row; it starts at 0, so the no-effect row shows the tick before any tap.
     */
    private int mPos;
    private EffectClickListener mEffectClickListener;
    /**
     * Twenty-five thumbnails in row order, with the no-effect button at index 0; this array is one
     * longer than mArrFilters and sets the item count.
     */
    private int[] mArrFilterIcons = {R.drawable.btn_noeffect, R.drawable.image_effect01,
            R.drawable.image_effect02, R.drawable.image_effect03, R.drawable.image_effect04,
            R.drawable.image_effect05, R.drawable.image_effect06,
            R.drawable.image_effect07, R.drawable.image_effect08, R.drawable.image_effect09,
            R.drawable.image_effect10, R.drawable.image_effect11,
            R.drawable.image_effect12, R.drawable.image_effect13, R.drawable.image_effect14,
            R.drawable.image_effect15, R.drawable.image_effect16, R.drawable.image_effect17,
            R.drawable.image_effect18, R.drawable.image_effect19, R.drawable.image_effect20,
            R.drawable.image_effect21, R.drawable.image_effect22, R.drawable.image_effect23,
            R.drawable.image_effect24};
    /**
     * Filter types for rows 1 and up, read at index row minus 1, so their order must stay aligned
     * with the thumbnails after the first.
     */
    private GPUImageFilterTools.FilterType[] mArrFilters = {
            GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG,
            GPUImageFilterTools.FilterType.ACV_DANLAN, GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU,
            GPUImageFilterTools.FilterType.ACV_JIAOPIAN, GPUImageFilterTools.FilterType.ACV_KEAI,
            GPUImageFilterTools.FilterType.ACV_LOMO, GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,
            GPUImageFilterTools.FilterType.ACV_NUANXIN, GPUImageFilterTools.FilterType.ACV_QINGXIN,
            GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01, GPUImageFilterTools.FilterType.ACV_CURVES02,
            GPUImageFilterTools.FilterType.ACV_CURVES03, GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW, GPUImageFilterTools.FilterType.ACV_BERRY,
            GPUImageFilterTools.FilterType.ACV_GREEN, GPUImageFilterTools.FilterType.ACV_MIXED,
            GPUImageFilterTools.FilterType.ACV_YELLOW, GPUImageFilterTools.FilterType.ACV_ZEEBRA,
    };

    public EffectsAdapter(Context context,EffectClickListener effectClickListener){
        mContext = context;
        mFilter = new GPUImageFilter();
        mEffectClickListener = effectClickListener;
    }

    @Override
    public int getItemCount() {
        return mArrFilterIcons.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The thumbnail is set first so a recycled holder that showed a tick gets its own image
        // back when not selected.
        holder.mItemImg.setImageResource(mArrFilterIcons[position]);
        holder.mItemImg.setOnClickListener(v -> {
            // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed or
            // layout is pending, so such taps are ignored; it is read at tap time because the
            // bound position can be stale.
            if(holder.getAdapterPosition()>=0){
                mFilter = (holder.getAdapterPosition()==0)?new GPUImageFilter():
                        GPUImageFilterTools.createFilterForType(mContext,
                                mArrFilters[holder.getAdapterPosition()-1]);
                mEffectClickListener.onEffectClicked(mFilter);
                mPos=holder.getAdapterPosition();
                // Rebinding every row moves the tick; e.g. tapping row 3 builds ACV_DANLAN from
                // mArrFilters[2], sets mPos to 3, and row 3 then shows tickhighlight.
                notifyDataSetChanged();
            }
        });
        if(mPos==position){
            // The no-effect row has its own tick image; every other row shares one.
            holder.mItemImg.setImageResource((position==0)?R.drawable.tickhighlight2:
                    R.drawable.tickhighlight);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView mItemImg;

        ViewHolder(View view) {
            super(view);
            mItemImg = (CircleImageView) view.findViewById(R.id.itemeffect);
        }
    }
}
