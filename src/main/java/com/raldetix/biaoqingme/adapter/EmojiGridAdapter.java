/*
 * Feeds a RecyclerView grid of Emoticon items, each shown as a title and a GifRenderingView, with
 * an optional last footer cell whose add button opens the shop screen. Item rows share one
 * EmojiItemClickListener. It reads back the part held by the clicked GIF view and shares it
 * through this adapter's ShareHelper to targetPackage. The footer's add button is wired to
 * FooterClickListener. The listeners read the package-private fields context, targetPackage,
 * shareHelper and itemListener directly.
 */
package com.raldetix.biaoqingme.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.gif.GifRenderingView;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;

import java.util.List;

public class EmojiGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private List<Emoticon> items;
    Context context;
    String targetPackage;
    /**
     * Default face settings, read once at construction and passed to every bound GIF view.
     */
    private FaceSettings gifConfig;
    private boolean showFooter;
    OnEmojiSelectedListener itemListener;
    ShareHelper shareHelper;

    /**
     * The context must be an Activity because it is cast for the ShareHelper; any other Context
     * throws ClassCastException here. A null items list is allowed and counts as empty.
     */
    public EmojiGridAdapter(Context context, List<Emoticon> items, String targetPackage, boolean showFooter) {
        super();
        this.items = items;
        this.gifConfig = Application.getDefaultFace();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.targetPackage = targetPackage;
        this.showFooter = showFooter;
        this.shareHelper = new ShareHelper((Activity) context);
    }

    public void setItemListener(OnEmojiSelectedListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot after the items: 5 items with showFooter give 6, and a null
        // list with showFooter gives 1.
        if (this.items == null) {
            return showFooter ? 1 : 0;
        } else {
            return showFooter ? this.items.size() + 1 : this.items.size();
        }
    }

    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index items.size(), so with 5 items only position 5 is TYPE_FOOTER;
        // with showFooter false every position is TYPE_ITEM.
        return showFooter && position == (items == null ? 0 : items.size()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers carry no per-position data, so there is nothing to bind.
        if(holder instanceof FooterViewHolder) return;

        if (holder instanceof EmojiViewHolder) {
            EmojiViewHolder viewHolder = (EmojiViewHolder) holder;
            // Position is below items.size() here, since the only slot past the items is the
            // footer.
            Emoticon item = this.items.get(position);

            viewHolder.titleView.setText(item.title);
            viewHolder.gifView.bindRequest(item);
            viewHolder.gifView.loadSource(gifConfig);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ret;
        if (showFooter && viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(R.layout.item_float_grid_footer_layout, null);
            ret = new FooterViewHolder(footer);
        } else {
            View item = inflater.inflate(R.layout.item_float_grid_layout, null);
            ret = new EmojiViewHolder(item);
        }
        return ret;
    }

    /**
     * One listener instance serves every item view; it finds the GIF view inside the clicked view,
     * so it needs no position.
     */
    private final View.OnClickListener itemClickListener = new EmojiItemClickListener(this);

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            View addView = itemView.findViewById(R.id.add_iv);
            addView.setOnClickListener(new FooterClickListener(this, EmojiGridAdapter.this));
        }
    }

    private class EmojiViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        GifRenderingView gifView;

        public EmojiViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_title_view);
            gifView = (GifRenderingView) itemView.findViewById(R.id.item_gif_view);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Receives the part of each tapped grid item after its share has been started.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(ShareablePart shareablePart);
    }


}
