/*
 * Probes and queries the legacy android.hardware.Camera API: whether a camera opens, which
 * rotation makes its preview upright, which landscape preview sizes it offers, and which listed
 * size fits a view. Methods that open a camera release it before returning, so callers never own
 * an open Camera.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CameraUtil2 {
	private static final String TAG = "CameraUtil";
	/**
	 * Values are degrees, not Surface.ROTATION_* indices; getCameraDisplayOrientation maps each
	 * index to one of these.
	 */
	public static final int ROTATION_0   = 0;
	public static final int ROTATION_90  = 90;
	public static final int ROTATION_180 = 180;
	public static final int ROTATION_270 = 270;

	private static CameraUtil2.SizeComparator sizeComparator = new CameraUtil2.SizeComparator();

	/**
	 * 检查是否可以打开摄像头
	 */
	public static boolean canOpenCamera() {
		boolean result = true;
		Camera camera  = null;
		try {
			// Camera.open() with no id picks the first back-facing camera and returns null if
			// there is none; that null fails on the next line and is caught as false, as is a
			// camera that rejects its own parameters.
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
		} catch (Exception e) {
			result = false;
		}
		if (camera != null) {
			try {
				camera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 计算相机显示方向（前置摄像头做镜像补偿）
	 */
	public static int getCameraDisplayOrientation(Context context, int cameraId) {
		if (context == null) {
			return 0;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// The context must be an Activity; any other Context throws ClassCastException here.
		WindowManager wm       = ((Activity) context).getWindowManager();
		int           rotation = wm.getDefaultDisplay().getRotation();
		int           degrees  = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = ROTATION_0;
				break;
			case Surface.ROTATION_90:
				degrees = ROTATION_90;
				break;
			case Surface.ROTATION_180:
				degrees = ROTATION_180;
				break;
			case Surface.ROTATION_270:
				degrees = ROTATION_270;
				break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so the summed angle is negated: sensor 270 with
			// display rotation 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			// Adding 360 keeps the operand non-negative: sensor 90 with display 270 gives (90 -
			// 270 + 360) % 360 = 180.
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * 获取手机支持的预览尺寸(横屏尺寸)
	 *
	 * @return 宽大于高的尺寸
	 */
	public static ArrayList<HashMap<String, Integer>> getLandscapePreviewSizes(int cameraId) {
		Camera                                    camera = null;
		ArrayList<HashMap<String, Integer>>       list   = new ArrayList<>();
		HashMap<String, Integer>                  map;
		List<Camera.Size>                         sizes;
		try {
			camera = Camera.open(cameraId);
			if (camera == null) {
				camera = Camera.open(0);
			}
			Camera.Parameters parameters = camera.getParameters();
			sizes = parameters.getSupportedPreviewSizes();
			for (Camera.Size size : sizes) {
				// Square sizes are dropped too; after an exception the list keeps whatever was
				// collected before it, possibly nothing.
				if (size.width > size.height) {
					map = new HashMap<String, Integer>();
					map.put("width", size.width);
					map.put("height", size.height);
					list.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
			}
		}
		return list;
	}

	/**
	 * 获取预览尺寸：按宽度升序排序后，返回宽为 h、高为 w 的尺寸，没有则返回宽度最小的尺寸
	 *
	 * @param sizes 手机支持的预览尺寸集合
	 * @param w     与尺寸的高比较
	 * @param h     与尺寸的宽比较
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		// Sorts the caller's list in place.
		Collections.sort(sizes, sizeComparator);

		int i = 0;
		for (Camera.Size size : sizes) {
			// Width is matched against h and height against w, so w=1080, h=1920 matches a
			// 1920x1080 size.
			if ((size.width == h) && (size.height == w)) {
				return sizes.get(i);
			}
			i++;
		}
		// An empty list makes this throw IndexOutOfBoundsException.
		return sizes.get(0);
	}

	/**
	 * Compares widths only; equal widths give 0, and since Collections.sort is stable such sizes
	 * keep their input order.
	 */
	private static class SizeComparator implements Comparator<Camera.Size> {

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width)
				return 0;
			else if (lhs.width > rhs.width)
				return 1;
			else
				return -1;
		}
	}
}
