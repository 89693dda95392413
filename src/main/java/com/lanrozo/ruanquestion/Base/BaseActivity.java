/*
 * Base activity for the app's screens: it fills @ViewBind fields by reflection, starts other
 * activities with an optional bundle, turns two quick back presses into an exit, and can go full
 * screen. bind and start are static so that BaseFragment reuses the same code.
 */
package com.lanrozo.ruanquestion.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {
    /**
     * Time of the last back press that showed the prompt; because it starts at 0, the first press
     * always prompts.
     */
    private long backTime = 0;

    /**
     * 绑定每个 @ViewBind 字段
     */
    public void injectViews() {
        // Views are looked up from the decor view, so call this after setContentView, or each
        // field gets null.
        bind(this, BaseActivity.class, getWindow().getDecorView());
    }

    /**
     * Puts the view of each @ViewBind field declared below base into the field.
     */
    static void bind(Object target, Class<?> base, View root) {
        // Walks from the runtime class up to, but not including, base, so only fields declared in
        // subclasses are bound. getDeclaredFields also returns private fields, which is why
        // setAccessible is needed.
        for (Class<?> c = target.getClass(); c != null && c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewBind bind = field.getAnnotation(ViewBind.class);
                if (bind == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // If the found view does not fit the field's type, Field.set throws
                    // IllegalArgumentException, which is not caught here.
                    field.set(target, root.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void JumpActivity(Context context, Class<?> cls) {
        start(context, cls, null);
    }

    public void JumpBundleActivity(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, bundle);
    }

    /**
     * Starts cls with the bundle under "KEY"; a context that is no activity starts it in a new task.
     */
    static void start(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra("KEY", bundle);
        }
        // Android needs a new task when an activity is started from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 再按一次退出
     */
    public void OnTwoBack() {
        // With presses at t and t+1500 ms, the second press finishes the activity; a press at
        // t+2500 ms prompts again and restarts the two-second window.
        if (System.currentTimeMillis() - backTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            backTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * 隐藏状态栏
     */
    public void hiddenBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
