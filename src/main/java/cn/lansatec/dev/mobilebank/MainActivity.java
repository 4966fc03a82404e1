/*
 * Hosts the home menu and routes each tap to a face-liveness flow, a bank-card or ID-card
 * recognition flow, or a plain screen launch. onResume copies preferences into static fields,
 * which the start methods then feed into Bulider chains that register a callback and open a
 * capture activity. The server-checked liveness callbacks post the two captured frames to
 * faceserver through HttpManager; the local ones report the local result directly. Both report
 * back through the same Bulider and, on success, save the frames with getFaceInfo. Permission
 * requests carry OCR_DET or LIVE_DET as the request code, so onRequestPermissionsResult can
 * continue the chosen flow.
 */
package cn.lansatec.dev.mobilebank;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansatec.LogUtils;
import cn.lansatec.jni.BankCardInfo;
import cn.lansatec.libproject.BankCardResultActivity;
import cn.lansatec.libproject.BestFaceActivity;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LansatecBankCardOCRActivity;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.OcrResultActivity;
import cn.lansatec.libproject.callback.BankOcrResultCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.IDCardOcrResultCallback;
import cn.lansatec.libproject.net.HttpManager;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.FileUtil;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.PreferencesUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * initView registers this activity as the listener on eight menu TextViews, and onClick dispatches
 * on the tapped view's id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private final String TAG = LogUtils.makeLogTag("MainActivity");

	/**
	 * Each value serves twice: as the flag passed to requestPermission and as the permission
	 * request code that onRequestPermissionsResult matches to resume the same flow.
	 */
	public final static int LIVE_DET = 101;
	public final static int OCR_DET = 102;

	/**
	 * Minimum gap in milliseconds between accepted menu taps; lastClickTime holds the time of the
	 * last accepted tap and starts at 0, so the first tap always passes.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 500;
	private long lastClickTime = 0;
    /**
     * These static settings start with the values shown and are overwritten in every onResume from
     * preferences, using the current value as the default, so a missing key leaves them unchanged.
     */
    public static boolean isServerDet = true;// 是否为服务器活体检测
    public static boolean isSaveJpgDet = true; // 是否保存获取到的最佳人脸截图和最优帧的数据信息
 
    // 动作活体的参数
	public static int liveCount = 3; // 活体检测个数
	/**
	 * Passed to setLiveTime in both action-liveness flows, while liveCount and liveLevel go to
	 * setLives.
	 */
	public static int liveTime = 8; // 活体检测时间
	public static int liveLevel = 2;// 活体检测等级
	public static float yuz = 0.7f; 
	// 保存人脸信息的文件夹路径
	public String publicFilePath;
	// 设置后台模式的服务器地址
	public static String faceserver = "请配置后台地址";
	public static String licence = "YOUR_LICENCE";
	public static String faceappid = "请配置用户名";
	public static String faceappser = "请配置密码";

	private boolean canGoto;


	/**
	 * Guards the bank-card button of the OCR dialog so further taps start nothing until onResume
	 * resets it to false.
	 */
	private boolean FLAG_CLICK;


    /**
     * Yields a 12-digit stamp of two-digit year, month, day, hour, minute and second, used as the
     * folder name prefix in getFaceInfo.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");

    private int count;

  TextView mTv_copyright;
  TextView mTv_live;
  TextView mTv_compare;
  TextView mTv_identify;
  TextView mTv_ocr;
  TextView mTv_attribute;
  TextView mTv_info;
  TextView mTv_yuncong;
  TextView mTv_set;
  /**
   * Prompts when either camera or write-storage permission is missing, asking for read-storage as
   * well, with request code 8888; that code matches neither OCR_DET nor LIVE_DET, so
   * onRequestPermissionsResult only shows its per-permission denial toasts for it.
   */
  private void defaultPermissions() {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},8888);
		}
	}

	/**
	 * Only registers a result callback on a fresh Bulider and starts nothing; both callers open
	 * LansatecBankCardOCRActivity right after, passing the licence as the LICENCE extra.
	 * isSaveJpgDet is handed over as the bank-card flag.
	 */
	private void getBankOcrResult(){
    	//获取银行卡识别结果
		new Bulider()
				.setBankCardFlag(isSaveJpgDet)
				.setBankOCRFinished(new BankOcrResultCallback() {
					@Override
					public void onBankOcrDetFinished(BankCardInfo bankCardInfo, String bankCardImgPath) {
						Intent intent = new Intent(MainActivity.this, BankCardResultActivity.class);
						intent.putExtra("bankCardInfo", bankCardInfo);
						// When the path is null the result screen receives no cardPath extra at
						// all.
						if (null != bankCardImgPath) {
							intent.putExtra("cardPath", bankCardImgPath);
						}
						MainActivity.this.startActivity(intent);

					}
				});
	}

	/**
	 * data and s hold the best frame and its info text, data1 and s1 the next frame and its text,
	 * data2 the clipped best face; each null or empty array is skipped, and an info text is
	 * written only when its image array is non-empty.
	 */
	private void getFaceInfo(byte[] data, String s, byte[] data1, String s1,
							 byte[] data2) {
		// Each successful detection writes into a new folder named with the current time to the
		// second, for example ".../lansatec/240131093005_live". Two results within the same
		// second share a folder and overwrite its files.
		publicFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separator)
				.append("lansatec")
				.append(File.separator)
                .append(sdf.format(new Date()))
				.append("_live")
				.toString();
		FileUtil.mkDir(publicFilePath);
		// Also stored in the static Bulider.publicFilePath; startLive and startLiveFront pass this
		// instance's field, which holds the folder of the most recent saved result.
		Bulider.publicFilePath = publicFilePath;

		List<String> pathList = new ArrayList<>();
		//保存bv图片
		if (data != null && data.length > 0) {
			FileUtil.writeByteArrayToFile(data,publicFilePath+ File.separator+"bestface.jpg");
			// A path is listed for scanning only if the file exists after the write, so a failed
			// write is not passed to the media scanner.
			if (new File(publicFilePath+ File.separator+"bestface.jpg").exists()) {
				pathList.add(publicFilePath+ File.separator+"bestface.jpg");
			}
            if (!TextUtils.isEmpty(s)) {
                // String.getBytes() encodes with the platform default charset.
                FileUtil.writeByteArrayToFile(s.getBytes(),publicFilePath+File.separator+"bestfaceInfo.txt");
            }
		}
		//保存nv图片
		if (data1 != null && data1.length > 0) {
			FileUtil.writeByteArrayToFile(data1,publicFilePath+ File.separator+"nextface.jpg");
			if (new File(publicFilePath+ File.separator+"nextface.jpg").exists()) {
				pathList.add(publicFilePath+ File.separator+"nextface.jpg");
			}
            if (!TextUtils.isEmpty(s1)) {
                FileUtil.writeByteArrayToFile(s1.getBytes(),publicFilePath+File.separator+"nextfaceInfo.txt");
            }
		}
		//保存切割图片
		if (data2 != null && data2.length > 0) {
			FileUtil.writeByteArrayToFile(data2,publicFilePath+ File.separator+"clipedbestface.jpg");
			if (new File(publicFilePath+ File.separator+"clipedbestface.jpg").exists()) {
				pathList.add(publicFilePath+ File.separator+"clipedbestface.jpg");
			}
		}

		//扫描保存图片
		if (!pathList.isEmpty()) {
			// For example, if only data and data2 were non-empty, the array holds bestface.jpg and
			// clipedbestface.jpg in that order, as absolute paths.
			String[] paths = new String[pathList.size()];
			for (int i = 0; i < pathList.size(); i++) {
				paths[i] = new File(pathList.get(i)).getAbsolutePath();
			}
			// Null MIME types let the scanner infer each type from the file, and the null callback
			// means the scan result is not awaited.
			MediaScannerConnection.scanFile(MyApplication.getInstance(), paths, null, null);
		}

		// Also broadcasts a scan request for the folder itself, even when no image was written.
		Uri uri = Uri.fromFile(new File(publicFilePath));
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	/**
	 * Registers the ID-card callback only; it ignores the JSON and bitmaps it receives and just
	 * opens OcrResultActivity. The caller opens OcrActivity right after registering.
	 */
	private void getIDCardOcrResult(){
		//获取身份证识别结果
		new Bulider()
				.setIDCardFlag(isSaveJpgDet)
				.setIDCardOCRFinished(new IDCardOcrResultCallback() {
					@Override
					public void onIDCardOcrDetFinished(JSONObject frontJson, JSONObject backJson, Bitmap headImg, Bitmap idCardImg, Activity activity) {
						//跳转到OcrResultActivity
						startCls(OcrResultActivity.class);
					}
				});
	}

	private void initView() {
		mTv_copyright = (TextView) findViewById(R.id.tv_copyright);
		try {
			String copyright = getString(R.string.copyright) + "\n";
			copyright += "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mTv_copyright.setText(copyright);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mTv_live = (TextView) findViewById(R.id.tv_live);
		mTv_live.setOnClickListener(this);
		mTv_compare = (TextView) findViewById(R.id.tv_compare);
		mTv_compare.setOnClickListener(this);
		mTv_identify = (TextView) findViewById(R.id.tv_identify);
		mTv_identify.setOnClickListener(this);
		mTv_ocr = (TextView) findViewById(R.id.tv_ocr);
		mTv_ocr.setOnClickListener(this);
		mTv_attribute = (TextView) findViewById(R.id.tv_attribute);
		mTv_attribute.setOnClickListener(this);
		mTv_info = (TextView) findViewById(R.id.tv_info);
		mTv_info.setOnClickListener(this);
		mTv_yuncong = (TextView) findViewById(R.id.tv_yuncong);
		mTv_yuncong.setOnClickListener(this);
		mTv_set = (TextView) findViewById(R.id.tv_set);
		mTv_set.setOnClickListener(this);
	}

	/**
	 * Decodes the bytes into a Bitmap, writes it back as JPEG at quality 100 through ImgUtil, then
	 * asks the media scanner to index the file; a null array does nothing.
	 */
	private void saveJpgImage(byte[] bestdata, String SD_file_path) {
		if (null != bestdata) {
			Bitmap bestimage = BitmapFactory.decodeByteArray(bestdata, 0, bestdata.length);
			ImgUtil.saveJPGE_After(bestimage, SD_file_path, 100);
			Uri uri = Uri.fromFile(new File(SD_file_path));
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
	}

    /**
     * Opens BestFaceActivity with isServerLive true and isFrontHack false; the returned frames are
     * sent to faceserver and the verdict is reported through the same bulider instance, which the
     * callback captures.
     */
    private void startBestFace() {
		final Bulider bulider = new Bulider();
		bulider.setLicence(licence)
				.setFrontLiveFace(new FrontLiveCallback() {
					@Override
					public void onFrontLivessFinished(final byte[] bestface, final String info, final byte[] bestface1, final String info1, final byte[] clipedBestFace, boolean isStart) {
						//是否调用后台接口
						if (bestface == null || info == null || TextUtils.isEmpty(info)
								|| bestface1 == null || info1 == null || TextUtils.isEmpty(info1)) {
							// Any missing frame or empty info text fails at once with the pair (9,
							// 9), the same pair used for an HTTP failure and for isStart false.
							bulider.setFaceLiveResult(MainActivity.this, 9, 9);
							return;
						}
						// The payload is base64(best),info_base64(next),info1; for info "a" and
						// info1 "b" it reads "<b64 of bestface>,a_<b64 of bestface1>,b".
						String imgInfo = Base64Util.encode(bestface) + "," + info + "_"
								+ Base64Util.encode(bestface1) + "," + info1;
						// When isStart is false, a failure is sent to the builder, as in the
						// action flow below.
						if (isStart) {
							HttpManager.cwFaceSerLivess(faceserver, faceappid, faceappser, imgInfo, new HttpManager.DataCallBack() {
								@Override
								public void requestFailure(String s) {
									bulider.setFaceLiveResult(MainActivity.this, 9, 9);

								}
								@Override
								public void requestSucess(JSONObject jsonObject) {
									// optInt returns 0 when extInfo is missing or not a number,
									// and that 0 is still forwarded below.
									int code = jsonObject.optInt("extInfo");

									// 返回给SDK方结果
									bulider.setFaceLiveResult(MainActivity.this, 10, code);
									// Only code 1 saves the frames to disk; any other code is
									// reported but leaves no files.
									if (1 == code) {
										getFaceInfo(bestface, info, bestface1, info1, clipedBestFace);
									}
								}
							});
						} else {
							bulider.setFaceLiveResult(MainActivity.this, 9, 9);
						}

					}
				})
				//设置优选图片间隔时间
				.setBestFaceDelay(3000)
				//设置结果页面显示 true 显示 false 隐藏
				.isResultPage(true)
				// 服务器活体检测
				.isServerLive(true)
				//设置前端篡改检测的模式，true表示开启， false表示不开启
				.isFrontHack(false)
				.startActivity(MainActivity.this, BestFaceActivity.class);
	}

	/**
	 * Local counterpart of startBestFace with isServerLive false, isFrontHack true and no HTTP
	 * call. Results go to setFaceResult with the application context: 5 when the frames are
	 * complete and isStart is true, 6 otherwise.
	 */
	private void startBestFaceFront() {
		final Bulider bulider = new Bulider();
		bulider.setLicence(licence)
				.setFrontLiveFace(new FrontLiveCallback() {
					@Override
					public void onFrontLivessFinished(final byte[] bestface, final String info, final byte[] bestface1, final String info1,
													  final byte[] clipedBestFace, boolean isStart) {
						//是否调用后台接口
						if (bestface == null || info == null || TextUtils.isEmpty(info)
								|| bestface1 == null || info1 == null || TextUtils.isEmpty(info1)) {
							bulider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
							return;
						}
						if (isStart) {
							bulider.setFaceResult(MyApplication.getInstance(), 5, 0, "", "");
							// Frames are saved only on this success path, after the result is
							// reported.
							getFaceInfo(bestface, info, bestface1, info1, clipedBestFace);
						} else {
							bulider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
						}
					}
				})
				//设置优选图片间隔时间
				.setBestFaceDelay(3000)
				//设置结果页面显示或者直接返回值true 显示 false 隐藏
				.isResultPage(true)
				// 是否开启服务器活体检测，true表示开启, false表示关闭
				.isServerLive(false)
				//设置前端篡改检测的模式，true全局篡改检测， false表示无
				.isFrontHack(true)
				.startActivity(MainActivity.this, BestFaceActivity.class);
	}

	/**
	 * Action-liveness counterpart of startBestFace using LiveStartActivity; the callback logic is
	 * the same, including the (9, 9) failure pair and saving only on server code 1.
	 */
	private void startLive() {
		// The four action codes are passed as they stand to setLives together with liveCount,
		// liveLevel and the two flags.
		List<Integer> actions = new ArrayList<>();
		//动作活体检测的动作集合
		actions.add(1005);

		actions.add(1000);

		actions.add(1001);

		actions.add(1004);

		final Bulider bulider = new Bulider();
		// The chain also passes publicFilePath, which getFaceInfo set when this activity instance
		// last saved a result.
		bulider.setLicence(licence)
				.setFrontLiveFace(new FrontLiveCallback() {
					@Override
					public void onFrontLivessFinished(final byte[] bestface, final String info, final byte[] bestface1, final String info1,
													  final byte[] clipedBestFace, boolean isStart) {
						//是否调用后台接口
						if (bestface == null || info == null || TextUtils.isEmpty(info)
								|| bestface1 == null || info1 == null || TextUtils.isEmpty(info1)) {
							bulider.setFaceLiveResult(MainActivity.this, 9, 9);
							return;
						}
						String imgInfo = Base64Util.encode(bestface) + "," + info + "_"
								+ Base64Util.encode(bestface1) + "," + info1;
						if (isStart) {
							HttpManager.cwFaceSerLivess(faceserver, faceappid, faceappser, imgInfo, new HttpManager.DataCallBack() {
								@Override
								public void requestFailure(String s) {
									bulider.setFaceLiveResult(MainActivity.this, 9, 9);
								}

								@Override
								public void requestSucess(JSONObject jsonObject) {
									int code = jsonObject.optInt("extInfo");
									bulider.setFaceLiveResult(MainActivity.this, 10, code);
									if (1 == code) {
										getFaceInfo(bestface, info, bestface1, info1, clipedBestFace);
									}
								}
							});

						} else {
							bulider.setFaceLiveResult(MainActivity.this, 9, 9);
						}

					}
				})
					//是否开启服务器活体检测，true表示开启，false表示关闭
					.isServerLive(true)
					//设置前端篡改检测模式，true表示开启， false表示关闭
					.isFrontHack(false)
					//设置结果面是否显示, true 显示， false 隐藏
					.isResultPage(true)
					// 设置保存图片路径
					.setPublicFilePath(publicFilePath)
					// 设置动作活体检测的集合，检测个数，是否打开随机，设置等级
					.setLives(actions, liveCount, true, false, liveLevel)
					//动作活体检测时间
					.setLiveTime(liveTime)
					.startActivity(MainActivity.this, LiveStartActivity.class);
	}

	/**
	 * Local counterpart of startLive with isFrontHack true and isServerLive false; it tests
	 * isStart in the opposite order from startBestFaceFront but reaches the same outcomes: 6 on
	 * failure, 5 plus saved frames on success.
	 */
	private void startLiveFront() {
		List<Integer> actions = new ArrayList<>();
		//动作活体检测的动作集合
		actions.add(1005);

		actions.add(1000);

		actions.add(1001);

		actions.add(1004);

		final Bulider bulider = new Bulider();
		bulider.setLicence(licence)
				.setFrontLiveFace(new FrontLiveCallback() {
					@Override
					public void onFrontLivessFinished(final byte[] bestface, final String info, final byte[] bestface1, final String info1, final byte[] clipedBestFace, boolean isStart) {
						//是否调用后台接口
						if (bestface == null || info == null || TextUtils.isEmpty(info)
								|| bestface1 == null || info1 == null || TextUtils.isEmpty(info1)) {
							//活体检测失败
							bulider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
							return;
						}

						if (!isStart) {
							bulider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
						} else {
							bulider.setFaceResult(MyApplication.getInstance(), 5, 0, "", "");
							getFaceInfo(bestface, info, bestface1, info1, clipedBestFace);
						}

					}
				})
				//是否开启前端篡改活体检测
				.isFrontHack(true)
				//是否开启服务器活体检测，true表示开启， false表示关闭
				.isServerLive(false)
				//设置结果页面是否显示，true显示， false隐藏
				.isResultPage(true)
				// 设置保存图片路径
				.setPublicFilePath(publicFilePath)
				// 设置动作活体检测的集合，检测个数，是否打开随机，设置等级
				.setLives(actions, liveCount, true, false, liveLevel)
				// 设置动作活体的检测时间
				.setLiveTime(liveTime)
				.startActivity(MainActivity.this, LiveStartActivity.class);
	}

	/**
	 * Returns the package versionName, or "unknown" when any exception is thrown during the
	 * lookup.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	/**
	 * Debounce: with taps at 1000 and 1300 ms the second is ignored because 300 < 500, and
	 * lastClickTime stays 1000, so a tap at 1600 passes (600 ≥ 500).
	 */
	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		long currentTimeMillis = calendar.getTimeInMillis();
		if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME){
			return;
		}else {
			lastClickTime = calendar.getTimeInMillis();
		}
		int id = v.getId();
		//活体检测
		if (id == R.id.tv_live) {
			// A positive liveCount opens action liveness directly, server or local by isServerDet,
			// with no permission check here; otherwise requestPermission(LIVE_DET) runs, which
			// leads to the best-face flows instead.
			if (liveCount > 0) {
				if (isServerDet){
					startLive();
				}else {
					startLiveFront();
				}
			} else {
				requestPermission(LIVE_DET);
			}
		//云从介绍
		} else if (id == R.id.tv_yuncong) {
			startCls(CompanyActivity.class);
		//客户介绍
		} else if (id == R.id.tv_info) {
			startCls(PointActivity.class);
		//设置页面
		} else if (id == R.id.tv_set) {
			startCls(SetActivity.class);
		//1：N人脸比对
		} else if (id == R.id.tv_compare) {
			startCls(FaceCompareActivity.class);
		//1：1人脸识别
		} else if (id == R.id.tv_identify) {
			startCls(IdentifyActivity.class);
		//证件识别
		} else if (id == R.id.tv_ocr) {
			// The bank-card choice goes through requestPermission(OCR_DET), guarded by FLAG_CLICK;
			// the ID-card choice registers its callback before opening OcrActivity.
			new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("请选择演示功能")
					.setPositiveButton("银行卡演示", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!FLAG_CLICK) {
								FLAG_CLICK = true;
								requestPermission(OCR_DET);
							}
						}
					}).setNegativeButton("身份证演示", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//获取身份证检测结果
					getIDCardOcrResult();
					//跳转到拍照页面
					startCls(OcrActivity.class);
				}
			}).show();
		//属性识别
		} else if (id == R.id.tv_attribute) {
			startCls(AttrActivity.class);
		}
	}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}

		@Override
		protected void onCreate(Bundle arg0) {
			setContentView(R.layout.activity_main);
			initView();
			super.onCreate(arg0);
		}

	/**
	 * 处理权限申请结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean cameraPermiss = true;
		for (int i = 0; i < permissions.length; i++) {
			// Any nonzero entry in grantResults (PERMISSION_GRANTED is 0) toasts that permission's
			// name and marks the request denied, so one denial blocks the whole flow.
			if (grantResults[i] != 0) {
				Toast.makeText(this, "权限" + permissions[i] + "申请失败", Toast.LENGTH_SHORT).show();
				cameraPermiss = false;
			}
		}

		// Once granted, both branches continue the same way as the granted branch of
		// requestPermission.
		if (requestCode == OCR_DET) {
			if (!cameraPermiss) {
				Toast.makeText(this, "请打开所提示的权限，稍后重试", Toast.LENGTH_SHORT).show();
			} else {
				// OCR_DET 使用默认的构造函数初始化对象
				getBankOcrResult();
				Intent intent = new Intent(this, LansatecBankCardOCRActivity.class);
				intent.putExtra("LICENCE", licence);
				startActivity(intent);
			}
		} else if (requestCode == LIVE_DET) {
			if (!cameraPermiss) {
				Toast.makeText(this, "请打开所提示的权限，稍后重试", Toast.LENGTH_SHORT).show();
			} else {
				//  选择动作活体
				if (isServerDet) {
					startBestFace();
				} else {
					startBestFaceFront();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-enables the bank-card button of the OCR dialog each time the screen returns.
		FLAG_CLICK = false;

		//静默活体验证阈值设置
		yuz = PreferencesUtils.getFloat(MainActivity.this, "Pref_yuz", yuz);
		//活体检测次数限制
		liveCount = PreferencesUtils.getInt(this, "pref_livecount", liveCount);
		//是否为服务器活体
		isServerDet = PreferencesUtils.getBoolean(this, "pref_isServerDet", isServerDet);
		//设置是否保存到本地
        isSaveJpgDet = PreferencesUtils.getBoolean(this, "pref_isSaveJpg", isSaveJpgDet);
		//地址设置
        faceserver = PreferencesUtils.getString(this, "pref_faceserver", faceserver);
		//活体等级设置
        liveLevel = PreferencesUtils.getInt(this, "pref_livelevel", liveLevel);
		//key设置
        licence = PreferencesUtils.getString(this, "pref_licence", licence);
		//活体检测时间设置
		liveTime = PreferencesUtils.getInt(this, "pref_livetime", liveTime);

		// Copies the possibly updated licence into the static Bulider.licence.
		Bulider.licence = licence;

		// Runs on every resume, so it requests again each time camera or write-storage permission
		// is still missing.
		defaultPermissions();

	}

	public void requestPermission(int flag) {
		// Both camera and write-storage permission must already be granted to skip the dialog.
		// Otherwise the request code is the flag itself (OCR_DET or LIVE_DET), which
		// onRequestPermissionsResult uses to decide what to resume.
		if (ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// A flag other than OCR_DET or LIVE_DET matches no branch here or below, so the call
			// does nothing.
			if (flag == OCR_DET) {
				ActivityCompat.requestPermissions(MainActivity.this,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},
						OCR_DET);
			} else if (flag == LIVE_DET) {
				ActivityCompat.requestPermissions(MainActivity.this,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},
						LIVE_DET);
			}
		} else {
			//证件识别
			if (flag == OCR_DET) {
				// OCR_DET 使用默认的构造函数初始化对象
				getBankOcrResult();

				Intent intent = new Intent(this, LansatecBankCardOCRActivity.class);
				intent.putExtra("LICENCE", licence);
				startActivity(intent);

			} else if (flag == LIVE_DET) {
				//  选择动作活体
				//是否为服务器活体
				if (isServerDet) {
					//设置微动作活体后台模式
					startBestFace();
				} else {
					startBestFaceFront();
				}
			}
		}
	}

	/**
	 * Opens the given activity class with no extras.
	 */
	public void startCls(Class cls) {
		startActivity(new Intent(this, cls));
	}

}
