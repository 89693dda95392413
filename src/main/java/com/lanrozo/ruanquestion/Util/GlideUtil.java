/*
 * Thin wrappers that load an image with Glide from a URL, byte array, resource ID or file path
 * into an ImageView, two of them with a circular crop. A separate helper puts a square drawable on
 * the left or right of a TextView's text without Glide.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class GlideUtil {

    //广告页
    public static void OrdinaryGlide111(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void OrdinaryGlide(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    //图片字节（验证码）
    public static void ObjectGlide(Context context, byte[] bytes, ImageView imageView) {
        Glide.with(context).load(bytes).into(imageView);
    }

    //圆形头像
    public static void ObjectCircleGlide(Context context, String url, ImageView imageView) {
        // circleCropTransform scales and crops the image to a centred circle, with transparent
        // corners.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void ResourcesGlide(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    //圆形本地图片
    public static void roundImage(Context context, int resId, ImageView imageView) {
        // Same circular crop as ObjectCircleGlide, applied to a drawable resource.
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    //本地文件
    public static void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 给 TextView 设置 size x size 的图标，right 为 true 放右边，否则放左边
     */
    public static void drawableImage(int size, int resId, TextView textView, boolean right) {
        Drawable drawable = textView.getContext().getResources().getDrawable(resId);
        // setCompoundDrawables draws only drawables that already have bounds, so a size by size
        // pixel square is set first. Passing null for the other sides clears any drawable already
        // there.
        drawable.setBounds(0, 0, size, size);
        if (right) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
