/*
 * Shows a list of image URLs full screen in a swipeable ViewPager, starting at the given index.
 * Each page is a new ImageView loaded by Glide, and tapping any image closes the dialog.
 */
package com.lanrozo.ruanquestion.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 全屏看图，左右滑动切换，点图片关闭
 */
public class PhotoShowDialog extends Dialog {

    public PhotoShowDialog(Context context, List<String> urls, int position) {
        // The platform black full-screen theme hides the title and status bars behind the images.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page's click listener calls the dialog's dismiss, so tapping any image
                // closes the whole viewer.
                imageView.setOnClickListener(v -> dismiss());
                Glide.with(container.getContext()).load(urls.get(i)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                // Pages outside the pager's offscreen range are removed here and rebuilt when
                // scrolled back to, which starts their Glide load again.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index refers to real pages. ViewPager clamps an
        // out-of-range index to the first or last page.
        viewPager.setCurrentItem(position);
        setContentView(viewPager);
    }
}
