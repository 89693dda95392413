/*
 * View contract for the video detail screen, adding nothing to BaseView.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.VideoDetailA;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface VideoDetailView extends BaseView {
}
