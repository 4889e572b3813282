/*
 * Builds a voice-input panel from a layout, with a record control, a stop button, a sound wave
 * driven by volume, and a tip popup shown only once. A click on record hides the tip and asks the
 * transcriber to start a dialog. On success it swaps the record control for the wave and stop
 * button, and starts a 60-second countdown that shows the seconds left in the last ten and stops
 * the dialog itself when it ends. stop, onError and disableAudioRecoder cancel that countdown and
 * post their view changes to the view's message queue. The tip is tied to a flag in shared
 * preferences and is cleared the first time the view is laid out while attached.
 */
package cn.brivovia.speech.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.brivovia.speech.R;
import cn.brivovia.speech.stat.EventType;
import cn.brivovia.speech.transcriber.ISpeechTranscriber;

@SuppressLint("ClickableViewAccessibility")
public class CommentView {

    /**
     * Flag in the "nui_sdk" preferences; it stays true until the tip has been shown once.
     */
    private static final String KEY_NEED_TIPS = "need_tips";

    private final Context context;
    private final ISpeechTranscriber speechTranscriber;
    private final TextView tipsBtn;
    private final TextView tipsView;
    private final View recoderView;
    private final View mainView;
    private final SoundWaveView soundWaveView;

    private static final int STATE_INIT = 0;
    private static final int STATE_START = 1;
    private static final int STATE_COUNTING = 2;
    private static final int STATE_ERROR = 3;

    /**
     * Goes to START on a successful start, to COUNTING in the last ten seconds, and to ERROR in
     * onError; volatile makes each write visible to other threads.
     */
    private volatile int state = STATE_INIT;
    /**
     * At most one timer is kept: each successful start replaces it, and stop, onError and
     * disableAudioRecoder cancel it.
     */
    private CountDownTimer countDownTimer = null;

    public CommentView(Context context, ISpeechTranscriber speechTranscriber) {
        this.context = context;
        this.speechTranscriber = speechTranscriber;
        // Inflated with no parent; the caller attaches it through getCommentView, which the tip
        // listener waits for.
        this.mainView = LayoutInflater.from(context).inflate(R.layout.comment_main_view, null);
        this.soundWaveView = mainView.findViewById(R.id.soundWaveView);
        this.tipsView = this.mainView.findViewById(R.id.tips);
        this.tipsBtn = this.mainView.findViewById(R.id.btn_view);
        this.recoderView = mainView.findViewById(R.id.recoder);
        this.state = STATE_INIT;
        setupAttachListener();

        // Clicks within one second of any earlier accepted click are dropped, and that window is
        // shared with the stop button because the last click time is static.
        recoderView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startRecorder();
                speechTranscriber.statSDKEvent(EventType.EVENT_TYPE_CLICK, "asr_start", "", null);
            }
        });

        tipsBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // "manual" marks a user stop, as opposed to the "auto" sent when the countdown
                // runs out.
                speechTranscriber.stopDialog("manual");
            }
        });
    }

    private void setupAttachListener() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("nui_sdk", Context.MODE_PRIVATE);
        // Defaults to true, so the tip shows when the flag has never been written.
        boolean needTips = sharedPreferences.getBoolean(KEY_NEED_TIPS, true);
        if (needTips) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout can fire before the view is on screen, so the flag is cleared
                    // and the tip animated only once it is attached.
                    if (mainView.isAttachedToWindow()) {
                        sharedPreferences.edit().putBoolean(KEY_NEED_TIPS, false).apply();
                        showTipsView();
                        // Removing the listener keeps later layout passes from replaying the tip.
                        mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    private void showTipsView() {
        // 设置初始缩放比例和透明度
        tipsView.setScaleX(0f);
        tipsView.setScaleY(0f);
        tipsView.setAlpha(0f);
        // Made visible at zero scale and alpha so it grows in rather than popping up.
        tipsView.setVisibility(View.VISIBLE);

        // 创建缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tipsView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tipsView, "scaleY", 0f, 1f);

        // 创建渐变动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f);

        // 设置动画时长
        scaleX.setDuration(400);
        scaleY.setDuration(400);
        alpha.setDuration(400);

        // 将动画放入动画集合中
        AnimatorSet animatorSet = new AnimatorSet();
        // Scale and fade run side by side over the same 400 ms.
        animatorSet.playTogether(scaleX, scaleY, alpha);

        // 开始动画
        animatorSet.start();
    }

    public void startRecorder() {
        tipsView.setVisibility(View.GONE);
        // A false start is treated as missing permission: the layout stays as it is and permission
        // is requested.
        if (speechTranscriber.startDialog()) {
            soundWaveView.setVisibility(View.VISIBLE);
            tipsBtn.setVisibility(View.VISIBLE);
            recoderView.setVisibility(View.GONE);
            tipsBtn.setText("说完了");
            state = STATE_START;
            // Runs only after a successful start, and cancels any earlier timer first.
            startCountdownTimer();
        } else {
            speechTranscriber.requestPermission();
        }
    }

    private void startCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 000 ms total with a tick each 1000 ms.
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 10 400 ms left gives 10, which is the first
                // value shown, and 9 600 ms gives 9.
                int seconds = (int) (millisUntilFinished / 1000L);
                if (seconds <= 10) {
                    state = STATE_COUNTING;
                    tipsBtn.setText("还剩" + seconds + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Stops the dialog with reason "auto" before resetting the view.
                speechTranscriber.stopDialog("auto");
                showStopView();
            }
        };
        countDownTimer.start();
    }

    private void showStopView() {
        tipsBtn.setVisibility(View.GONE);
        recoderView.setVisibility(View.VISIBLE);
        soundWaveView.setVisibility(View.GONE);
        // Restores the label that the countdown overwrote.
        tipsBtn.setText("说完了");
        soundWaveView.stopDance();
    }

    public void disableAudioRecoder() {
        // Hiding is posted to the UI thread, while the timer is cancelled at once on the calling
        // thread.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                mainView.setVisibility(View.GONE);
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void stop() {
        // The reset runs on the UI thread; the timer is cancelled at once so it cannot fire "auto"
        // later.
        soundWaveView.post(new Runnable() {
            @Override
            public void run() {
                showStopView();
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onError() {
        state = STATE_ERROR;
        tipsBtn.post(new Runnable() {
            @Override
            public void run() {
                tipsBtn.setVisibility(View.GONE);
                soundWaveView.setVisibility(View.GONE);
                recoderView.setVisibility(View.VISIBLE);
                // After an error, permission is requested again, just as after a failed start.
                speechTranscriber.requestPermission();
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setVolume(final int volume) {
        // Each volume value is passed to the wave on the UI thread.
        soundWaveView.post(new Runnable() {
            @Override
            public void run() {
                soundWaveView.handleVolume(volume);
            }
        });
    }

    public View getCommentView() {
        return mainView;
    }

}
