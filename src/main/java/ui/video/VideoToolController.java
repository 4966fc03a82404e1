/*
 * Drives a video toolbar whose views are found in a given RelativeLayout and forwards user actions
 * to a PlayerControl. updateDuration must run first: it sets the seek bar maximum and the duration
 * text, and both progress paths do nothing while that text is null. refreshProgress shows the
 * current position through updateHandler. startProgressUpdates polls the buffered position every
 * second until it reaches the maximum.
 */
package ui.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dts.zgsc.R;

/**
 * 播放工具条
 * 
 */
public class VideoToolController implements View.OnClickListener {
	private PlayerControl player;
	private boolean fullscreenEnabled;
	private SeekBar seekBar;
	private TextView timeText;
	private ImageView fullscreenButton;
	private ToggleButton gyroButton, vrButton, playPauseButton;
	private RelativeLayout progressLayout;

	private String durationText = null;

	public VideoToolController(RelativeLayout parent, PlayerControl player, boolean fullscreenEnabled) {
		this.player = player;
		this.fullscreenEnabled = fullscreenEnabled;
		seekBar = (SeekBar) parent.findViewById(R.id.video_tool_Seekbar);
		timeText = (TextView) parent.findViewById(R.id.video_tool_tvTime);
		fullscreenButton = (ImageView) parent.findViewById(R.id.video_tool_imgFullscreen);
		gyroButton = (ToggleButton) parent.findViewById(R.id.video_tool_tbtnGyro);
		vrButton = (ToggleButton) parent.findViewById(R.id.video_tool_tbtnVR);
		playPauseButton = (ToggleButton) parent.findViewById(R.id.video_tool_tbtnPlayPause);
		progressLayout = (RelativeLayout) parent.findViewById(R.id.video_tool_rlPlayProg);
		if (fullscreenEnabled) {
			fullscreenButton.setOnClickListener(this);
		}
		seekBar.setOnSeekBarChangeListener(seekListener);
		gyroButton.setOnClickListener(this);
		vrButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
	}

	/**
	 * 设置全屏样式
	 * 
	 * @param fullscreen
	 */
	public void setFullscreenLayout(boolean fullscreen, int vrMarginRight) {
		// With fullscreen disabled the layout is never switched, and the fullscreen button has no
		// listener.
		if (!fullscreenEnabled) {
			return;
		}
		// Fullscreen puts time at the right with the seek bar to its left on one line and shows
		// gyro and VR; windowed mode spans the bar full width with time beneath. LEFT_OF is
		// overwritten each switch, so anchors don't pile up.
		if (fullscreen) {
			fullscreenButton.setVisibility(View.GONE);
			gyroButton.setVisibility(View.VISIBLE);
			vrButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
			p.addRule(RelativeLayout.LEFT_OF, R.id.video_tool_tbtnGyro);
			progressLayout.setLayoutParams(p);

			TextView t = timeText;
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.leftMargin = (int) progressLayout.getContext().getResources().getDimension(R.dimen.voide_tool_middle);
			t.setLayoutParams(p);

			SeekBar s = seekBar;
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.LEFT_OF, R.id.video_tool_tvTime);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			s.setLayoutParams(p);

			// Zero or a negative value keeps the VR button's current right margin.
			if (vrMarginRight > 0) {
				p = (RelativeLayout.LayoutParams) vrButton.getLayoutParams();
				p.rightMargin = vrMarginRight;
				vrButton.setLayoutParams(p);
			}
		} else {
			fullscreenButton.setVisibility(View.VISIBLE);
			gyroButton.setVisibility(View.GONE);
			vrButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
			p.addRule(RelativeLayout.LEFT_OF, R.id.video_tool_imgFullscreen);
			progressLayout.setLayoutParams(p);

			SeekBar s = seekBar;
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			s.setLayoutParams(p);

			TextView t = timeText;
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.BELOW, R.id.video_tool_Seekbar);
			p.leftMargin = (int) t.getContext().getResources().getDimension(R.dimen.little_spacing);
			t.setLayoutParams(p);
		}
	}

	/**
	 * setChecked does not go through onClick, so unlike a VR button tap this does not force the
	 * gyro on.
	 */
	public void setVrMode(boolean enabled) {
		if (player != null) {
			player.setVrMode(enabled);
		}
		vrButton.setChecked(enabled);
	}

	public void updateDuration() {
		int d = 0;
		if (player != null) {
			d = (int) player.getDuration();
		}
		// An unchanged duration leaves progress untouched; a new value resets progress to 0. With
		// no player the maximum becomes 0.
		if (d == seekBar.getMax()) {
			return;
		}
		seekBar.setProgress(0);
		seekBar.setMax(d);
		durationText = DurationFormatter.format(d);
		timeText.setText("00:00:00" + "/" + durationText);
	}

	private Handler progressHandler;

	/**
	 * Only one polling chain runs: while the handler exists, further calls do nothing. The first
	 * poll comes after one second.
	 */
	public void startProgressUpdates() {
		if (progressHandler == null) {
			progressHandler = new Handler();
			progressHandler.postDelayed(progressUpdater, 1000);
		}
	}

	public void stopProgressUpdates() {
		if (progressHandler != null) {
			// Clearing the handler also keeps a poll that is already running from reposting
			// itself, since progressUpdater checks it before rescheduling.
			progressHandler.removeCallbacks(progressUpdater);
			progressHandler = null;
		}
	}

	public void updateSecondaryProgress() {
		if (player != null) {
			seekBar.setSecondaryProgress((int) player.getBufferedPosition());
		}
	}

	public void refreshProgress() {
		updateHandler.sendEmptyMessage(0);
	}

	/** 
	 * 按钮点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_tool_imgFullscreen:
			// 全屏播放
			if (player != null) {
				player.toggleFullscreen();
			}
			break;
		case R.id.video_tool_tbtnGyro:
			// 体感开关
			if (player != null) {
				player.setGyroEnabled(!player.isGyroEnabled());
				gyroButton.setChecked(player.isGyroEnabled());
			}
			break;
		// The toggle has already flipped when the click arrives, so checked means pause and
		// unchecked means play.
		case R.id.video_tool_tbtnPlayPause:
			// 开始/暂停按钮
			if (((ToggleButton) v).isChecked()) {
				player.pause();
			} else {
				player.play();
			}
			break;
		case R.id.video_tool_tbtnVR:
			// VR开关
			if (player != null) {
				// Turning VR on also forces the gyro on and checks its toggle; turning VR off
				// leaves the gyro as it is.
				boolean vrModeEnabled = !player.isVrEnabled();
				player.setVrMode(vrModeEnabled);
				if (vrModeEnabled) {
					player.setGyroEnabled(true);
					gyroButton.setChecked(true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * No progress is sent while dragging; only the final position goes to seekTo on release, after
	 * which seeking is cleared.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (player != null) {
				player.seekTo(seekBar.getProgress());
				player.setSeeking(false);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (player != null) {
				player.setSeeking(true);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// 视频进度
		}

	};

	/**
	 * Created together with the controller, so construction needs a thread with a Looper, and
	 * messages are handled on that thread.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (player == null) {
					return;
				}
				int d = (int) player.getCurrentPosition();
				// A negative position or a missing duration leaves the bar and label unchanged.
				if (d < 0 || durationText == null) {
					return;
				}
				seekBar.setProgress(d);
				String pos = DurationFormatter.format(d);
				timeText.setText(pos + "/" + durationText);
			}
		}
	};

	private Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (player == null || durationText == null) {
				return;
			}
			int p = (int) player.getBufferedPosition();
			seekBar.setSecondaryProgress(p);

			// Polling stops once the buffered position reaches the maximum, e.g. max 125000 and
			// buffered 125000; a null duration text ends the chain without reposting.
			if (p < seekBar.getMax()) {
				if (progressHandler != null) {
					progressHandler.postDelayed(progressUpdater, 1 * 1000);
				}
			} else {
				stopProgressUpdates();
			}
		}

	};

	/**
	 * 播放控制接口,用于通知播放器
	 * 
	 */
	public interface PlayerControl {
		/**
		 * Takes seek bar progress, which shares getDuration's unit because the bar's maximum comes
		 * from it.
		 */
		void seekTo(long pos);

		void play();

		void pause();

		long getDuration();

		long getCurrentPosition();

		long getBufferedPosition();

		void setSeeking(boolean seeking);

		boolean isGyroEnabled();

		void setGyroEnabled(boolean enabled);

		boolean isVrEnabled();

		void setVrMode(boolean enabled);

		void toggleFullscreen();
	}
}
