// Stand-in for RichText (com.zzhoujay.richtext.RichText): renders the HTML with android.text.Html and
// hands each tapped link to the urlClick listener (false or no listener: the link opens the default way).
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichText {

    private final String source;
    private boolean noImage;
    private OnUrlClickListener urlClickListener;

    private RichText(String source) {
        this.source = source;
    }

    /** Picture cache folder: Html loads no pictures, so there is nothing to cache. */
    public static void initCacheDir(Context context) {
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    /** GIF playback: Html draws no animation, so nothing to switch. */
    public RichText autoPlay(boolean autoPlay) {
        return this;
    }

    /** true leaves the pictures out. */
    public RichText noImage(boolean noImage) {
        this.noImage = noImage;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        Html.ImageGetter imageGetter = noImage ? s -> new ColorDrawable(0) : null;
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, imageGetter, null));
        final OnUrlClickListener listener = urlClickListener;
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : links) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (listener == null || !listener.urlClicked(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        textView.setText(text);
        if (links.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
