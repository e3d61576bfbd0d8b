/*
 * Shows one theme detail image whose URL arrives in the "thumbUrl" fragment argument. onCreate
 * creates a BitmapManager with this fragment as listener, and onCreateView binds the ImageView and
 * requests the bitmap. The completion callback forwards the bitmap through a Handler message
 * tagged arg1 0, which sets it only while the activity exists and is not finishing.
 */
package com.velsanex.atom.store.theme.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseFragment;
import com.velsanex.atom.store.common.controller.provider.BitmapManager;
import com.velsanex.atom.store.common.controller.provider.BitmapManager.OnBitmapTakeListener;

public class DetailImageFragment extends BaseFragment implements OnBitmapTakeListener {
	private String thumbUrl = null;
	private ImageView thumbImageView = null;
	private BitmapManager bitmapManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bitmapManager = new BitmapManager(getActivity());
		bitmapManager.setOnBitmapTakeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// getArguments() returns null when no arguments were set, so the fragment must be created
		// with a "thumbUrl" argument.
		thumbUrl = getArguments().getString("thumbUrl");
		View rootView = inflater.inflate(R.layout.fragment_theme_detail_image, null);
		
		thumbImageView = (ImageView) rootView.findViewById(R.id.theme_thumb_image);
		
		// Requested after thumbImageView is assigned, so the completion path finds the view in
		// place.
		bitmapManager.requestBitmap(thumbUrl);

		return rootView;
	}

	@Override
	public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap) {
		// Message.obtain takes a message from the pool; arg1 0 is the only code handleMessage acts
		// on.
		Message message = Message.obtain();
		message.arg1 = 0;
		message.obj = bitmap;
		handler.sendMessage(message);
	}

	@Override
	public void onBitmapTakingFailed(String fileUrl, Exception exception) {
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * fragment, so the bitmap is set on that thread rather than on the thread of the callback.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					thumbImageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		thumbImageView = null;
	}
}
