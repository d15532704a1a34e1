/*
 * Hosts the GIF store fragment in the fra_content container. The click handler passes every view
 * to the base class and handles no ids of its own.
 */
package com.raldetix.biaoqingme;

import android.os.Bundle;
import android.view.View;

import com.raldetix.biaoqingme.fragment.GifStoreFragment;
import com.raldetix.biaoqingme.util.Logger;

public class GifStoreActivity extends BaseActivity implements View.OnClickListener
{
    private GifStoreFragment storeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_store);
        storeFragment = GifStoreFragment.getInstance();
        // commit returns the transaction's id, and that id is what gets logged.
        Logger.log("commit result", getSupportFragmentManager().beginTransaction().replace(R.id.fra_content, storeFragment).commit());
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
        default:
            break;
        }
    }
}
