/*
 * A compound view that inflates an upload layout into itself. It exposes the photo ImageView for
 * callers to fill and offers a way to hide the icon overlay. All three constructors run initView,
 * so the child lookups are ready however the view is created.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnetro.app.modelcard.R;

/**
 * @Description 自定义moka上传视图View
 */
public class MokaUploadView extends RelativeLayout {

	private ImageView photoView;
	private ImageView iconView;
	
	public MokaUploadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		}

	public MokaUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MokaUploadView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){

		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the returned view is this layout itself, so the lookups below
		// search this view's own children.
		View view =  inflater.inflate(R.layout.viwe_moka_upload, this, true);
		photoView = (ImageView) view.findViewById(R.id.mIvImage);

		iconView = (ImageView) view.findViewById(R.id.mIvIcon);
	}
	public ImageView getmPhotoView(){
		return photoView;
		
	}
	/**
	 * GONE also removes the icon from layout, not just from sight.
	 */
	public void hideIcon(){
		iconView.setVisibility(View.GONE);
	}
}
