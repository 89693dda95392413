/*
 * Supplies images for Html.fromHtml without blocking. Each img source gets an empty
 * LevelListDrawable at once while Glide loads the bitmap in the background. When the bitmap
 * arrives, it is added as level 1 and sized to its pixel dimensions. The TextView's text is then
 * set again so the spans lay out with the new size.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageGetterUtils {

    /**
     * Html.fromHtml 的图片加载：先给一个空图，Glide 加载完成后换上并刷新文字
     */
    public static class MyImageGetter implements Html.ImageGetter {

        private final Context context;
        private final TextView textView;

        public MyImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // The same drawable object returned now is filled in later. Until then it has no level
            // content and zero bounds, so it takes no space in the text.
            final LevelListDrawable drawable = new LevelListDrawable();
            Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), resource));
                    // Bounds use raw bitmap pixels with no scaling; for example, a 300 x 200 image
                    // occupies 300 x 200 px.
                    drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                    drawable.setLevel(1);
                    // Setting the same text again forces a new layout, so the updated drawable
                    // bounds take effect.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return drawable;
        }
    }
}
