/*
 * Shows a full-screen picture viewer for a list of image URLs passed in the launching intent, with
 * a thumbnail strip that the remote's left and right keys move through. onCreate reads the URLs
 * and start index, loads the main image, fills the strip through AlbumAdapter and posts a delayed
 * hide message. dispatchKeyEvent then consumes every key: it moves thumbnail focus on key down and
 * loads the newly focused picture only on key up. Down and up slide the strip out and back,
 * tracked by albumShown, and left, right and up presses restart the 8100 ms hide message.
 */
package com.belbenex.sf.tv;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbenex.sf.tv.util.DateUtils;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.MImageView;
import com.belbenex.sf.tv.view.MLinearLayout;
import com.belbenex.sf.tv.view.MScrollView;

import java.util.ArrayList;
import java.util.Date;

public class AlbumActivity extends BaseActivity
{

    /**
     * Replaced in onCreate by the list from the intent; positions in it match thumbnail indices,
     * which the arrow and page-label logic compare against size() - 1.
     */
    ArrayList<String> picUrls;

    /**
     * Start position from the intent, used only during onCreate; later positions come from the
     * thumbnail strip's focus.
     */
    private int currentIndex = 0;

    MLinearLayout albumLayout;

    /**
     * True while the thumbnail strip is on screen; down acts only when it is true and up only when
     * it is false, so repeated presses never slide the strip twice.
     */
    boolean albumShown = true;

    private MImageView arrowLeft;

    private MImageView arrowRight;

    MImageView arrowUp;

    private MImageView albumImage;

    private TextView pageText;

    private MScrollView thumbnailScroll;

    private AlbumAdapter adapter;

    /**
     * Receives message 1 once 8100 ms pass without a restart; every restart removes the pending
     * message first, so only one is ever queued.
     */
    private Handler hideHandler = new AlbumHideHandler(this);

    ProgressBar loadingBar;

    /**
     * Refreshed at creation and on every key down, as the time of the last user input.
     */
    Date lastDate;

    public AlbumActivity()
    {
        picUrls = new ArrayList<String>();
    }

    /**
     * Always returns true, so no key reaches the views or the default Activity handling; back is
     * handled here by finishing on key down.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN)
        {
            // 任何操作 更新最后更新的时间戳
            lastDate = DateUtils.now();

            // 向下，隐藏 album
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && this.albumShown)
            {
                // Slides the strip from its top edge down by its own height, e.g. a strip at top
                // 900 with height 180 ends at 1080, and fades the up arrow in as a cue for
                // bringing it back.
                ViewAnimations.translate(this.albumLayout, 0.0F, 0.0F,
                                         (float)this.albumLayout.getTop(),
                                         (float)(this.albumLayout.getTop() + this.albumLayout.getHeight()));
                ViewAnimations.fade(this.arrowUp, 0.0F, 1.0F, 1000);
                this.albumShown = !this.albumShown;
            }

            // 向上，显示 album
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !this.albumShown)
            {
                // Reverse slide back to the laid-out top; the up arrow fades out and the hide
                // timer starts again because the strip is visible once more.
                ViewAnimations.translate(this.albumLayout, 0.0F, 0.0F,
                                         (float)(this.albumLayout.getTop() + this.albumLayout.getHeight()),
                                         (float)this.albumLayout.getTop());
                ViewAnimations.fade(this.arrowUp, 1.0F, 0.0F, 1000);
                this.albumShown = !this.albumShown;
                this.hideHandler.removeMessages(1);
                this.hideHandler.sendEmptyMessageDelayed(1, 8100L);
            }

            // 向左
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                // Left, right and up restart the hide timer only while the strip is visible;
                // removing the pending message first keeps a single one queued.
                if (this.albumShown)
                {
                    this.hideHandler.removeMessages(1);
                    this.hideHandler.sendEmptyMessageDelayed(1, 8100L);
                }

                // 不是第一张，则向左滑动
                if (this.thumbnailScroll.getCurrentFocus().index != 0)
                {
                    // Only reached when focus is not on the first thumbnail. After moving, the
                    // left arrow is hidden on reaching index 0 and otherwise replays its fade-in,
                    // and the right arrow is shown whenever focus is not on the last picture.
                    this.thumbnailScroll.focusPrevious();

                    // 是第一张，则隐藏左箭头
                    if (this.thumbnailScroll.getCurrentFocus().index == 0)
                    {
                        this.arrowLeft.setVisibility(View.GONE);
                    }
                    else
                    {
                        // 显示左箭头
                        this.arrowLeft.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                                                                   R.anim.alpha_0_1));
                    }

                    // 不是最后一张，则显示右箭头
                    if (this.thumbnailScroll.getCurrentFocus().index != this.picUrls.size() - 1)
                    {
                        this.arrowRight.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 向右
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                if (this.albumShown)
                {
                    this.hideHandler.removeMessages(1);
                    this.hideHandler.sendEmptyMessageDelayed(1, 8100L);
                }

                // 不是最后一张，则向右滑动一张
                if (this.thumbnailScroll.getCurrentFocus().index != this.picUrls.size() - 1)
                {
                    // Mirror of the left case: it only runs when focus is not on the last
                    // thumbnail, then it hides the right arrow at the end and shows the left arrow
                    // whenever focus is not on the first picture.
                    this.thumbnailScroll.focusNext();

                    // 是最后一张，隐藏右箭头
                    if (this.thumbnailScroll.getCurrentFocus().index == this.picUrls.size() - 1)
                    {
                        this.arrowRight.setVisibility(View.GONE);
                    }
                    else
                    {
                        // 显示右箭头
                        this.arrowRight.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                                                                    R.anim.alpha_0_1));
                    }

                    // 不是第一张，则显示左箭头
                    if (this.thumbnailScroll.getCurrentFocus().index != 0)
                    {
                        this.arrowLeft.setVisibility(View.VISIBLE);
                    }

                }
            }

            // 返回键,退出
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                finish();
                return true;
            }

        }

        if (action == KeyEvent.ACTION_UP)
        {
            // The picture loads on release rather than on each key down, so holding the key moves
            // focus through auto-repeated downs and fetches only the picture focused at release.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                int position = this.thumbnailScroll.getCurrentFocus().index;
                String url = picUrls.get(position);
                // Requests the URL with "@1080w" appended and 1080 as the request size, and passes
                // loadingBar so the loader receives the progress bar.
                ImageRequest imageRequest = new ImageRequest(1080.0F, url + "@1080w");
                imageLoader.load(albumImage, imageRequest, loadingBar);
                // One-based page label, e.g. position 2 of 5 URLs shows "3/5".
                this.pageText.setText((position + 1) + "/" + this.picUrls.size());
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        loadingBar = (ProgressBar)findViewById(R.id.pb_loading);

        // Expects a "bundle" extra holding "picsUrlArray" and an optional "index" that defaults to
        // 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        picUrls = bundle.getStringArrayList("picsUrlArray");
        currentIndex = bundle.getInt("index", 0);

        albumImage = (MImageView)findViewById(R.id.imv_album);
        thumbnailScroll = (MScrollView)findViewById(R.id.mscr_album);
        arrowLeft = (MImageView)findViewById(R.id.imv_arrow_left);
        arrowRight = (MImageView)findViewById(R.id.imv_arrow_right);
        arrowUp = (MImageView)findViewById(R.id.imv_arrow_up);
        pageText = (TextView)findViewById(R.id.tv_page);
        albumLayout = (MLinearLayout)findViewById(R.id.ln_abulm);

        // Arrows are shown only with two or more pictures: left unless the start is first, right
        // unless it is last; with one picture both keep their layout visibility.
        if (picUrls.size() > 1)
        {
            // 不是第一张则显示左箭头
            if (currentIndex != 0)
            {
                arrowLeft.setVisibility(View.VISIBLE);
            }

            // 不是最后一张则显示右箭头
            if (currentIndex != picUrls.size() - 1)
            {
                arrowRight.setVisibility(View.VISIBLE);
            }
        }

        pageText.setText((currentIndex + 1) + "/" + picUrls.size());

        ImageRequest imageRequest =
            new ImageRequest(1080.0F, picUrls.get(currentIndex) + "@1080w");
        // The first load passes no progress bar, unlike the loads on key release.
        imageLoader.load(albumImage, imageRequest, null);

        adapter = new AlbumAdapter(this);
        thumbnailScroll.setItemFocusedBackground(R.drawable.bg_small_pic_focused0);
        thumbnailScroll.setItemNormalBackground(R.drawable.bg_small_pic_normal);
        thumbnailScroll.setAdapter(adapter);
        // Starts thumbnail focus at the start index, so the focusPrevious, focusNext and
        // getCurrentFocus calls in the key handler begin from the same picture as the main image.
        thumbnailScroll.setCurrentItem(currentIndex);

        lastDate = DateUtils.now();
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ani1);
        arrowUp.startAnimation(anim);
        // A zero-duration fade to 0 hides the up arrow at once, since the strip starts shown.
        ViewAnimations.fade(arrowUp, 1.0F, 0.0F, 0);

        // First hide message; the key handler restarts it on navigation.
        hideHandler.sendEmptyMessageDelayed(1, 8100L);

    }

    @Override
    protected void onDestroy()
    {
        this.albumImage = null;
        Log.i("#####", "Album destory");
        super.onDestroy();
    }

}
