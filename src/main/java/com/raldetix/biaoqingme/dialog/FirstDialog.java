/*
 * Offers two default faces side by side as a first choice, with options to close, go back home or
 * make a face from scratch. When the face store is empty, onCreateView seeds it from a JSON asset
 * list, copies each thumbnail out of the assets and then reads the store back. onClick indexes the
 * faces list filled there, so the left and right images stand for entries 0 and 1. Picking either
 * one passes it to Application.setDefaultFace, opens package detail and finishes the host
 * activity.
 */
package com.raldetix.biaoqingme.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.BaseActivity;
import com.raldetix.biaoqingme.FaceShopActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowPackageDetailActivity;
import com.raldetix.biaoqingme.UserSelectFaceActivity;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class FirstDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Filled in onCreateView and indexed by onClick for the two image taps.
     */
    List<FaceSettings> faces;

    /**
     * The context argument is not used, so every instance is built the same way.
     */
    public static FirstDialog newInstance(Context context) {
        return new FirstDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Fragment_Style);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the asset named by the default_faces string, parses it as a JSON array and saves each
     * entry as a face. Entries are walked from last to first, so for a three-entry array the save
     * order is 2, 1, 0. A resource, IO or JSON failure outside the copy stops the rest of the load
     * and is only logged.
     */
    private void loadDefaultFaces() {
        try {
            String json = FileUtils.readToString(((BaseActivity) getActivity()).openAsset(getActivity()
                    .getResources().getString(R.string.default_faces)));
            JSONArray all = (JSONArray) new JSONTokener(json).nextValue();

            for (int i = all.length() - 1; i >= 0; --i) {
                FaceSettings fs = FaceSettings.fromJson(all.getJSONObject(i));
                // The thumbnail is copied from the general asset folder to the face file path. If
                // the copy fails, thumb is cleared so the face is still saved, just without a
                // picture.
                try {
                    FileOutputStream os = FileUtils.openOutputStream(FaceShopActivity.getFaceFile(fs.thumb));
                    InputStream is = getActivity().getAssets().open("general/" + fs.thumb);
                    FileUtils.copyStream(is, os);
                } catch (IOException e) {
                    fs.thumb = null;
                    e.printStackTrace();
                }
                FaceDataAccess.saveFace(fs);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_first_create, null);
    	ImageView leftView = (ImageView) view.findViewById(R.id.iv_left);
    	ImageView rightView = (ImageView) view.findViewById(R.id.iv_right);
    	
        faces = FaceDataAccess.getAllFaces();

        // Seeds defaults only when the store returned null or an empty list, then reads them back.
        if (faces == null || faces.size() == 0) {
            loadDefaultFaces();
            faces = FaceDataAccess.getAllFaces();
        }
        
        // Each image loads only when its index exists and has a thumb. With one face, only the
        // left image gets a picture, and the right keeps its layout content.
        if (faces.size() != 0 && faces.get(0) != null && faces.get(0).thumb != null) {
    		Picasso.with(getActivity()).load(FileUtils.getAppFile("Face", faces.get(0).thumb))
                    .placeholder(R.drawable.empty_photo).fit().into(leftView);
        }
        if (faces.size() > 1 && faces.get(1) != null && faces.get(1).thumb != null) {
        	Picasso.with(getActivity()).load(FileUtils.getAppFile("Face", faces.get(1).thumb))
                    .placeholder(R.drawable.empty_photo).fit().into(rightView);
        }
        
        // Clicks are bound whether or not pictures loaded. The size checks in onClick keep an
        // empty slot from doing anything.
        view.findViewById(R.id.iv_left).setOnClickListener(this);
        view.findViewById(R.id.iv_right).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_left).setOnClickListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);
		return view;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
            	MobclickAgent.onEvent(getActivity(), "F_ClosedDefaultFace");
                dismiss();
                break;

            case R.id.iv_left:
            	MobclickAgent.onEvent(getActivity(), "F_ClickedDeafultFace");
                // With no face at index 0 the tap does nothing. Otherwise the face becomes the app
                // default, package detail opens, and the host activity finishes.
                if (faces.size() < 1) {
                    break;
                }
                Application.setDefaultFace(faces.get(0));
                startActivityForResult(new Intent(getActivity(), ShowPackageDetailActivity.class), 0);
                getActivity().finish();
                break;
                
            // Going home both dismisses the dialog and finishes the host activity.
            case R.id.tv_left:
            	MobclickAgent.onEvent(getActivity(), "F_BackHomeDefaultFace");
            	dismiss();
            	getActivity().finish();
            	break;

            case R.id.iv_right:
            	MobclickAgent.onEvent(getActivity(), "F_ClickedDefaultFace");
                // Same flow as the left image, for the entry at index 1.
                if (faces.size() < 2) {
                    break;
                }
                Application.setDefaultFace(faces.get(1));
                startActivityForResult(new Intent(getActivity(), ShowPackageDetailActivity.class), 0);
                getActivity().finish();
                break;

            case R.id.tv_right:
            	MobclickAgent.onEvent(getActivity(), "F_SelfMakeDefaultFace");
            	// Opens face selection for a result with a fixed gender extra. Unlike the image
            	// taps, this leaves the dialog and host open.
            	Intent intent =  new Intent(getActivity(), UserSelectFaceActivity.class);
            	intent.putExtra("gender", "男");
                startActivityForResult(intent, 0);
                break;
        }
    }
}
