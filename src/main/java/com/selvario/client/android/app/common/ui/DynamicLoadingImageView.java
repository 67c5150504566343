/*
 * A frame layout that shows one image, set directly or loaded by URL through the application's
 * ImageCache, with a loading overlay during downloads. Layout attributes are read at construction,
 * but the child image and loading views are found or inflated only on the first attach to a
 * window. Setter calls made before that point are kept as a single pending Func, so only the
 * latest one survives. On attach, a URL from the attributes takes precedence, then a URL set in
 * code, then the pending Func. Download callbacks act only when their URL equals both
 * currentImageUrl and the view's tag, so results for an earlier URL are ignored.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.cache.image.ImageCache;
import com.selvario.client.android.app.common.exception.ResourceNotFoundException;
import com.selvario.client.android.app.common.integration.ImageDownloadListener;
import com.selvario.client.android.app.common.tasks.DownloadImageTask;
import com.selvario.client.android.app.common.utils.ViewAnimationUtils;

import java.io.File;

public class DynamicLoadingImageView extends FrameLayout implements ImageDownloadListener {
	
	/**
	 * A deferred setter replayed once the child views exist.
	 */
	interface Func { void apply(); }
	
	private int imageViewSrc = -1;
	private int loadingLayoutSrc = -1;
	private String imageSrc = null;
	
	private ImageView image = null;
	private View loadingLayout = null;
	private ProgressBar progress = null;
	
	private String currentImageUrl = null;
	
	private Func onLoadFunc = null;
	
	/**
	 * Guards onCreate so that re-attaching the view does not inflate and add the children a second
	 * time.
	 */
	private boolean init = false;

	public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	public DynamicLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	/**
	 * Without attributes, the default image and loading layouts are used.
	 */
	public DynamicLoadingImageView(Context context) {
		super(context);
		this.init(context, null);
	}

	public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.init(context, attrs);
	}

    /**
     * Without a loadingView or imageView attribute, the bundled default layouts are used; the url
     * attribute may be absent, which leaves imageSrc null.
     */
    private final void init(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DynamicLoadingImageView, 0, 0);

        // get the attributes specified using the names in attrs.xml
        imageViewSrc = a.getResourceId(R.styleable.DynamicLoadingImageView_imageView, R.layout.view_dynamicloadingimage_default_imageview);
        loadingLayoutSrc = a.getResourceId(R.styleable.DynamicLoadingImageView_loadingView, R.layout.view_dynamicloadingimage_default_loading);
        imageSrc = a.getString(R.styleable.DynamicLoadingImageView_url);

        a.recycle();
    }
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (!init)
		{
			this.onCreate();
			init = true;
		}
	}

	private void onCreate() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		// An ImageView with the known ID is preferred. Otherwise, the loop does not break, so the
		// last ImageView child wins. Only if none exists is imageViewSrc inflated.
		ImageView iv = (ImageView) this.findViewById(R.id.view_dynamicloadingimage_imageview);
		if (iv != null)
		{
			image = iv;
		}
		else if (iv == null && this.getChildCount() > 0)
		{
			for (int i = 0; i < this.getChildCount(); i++)
			{
				if (this.getChildAt(i) instanceof ImageView)
				{
					image = (ImageView) this.getChildAt(i);
				}
			}
		}
		
		if (image == null)
		{
			image = (ImageView) inflater.inflate(imageViewSrc, null);
			this.addView(image);
		}
		
		// The loading overlay is added only for a positive layout resource and starts hidden. Its
		// progress bar may be missing, which the progress callback allows for.
		if (loadingLayoutSrc > 0)
		{
			loadingLayout = inflater.inflate(loadingLayoutSrc, null);
			loadingLayout.setVisibility(View.GONE);
			progress = (ProgressBar) loadingLayout.findViewById(R.id.imageprogress);
			this.addView(loadingLayout);
		}
		
		if (image != null)
		{
			if (imageSrc != null)
				this.setImageURL(imageSrc);
			else if (currentImageUrl != null)
				this.setImageURL(currentImageUrl);
			else if (onLoadFunc != null)
				onLoadFunc.apply();
		}

	}

	/**
	 * Before attach, the drawable is captured in onLoadFunc; a later setter call replaces it.
	 */
	public void setImageDrawable(final Drawable drawable) {
		if (image != null)
			image.setImageDrawable(drawable);
		else
			onLoadFunc = new Func() {
				@Override
				public void apply() {
					if (image != null)
						image.setImageDrawable(drawable);
				}
			};
	}
	
	public void setImageResource(final int resid) {
		if (image != null)
			image.setImageResource(resid);
		else
			onLoadFunc = new Func() {
				@Override
				public void apply() {
					if (image != null)
						image.setImageResource(resid);
				}
			};
	}
	
	public void setImageURI(final Uri uri) {
		if (image != null)
			image.setImageURI(uri);
		else 
			onLoadFunc = new Func() {
				@Override
				public void apply() {
					if (image != null)
						image.setImageURI(uri);
				}
			};
	}
	
	public void setImageURL(final Uri url) {
		this.setImageURL(url.toString());
	}
	

	/**
	 * The URL is recorded and set as the tag before any loading, because the download callbacks
	 * compare against both. Without both image and loading views, the request is deferred to
	 * onCreate.
	 */
	public void setImageURL(final String url) {
		this.currentImageUrl = url;
		this.setTag(url);

		ImageCache ic = SelvarioClientApplication.from(this.getContext()).getImageCache();
		Uri cached = ic.getImage(url);
		if (image != null && loadingLayout != null)
		{
			// load
			if (cached != null)
			{
				// A cache hit is shown at once, with no download and no callbacks.
				image.setImageURI(cached);
				image.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}
			else
			{
				loadingLayout.setVisibility(View.VISIBLE);
				// On a miss, the cache allocates a target file and the download runs on the shared
				// thread-pool executor, so several views can download in parallel. The results
				// come back through this view's listener methods.
				File f = ic.getNewFileForUrl(url);
				new DownloadImageTask(SelvarioClientApplication.from(this.getContext()).getClients().getHttpClient(), url, f, this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		else
		{
			onLoadFunc = new Func() {
				@Override
				public void apply() {
					if (image != null)
						setImageURL(url);
				}
			};
		}
	}
	
	public Drawable getDrawable() {
		return image.getDrawable();
	}
	
	/**
	 * Reissues the last URL, which retries the download unless the file is cached by now.
	 */
	public void retryDownloadImage() 
	{
		if (currentImageUrl != null)
			this.setImageURL(currentImageUrl);
	}
	
	public ImageView getImageView() 
	{
		return image;
	}
	
	// listener methods

	@Override
	public void onImageDownloadStart(String url) {
		if (currentImageUrl != null && currentImageUrl.equals(url) && url.equals(this.getTag()))
		{
			image.setVisibility(View.GONE);
			this.showImage(false);
			this.showLoading(true);
		}
	}

	@Override
	public void onImageDownloadFinishError(String url, Throwable e) {
		// Only the overlay is hidden for general errors, so retryDownloadImage can try again. A
		// ResourceNotFoundException fades out the whole view.
		if (currentImageUrl != null && currentImageUrl.equals(url) && url.equals(this.getTag()))
		{
			this.showLoading(false);
			if (e instanceof ResourceNotFoundException)
			{
				this.showHide(this, false);
			}
		}
	}

	@Override
	public void onImageDownloadFinish(String url, Uri uri) {
		if (currentImageUrl != null && currentImageUrl.equals(url) && url.equals(this.getTag()))
		{
			image.setImageURI(uri);
			this.showLoading(false);
			this.showImage(true);
		}
	}

	@Override
	public void onImageDownloadProgressUpdate(String url, int value) {
		if (currentImageUrl != null && currentImageUrl.equals(url) && url.equals(this.getTag()))
		{
			if (progress != null)
				progress.setProgress(value);
		}
	}

	private void showLoading(boolean show)
	{
		this.showHide(loadingLayout, show);
	}

	private void showImage(boolean show)
	{
		this.showHide(image, show);
	}

	/**
	 * Visibility changes go through fade animations, and hiding ends in GONE so the hidden view
	 * takes no space.
	 */
	private void showHide(View v, boolean show) {
		if (show)
			ViewAnimationUtils.showFadeInView(this.getContext(), v);
		else
			ViewAnimationUtils.hideFadeOutView(this.getContext(), v, View.GONE);
	}

}
