/*
 * Plays a video in a VideoView, with controls (seek bar, played and total time, play button) held
 * in a PopupWindow. onCreate builds the popup, measures the screen, attaches the size, prepared
 * and completion listeners and then starts VideoUrlTask. The popup is hidden by shrinking it to
 * zero size and shown by resizing it to full width and a quarter of the screen height, and
 * controlsVisible records which. Back opens an exit screen, and a RESULT_FIRST_USER result from it
 * ends the activity.
 */
package com.belbenex.sf.tv;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbenex.travel.video.VideoView;

import java.util.TimerTask;

public class VideoPlayerActivity extends BaseActivity {
	
	boolean prepared=false;
	VideoView videoView=null;
	
	SeekBar seekBar=null;
	
	TextView durationText=null;
	
	TextView playedText=null;
	
	ImageButton playButton=null;
	
	private View controlView=null;
	
	/**
	 * These sizes are static, so every instance shares the values from the last call to
	 * measureScreen.
	 */
	static int screenWidth=0;
	static int screenHeight=0;
	static int popupHeight=0;
	
	PopupWindow controlPopup=null;
	boolean controlsVisible=true;
	private boolean paused=false;
	private int savedPosition;
	
	String videoUrl;
	
	ProgressBar loadingBar;
	
	boolean pendingSizeChange=false;

	@Override
	protected void onDestroy(){
		if(controlPopup.isShowing())controlPopup.dismiss();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle arg) {
		super.onCreate(arg);
		setContentView(R.layout.video_main);
		// The idle handler is queued on this thread's looper and runs once its message queue goes
		// idle.
		Looper.myQueue().addIdleHandler(new PopupShowIdleHandler(this));
		
		controlView=this.getLayoutInflater().inflate(R.layout.video_controler, null);
		controlPopup=new PopupWindow(controlView);
		durationText=(TextView)controlView.findViewById(R.id.duration);
		playedText=(TextView)controlView.findViewById(R.id.has_played);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading_myvideo);
		playButton=(ImageButton) controlView.findViewById(R.id.button3);
		
		measureScreen();
		videoView=(VideoView)findViewById(R.id.vv);
		videoView.setMySizeChangeLinstener(new VideoEventListener(this));
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
		loadStreamInfo();
	}
	final void loadStreamInfo() {
		VideoUrlTask task = new VideoUrlTask(this);
		task.execute();
	}
	private void measureScreen(){
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenHeight=display.getHeight();
		screenWidth=display.getWidth();
		popupHeight=screenHeight/4;
	}
	
	final void hidePopup(){
		if(controlPopup.isShowing()){
			// The popup stays attached and only shrinks to zero size, so showPopup can bring it
			// back with update alone.
			controlPopup.update(0, 0, 0, 0);	
			controlsVisible=false;
		}
	}
	final void showPopup(){
		// Full screen width and a quarter of its height; on a 1080-pixel-high screen the bar is
		// 270 pixels high.
		controlPopup.update(0, 0,screenWidth, popupHeight);
		controlsVisible=true;
	}
	
	// Logs the download speed of this app since the previous sample.
	void logDownloadSpeed(){
		// lastRxBytes and lastSampleTime start at 0 and are updated each call, so each result
		// covers the span since the previous call. Bytes times 1000 over milliseconds gives bytes
		// per second: 512000 bytes in 2000 ms logs 256000.
		long uidRxBytes=TrafficStats.getUidRxBytes(getApplicationInfo().uid);
		Log.e("appliaction uid speed", String.valueOf(uidRxBytes));
		Log.e("TotalRxBytes", String.valueOf(TrafficStats.getTotalRxBytes()));
		long now=System.currentTimeMillis();
		long speed=(uidRxBytes-lastRxBytes)*1000/(now-lastSampleTime);
		lastSampleTime=now;
		lastRxBytes=uidRxBytes;
		Log.e("SPEED#####", String.valueOf(speed)+" kb/s");
	}
	
	// Scales the video to fit the screen while keeping its aspect ratio.
	void fitVideoSize(){
		// The space is the screen less 25 pixels of height. A 1280x720 video on 1920x1080 compares
		// 1280*1055 with 1920*720, finds it narrower, and keeps height 1055 with width
		// 1055*1280/720 = 1875. A 2560x1080 video is wider, so width stays 1920 and height becomes
		// 1920*1080/2560 = 810. If either video size is 0, the full space is used.
		videoView.getLayoutParams();
		int videoWidth=videoView.getVideoWidth();
		int videoHeight=videoView.getVideoHeight();
		int width=screenWidth;
		int height=screenHeight-25;
		if(videoWidth>0&&videoHeight>0){
			if(videoWidth*height>width*videoHeight){
				height=width*videoHeight/videoWidth;
			}else if(videoWidth*height<width*videoHeight){
				width=height*videoWidth/videoHeight;
			}
		}
		videoView.setVideoScale(width, height);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	Handler hideHandler=new PlaybackProgressHandler(this);


	long lastRxBytes=0;
	long lastSampleTime=0;
	
	TimerTask speedTask=new SpeedLogTask(this);
	
	@Override
	  protected void onResume() {
	    super.onResume();
	    
	  }
	  
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
		  // Remeasures for the new orientation and, if the controls are up, resizes them and
		  // restarts the delayed message 1 so its 6868 ms delay counts from now.
		  measureScreen();
		  if(controlsVisible){
				hideHandler.removeMessages(1);
				hidePopup();
				showPopup();
				hideHandler.sendEmptyMessageDelayed(1,6868);
			}
		  super.onConfigurationChanged(newConfig);
		  }
	  
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event){
		  int action=event.getAction();
		  int keyCode=event.getKeyCode();
		  if(action==KeyEvent.ACTION_DOWN){
			switch(keyCode) {
				case KeyEvent.KEYCODE_ESCAPE:
				case KeyEvent.KEYCODE_BACK:
					// The position is saved before the exit screen opens. RESULT_FIRST_USER from
					// that screen ends playback.
					savedPosition=videoView.getCurrentPosition();
					startActivityForResult(new Intent(this, ExitVideoPlayActivity.class), 1);
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// Once prepared, the first press pauses and saves the position; the next seeks
					// back to it and resumes. Before preparation, a press calls start directly
					// without seeking.
					if(prepared){
						if(!paused){
							videoView.pause();
							savedPosition=videoView.getCurrentPosition();
							playButton.setImageResource(R.drawable.play);
							paused=true;
							return true;
						}else{
							videoView.seekTo(savedPosition);
						}
					}
					videoView.start();
					playButton.setImageResource(R.drawable.pause);
					paused=false;
					break;
			}
		  }
		return true;
	}
	  
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_FIRST_USER) {
	        finish();
	    }
	}
	  
}
