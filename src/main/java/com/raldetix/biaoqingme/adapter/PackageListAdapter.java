/*
 * Binds a list of EmojiMeta package rows. Each row shows a Picasso-loaded icon, a title and a
 * description, plus markers driven by string codes for the badge, limit and material type. Two
 * icons show download state, and the row background alternates by position. The view holder caches
 * the views found when a row is inflated. The markers are explicitly shown or hidden on every
 * bind, so recycled rows never keep stale state.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.EmojiMeta;
import com.raldetix.biaoqingme.util.DownloadStatus;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {

    /**
     * Only the array's length is read below; it sets the background alternation period to 2.
     */
    private int[] bgColors = new int[]{0x30FF0000, 0x300000FF};
    private LayoutInflater inflater;
    private Context context;
    private final List<EmojiMeta> items;

    public PackageListAdapter(Context context, List<EmojiMeta> items) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh holder is built only when no recycled row is passed in; otherwise the holder
        // stored as the view tag is reused.
        PackageViewHolder holder = null;
        if (view == null) {
            holder = new PackageViewHolder();
            view = inflater.inflate(R.layout.list_of_show_package, null);
            holder.iconView = (ImageView) view.findViewById(R.id.image_ic_package);
            holder.titleView = (TextView) view.findViewById(R.id.package_title);
            holder.descView = (TextView) view.findViewById(R.id.package_desc);
            holder.hotView = (ImageView) view.findViewById(R.id.img_package_hot);
            holder.newView = (ImageView) view.findViewById(R.id.img_package_new);
            holder.gifView = (ImageView) view.findViewById(R.id.img_ic_gif);
            holder.limitView = (ImageView) view.findViewById(R.id.is_limit_iv);
            view.setTag(holder);
        } else {
            holder = (PackageViewHolder) view.getTag();
        }
        EmojiMeta emojiMeta = (EmojiMeta) getItem(position);
        // getIcon() is passed with R.drawable.empty_photo for the icon. The title comes from
        // getTitle() and the second line from getDescription().
        Picasso.with(context).load(emojiMeta.getIcon()).placeholder(R.drawable.empty_photo).into(holder.iconView);
        holder.titleView.setText(emojiMeta.getTitle());
        holder.descView.setText(emojiMeta.getDescription());
        // Badge "02" shows the hot marker and "03" the new marker. Any other value, including
        // null, hides both, because equals is called on the literal.
        if ("02".equals(emojiMeta.getBadge())) {
            holder.hotView.setVisibility(View.VISIBLE);
            holder.newView.setVisibility(View.GONE);
        } else if ("03".equals(emojiMeta.getBadge())) {
            holder.hotView.setVisibility(View.GONE);
            holder.newView.setVisibility(View.VISIBLE);
        } else {
            holder.hotView.setVisibility(View.GONE);
            holder.newView.setVisibility(View.GONE);
        }
        // getLimit() equal to "1" shows the limit marker. Null or any other value hides it.
        if ("1".equals(emojiMeta.getLimit())) {
            holder.limitView.setVisibility(View.VISIBLE);
        } else {
            holder.limitView.setVisibility(View.GONE);
        }
        // getMaterialType() equal to "02" shows the gif marker.
        if ("02".equals(emojiMeta.getMaterialType())) {
            holder.gifView.setVisibility(View.VISIBLE);
        } else {
            holder.gifView.setVisibility(View.GONE);
        }
        // Download state is looked up by getId(). These two views are not cached in the holder,
        // so they are found again on every bind.
        if (DownloadStatus.isDownloaded(emojiMeta.getId())) {
            view.findViewById(R.id.image_ic_more).setVisibility(View.GONE);
            view.findViewById(R.id.image_ic_dowload).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.image_ic_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.image_ic_dowload).setVisibility(View.GONE);
        }

        // With period 2, odd positions are white and even ones are light grey: position 0 is
        // #FFF4F4F4 and position 1 is #FFFFFFFF.
        if (position % bgColors.length == 1) {
            view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            view.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
        }
        return view;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView casts this result without a null check. It is only called for positions below
        // getCount, which is 0 when the list is null.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the element's hashCode, or 0 when there is no list.
        return items != null ? items.get(position).hashCode() : 0;
    }

    public final class PackageViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView hotView;
        public ImageView newView;
        public ImageView gifView;
        public ImageView limitView;
    }

}
