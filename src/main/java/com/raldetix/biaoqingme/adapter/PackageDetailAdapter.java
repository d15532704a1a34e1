/*
 * Binds a list of emoticons into a RecyclerView, giving each row a GIF view that renders the
 * emoticon over the default face, plus a title. Every holder created is kept in holders in
 * creation order. getShows rebuilds the shareable parts from the six newest holders, and
 * generatePendingGifs resubmits generation work for holders whose GIF is not cached yet. The shows
 * list is filled during binding and replaced wholesale by getShows. Row clicks go through
 * PackageDetailItemClickListener, which is given this adapter and the row position.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.gif.GifRenderingView;
import com.raldetix.biaoqingme.gif.GifTaskManager;
import com.raldetix.biaoqingme.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailAdapter extends RecyclerView.Adapter {

    /**
     * The list is used as given, so item count and binding always reflect its current contents; it
     * must not be null, since getItemCount calls size on it.
     */
    private List<Emoticon> items = null;
    private LayoutInflater inflater;
    private Context context;

    boolean isCompact;

    private List<ShareablePart> shows = new ArrayList<ShareablePart>();

    /**
     * Grows by one per created holder and is only trimmed in getShows; it is the only source for
     * getShows and generatePendingGifs.
     */
    private List<DetailItemHolder> holders  = new ArrayList<DetailItemHolder>();

    OnItemClickListener itemClickListener;

    public static interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }

    public static class DetailItemHolder extends RecyclerView.ViewHolder {
        private final GifRenderingView gifView;
        private final TextView textView;

        public DetailItemHolder(View itemView) {
            super(itemView);
            gifView = (GifRenderingView)itemView.findViewById(R.id.item_gif_view);
            textView = (TextView) itemView.findViewById(R.id.item_text_tv);
        }

        public GifRenderingView getGifView() {
            return gifView;
        }

        public TextView getTextView() {
            return textView;
        }

    }

	public PackageDetailAdapter(Context context, List<Emoticon> items, boolean isCompact) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.isCompact = isCompact;
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DetailItemHolder) holder, position);
    }

    @Override
    public DetailItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        return createItemHolder(viewGroup, viewType);
    }

	public DetailItemHolder createItemHolder(ViewGroup viewGroup, int viewType) {
	    View contentView = inflater.inflate(R.layout.item_package_detail_layout, null);
        Logger.debug("--->", "onCreateViewHolder" + holders.size());
	    DetailItemHolder detailItemHolder = new DetailItemHolder(contentView);
        // Recording the holder at creation rather than at bind time means a recycled holder
        // appears once, however often it is rebound.
        holders.add(detailItemHolder);
        return detailItemHolder;
	}

	public void bindViewHolder(DetailItemHolder holder, final int position) {

	    Emoticon emoticon = items.get(position);
        holder.getGifView().bindRequest(emoticon);

        // Show info already in the list is skipped, so rebinding the same row does not add it
        // twice; equality is whatever ShareablePart defines.
        if (!shows.contains(holder.getGifView().prepareShowInfo(false)))
            shows.add(holder.getGifView().prepareShowInfo(false));

        Logger.debug("--->", "onBindViewHolder");
        holder.getGifView().loadSource(Application.getDefaultFace());

        holder.getTextView().setText(emoticon.title);

        // A new listener per bind captures the current position, so a recycled view reports the
        // row it now shows.
        holder.getGifView().setOnClickListener(new PackageDetailItemClickListener(this, position));

    }

	@Override
    public int getItemCount() {
        return items.size();
    }

	public List<ShareablePart> getShows(){
        // The list is replaced rather than cleared, so a list returned by an earlier call keeps
        // its contents.
        shows = new ArrayList<ShareablePart>();
        // keep only the six most recent holders
        while (holders.size() > 6)
            holders.remove(0);

        for (DetailItemHolder holder : holders)
            shows.add(holder.getGifView().getMShow());

	    return shows;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener){
	    this.itemClickListener = itemClickListener;
	}

	public void generatePendingGifs() {
	    List<Runnable> pendingTasks = new ArrayList<Runnable>();

	    // Only holders still in the list are checked, so after getShows has trimmed it at most six
	    // are considered.
	    for (DetailItemHolder holder : holders) {
	        if (!holder.getGifView().isGifCached())
	            pendingTasks.add(holder.getGifView().getGifGenerateRunable());
	    }

        // Nothing is submitted when every GIF is already cached.
        if (pendingTasks.size() > 0)
            GifTaskManager.getInstance().resubmitTasks(pendingTasks);
	}
}
