/*
 * Builder-style wrapper around OMBNative that loads one ad for a position id and shows its image
 * in an ImageView. Callers get an instance from newNativeAd, set posid, imageView and any optional
 * listeners, then call fetch. fetch creates the OMBNative, attaches a touch handler to the image
 * and starts the load. Results arrive in internalAdListener, which loads the image, reports the
 * show and forwards the result to the caller's AdListener. Taps on the image report their
 * touch-down and touch-up points as a click.
 */
package com.ck.processor.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ck.core_mvp.utils.ImageLoader;
import com.google.common.base.Preconditions;
import com.daldevel.universe.omb.OMBNative;
import com.daldevel.universe.omb.OmbSdkListResponse;
import com.daldevel.universe.omb.OmbSdkResponse;

/**
 * desc : 封装同盟SDK
 */

public class OMBNativeWrapper {
	private ViewGroup mViewGroup;
	/**
	 * Passed to ImageLoader.loadImage together with the ad image URL; it stays 0 unless errorId()
	 * is called.
	 */
	private int errorId;
	private Context context;
	private String posid;
	private OMBNative.Style style;
	private ImageView imageView;
	/**
	 * When this is set, fetch builds OMBNative with this activity instead of using the no-argument
	 * constructor.
	 */
	private Activity contextActivity;
	private OMBNative ombNative;
	/**
	 * Optional click handler; when it is null, fetch installs one that reports the click through
	 * the OMBNative reporter.
	 */
	private ClickPointListener listener;
	private static final String TAG = "OMBNativeWrapper";
	private static final boolean DEBUG = true;

	private OMBNativeWrapper (Context context) {
		this.context = context;
	}

	public static OMBNativeWrapper newNativeAd (Context context) {
		return new OMBNativeWrapper (context);
	}

	private OMBNative.AdListener adListener;

	private OMBNativeWrapper style (OMBNative.Style style) {
		this.style = style;
		return this;
	}

	public OMBNativeWrapper banner () {
		return style (OMBNative.Style.BANNER);
	}

	public OMBNativeWrapper clickListener (ClickPointListener listener) {
		this.listener = listener;
		return this;
	}

	public OMBNativeWrapper contextActivity (Activity activity) {
		contextActivity = activity;
		return this;
	}

	interface ClickPointListener {
		void onClickPoint (PointF down, PointF up);
	}

	public OMBNativeWrapper errorId (int id) {
		this.errorId = id;
		return this;
	}

	/**
	 * Call this after posid and imageView are set, or Preconditions throws NullPointerException.
	 * Without an activity, an OMBNative left from an earlier fetch is reused, not recreated.
	 */
	public void fetch () {
		if (null != contextActivity) {
			if (DEBUG) {Log.e ("wsj", "OMBNativeWrapper fetch: 采用有参的构造方法");}
			ombNative = new OMBNative (contextActivity);
		}

		if (null == ombNative) {
			if (DEBUG) {Log.e ("wsj", "OMBNativeWrapper fetch: 采用无参的构造方法");}
			ombNative = new OMBNative ();
		}


		Preconditions.checkNotNull (imageView);
		Preconditions.checkNotNull (posid);
		Preconditions.checkNotNull (context);

		if (null == listener) {
			setClickPointListener (imageView,
					new ClickPointListener () {
						@Override
						public void onClickPoint (PointF down, PointF up) {
							// The reporter can be null, so the click is reported only when a
							// reporter exists.
							if (ombNative.getReporter () != null) {
								ombNative.getReporter ().reportClick (down, up);
							}
						}
					});
		} else {
			setClickPointListener (imageView, listener);
		}

		/*
		 * 加载广告
		 */
		ombNative.load (posid, internalAdListener);
	}

	public OMBNativeWrapper imageView (ImageView imageView) {
		this.imageView = imageView;

		return this;
	}

	public OMBNativeWrapper loadListener (OMBNative.AdListener adListener) {
		this.adListener = adListener;
		return this;
	}

	public OMBNativeWrapper posid (String posid) {
		this.posid = posid;
		return this;
	}

	/**
	 * Receives OMBNative's callbacks and relays errors and single-ad loads to adListener; list
	 * loads are not forwarded.
	 */
	private OMBNative.AdListener internalAdListener = new OMBNative.AdListener () {

		@Override
		public void onError (String message) {
			Log.e (TAG, "MainActivity.on ad error:" + message);

			if (adListener != null) {
				adListener.onError (message);
			}
		}

		@Override
		public void onListLoaded (OmbSdkListResponse listResponse) {

		}

		@Override
		public void onLoaded (OmbSdkResponse response) {

			// With an empty image URL nothing is drawn and no show is reported, but the caller's
			// listener is still told that the ad loaded.
			if (!TextUtils.isEmpty (response.imageUrl)) {
				Log.e ("wsj", "OMBNativeWrapper onLoaded: 图片地址：" + response.imageUrl);
				ImageLoader.loadImage (context, errorId, response.imageUrl, imageView);
				ombNative.getReporter ().reportShow ();
			}
			if (adListener != null) {
				adListener.onLoaded (response);
			}
		}

	};

	/**
	 * Each call replaces the view's touch listener. The detector gets the view's own context.
	 */
	public void setClickPointListener (View view, final ClickPointListener listener) {
		final MySimpleOnGestureListener lsn = new MySimpleOnGestureListener (listener);
		final GestureDetector detector = new GestureDetector (view.getContext (), lsn);
		view.setOnTouchListener (new View.OnTouchListener () {

			@Override
			public boolean onTouch (View v, MotionEvent event) {

				// The raw down and up coordinates are stored before the event reaches the
				// detector, so when onSingleTapUp fires on ACTION_UP, both points of the same tap
				// are already set.
				switch (event.getAction ()) {
					case MotionEvent.ACTION_DOWN:
						lsn.down = new PointF (event.getX (), event.getY ());
						break;

					case MotionEvent.ACTION_UP:
						Toast.makeText (v.getContext (), "点击了广告", Toast.LENGTH_SHORT).show ();
						lsn.up = new PointF (event.getX (), event.getY ());
						break;
				}
				detector.onTouchEvent (event);

				// Returning true consumes every touch, so the view's own click handling does not
				// run.
				return true;
			}
		});
	}

	private static class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final ClickPointListener listener;
		PointF down;
		PointF up;

		public MySimpleOnGestureListener (ClickPointListener listener) {
			this.listener = listener;
		}

		/**
		 * GestureDetector calls this only when it recognises a tap, so drags do not report a
		 * click.
		 */
		@Override
		public boolean onSingleTapUp (MotionEvent e) {
			listener.onClickPoint (down, up);
			return true;
		}
	}

	public OMBNativeWrapper splash () {
		return style (OMBNative.Style.SPLASH);
	}

	public OMBNativeWrapper viewGroup (ViewGroup viewGroup) {
		mViewGroup = viewGroup;
		return this;
	}

}
