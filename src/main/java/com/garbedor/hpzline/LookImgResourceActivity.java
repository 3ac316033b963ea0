/*
 * Shows the image at the URL or path passed in the "path" intent extra full screen, and closes
 * when the image is tapped.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.SystemHelper;

/**
 * 查看图片资源类
 */
public class LookImgResourceActivity extends Activity{

    private ImageView resourceImg;
    private CommonFields commonFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        setContentView(R.layout.look_img_resource);
        // The shared loader is initialised with a default configuration each time this screen
        // opens, before displayImage uses it.
        SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        resourceImg = (ImageView)this.findViewById(R.id.resourceImg);
        //显示传入路径的图片
        SystemHelper.imageLoader.displayImage(getIntent().getStringExtra("path"),resourceImg);
        //点击图片关闭页面
        resourceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing zero for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
            }
        });
    }
}
