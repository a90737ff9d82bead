/*
 * Confirms leaving video playback with an exit button and a cancel button, using each button's tag
 * as the focus marker: a non-null tag means that button is focused. onCreate tags the exit button,
 * so it starts focused. Right or down moves the tag and red background to cancel, and left or up
 * moves them back. Enter finishes, returning RESULT_FIRST_USER only when exit is focused.
 */
package com.belbenex.sf.tv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belbenex.sf.tv.view.MTextView;

public class ExitVideoPlayActivity extends BaseActivity
{

    // 确认退出
    private TextView exitButton;

    // 取消退出
    private TextView cancelButton;

    private MTextView tipText;

    public ExitVideoPlayActivity()
    {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Non-navigation keys return false and skip the default dispatch. Navigation key-up
        // events, and back on key down, are consumed with no effect, so the dialog closes only
        // through enter.
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (!isNavKey(keyCode))
        {
            result = false;
        }
        else if (action == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            {
                if (exitButton.getTag() != null)
                {
                    // Without this call the activity finishes with the default RESULT_CANCELED.
                    setResult(RESULT_FIRST_USER);
                }
                finish();
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                // Only acts when exit holds the tag, so repeated presses leave cancel focused
                // without repainting.
                if (exitButton.getTag() != null)
                {
                    exitButton.setTag(null);
                    cancelButton.setTag("");
                    // 取消获得焦点
                    cancelButton.setBackgroundResource(R.drawable.ev_focused_red);
                    // 确定失去焦点
                    exitButton.setBackgroundResource(R.drawable.ev_focused_empty);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                if (cancelButton.getTag() != null)
                {
                    cancelButton.setTag(null);
                    exitButton.setTag("");
                    // 确定获得焦点
                    exitButton.setBackgroundResource(R.drawable.ev_focused_red);
                    // 取消失去焦点
                    cancelButton.setBackgroundResource(R.drawable.ev_focused_empty);
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_video_play);
        // 找到视图
        exitButton = (TextView)findViewById(R.id.vp_exit);
        cancelButton = (TextView)findViewById(R.id.vp_cancel);
        tipText = (MTextView)findViewById(R.id.ev_tvtip);

        // 设置字体颜色
        tipText.setTextColor(tipText.getResources()
            .getColor(R.color.ev_fontcolor));
        // 设置TAG
        exitButton.setTag("");
    }

}
