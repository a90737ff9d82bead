/*
 * Asks whether to leave the app, offering an exit choice and a stay choice that left and right
 * switch between. Enter on exit sets RESULT_OK, finishes and ends the whole process with
 * System.exit(0), while enter on stay only finishes. Every event is then passed to the default
 * dispatch, so other keys keep their usual handling.
 */
package com.belbenex.sf.tv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

public class ExitActivity extends BaseActivity
{
    TextView exitText;

    TextView noExitText;

    /**
     * Starts true, so exit is the chosen option when the dialog opens.
     */
    boolean exitSelected = true;

    public ExitActivity()
    {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN)
        {
            // Guarded by the current choice, so repeated presses on the same side repaint nothing.
            // The chosen text gets the exit_back color and the other loses its background.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !exitSelected)
            {
                exitText.setBackgroundColor(exitText.getResources().getColor(R.color.exit_back));
                noExitText.setBackground(null);
                exitSelected = true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && exitSelected)
            {
                noExitText.setBackgroundColor(noExitText.getResources().getColor(R.color.exit_back));
                exitText.setBackground(null);
                exitSelected = false;
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            {
                if (exitSelected)
                {
                    // The result is set before finishing so that the caller receives it.
                    setResult(RESULT_OK);
                    finish();

                    // exit app
                    System.exit(0);
                }
                else
                {
                    finish();
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exitdialog);
        TextView textTitle = (TextView)findViewById(R.id.tv_title);
        TextView textTip1 = (TextView)findViewById(R.id.tv1);
        TextView textTip2 = (TextView)findViewById(R.id.tv2);
        exitText = (TextView)findViewById(R.id.exit);
        noExitText = (TextView)findViewById(R.id.noexit);

        textTitle.setTextColor(textTitle.getResources().getColor(R.color.exit_title));
        textTip1.setTextColor(textTip1.getResources().getColor(R.color.exit_content));
        textTip2.setTextColor(textTip2.getResources().getColor(R.color.exit_content));
    }
}
