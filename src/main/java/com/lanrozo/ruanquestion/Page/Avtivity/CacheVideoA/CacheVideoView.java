/*
 * View contract for CacheVideoPresenter that adds no methods beyond BaseView.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.CacheVideoA;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface CacheVideoView extends BaseView {
}
