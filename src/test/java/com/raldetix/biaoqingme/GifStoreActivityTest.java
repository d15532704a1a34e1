/*
 * Builds a returning user with a face and three stickers, opens the kept-sticker screen from the
 * package detail's heart button, and checks the grid, the share sheet, delete mode and the add
 * button. The detail screen is destroyed before the store is built from the intent it started. The
 * gif helper finds a view inside the cell at a given adapter position.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.fragment.ShareDialogFragment;
import com.raldetix.biaoqingme.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The kept stickers, opened from the package detail's heart. */
@RunWith(RobolectricTestRunner.class)
public class GifStoreActivityTest {

	private static View gif(RecyclerView grid, int position, int id) {
		// findViewHolderForAdapterPosition returns null for a cell that is not laid out, so only
		// visible positions can be used here.
		return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	@Test
	public void keptStickersAreSharedAndUnkept() throws Exception {
		ReturningUser.face(FreshApp.start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a.gif and b.gif end up kept and c.gif does not, as the two cells and the isShowStored
		// checks below show.
		ReturningUser.sticker("a.gif", 1);
		ReturningUser.sticker("b.gif", 1);
		ReturningUser.sticker("c.gif", 0);
		ActivityController<ShowPackageDetailActivity> detail = Robolectric.buildActivity(ShowPackageDetailActivity.class).setup();
		detail.get().findViewById(R.id.ib_store).performClick();
		Intent intent = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
		// Destroyed so that only the store screen is live from here on.
		detail.destroy();

		GifStoreActivity store = Robolectric.buildActivity(GifStoreActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView grid = (RecyclerView) store.findViewById(R.id.rv_gif);
		assertEquals(2, grid.getAdapter().getItemCount());

		// a tap shares the sticker, through the share sheet without the store tick
		gif(grid, 0, R.id.iv_gif).performClick();
		// The share sheet is a fragment, so pending transactions are run before it is looked up
		// under the empty tag.
		store.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		ShareDialogFragment sheet = (ShareDialogFragment) store.getSupportFragmentManager().findFragmentByTag("");
		View page = sheet.getView().findViewById(R.id.viewpager).findViewWithTag(0);
		// The sheet's first page, tagged 0, hides its store tick here.
		assertEquals(View.GONE, page.findViewById(R.id.ck_share).getVisibility());
		sheet.getView().findViewById(R.id.button_share_qq).performClick();
		assertEquals("com.tencent.mobileqq.activity.JumpActivity", shadowOf(store).getNextStartedActivity().getComponent().getClassName());

		// delete mode: the picked sticker is no longer kept, its GIF stays
		store.findViewById(R.id.btn_right).performClick();
		// In delete mode a tap selects the cell and shows its overlay instead of sharing.
		gif(grid, 0, R.id.iv_gif).performClick();
		assertEquals(View.VISIBLE, gif(grid, 0, R.id.iv_zhezhao).getVisibility());
		store.findViewById(R.id.btn_delete).performClick();
		assertEquals(1, grid.getAdapter().getItemCount());
		// Cell 0 held b.gif; deleting it only unkeeps it, so a.gif stays kept and b.gif stays on
		// disk.
		assertFalse(FaceDataAccess.isShowStored("b.gif"));
		assertTrue(FaceDataAccess.isShowStored("a.gif"));
		assertTrue(FileUtils.getAppFile("MShow", "b.gif").exists());
		store.findViewById(R.id.btn_cancel).performClick();
		assertEquals(View.VISIBLE, store.findViewById(R.id.btn_right).getVisibility());

		// Add opens the sticker shop and finishes the store screen.
		store.findViewById(R.id.btn_add).performClick();
		assertEquals(ShowShopActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
		assertTrue(store.isFinishing());
	}
}
