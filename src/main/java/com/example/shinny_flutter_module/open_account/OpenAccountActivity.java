/*
 * Wraps BeldaviaMainActivity so that every back action, whether a key press, onBackPressed or the
 * callback registered in onCreate, goes through simulateBackPress, which feeds a synthetic BACK
 * key-down to the parent's onKeyDown.
 */
package com.example.shinny_flutter_module.open_account;

import android.os.Bundle;
import android.view.KeyEvent;

import com.beldavia.app.cfmmckh.activity.BeldaviaMainActivity;

import app.status.OpenAccountUiHelper;

public class OpenAccountActivity extends BeldaviaMainActivity {
    /**
     * Set by registerBackCallback and run in onDestroy to undo that registration; it stays null if
     * onCreate never reached it.
     */
    public Runnable lifecycleCleanup;

    /**
     * 将按键事件封装成事件调用原生方法
     */
    public final void simulateBackPress() {
        // Calls super directly, because going through this class's onKeyDown would call back into
        // simulateBackPress without end.
        super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onBackPressed() {
        simulateBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OpenAccountUiHelper.configureActivity(this);
        //系统返回键监听替换为手动调用back事件
        lifecycleCleanup = OpenAccountUiHelper.registerBackCallback(this, this::simulateBackPress);
    }

    @Override
    public void onDestroy() {
        if (lifecycleCleanup != null) {
            lifecycleCleanup.run();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Auto-repeat events from a held key are swallowed, so one press causes exactly one
            // back.
            if (event.getRepeatCount() == 0) {
                simulateBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
