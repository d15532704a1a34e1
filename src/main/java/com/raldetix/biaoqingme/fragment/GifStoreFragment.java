/*
 * Shows the stored shareable parts in a three-column grid and switches it between a send layout
 * and a delete layout. The right button enters delete mode. Cancel returns to send mode and clears
 * the selection. Delete removes the selected parts from the list and marks them as not stored
 * through FaceDataAccess. Back finishes the hosting activity with a result code that depends on
 * the latest delete, and add opens the shop screen and finishes.
 */
package com.raldetix.biaoqingme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldetix.biaoqingme.GifStoreAdapter;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowShopActivity;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GifStoreFragment extends Fragment implements OnClickListener {

    private RecyclerView recyclerView;
    private GifStoreAdapter adapter;
    Button deleteButton;
    private Button addButton, cancelButton;
    private TextView contentText;
    private ArrayList<ShareablePart> selectedParts;
    private static GifStoreFragment instance;
    View rootView;

    /**
     * Keeps one instance in a static field. The first call creates it, and every later call
     * returns that same fragment.
     */
    public static GifStoreFragment getInstance() {
        if (instance == null) {
            instance = new GifStoreFragment();
        }
        return instance;
    }

    /**
     * Starts empty and is replaced in onCreateView by the stored parts that are given to the
     * adapter. Delete removes items from this list.
     */
    List<ShareablePart> parts = new ArrayList<ShareablePart>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gif_store, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_gif);
        deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
        addButton = (Button) rootView.findViewById(R.id.btn_add);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        parts = FaceDataAccess.getStoredShows();
        adapter = new GifStoreAdapter(getActivity(), parts);
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);

        adapter.setSelectionListener(new GifStoreCountListener(this));
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        (rootView.findViewById(R.id.btn_right)).setOnClickListener(this);

        adapter.setItemClickListener(new GifStoreShareListener(this));

        rootView.findViewById(R.id.back).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            int result;
            // Sends 102 when the latest delete press collected at least one part, and 100 when no
            // delete ran or the selection was empty. For example, deleting two parts and then
            // pressing back sends 102.
            if (selectedParts == null || selectedParts.size() <= 0) {
                result = 100;
            } else {
                result = 102;
            }
            getActivity().setResult(result);
            getActivity().finish();
            break;
        case R.id.btn_cancel:
            rootView.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            contentText.setText(R.string.click_send_show);
            // Leaving delete mode restores the send layout. setSendMode(true) goes with this
            // state, false with delete mode, and the selection is cleared.
            adapter.setSendMode(true);
            adapter.getSelectedPositions().clear();
            adapter.notifyDataSetChanged();
            break;
        case R.id.btn_right:
            // Entering delete mode turns send mode off, hides the right and add buttons, and shows
            // delete and cancel.
            adapter.setSendMode(false);
            rootView.findViewById(R.id.btn_right).setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            contentText.setText(R.string.click_select_show);
            break;
        case R.id.btn_delete:
            // The selected positions index the list before removal, so every part is collected
            // first and then removed by equality. Removing by index one at a time would shift the
            // later positions. For a selection of {0, 2} out of five parts, the first and third
            // are collected and the other three remain.
            selectedParts = new ArrayList<ShareablePart>();
            for (int i : adapter.getSelectedPositions()) {
                selectedParts.add(parts.get(i));
            }
            try {
                parts.removeAll(selectedParts);
            } catch (IndexOutOfBoundsException e) {
                Logger.debug("GifStore",
                        " at java.util.ArrayList.throwIndexOutOfBoundsException");
            }
            // The selection is cleared after the removal so no position points past the shortened
            // list. The removed parts are then saved as not stored.
            adapter.getSelectedPositions().clear();
            FaceDataAccess.setShowsStored(selectedParts, false);
            adapter.notifyDataSetChanged();
            break;
        case R.id.btn_add:
            // Opens the shop screen and finishes this one without calling setResult, unlike the
            // back button.
            Intent intent = new Intent(getActivity(), ShowShopActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
            break;
        default:
            break;
        }
    }

}
