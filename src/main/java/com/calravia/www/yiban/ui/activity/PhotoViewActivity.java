/*
 * Shows one image full screen in a zoomable PhotoView. Its address comes from the "photo_url"
 * extra and is loaded through AppContext.finalBitmap. The back button simply finishes the
 * activity.
 */
package com.calravia.www.yiban.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener{
    private PhotoView phtv_tupian;
    private String photo_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        photo_url = getIntent().getStringExtra("photo_url");
        phtv_tupian = (PhotoView) findViewById(R.id.phtv_tupian);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The | operator makes both vendor calls run every time. ll_biao_ti is visible only when
        // at least one succeeded on KitKat or newer.
        if (setMiuiStatusBarDarkMode(this,true) | setMeizuStatusBarDarkIcon(this,true)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
        // Loading is skipped when isEmpty reports the URL empty, which leaves the PhotoView
        // without an image.
        if (!Tools.getInstance().isEmpty(photo_url)) {
            AppContext.finalBitmap.display(phtv_tupian, photo_url);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
