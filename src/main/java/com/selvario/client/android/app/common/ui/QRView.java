/*
 * An image view that draws its string content as a QR code with ZXing, scaled to the largest
 * square that fits its measured size. The content comes from the qrContent attribute or from
 * setQrContents. Rendering waits until the first layout has run and is redone whenever the
 * measured size changes. In async mode the bitmap is encoded on a new thread and handed back
 * through a Handler. Color setters change only later renders; they do not redraw by themselves.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.selvario.client.android.app.common.R;

import java.util.EnumMap;
import java.util.Map;

public class QRView extends AppCompatImageView
{
	private String qrData;
	/**
	 * The -1 starting values make the first onLayout always count as a size change, which triggers
	 * the first render.
	 */
	private int currentH = -1;
	private int currentW = -1;
	private int blackColor = 0xFF000000;
	private int whiteColor = 0xFFFFFFFF;

	private boolean ready = false;
	private boolean isAsync = false;
	private boolean qrPut = false;

	/**
	 * Bound to the looper of the thread that constructs the view; async results are posted through
	 * it so setImageBitmap runs on that thread.
	 */
	private Handler mHandler = new Handler();

	public QRView(Context context)
	{
		super(context);
		this.qrData = "";
		this.init(context, null);
	}

	public QRView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.qrData = "";
		this.init(context, attrs);
	}

	public QRView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.qrData = "";
		this.init(context, attrs);
	}

	/**
	 * A color attribute that reads back as -1 is treated as absent and leaves the default color in
	 * place.
	 */
	private void init(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QRView, 0, 0);

		// get the attributes specified using the names in attrs.xml
		int tempBlackColor = a.getColor(R.styleable.QRView_qrBlackColor, -1);
		int tempWhiteColor = a.getColor(R.styleable.QRView_qrWhiteColor, -1);
		String tempQrData = a.getString(R.styleable.QRView_qrContent);
		isAsync = a.getBoolean(R.styleable.QRView_qrAsync, false);

		a.recycle();

		// color attribute
		if (tempBlackColor != -1) {
			this.blackColor = tempBlackColor;
		}

		if (tempWhiteColor != -1) {
			this.whiteColor = tempWhiteColor;
		}

		if (tempQrData != null) {
			this.qrData = tempQrData;
		}
	}

	public void setQrContents(String data)
	{
		this.qrData = data;

		updateQRImage();
	}

	public void setBlackColor(int color) {
		this.blackColor = color;
	}

	public void setWhiteColor(int color) {
		this.whiteColor = color;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// ready is set before the size check so that the update triggered by this same layout is
		// not rejected.
		ready = true;

		// update diff
		int th = this.getMeasuredHeight();
		int tw = this.getMeasuredWidth();
		if (currentH != th || currentW != tw)
		{
			currentH = th;
			currentW = tw;
			updateQRImage();
		}
	}

	private void updateQRImage()
	{
		// Nothing is drawn before the first layout or for null or empty content.
		if (!ready || this.qrData == null || this.qrData.isEmpty())
			return;

		final int width = this.getMeasuredWidth();
		final int height = this.getMeasuredHeight();

		final int w, h;
		// The shorter side sets both dimensions; for example, 300×200 renders at 200×200.
		if (width > height) {
			w = h = height;
		} else if (width < height) {
			w = h = width;
		} else {
			w = width;
			h = height;
		}


		if (isAsync) {
			// Shows a blank placeholder at once when the view has a size, encodes on a new thread and
			// posts the bitmap back through mHandler. On WriterException the placeholder remains.
			if (w > 0)
				this.setImageBitmap(emptyBitmap(this.whiteColor, w, h));
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						// The field qrData is read when the thread runs, not when it was started,
						// so a later setQrContents can change what this thread encodes.
						final Bitmap bitmap = encodeAsBitmap(qrData, blackColor, whiteColor, w, h);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setImageBitmap(bitmap);
							}
						});
					} catch (WriterException e) {
						// nothing to do
					}
				}
			};
			(new Thread(r)).start();
		} else {
			// build image
			try {
				this.setImageBitmap(encodeAsBitmap(qrData, blackColor, whiteColor, w, h));
			} catch (WriterException e) {
				// In synchronous mode an encoding failure clears the image, whereas the async path
				// keeps its placeholder.
				this.setImageBitmap(null);
			}
		}
	}

	/**
	 * Encodes as UTF-8 with a one-module margin and error-correction level H. The bitmap takes the
	 * BitMatrix's own width and height, and each set module becomes colorBlack.
	 */
	public static Bitmap encodeAsBitmap(String message, int colorBlack, int colorWhite, int w, int h) throws WriterException
	{
		Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hintMap.put(EncodeHintType.MARGIN, 1);
		hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix result = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, w, h, hintMap);
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		int offset;
		for (int y = 0; y < height; y++)
		{
			// Pixels are stored row by row; for example, at width 200, the pixel at x=5, y=2 goes
			// to index 405.
			offset = y * width;
			for (int x = 0; x < width; x++)
				pixels[offset + x] = result.get(x, y) ? colorBlack : colorWhite;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Returns a w×h bitmap filled with one color, used as the async placeholder.
	 */
	public static Bitmap emptyBitmap(int color, int w, int h)
	{
		Bitmap finalImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		finalImg.eraseColor(color);
		return finalImg;
	}


}
