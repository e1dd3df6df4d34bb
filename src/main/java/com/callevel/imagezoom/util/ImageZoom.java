/*
 * Opens a full-screen dialog holding a ViewPager whose pages are zoomable image views, one per
 * URL. The adapter creates a page's view when the pager asks for it and removes it when the page
 * is dropped. Each page loads its image through the app's shared image loader.
 */
package com.callevel.imagezoom.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.R;
import com.callevel.golf.gamecommon.App;
import com.callevel.imagezoom.widget.ZoomImageView;

import java.util.Collections;
import java.util.List;

/**
 * Full-screen image viewer: swipe between the images, pinch to zoom; back closes it.
 */
public class ImageZoom {

    /**
     * Shows urls starting at url; a url missing from the list is shown on its own.
     */
    public static void show(Context context, String url, List<String> urls) {
        // indexOf compares with equals, so the first equal URL decides the start page; e.g. a url
        // at position 2 opens the pager on the third image.
        int index = urls.indexOf(url);
        final List<String> images = index < 0 ? Collections.singletonList(url) : urls;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.image_zoom);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.image_zoom_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is its own view, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView image = new ZoomImageView(container.getContext());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                App.imgShow.displayImage(image, images.get(position));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // An index of -1 means the one-image list, whose only page is 0.
        pager.setCurrentItem(Math.max(index, 0));
        dialog.show();
    }
}
