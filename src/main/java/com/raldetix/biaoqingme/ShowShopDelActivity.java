/*
 * Lists the packs already stored on the device so the user can manage them. onCreate reads stored
 * entries through FileUtils.listEmojiMaps, and each entry carries a cover path and a JSON text.
 * Each JSON text is parsed for id, title and description, and an entry that fails to parse is
 * skipped. An empty result hides the list and shows the download prompt instead.
 */
package com.raldetix.biaoqingme;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.raldetix.biaoqingme.adapter.ShowShopDelAdapter;
import com.raldetix.biaoqingme.data.EmojiMeta;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShowShopDelActivity extends BaseActivity {

    private ListView listView;
    private ShowShopDelAdapter adapter;
    private List<EmojiMeta> packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_shop_del);

        // packages must be filled before the adapter is built from it.
        loadLocalPackages();
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ShowShopDelAdapter(this, packages);
        listView.setAdapter(adapter);
        // With nothing stored, the list is replaced by the shop_dowload view.
        if (packages.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.shop_dowload).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing for "ManageShop"; it is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ManageShop");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ManageShop");
        MobclickAgent.onPause(this);
    }

    /**
     * Each entry is parsed inside its own try, so a bad entry drops only itself. For example, with
     * three entries where the middle one lacks "title", two packs are listed. The cover path
     * becomes the icon.
     */
    private void loadLocalPackages() {

        List<Map<String, String>> jsonList = FileUtils.listEmojiMaps();
        packages = new ArrayList<EmojiMeta>();
        for (int i = 0, s = jsonList.size(); i < s; i++) {
            Map<String, String> jsonData = jsonList.get(i);
            try {
                EmojiMeta emojiMeta = new EmojiMeta();
                String cover = jsonData.get("cover");
                String json = jsonData.get("json");

                JSONObject jsonObject = new JSONObject(json);
                String _id = jsonObject.get("").toString();
                String title = jsonObject.get("title").toString();
                String description = jsonObject.get("description").toString();
                emojiMeta.setId(_id);
                emojiMeta.setTitle(title);
                emojiMeta.setDescription(description);
                emojiMeta.setIcon(cover);
                packages.add(emojiMeta);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
