/*
 * Lists downloaded emoticon packages with their icon, title, description and a delete button, and
 * alternates the row backgrounds. Deleting a row removes the package's theme record and its folder
 * under the app's emoji assets. For a folder that maps to no category, it first reapplies the
 * property files in that folder to the default face settings, using face and part configs loaded
 * from assets in the constructor. When the last row is gone, the hosting ShowShopDelActivity swaps
 * its list for its download view.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowShopDelActivity;
import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.EmojiMeta;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowShopDelAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the length of this array is read, as the period of the row colour alternation.
     */
    private int[] rowColors = {0x30FF0000, 0x300000FF};

    private List<EmojiMeta> items = null;
    
    /**
     * Both configs stay null when reading or parsing in the constructor fails, because the
     * exceptions are only printed.
     */
    private JSONObject partConfig;
    private JSONObject faceConfig;
    
	public final class ShopItemHolder {
		public ImageView icon;
		public TextView title;
		public TextView description;
		public ImageButton deleteButton;
	}

	public ShowShopDelAdapter(Context context, List<EmojiMeta> items) {
		this.context = context;
		this.items = items;
		
		InputStream stream;
		try {
			Resources res = context.getResources();
			stream = context.getAssets().open(res.getString(R.string.default_config_face));
			// The face config is the element at index 1 of the JSON array in the asset named by
			// the string resource.
			faceConfig = new JSONArray(FileUtils.readToString(stream)).getJSONObject(1);
			stream = context.getAssets().open("config/part_db.json");
			partConfig = new JSONObject(FileUtils.readToString(stream));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ShopItemHolder holder = null;
		// A new view stores its holder as its tag and a recycled view reuses it, so the
		// findViewById lookups happen once per view.
		if (convertView == null) {
			holder = new ShopItemHolder();

			convertView = inflater
					.inflate(R.layout.list_of_show_shop_del, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.image_ic_package);
			holder.title = (TextView) convertView
					.findViewById(R.id.package_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.package_desc);
			holder.deleteButton = (ImageButton) convertView
			        .findViewById(R.id.image_shop_del);

			convertView.setTag(holder);

		} else {
			holder = (ShopItemHolder) convertView.getTag();
		}
        
		EmojiMeta item = (EmojiMeta) getItem(position);
		// An empty icon path clears the image, so a recycled row does not keep the previous
		// package's icon.
		if (!TextUtils.isEmpty(item.getIcon())) {
			File img = new File(item.getIcon());
			Bitmap bmp = FileUtils.decodeBitmapFile(img);
			holder.icon.setImageBitmap(bmp);
		} else {
			holder.icon.setImageBitmap(null);
		}
		
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
		
		// The listener captures this bind's position and is replaced on every bind.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(position));
		
		//偶数行背景白色，奇数行背景灰色
		if(position % rowColors.length == 1){
			convertView.setBackgroundColor(Color.parseColor("#FFF4F4F4"));//灰色
		} else{
			convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));//白色
		}
		
		return convertView;
	}


	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; an out-of-range position otherwise throws from
		// the list.
		return items != null && items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode rather than its position.
		return items != null ? items.get(position).hashCode() : 0;
	}
	
	/**
	 * 删除一个item
	 */
	public void deleteItem(int index) {
	    EmojiMeta item = (EmojiMeta) getItem(index);
	    // A package's files live in a folder named by its id under the emoji assets in the app
	    // directory.
	    File oldPath = FileUtils.getAppDir(".assets/emoji" + File.separator + item.getId());
	    
	    FaceDataAccess.deleteTheme(item.getId());
	    
	    // Property files are applied only when the folder maps to no category. This loop has to
	    // run before deleteRecursively below removes those files.
	    if (TextUtils.isEmpty(AssetPaths.getCategory(oldPath))) {
	        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
	        FaceSettings settings = Application.getDefaultFace();
	        
	        // 先应用该表情包中还有的prop.txt文件
	        for (File file : oldPath.listFiles()) {
	            // Both .properties and .properties.txt names are accepted.
	            if (file.getName().endsWith(".properties") || file.getName().endsWith(".properties.txt"))
	                FaceDataAccess.applyFaceFile(db, file.getName(), oldPath, partConfig, faceConfig, settings);
	        }
	        
            // 保存记录
            Application.setDefaultFace(settings);
	    }
	    
	    FileUtils.deleteRecursively(oldPath);
	    			
		// The list entry is removed only after the files are gone, and notifyDataSetChanged makes
		// later binds use the shifted positions.
		items.remove(index);
		this.notifyDataSetChanged();
		
		// The cast requires the adapter's context to be ShowShopDelActivity, where the list and
		// download views are looked up.
		if (items.isEmpty()) {
			((ShowShopDelActivity)context).findViewById(R.id.listView).setVisibility(View.GONE);
			((ShowShopDelActivity)context).findViewById(R.id.shop_dowload).setVisibility(View.VISIBLE);
		}
	}
	
	class DeleteClickListener implements View.OnClickListener {
	    private int position;

	    DeleteClickListener(int position) {
	        this.position = position;
	    }

	    @Override
	    public void onClick(View view) {
            // The id check limits this listener to the delete button.
            if (view.getId() == R.id.image_shop_del) {
                EmojiMeta item = (EmojiMeta) getItem(position);
                Map<String, String> map = new HashMap<String, String>();
                // The analytics event carries the package id, which is read before deleteItem
                // removes the item.
                map.put("ShowPackageId", item.getId());
                MobclickAgent.onEvent(context, "DelShopShowPackage", map);
                
                deleteItem(position);
            }
        }
	}
}
