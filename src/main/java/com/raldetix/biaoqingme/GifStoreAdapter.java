/*
 * RecyclerView adapter for a grid of stored GIF parts. Each cell loads its file from the MShow app
 * folder. Selection is tracked by adapter position in selectedPositions: GifItemClickListener
 * changes it on clicks, and binding reads it to show or hide the mask. sendMode decides whether
 * clicks select at all, and listeners for item clicks and the selection count are set from
 * outside. Every holder made through createGifViewHolder is also kept in gifViews.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifStoreAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, and indexed directly by adapter position.
     */
    private List<ShareablePart> items;

    /**
     * createGifViewHolder appends each new holder here, and nothing in this class removes entries.
     */
    private List<GifViewHolder> gifViews = new ArrayList<GifViewHolder>();

    /**
     * 选中动图的位置集合
     */
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * 默认不选中
     */
    boolean sendMode = true;

    public GifStoreAdapter(Context context, List<ShareablePart> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Optional; when it is null, clicks only toggle selection, and only while sendMode allows it.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    // create new views (invoked by the layout manager)
    public GifViewHolder createGifViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = inflater.inflate(R.layout.item_gif_store, null);
        GifViewHolder gifViewHolder = new GifViewHolder(view);
        gifViews.add(gifViewHolder);
        return gifViewHolder;
    }


    /**
     * Clicks toggle selection only while sendMode is false. It starts as true, so selection is
     * off until this is called.
     */
    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    // replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int holderPosition) {
        // The cast holds because onCreateViewHolder returns only GifViewHolder instances.
        bindGifViewHolder((GifViewHolder) viewHolder, holderPosition);

    }


    /**
     * Loads the cell's file when it exists and otherwise only logs. It then attaches a new click
     * listener that captures this position, and it sets the mask from selectedPositions so a
     * recycled view shows the right selection.
     */
    public void bindGifViewHolder(final GifViewHolder gifViewHolder, final int holderPosition) {
        // The file name comes from the item at this position and is resolved under the MShow app
        // folder.
        File f = FileUtils.getAppFile("MShow", items.get(holderPosition).file);
        if (f.exists()) {
            Application.getImageLoader().loadImage(gifViewHolder.getGifImage(), f);
        } else {
            Logger.error("storge gif adapter ","gif file is not exists" );
        }

        gifViewHolder.getGifImage().setOnClickListener(
                new GifItemClickListener(this, holderPosition, gifViewHolder)
        );

        if (selectedPositions.contains(holderPosition)) {
            // 被选中的动图,显示遮照
            gifViewHolder.getMaskView().setVisibility(View.VISIBLE);
        } else {
            // 不被选中的动图,不显示遮照
            gifViewHolder.getMaskView().setVisibility(View.GONE);
        }
    }

    /**
     * Optional; after each toggle it receives the new number of selected positions.
     */
    SelectionCountListener selectionListener;

    public void setSelectionListener(SelectionCountListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Integer> getSelectedPositions() {
        // Returns the adapter's own list, so callers see later changes and can edit the selection
        // directly.
        return selectedPositions;
    }

    public interface SelectionCountListener {
        void onSelectionCountChanged(int selectedItemCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGifViewHolder(parent, viewType);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the GIF image view and its overlay mask view, both looked up once from the item
     * layout.
     */
    public static class GifViewHolder extends RecyclerView.ViewHolder {
        private final ImageView gifImage;
        private final ImageView maskView;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifImage = (ImageView) itemView.findViewById(R.id.iv_gif);
            maskView = (ImageView) itemView.findViewById(R.id.iv_zhezhao);
        }

        public ImageView getGifImage() {
            return gifImage;
        }

        public ImageView getMaskView() {
            return maskView;
        }
    }

}
