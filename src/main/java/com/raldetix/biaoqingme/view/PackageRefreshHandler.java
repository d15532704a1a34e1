/*
 * On any message, reloads the category whose theme equals the shown package's name, copies its
 * fields onto the entry with that theme in the activity's list, then passes the list back through
 * setPackages. A null context skips the whole refresh.
 */
package com.raldetix.biaoqingme.view;

import android.os.Handler;
import android.os.Message;

import com.raldetix.biaoqingme.ShowPackageActivity;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.Category;

import java.util.List;

class PackageRefreshHandler extends Handler {
    final UpdateShowPackageView view;
    PackageRefreshHandler(final UpdateShowPackageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        final ShowPackageActivity activity = (ShowPackageActivity) view.context;
        if (activity != null) {
            final List<Category> list = activity.getPackages();
            // cat is null when nothing matches; then no entry changes, yet the list is still set
            // again.
            final Category cat = FaceDataAccess.getPackageByTheme(view.showPackage.getName());
            for (final Category c : list) {
                if (cat != null && c.theme.equals(cat.theme)) {
                    c.category = cat.category;
                    c.title = cat.title;
                    c.description = cat.description;
                    c.coverName = cat.coverName;
                    c.weight = cat.weight;
                    c.weightTimestamp = cat.weightTimestamp;
                    c.language = cat.language;
                    c.theme = cat.theme;
                    c.showNum = cat.showNum;
                    // date is only replaced on entries that already had one, so a null date stays
                    // null.
                    if (c.date != null) {
                        c.date = cat.date;
                    }
                    // Only the first entry with that theme is updated.
                    break;
                }
            }
            activity.setPackages(list);
        }
    }
}
