/*
 * Plays a bundled raw video full-screen in landscape with the screen kept on. When the video ends
 * or the user skips it, the activity finishes and then calls Zhensg.movieFinishCallBack. Skipping
 * is offered only when the static skipTipText is non-empty: the first tap shows the tip for five
 * seconds, and a second tap inside that window stops playback. The back key is consumed, so it
 * never closes the video.
 */
package com.syririx.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.syririx.zhensg.Zhensg;
import com.syririx.zhensg.android.R;

public class VideoActivity extends Activity {

    /**
     * True while the skip tip is visible; a tap while it is true skips the video instead of
     * showing the tip again.
     */
    private boolean showTip = false;
    /**
     * Must be set before the activity is created: an empty string both shows no tip text and
     * installs no touch listener, so the video cannot be skipped.
     */
    public static String skipTipText = "";
	private TextView skipTip;

    private void movieFinishCallBack() {
    	Zhensg.movieFinishCallBack();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.videoview);
        
        skipTip = findViewById(R.id.skipTip);
        // Alpha 0 keeps the tip invisible until the first tap raises it to 200.
        skipTip.setTextColor(Color.argb(0, 200, 200, 200));
        skipTip.setText(skipTipText);
        
        VideoView videoView = findViewById(R.id.videoView);
        // Plays the raw video resource by its id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cg));
        
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The activity is marked finishing before the Zhensg callback runs, the same order
				// the skip path uses.
				VideoActivity.this.finish();
				VideoActivity.this.movieFinishCallBack();	
			}
        });
        if (skipTipText.length() > 0) {
            videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
		                case MotionEvent.ACTION_UP:
		                    if (!VideoActivity.this.showTip) {
		                    	VideoActivity.this.skipTip.setTextColor(Color.argb(200, 200, 200, 200));
		                		VideoActivity.this.showTip = true;
		                		// A background thread sleeps five seconds, then posts the hide
		                		// back to the UI thread, because Android views may only be changed
		                		// on that thread; showTip resets there too, so the next tap shows
		                		// the tip again.
		                		Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(5000);
											VideoActivity.this.runOnUiThread(new Runnable() {
		                        				@Override
		                        				public void run() {
		                        					VideoActivity.this.skipTip.setTextColor(Color.argb(0, 200, 200, 200));
		                        					VideoActivity.this.showTip = false;
		                        				}
		                        			});
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}                	
		                		});
		                		thread.start();
		                    } else {
		                    	((VideoView) v).stopPlayback();
		                    	VideoActivity.this.finish();
		                    	VideoActivity.this.movieFinishCallBack();
		                    }
		                    break;
		            }
		            // Returning true for every action, ACTION_DOWN included, keeps the gesture
		            // delivered to this listener so ACTION_UP arrives.
		            return true;
				}
			});
        }
        videoView.start();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
