/*
 * Gives presenters the context and the activity of the screen they drive.
 */
package com.lanrozo.ruanquestion.Base;

import android.app.Activity;
import android.content.Context;

public interface BaseView {
    Context getActivityContext();

    Activity getThisActivity();
}
