package cn.brivovia.speech;

public final class R {
	public static final class attr {
		public static final int danceDuration=0x7f010004;
		public static final int idleDuration=0x7f010006;
		public static final int maxDanceDelay=0x7f010005;
		public static final int maxIdleHeight=0x7f010007;
		public static final int maxVolume=0x7f010003;
		public static final int maxVolumeBarHeight=0x7f010009;
		public static final int minVolume=0x7f010002;
		public static final int minVolumeBarHeight=0x7f010008;
		public static final int volumeBarColor=0x7f01000c;
		public static final int volumeBarHalfWidth=0x7f01000b;
		public static final int volumeBarMargin=0x7f01000a;
		public static final int volumeCount=0x7f010000;
		public static final int volumeIdleCount=0x7f010001;
	}
	public static final class bool {
	}
	public static final class color {
	}
	public static final class dimen {
	}
	public static final class drawable {
		public static final int bg_recoder_btn=0x7f020000;
		public static final int bg_recoder_tips=0x7f020001;
		public static final int ic_recoder=0x7f020002;
	}
	public static final class id {
		public static final int btn_view=0x7f050003;
		public static final int recoder=0x7f050002;
		public static final int soundWaveView=0x7f050000;
		public static final int tips=0x7f050001;
	}
	public static final class integer {
	}
	public static final class interpolator {
	}
	public static final class layout {
		public static final int comment_main_view=0x7f030000;
	}
	public static final class string {
		public static final int app_name=0x7f040000;
	}
	public static final class style {
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a SoundWaveView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #SoundWaveView_danceDuration cn.brivovia.speech:danceDuration}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_idleDuration cn.brivovia.speech:idleDuration}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_maxDanceDelay cn.brivovia.speech:maxDanceDelay}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_maxIdleHeight cn.brivovia.speech:maxIdleHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_maxVolume cn.brivovia.speech:maxVolume}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_maxVolumeBarHeight cn.brivovia.speech:maxVolumeBarHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_minVolume cn.brivovia.speech:minVolume}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_minVolumeBarHeight cn.brivovia.speech:minVolumeBarHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_volumeBarColor cn.brivovia.speech:volumeBarColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_volumeBarHalfWidth cn.brivovia.speech:volumeBarHalfWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_volumeBarMargin cn.brivovia.speech:volumeBarMargin}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_volumeCount cn.brivovia.speech:volumeCount}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SoundWaveView_volumeIdleCount cn.brivovia.speech:volumeIdleCount}</code></td><td></td></tr>
		 * </table>
		 * @see #SoundWaveView_danceDuration
		 * @see #SoundWaveView_idleDuration
		 * @see #SoundWaveView_maxDanceDelay
		 * @see #SoundWaveView_maxIdleHeight
		 * @see #SoundWaveView_maxVolume
		 * @see #SoundWaveView_maxVolumeBarHeight
		 * @see #SoundWaveView_minVolume
		 * @see #SoundWaveView_minVolumeBarHeight
		 * @see #SoundWaveView_volumeBarColor
		 * @see #SoundWaveView_volumeBarHalfWidth
		 * @see #SoundWaveView_volumeBarMargin
		 * @see #SoundWaveView_volumeCount
		 * @see #SoundWaveView_volumeIdleCount
		 */
		public static final int[] SoundWaveView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c
		};
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#danceDuration}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:danceDuration
		 */
		public static final int SoundWaveView_danceDuration = 4;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#idleDuration}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:idleDuration
		 */
		public static final int SoundWaveView_idleDuration = 6;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#maxDanceDelay}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:maxDanceDelay
		 */
		public static final int SoundWaveView_maxDanceDelay = 5;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#maxIdleHeight}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:maxIdleHeight
		 */
		public static final int SoundWaveView_maxIdleHeight = 7;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#maxVolume}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:maxVolume
		 */
		public static final int SoundWaveView_maxVolume = 3;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#maxVolumeBarHeight}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:maxVolumeBarHeight
		 */
		public static final int SoundWaveView_maxVolumeBarHeight = 9;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#minVolume}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:minVolume
		 */
		public static final int SoundWaveView_minVolume = 2;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#minVolumeBarHeight}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:minVolumeBarHeight
		 */
		public static final int SoundWaveView_minVolumeBarHeight = 8;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#volumeBarColor}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:volumeBarColor
		 */
		public static final int SoundWaveView_volumeBarColor = 12;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#volumeBarHalfWidth}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:volumeBarHalfWidth
		 */
		public static final int SoundWaveView_volumeBarHalfWidth = 11;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#volumeBarMargin}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:volumeBarMargin
		 */
		public static final int SoundWaveView_volumeBarMargin = 10;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#volumeCount}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:volumeCount
		 */
		public static final int SoundWaveView_volumeCount = 0;
		/**
		 * <p>This symbol is the offset where the {@link cn.brivovia.speech.R.attr#volumeIdleCount}
		 * attribute's value can be found in the {@link #SoundWaveView} array.
		 *
		 * @attr name cn.brivovia.speech:volumeIdleCount
		 */
		public static final int SoundWaveView_volumeIdleCount = 1;
	};
}
