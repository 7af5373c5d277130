/*
 * Shows a recording indicator made of an elapsed-seconds label and up to five volume bars, redrawn
 * every 300 ms while the animation runs. Callers store the current time and volume with
 * setVoiceMessageData, and the view reads them only when a frame is sent. playAudioAnimation makes
 * the view visible, sends one frame at once and starts a runnable that re-posts itself. Each frame
 * packs the time into arg1 and the volume into arg2, and handleMessage turns them into either a
 * too-short warning or the seconds text plus bars. stopAudioAnimation hides the view, zeroes both
 * values and clears the handler queue, which ends the loop.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector2;

/**
 * 自定义控件, 语音消息View
 * <p>
 */
public class CustomVoiceMessageView extends RelativeLayout {

    @InjectView(name = "lib_voice_volume_layout", type = "id")
    private LinearLayout mVoiceVolumeLayout;
    @InjectView(name = "lib_speaking_imageview", type = "id")
    private ImageView mSpeakingImageView;
    @InjectView(name = "lib_speaking_time_too_short_imageview", type = "id")
    private ImageView mSpeakingTimeTooShortImageView;
    @InjectView(name = "lib_speaking_time_textview", type = "id")
    private TextView mSpeakingTimeLengthTextView;
    @InjectView(name = "lib_voice_volume_imageview_1", type = "id")
    private ImageView mImageView1;
    @InjectView(name = "lib_voice_volume_imageview_2", type = "id")
    private ImageView mImageView2;
    @InjectView(name = "lib_voice_volume_imageview_3", type = "id")
    private ImageView mImageView3;
    @InjectView(name = "lib_voice_volume_imageview_4", type = "id")
    private ImageView mImageView4;
    @InjectView(name = "lib_voice_volume_imageview_5", type = "id")
    private ImageView mImageView5;

    /**
     * Holds the five volume bars in display order; it is built in initView after injection, and
     * handleMessage indexes it on every frame.
     */
    private ImageView[] mImageViewArray;
    /**
     * Seconds to display; zero or below makes the next frame show the too-short warning instead of
     * the seconds text.
     */
    private int mSpeakingTimeLength;
    private Context mContext;
    private int mVolume;        // 声音强度，决定显示多少个中间图片
    /**
     * Sends a frame and then re-posts itself 300 ms later, so the loop only ends when
     * stopAudioAnimation removes the pending callbacks.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            sendMessageToHandler();
            mAudioAnimationHandler.postDelayed(mRunnable, 300);
        }
    };

    /**
     * A Handler built with no Looper argument binds to the Looper of the constructing thread, so
     * frames are handled on that thread.
     */
    private Handler mAudioAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 carries mSpeakingTimeLength as it was when sendMessageToHandler ran, so each
            // frame shows a snapshot rather than the live field.
            if (msg.arg1 <= 0) {
                // 说话时间为0

                mSpeakingTimeLengthTextView.setText(ResourceHelper.getPluginString(mContext, "lib_too_short_time_warning"));
                mVoiceVolumeLayout.setVisibility(View.INVISIBLE);
                mSpeakingImageView.setVisibility(View.GONE);
                mSpeakingTimeTooShortImageView.setVisibility(View.VISIBLE);
            } else {
                mSpeakingTimeLengthTextView.setText(msg.arg1 + ResourceHelper.getPluginString(mContext, "lib_message_voice_second"));
                mVoiceVolumeLayout.setVisibility(View.VISIBLE);
                mSpeakingImageView.setVisibility(View.VISIBLE);
                mSpeakingTimeTooShortImageView.setVisibility(View.GONE);
            }

            // 先清空所有显示
            for (int i = 0; i < mImageViewArray.length; i++) {
                mImageViewArray[i].setVisibility(View.INVISIBLE);
            }

            // 根据声音大小设置显示内容
            for (int i = 0; i < msg.arg2 && i < mImageViewArray.length; i++) {
                mImageViewArray[i].setVisibility(View.VISIBLE);
            }
        }
    };

    public CustomVoiceMessageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomVoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CustomVoiceMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Only stores the values; they appear at the next frame, within 300 ms while the animation
     * runs, or when playAudioAnimation is called.
     */
    public void setVoiceMessageData(int speakingTimeLength, int volume) {
        mSpeakingTimeLength = speakingTimeLength;
        mVolume = volume;
    }

    private void initView() {
        int layoutId = ResourceHelper.getResourceId(mContext, "lib_voice_message_layout", "layout");
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, this, true);
        ViewInjector2.injectViews(this, contentView);
        // Before the first frame the label holds only the unit text, with no number.
        mSpeakingTimeLengthTextView.setText(ResourceHelper.getPluginString(mContext, "lib_message_voice_second"));
        mImageViewArray = new ImageView[]{mImageView1, mImageView2, mImageView3, mImageView4, mImageView5};
    }

    public int getSpeakingTimeLength() {
        return mSpeakingTimeLength;
    }

    public void playAudioAnimation() {
        setVisibility(View.VISIBLE);
        sendMessageToHandler();
        mAudioAnimationHandler.postDelayed(mRunnable, 300L);
    }

    private void sendMessageToHandler() {
        Message msg = Message.obtain();
        msg.arg1 = mSpeakingTimeLength;
        msg.arg2 = mVolume;
        mAudioAnimationHandler.sendMessage(msg);
    }

    /**
     * A null token makes removeCallbacksAndMessages drop both queued frames and the pending
     * mRunnable. Zeroing the time means a later playAudioAnimation shows the too-short warning
     * unless new data is set first.
     */
    public void stopAudioAnimation() {
        setVisibility(View.INVISIBLE);
        mVolume = 0;
        mSpeakingTimeLength = 0;
        mAudioAnimationHandler.removeCallbacks(null);
        mAudioAnimationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that it does not reach views underneath this indicator.
        return true;
    }
}
