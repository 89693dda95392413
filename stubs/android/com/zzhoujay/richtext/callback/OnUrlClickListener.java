// Stand-in for RichText's com.zzhoujay.richtext.callback.OnUrlClickListener.
package com.zzhoujay.richtext.callback;

/** A tapped link; true = handled, false = open it the default way. */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
