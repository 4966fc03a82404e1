/*
 * Captures an ID card photo through the legacy Camera API and returns its file path and framing
 * rectangle to the caller. The surface callbacks drive the camera's life: surfaceCreated opens it,
 * surfaceChanged picks sizes, starts the preview and starts an autofocus loop on a single
 * background thread, and surfaceDestroyed stops the loop and releases the camera. A button press
 * or the camera or search key calls takePhoto, and the takingPicture flag blocks a second capture
 * until the preview restarts. SaveImageTask writes the JPEG under external storage, writes an EXIF
 * orientation, then finishes with RESULT_OK and the extras, or with RESULT_CANCELED if nothing was
 * written.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Size;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.view.CameraMaskView;

import app.helper.DateUtil;
import app.helper.OrientationUtil;
import app.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IDcardCameraActivity extends BaseTitleBarActivity {

	private static final String TAG = "IDcardCameraActivity";
	/**
	 * Result extra keys: the saved image path and the mask's framing rectangle.
	 */
	public static final String EXTRA_IMG_PATH = "img_path";
	public static final String EXTRA_IMG_RECT = "img_rect";
	private SurfaceView previewView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private File imageFile;
	private View saveButton;
	private CameraMaskView maskView;
	private ExecutorService executor;
	/**
	 * Set true when a capture starts and reset to false only in surfaceChanged.
	 */
	private boolean takingPicture;

	/**
	 * The ratio of each size's height to its width is compared with the surface's width to height.
	 * For a 1080x1920 surface the rate is 0.5625: a 1920x1080 size gives a gap of 0, and a
	 * 1280x960 size gives 0.5625/0.75-1, which is a gap of 0.25. Because the comparison is strict,
	 * the first of equally good sizes wins. Index 0 is returned when no gap is below 10, and an
	 * empty list makes get(0) throw.
	 */
	private Size chooseBestSize(List<Size> supportedSizes, int width, int height) {
		float whRate = (float) width / height;
		float minGap = 10;
		int bestIndex = 0;
		for (int i = 0; i < supportedSizes.size(); i++) {
			float whGap = Math.abs(whRate / ((float) supportedSizes.get(i).height / supportedSizes.get(i).width) - 1);
			if (minGap > whGap) {
				bestIndex = i;
				minGap = whGap;
			}
		}
		return supportedSizes.get(bestIndex);
	}

	/**
	 * Returns null when the file does not exist or cannot be decoded.
	 */
	private Bitmap decodeBitmap(String filePath) {
		Bitmap bm = null;
		try {
			File file = new File(filePath);
			if (file.exists())
				bm = BitmapFactory.decodeFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bm;
	}

	private void initCamera() {
		this.previewView = (SurfaceView) findViewById(R.id.idcard_camera_preview);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.saveButton = findViewById(R.id.idcard_camera_ll_save);
		maskView = (CameraMaskView) findViewById(R.id.idcard_camera_mask);
		// The mask frame is 300x200 dp, converted to pixels.
		maskView.setFrameSize(DateUtil.dpToPx(context, 300.0F), DateUtil.dpToPx(context, 200.0F));
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
	}

	/**
	 * Reuses the executor unless it is null or shut down. Because it has a single thread, a loop
	 * submitted by a later surfaceChanged waits until the running loop ends. Each round re-reads
	 * the camera field, stops on null or on a RuntimeException from autoFocus, and otherwise
	 * sleeps for duration ms.
	 */
	private void startAutoFocus(final int duration) {
		final AutoFocusCallback focusCallback = new AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				if (success) {
					LogUtil.d(TAG, "聚焦成功");
				} else {
					LogUtil.d(TAG, "聚焦失败");
				}
			}
		};

		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.submit(new Runnable() {

			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					// A local copy is taken so the null check and the autoFocus call use the same
					// Camera object.
					Camera c = camera;
					if (c == null) {
						break;
					}
					try {
						c.autoFocus(focusCallback);
					} catch (RuntimeException e) {
						break;
					}
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Restoring the interrupt flag makes the while condition end the loop
						// after an interrupt, such as the one from shutdownNow.
						Thread.currentThread().interrupt();
					}
				}
			}

		});
	}

	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			LogUtil.d(TAG, "====surfaceChanged");

			// Relies on the camera opened in surfaceCreated.
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			// 根据屏幕方向旋转预览
			camera.setDisplayOrientation(OrientationUtil.getDisplayRotation(IDcardCameraActivity.this));

			List<Size> supportedPreviewSize = parameters.getSupportedPreviewSizes();
			Size previewSize = chooseBestSize(supportedPreviewSize, width, height);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			List<Size> supportedPictureSize = parameters.getSupportedPictureSizes();
			Size pictureSize = chooseBestSize(supportedPictureSize, width, height);
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			camera.setParameters(parameters);
			camera.startPreview();
			// Clearing the flag here re-enables capture once a new preview is running.
			takingPicture = false;
			// Focus is retried every 2000 ms.
			startAutoFocus(2000);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d(TAG, "surfaceCallback====");
			// Camera.open() with no argument opens the first back-facing camera. If attaching the
			// preview fails, the camera is released and the field set back to null.
			camera = Camera.open();
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				camera.release();
				camera = null;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtil.d(TAG, "====surfaceDestroyed");
			// The focus loop is stopped here before the camera is released.
			if (executor != null) {
				executor.shutdownNow();
			}
			camera.stopPreview();
			camera.release();
			// Setting the field to null also makes the focus loop's null check stop it.
			camera = null;
		}

	};

	/**
	 * Maps the display rotation in degrees to an EXIF orientation constant, which is stored as a
	 * decimal string. For example, 90 maps to ORIENTATION_ROTATE_90, and 0 or any other value maps
	 * to ORIENTATION_UNDEFINED. saveAttributes then rewrites the file.
	 */
	private void fixOrientation(String imgPath) throws IOException {
		ExifInterface exif = new ExifInterface(imgPath);
		int rotate = OrientationUtil.getDisplayRotation(this);
		String orientation = "";
		switch (rotate) {
		case 90:
			orientation = "" + ExifInterface.ORIENTATION_ROTATE_90;
			break;
		case 180:
			orientation = "" + ExifInterface.ORIENTATION_ROTATE_180;
			break;
		case 270:
			orientation = "" + ExifInterface.ORIENTATION_ROTATE_270;
			break;
		default:
			orientation = "" + ExifInterface.ORIENTATION_UNDEFINED;
			break;
		}
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
	}

	class SaveImageTask extends AsyncTask<byte[], String, String> {

		@Override
		protected String doInBackground(byte[]... params) {
			// Names carry the time only to the second on the pattern given, so a capture whose
			// name matches an existing file writes over it.
			String fname = DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg";
			LogUtil.d(TAG, "fname=" + fname + ";dir=" + Environment.getExternalStorageDirectory());

			String path = Environment.getExternalStorageDirectory() + "/images/" + fname;
			// imageFile is set on the background thread and read later in onPostExecute.
			imageFile = new File(path);

			File parentFile = imageFile.getParentFile();
			if (!parentFile.exists()) {
				// mkdir creates only the last folder, and its result is not checked; a failed
				// write gives no path, and the capture is then cancelled.
				parentFile.mkdir();
			}
			// Stays null unless the bytes were fully written and the stream closed.
			String saved = null;
			try {
				FileOutputStream fos = new FileOutputStream(imageFile.getPath());
				fos.write(params[0]);
				fos.close();
				// The photo is whole once written; a failed EXIF update leaves it usable.
				saved = path;
				fixOrientation(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return saved;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null path means nothing was saved, so the caller gets RESULT_CANCELED and no
			// extras.
			if (result == null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			Intent data = new Intent();
			data.putExtra(EXTRA_IMG_PATH, imageFile.getPath());
			data.putExtra(EXTRA_IMG_RECT, maskView.getFramingRect(camera, IDcardCameraActivity.this));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// data holds the JPEG bytes, because only the JPEG callback is given to takePicture;
			// the file is written off the UI thread.
			new SaveImageTask().execute(data);
		}
	};

	private void takePhoto() {
		if (takingPicture) {
			return;
		}
		takingPicture = true;
		// Only the JPEG callback is supplied; the shutter and raw callbacks are null.
		camera.takePicture(null, null, pictureCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard_camera);
		initCamera();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The camera and search keys also trigger a capture, and the event is consumed so the
		// system does not handle it too.
		if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH) {
			takePhoto();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String getTitleText() {
		return "上传用户的照片";
	}

}
