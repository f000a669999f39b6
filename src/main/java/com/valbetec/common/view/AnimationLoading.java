/*
 * Shows and hides a full-screen loading dialog with an endlessly spinning image, through one
 * lazily created shared instance. requestShow stores the Activity and posts a SHOW message;
 * handleMessage then calls showDialog, which builds and shows the dialog on that Activity's UI
 * thread. requestHide posts HIDE, and dismissDialog cancels the dialog and forgets the Activity.
 * The dialog and activity fields carry state between these steps, so a show needs an Activity
 * passed to requestShow first.
 */
package com.valbetec.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbetec.common.R;

public class AnimationLoading {

	public enum STATUS {
		SHOW(0),
		HIDE(1);
		private int value = 0;
		STATUS(int value) {	//    必须是private的，否则编译错误
			this.value = value;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Unknown codes fall back to SHOW, so any message whose what is not 1 is handled as a show
		 * request.
		 */
		public static STATUS valueOf(int value) {
			switch (value) {
			case 0:
				return SHOW;
			case 1:
				return HIDE;
			default:
				return SHOW;
			}
		}
	}

	private static AnimationLoading instance;

	private Dialog dialog;
	private Activity activity;

	private AnimationLoading() {

	}

	public static AnimationLoading getInstance() {
		if (instance == null) {														//保证高并发的时候只new一个
			//同步代码块，保证同一个时刻只能有一个线程访问，避免出现线程安全问题
			synchronized (AnimationLoading.class) {
				if (instance == null) {											// DCL check
					instance = new AnimationLoading();
				}
			}
		}
		return instance;
	}

	public void requestHide() {
		// Posting keeps the hide in order behind any show already queued on the handler.
		handler.sendEmptyMessage(STATUS.HIDE.value());
	}

	public void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
			// The activity is cleared even when no dialog was showing, so the next requestShow
			// takes the new context.
			activity = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestShow(boolean cancelable, Context context) {
		// While a dialog is visible a repeated request is ignored, including its cancelable flag.
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		// Only the first context since the last dismiss is kept; the cast throws
		// ClassCastException for a context that is not an Activity.
		if (activity == null)
			activity = (Activity) context;
		Message m = new Message();
		m.what = STATUS.SHOW.value();
		m.arg1 = cancelable ? 1 : 0;
		handler.sendMessage(m);
	}

	public void showDialog(final boolean cancelable, String message) {
		// Without an Activity from requestShow there is nothing to attach the dialog to.
		if (activity == null)
			return;
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// A second show queued before the first ran keeps the dialog already shown.
					if (dialog != null && dialog.isShowing()) {
						return;
					}
					View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
					LinearLayout layout = view.findViewById(R.id.dialog_loading_view);
					ImageView spaceshipImage = view.findViewById(R.id.img);
					// 加载动画
					ValueAnimator objectAnimator = ObjectAnimator.ofFloat(spaceshipImage,"rotation",0F ,360);
					// 使用ofFloat()方法生成ObjectAnimator对象，并让imageView作用于rotation这个属性
					//表示旋转360度的角度
					objectAnimator.setDuration(1000);
					//设置动画的持续时间
					objectAnimator.setInterpolator(new LinearInterpolator());
					//不停顿
					objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
					//设置动画循环次数
					objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
					//动画重新从头执行,RESTART和REVERSE两个常量可选(REVERSE会导致动画播放完后倒着再播放一次)
					objectAnimator.start();

					dialog = null;
					dialog=new Dialog(activity,R.style.dialog_style);
					dialog.setCancelable(cancelable);
					dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					Window window = dialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					// A dim amount of zero leaves the screen behind the dialog undimmed.
					lp.dimAmount = 0.0f;
					window.setAttributes(lp);
					// A finishing Activity gets no dialog, but the field keeps the unshown one, so
					// the next run sees isShowing false and builds a new one.
					if (!activity.isFinishing()) {
						dialog.show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that first calls getInstance, which must have
	 * one; arg1 carries the cancelable flag, where only 1 means true.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			STATUS s = STATUS.valueOf(msg.what);
			switch (s) {
			case SHOW:
				boolean cancelable = false;
				if (msg.arg1 == 1)
					cancelable = true;
				showDialog(cancelable, String.valueOf(msg.obj));
				break;
			case HIDE:
				dismissDialog();
				break;

			default:
				break;
			}
		};
	};
}
