/*
 * Feeds a RecyclerView grid of ShareablePart items, each shown as a name and a thumbnail read from
 * the app's MShow directory. Tapping a thumbnail goes to one shared EmojiShareListener. That
 * listener finds the item from the Integer position tag set during binding and shares its file
 * through this adapter's ShareHelper to targetPackage. It reads the package-private fields
 * context, items, targetPackage and shareHelper directly.
 */
package com.raldetix.biaoqingme.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.imaging.cache.loader.ImageLoader;

import java.io.File;
import java.util.List;

public class StoreGridAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    Context context;
    private ImageLoader imageLoader;
    private File cacheDir;
    private final String qqPackage = "com.tencent.mobileqq";
    private final String wechatPackage = "com.tencent.mm";
    String targetPackage;
    List<ShareablePart> items;
    ShareHelper shareHelper;

    /**
     * The context must be an Activity because it is cast for the ShareHelper; a null items list
     * gives an empty grid.
     */
    public StoreGridAdapter(Context context, List<ShareablePart> items, String targetPackage) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.targetPackage = targetPackage;
        this.shareHelper = new ShareHelper((Activity) context);

        // Resolved once; bindHolder looks up each item's file name in this directory.
        this.cacheDir = FileUtils.getAppDir("MShow");
        this.imageLoader = Application.getImageLoader();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever builds StoreViewHolder.
        bindHolder((StoreViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(StoreViewHolder holder, int position) {
        ShareablePart item = this.items.get(position);
        holder.titleView.setText(item.name);
        // The tag is rewritten on every bind, so a recycled view always reports its current
        // position to EmojiShareListener.
        holder.thumbView.setTag(position);
        // Only the thumbnail gets the listener, not the whole row.
        holder.thumbView.setOnClickListener(clickListener);

        File thumbFile = new File(cacheDir, item.file);
        // Only thumbnails already in the cache directory are displayed. Nothing is fetched here; a
        // recycled view without one shows the empty picture, not the previous item's.
        if (thumbFile.exists()) {
            imageLoader.display(holder.thumbView, thumbFile);
        } else {
            holder.thumbView.setImageResource(R.drawable.empty_photo);
        }
    }

    public StoreViewHolder createHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.item_float_grid_store_layout, null);
        return new StoreViewHolder(layout);
    }

    /**
     * One instance serves all rows, since the position comes from the clicked view's tag.
     */
    private View.OnClickListener clickListener = new EmojiShareListener(this);

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView titleView;

        public StoreViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.item_store_view);
            titleView = (TextView) itemView.findViewById(R.id.item_title_view);
        }

    }

}
