/*
 * Binds a flat list of HisModel rows to a RecyclerView, drawing section rows with an account label
 * and a button, and item rows with server, level and role texts. Each row's view type is the
 * ordinal of its ITEM_TYPE, and onCreateViewHolder chooses the layout from it. A tap on a
 * section's button reports its adapter position through HisAdapterListener. The adapter keeps the
 * caller's list rather than a copy, so the caller must notify it after changing that list.
 */
package com.qo.qsdk.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qo.qsdk.model.HisModel;
import com.qo.qsdk.utils.DynamicUtils;

import java.util.List;

public class HisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HisModel> mDatas;
    private Context mContext;
    /**
     * May be null; it is read at click time, so a listener set after holders exist still receives
     * taps, and taps are ignored while it is unset.
     */
    HisAdapterListener mHisAdapterListener;

    public HisAdapter(Context context, List<HisModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setHisAdapterListener(HisAdapterListener listener) {
        mHisAdapterListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Only ITEM_TYPE_ITEM gets the item layout; every other ordinal falls through to the
        // section layout.
        if (viewType == HisModel.ITEM_TYPE.ITEM_TYPE_ITEM.ordinal()) {
            return new NormalHolder(inflater.inflate(DynamicUtils.layout(parent.getContext(), "qsdk_his_item"), parent, false));
        }

        return new SectionHolder(inflater.inflate(DynamicUtils.layout(parent.getContext(), "qsdk_his_item_title"), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows getItemViewType, so section rows show only the account while
        // item rows show the other three fields.
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).mTV.setText(mDatas.get(position).getAccount());
        } else {
            NormalHolder itemHolder = (NormalHolder) holder;
            itemHolder.mServer.setText(mDatas.get(position).getServer());
            itemHolder.mLevel.setText(mDatas.get(position).getLevel());
            itemHolder.mRole.setText(mDatas.get(position).getRole());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the enum ordinal, which follows the declaration order of ITEM_TYPE;
        // onCreateViewHolder compares against the same ordinal, so both stay consistent.
        return mDatas.get(position).getItemType().ordinal();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView mServer;
        public TextView mLevel;
        public TextView mRole;

        public NormalHolder(View itemView) {
            super(itemView);
            mServer = itemView.findViewById(DynamicUtils.id(itemView.getContext(), "server"));
            mLevel = itemView.findViewById(DynamicUtils.id(itemView.getContext(), "level"));
            mRole = itemView.findViewById(DynamicUtils.id(itemView.getContext(), "role"));
        }
    }

    public class SectionHolder extends RecyclerView.ViewHolder {

        public TextView mTV;
        public TextView mBtn;

        public SectionHolder(View itemView) {
            super(itemView);

            mTV = itemView.findViewById(DynamicUtils.id(itemView.getContext(), "t"));
            mBtn = itemView.findViewById(DynamicUtils.id(itemView.getContext(), "btn"));

            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHisAdapterListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is
                        // being removed or rebound, and that value is passed on unchanged.
                        mHisAdapterListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the adapter position of a section row whose button was tapped.
     */
    public interface HisAdapterListener {
        void onItemClick(int position);
    }
}
