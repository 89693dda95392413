/*
 * Fragment base that keeps its host activity and reuses BaseActivity's view binding and activity
 * start.
 */
package com.lanrozo.ruanquestion.Base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity; activity stays null until
        // the fragment is attached.
        activity = (Activity) context;
    }

    /**
     * 绑定每个 @ViewBind 字段
     */
    public void injectViews(View root) {
        BaseActivity.bind(this, BaseFragment.class, root);
    }

    public void JumpActivity(Context context, Class<?> cls) {
        BaseActivity.start(context, cls, null);
    }
}
