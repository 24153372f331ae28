/*
 * Records, plays back and stores a short voice message together with two typed texts (a message
 * and a linking phrase), handing each result to the shared MyApplication instance. The record
 * button inside a bottom popup drives a small state machine in soundrecording: idle, recording,
 * recorded, playing. While recording, a background thread polls the recorder every 200 ms and
 * posts to mHandler, which updates a volume image on the main thread. The saved file path lives in
 * mRecordPath and is shared by the popup, the main-screen play button and the clear and re-record
 * actions.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.R;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.pattern.MyApplication;
import com.bellalia.util.Anticlockwise;
import com.bellalia.widget.BaseActivity;
import com.almefen.listener.PlayVoiceListener;
import com.almefen.util.MediaPlayerUtil;
import com.almefen.util.RecordUtil;
import com.almefen.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class VoiceMessageActivity extends BaseActivity
{
	private EditText message;		//留言
	private TextView number;		//文字输入数字统计
	private EditText blessing;		//衔接语
	private TextView number_blessing;		//文字输入数字统计
	private View parent;
	private View popView;
	private PopupWindow popWindow;
	private RecordUtil mRecordUtil;		//音频生成文件
	private static final int RECORD_NO = 10;		//不在录音
	private static final int RECORD_ING = 11;		//正在录音
	private static final int RECORD_ED = 12;		//已经录完
	private static final int MAX_TIME = 10;		//最长10秒
	private static final int MIN_TIME = 3;		//最短3秒
	private MediaPlayerUtil player;
	private AnimationDrawable anim = null;		//动画
	/**
	 * Holds RECORD_NO, RECORD_ING or RECORD_ED; the polling thread keeps running only while it
	 * equals RECORD_ING, so changing it is how recording is ended.
	 */
	private int mRecordState = 0;		//录音的状态
	/**
	 * Elapsed recording time in seconds, built up by the polling thread in 0.2 steps rather than
	 * read from a clock.
	 */
	private float mRecordTime;		//录音的时间
	/**
	 * Last amplitude read from the recorder, written by the polling thread and read by mHandler to
	 * pick the volume image.
	 */
	private double mRecordVolume;		//录音的音量
	private String PATH = "";		//默认路径
	/**
	 * Empty string means no recording exists; the play buttons, the blank-area dismiss and
	 * showEliminate all test for it.
	 */
	private String mRecordPath = "";		//生成录音文件
	private String typeAmr = ".mp3";	//录音文件后缀
	private TextView recordingreminder;
	private Anticlockwise mTimer;
	private ImageView iv_record;
	private Chronometer timer;
	/**
	 * Record button state: 0 idle, 1 recording, 2 recorded and ready to play, 3 playing.
	 */
	private int soundrecording = 0;	//录音状态
	private ImageView btRec;			//开始录按钮

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before init so that every recording path started from the popup lands in this
		// folder.
		PATH = Utils.getSDPath() + "/KaiXin/Record/";
		setContentView(R.layout.activity_voicemessage);
		player = new MediaPlayerUtil();
		init();
	}

	@Override
	protected void onDestroy()
	{
		// 录音中离开时停止并释放录音，结束计时线程，关闭弹窗
		if (mRecordState == RECORD_ING)
		{
			mRecordState = RECORD_ED;
			try
			{
				mRecordUtil.stop();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if (popWindow != null)
		{
			popWindow.dismiss();
		}
		super.onDestroy();
	}
	
	private void init(){
		// Index 1 of the returned array is taken as the screen width, and the header bar is made
		// one eighth of it tall, e.g. 1080 px wide gives a 135 px bar.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout)findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width,width/8));
		
		TextView top_text = (TextView)findViewById(R.id.top_text);
		top_text.setText("留言");
		TextView rght_view = (TextView)findViewById(R.id.rght_view);
		rght_view.setText("完成");
		rght_view.setVisibility(View.VISIBLE);
		rght_view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Done and back both store the two texts before finishing, so leaving by either
				// route keeps what was typed.
				MyApplication.getInstance().setMemberMemo(message.getText().toString());
				MyApplication.getInstance().setBlessing(blessing.getText().toString());

				finish();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MyApplication.getInstance().setMemberMemo(message.getText().toString());
				MyApplication.getInstance().setBlessing(blessing.getText().toString());
				finish();
			}
		});

		number = (TextView)findViewById(R.id.number);		//文字输入数字统计
		message = (EditText)findViewById(R.id.message);		//留言
		message.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Android calls onTextChanged before afterTextChanged for the same edit, so temp
				// always holds the current text when the counter is updated.
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Shows the total length of the text, not the change, e.g. typing a fifth
				// character shows 5.
				number.setText(String.valueOf(temp.length()));
			}
		});
		number_blessing = (TextView)findViewById(R.id.number_blessing);		//衔接语文字输入数字统计
		blessing = (EditText)findViewById(R.id.blessing);		//衔接语
		blessing.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				number_blessing.setText(String.valueOf(temp.length()));
			}
		});
		findViewById(R.id.voicemessage_but).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				showPopwindow();		//弹出弹窗
			}
		});
		findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The main-screen play button can replay a recording saved from the popup, since
				// closing the popup keeps mRecordPath.
				if (mRecordPath.equals("")){
					MyApplication.getInstance().Toast(VoiceMessageActivity.this, "路径为空！");
				}else{
					playVoice(mRecordPath);
				}
			}
		});
		//**************************弹窗********************************
		parent = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		popView = View.inflate(this, R.layout.activity_alert_dialog, null);
		popView.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The popup can be closed by tapping outside its content only while nothing has
				// been recorded.
				if (mRecordPath.equals("")){
					popWindow.dismiss();			//没有录音的时候，可以点空白消失
					MyApplication.getInstance().Toast(VoiceMessageActivity.this, "放弃悄悄话!");
				}
			}
		});
		recordingreminder = (TextView)popView.findViewById(R.id.recordingreminder);		//录音提醒
		iv_record = (ImageView)popView.findViewById(R.id.iv_record);		//录音的动画
		mTimer = (Anticlockwise)popView.findViewById(R.id.id_timer);		//录音时钟
		timer = (Chronometer)popView.findViewById(R.id.chronometer);		//正序计时
		popView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener()
		{				//清除录音
			@Override
			public void onClick(View arg0)
			{
				
				// Clearing asks for confirmation, then resets everything through showEliminate and
				// also closes the popup.
				CustomDialog.Builder builder = new CustomDialog.Builder(VoiceMessageActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("确定清除当前语音留言?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						showEliminate();
						dialog.dismiss();
						popWindow.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		popView.findViewById(R.id.rerecording).setOnClickListener(new View.OnClickListener()
		{				//重新录制
			public void onClick(View v)
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(VoiceMessageActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("确定重新录制语音留言?");
				builder.setPositiveButton("重录", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						// Re-record resets in the same way as clear but leaves the popup open so a
						// new recording can start at once.
						showEliminate();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		popView.findViewById(R.id.complete_btn).setOnClickListener(new View.OnClickListener()
		{			//结束录音并关闭弹窗
			@Override
			public void onClick(View arg0)
			{
				// Returning the button to state 0 means the next time the popup opens it begins a
				// fresh recording; an unfinished recording is stopped and its path saved when
				// mHandler handles RECORD_NO.
				soundrecording = 0;		//重置录音状态
				mHandler.sendEmptyMessage(RECORD_NO);		//正在录音时停止录音并保存路径
				player.stopVoice();		//重置播放状态
				timer.stop();
				btRec.setBackgroundResource(R.drawable.begin);
				timer.setBase(SystemClock.elapsedRealtime());
				recordingreminder.setText("点击录音");
				recordingreminder.setVisibility(View.VISIBLE);
				mTimer.stop();	
				mTimer.setVisibility(View.GONE);
				popWindow.dismiss();
			}
		});		
		btRec = (ImageView)popView.findViewById(R.id.record);
		btRec.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View view){
				// State 0 to 1: starts the elapsed-time display, creates a new recorder on a fresh
				// file and starts the polling thread.
				if (soundrecording == 0)
				{
					recordingreminder.setVisibility(View.GONE);
					btRec.setBackgroundResource(R.drawable.suspend);
					soundrecording = 1;
					timer.setVisibility(View.VISIBLE);
					timer.setBase(SystemClock.elapsedRealtime());
					timer.start();			//开始计时
					try{					//时间计算
						mRecordState = RECORD_ING;
						// A random UUID name gives each attempt its own file, e.g. PATH followed
						// by a UUID and ".mp3".
						mRecordPath = PATH + UUID.randomUUID().toString() + typeAmr;
						try
						{
							mRecordUtil = new RecordUtil(mRecordPath);
							mRecordUtil.start();
						}
						catch (IOException e)
						{
							e.printStackTrace();
							mRecordState = RECORD_NO;		//录音未能开始，计时线程不读音量
						}
						// The loop stops by itself once mRecordState leaves RECORD_ING, which
						// happens when the recording is stopped, cleared or the activity is
						// destroyed.
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								mRecordTime = 0.0f;
								while (mRecordState == RECORD_ING)
								{
									try
									{
										Thread.sleep(200);
										// Each pass adds 0.2 s, so 20 passes give a recorded
										// length of about 4 seconds.
										mRecordTime += 0.2;
										// Checked again after the sleep because recording may have
										// been stopped during it, and the amplitude must not be
										// read from a stopped recorder.
										if (mRecordState == RECORD_ING){
											mRecordVolume = mRecordUtil.getAmplitude();
											mHandler.sendEmptyMessage(RECORD_ING);
										}
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}).start();
					}catch (Exception e){}
				}
				else if (soundrecording == 1)
				{
					// State 1 to 2: stops the recorder, then either keeps the file or discards it
					// as too short.
					iv_record.setBackgroundResource(R.drawable.voice_1);

					recordingreminder.setText("点击播放");
					recordingreminder.setVisibility(View.VISIBLE);
					btRec.setBackgroundResource(R.drawable.play);
					soundrecording = 2;
					timer.stop();
					if (mRecordState == RECORD_ING){
						mRecordState = RECORD_ED;
						try
						{
							mRecordUtil.stop();
							mRecordVolume = 0;
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						// Recordings of MIN_TIME seconds or less are deleted and the button goes
						// back to idle, e.g. about 2 seconds (10 passes) is discarded and about 4
						// seconds (20 passes) is kept and stored.
						if (mRecordTime <= MIN_TIME){
							Toast.makeText(VoiceMessageActivity.this, "录音时间过短", Toast.LENGTH_SHORT).show();
							mRecordState = RECORD_NO;
							mRecordTime = 0;
							File file = new File(mRecordPath);
							file.delete();
							soundrecording = 0;		//录音状态
							recordingreminder.setText("点击录音");
							recordingreminder.setVisibility(View.VISIBLE);
							btRec.setBackgroundResource(R.drawable.begin);
							timer.setBase(SystemClock.elapsedRealtime());
						}else{
							getVoiceMessage();		//保存录音文件路径
						}
					}
				}
				else if (soundrecording == 2)
				{
					// State 2 to 3: plays the file and shows the countdown clock in place of the
					// elapsed-time clock.
					timer.setVisibility(View.GONE);
					recordingreminder.setVisibility(View.GONE);
					soundrecording = 3;
					btRec.setBackgroundResource(R.drawable.suspend);
					if (mRecordPath.equals("")){
						Toast.makeText(VoiceMessageActivity.this, "路径为空", Toast.LENGTH_SHORT).show();
					}else{
						mTimer.setVisibility(View.VISIBLE);
						// The recorded length is truncated to whole seconds before starting the
						// countdown, so 4.6 becomes 4.
						mTimer.initTime((long)mRecordTime);
						mTimer.reStart();
						playVoice(mRecordPath);
					}
				}
				else if (soundrecording == 3)
				{
					// State 3 to 2: stops playback and the countdown so the recording can be
					// played again.
					mTimer.stop();
					mTimer.setVisibility(View.GONE);
					player.stopVoice();
					
					btRec.setBackgroundResource(R.drawable.play);
					soundrecording = 2;
					recordingreminder.setText("点击播放");
					recordingreminder.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/*
	 * 清除录音
	 */
	private void showEliminate(){
		// Resets the popup to idle, stops playback, deletes the file and clears the path;
		// RECORD_NO is handled only after this method returns, so an active recording is stopped
		// after the path is already empty.
		soundrecording = 0;		//重置录音状态
		timer.stop();
		btRec.setBackgroundResource(R.drawable.begin);
		timer.setBase(SystemClock.elapsedRealtime());
		player.stopVoice();		//重置播放状态
		mTimer.stop();	
		mTimer.setVisibility(View.GONE);
		mHandler.sendEmptyMessage(RECORD_NO);		//停止录音
		recordingreminder.setText("点击录音");
		recordingreminder.setVisibility(View.VISIBLE);
		File file = new File(mRecordPath);
		file.delete();		//删除废弃路径文件
		mRecordPath = "";	//重置路径
	}
	
	/*
	 * 启动弹窗
	 */
	private void showPopwindow(){
		// A new full-screen popup is built on every call, always reusing the same popView and its
		// listeners.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		popWindow = new PopupWindow(popView,width,height);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		// A mostly transparent dark background dims the screen behind the popup.
		ColorDrawable dw = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/*
	 * 语音句柄
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
        // Created as a field of the activity, this handler runs on the main thread, so the polling
        // thread can change images only through it.
        public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Stops and stores the recording only if one is running, so sending RECORD_NO when
				// idle does nothing.
				case RECORD_NO:
					if (mRecordState == RECORD_ING)
					{
						mRecordState = RECORD_ED;
						try
						{
							timer.stop();
							mRecordUtil.stop();
							mRecordVolume = 0;
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						getVoiceMessage();
					}
					break;
				case RECORD_ING:
					// Maps the amplitude to one of six images, e.g. 3000 falls in 2000 to 4000 and
					// shows voice_3.
					if (mRecordVolume < 500.0)
					{
						iv_record.setBackgroundResource(R.drawable.voice_1);
					}
					else if (mRecordVolume >= 500.0 && mRecordVolume < 2000.0)
					{
						iv_record.setBackgroundResource(R.drawable.voice_2);
					}
					else if (mRecordVolume >= 2000.0 && mRecordVolume < 4000.0)
					{
						iv_record.setBackgroundResource(R.drawable.voice_3);
					}
					else if (mRecordVolume >= 4000.0 && mRecordVolume < 6000.0)
					{
						iv_record.setBackgroundResource(R.drawable.voice_4);
					}
					else if (mRecordVolume >= 6000.0 && mRecordVolume < 8000.0)
					{
						iv_record.setBackgroundResource(R.drawable.voice_5);
					}
					else if (mRecordVolume >= 8000.0)
					{
						iv_record.setBackgroundResource(R.drawable.voice_6);
					}
					break;
			}
		}
	};
	/**
	 * Stores the current path in the shared application object so other screens can read the
	 * recorded voice.
	 */
	private void getVoiceMessage(){
		System.out.println("路径呢？？？===》》"+mRecordPath);
		MyApplication.getInstance().setVoice_str(mRecordPath);
	}
	/**
	 * Sets the path and the end-of-play listener before playing; the code does not show the player
	 * starting playback here.
	 */
	private void playVoice(String path){
		player.SetRecordPath(path);
		player.setmPlayVoiceListener(new PlayVoiceListener()
		{
			@Override
			public void startRecord()
			{
			}
			@Override
			public void stopRecord()
			{
				// Skips the reset when the recording was cleared (state 0), so a late stop
				// callback does not turn the button back to play.
				if (soundrecording != 0)				//有Record
				{
					btRec.setBackgroundResource(R.drawable.play);
					soundrecording = 2;
					mTimer.stop();
					mTimer.setVisibility(View.GONE);
					recordingreminder.setText("点击播放");
					recordingreminder.setVisibility(View.VISIBLE);
					stopRecordAnimation();
				}
			}
		});
	}
	private void startRecordAnimation(){
	}
	private void stopRecordAnimation(){
	}
}
