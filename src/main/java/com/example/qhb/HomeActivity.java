/*
 * Runs the main screen of a red-packet grabbing app and keeps its view, stored preferences and
 * status-bar notifications in line with whether the accessibility service that QHBservice checks
 * is enabled and whether the user has paused it. onResume calls sendBadgeNumber and then refresh.
 * refresh reads the service state and the "Suspend" preference, then starts or stops the frame
 * animation, swaps the clickable span on the status text, and posts or cancels notification ids 0
 * and 1. The right action-bar button opens a popup menu whose pause and sound rows write the same
 * preferences that refresh and the menu labels read. A delayed handler shows a timed check popup,
 * and the back key opens an exit dialog.
 */
package com.example.qhb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavio.adapters.MenuAdapter;
import com.daldavio.utils.KillselfHelper;
import com.daldavio.utils.Tools;
import com.daldavio.widget.ITextView;
import com.daldavio.widget.MyDialog;
import com.daldavio.widget.TextSpanWrapper;
import com.example.qhb.dialogs.ShareHelper;
import com.example.qhb.dialogs.TipHelper;
import com.example.qhb.service.QHBservice;
import com.todddavies.components.progressbar.ProgressWheel;
import com.wy.qhb.R;

import java.lang.reflect.Field;
import java.util.HashMap;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,Params {

	public int setLayoutResId() {
		return R.layout.home_act;
	}

	// Class name of WelcomeAct, sent as the activity component in every launcher badge broadcast
	// below.
	private static final String lancherActivityClassName = WelcomeAct.class.getName();//默认Activity的名字
	private RadioGroup mBtmNaviBarLayout;
	private RadioButton mQhbRbtn;
	private RadioButton mWxmoneyRbtn;
	private RadioButton mQphonebtn;
	private AnimationDrawable animationDrawable;
	private ImageView animationIV;
	private Dialog mDialog;
	private PopupWindow mPopWindow;
	private PopupWindow popupWindow;
	private MenuAdapter menu;
	// Copied from BaseActivity.heigh in initView; the layout listener compares it with 1776 and
	// 1920 to pick a bottom margin.
	private int heigh;
	protected boolean isMeasured;
	protected MediaPlayer player;
	// Status text whose click span and animation are swapped by initViewOper and refresh; onPause
	// pauses its animation only while it reports running.
	private ITextView qhbStatusTv;
	private TextView tipTv;
	private View helpTv;
	
	@Override
	public void resetNavigation() {
		// Hides the platform action bar and styles two custom title TextViews instead; their
		// clicks reach onClick, where action_right_tv opens the settings popup.
		mActionBar.hide();
		lfTv = (TextView) findViewById(R.id.action_left_tv);
		rtTv = (TextView) findViewById(R.id.action_right_tv);
		lfTv.setText("啪啪抢红包");
		lfTv.setBackgroundColor(Color.parseColor(QHBSTATUS_TRANSPARENT_COLOR));
		setRtDrawable(R.drawable.july_hb_setting);
		lfTv.setOnClickListener(this);
		rtTv.setOnClickListener(this);
		
	}
	// Rounds to nearest by adding 0.5 before truncating, e.g. 10dp at density 3 gives 30.5,
	// returned as 30.
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
	      
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        // Inverse of dip2px with the same rounding, e.g. 100px at density 3 gives 33.83, returned
        // as 33.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }

	@Override
	public void initView() {
		// Must run before initData and refresh, which use helpTv, tipTv and animationDrawable
		// found here.
		heigh = BaseActivity.heigh;
		qhbStatusTv = (ITextView) findViewById(R.id.home_act_off);
		animationIV = (ImageView) findViewById(R.id.home_act_anim_iv);
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);  
        final float density = metric.density; 
        ViewTreeObserver vto=animationIV.getViewTreeObserver();
        System.out.println("density"+density);
        // Measured sizes are zero until layout has run, so the image is resized from a
        // global-layout callback; the listener removes itself at the end because setting new
        // layout params starts another layout pass that would otherwise resize the view again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
            public void onGlobalLayout() {  
              int btWidth = animationIV.getMeasuredWidth();  
              int btHeight = animationIV.getMeasuredHeight(); 
              Log.e("控件的宽度1", btWidth+"");
              Log.e("控件的高度2", btHeight+"");
              // Example: a measured width of 100 at density 2 gives 212, then the density-2 branch
              // adds 40 for 252; height 100 gives 200 + 40 = 240.
              int wid = (int)(btWidth*density*1.0625);
              int hei = (int)(btHeight*density);
              Log.e("控件的宽度3", wid+"");
              Log.e("控件的高度4", hei+"");
              RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)animationIV.getLayoutParams();
              if(density==2){
            	  wid = (int)(btWidth*density*1.0625)+40;
                  hei = (int)(btHeight*density) + 40;
              }
              // Density-3 screens only adjust the bottom margin: -80 when heigh is 1776, -40 when
              // it is 1920, and none for any other height.
              if(density==3&&heigh==1776){
            	  System.out.println("-----------------");
            	  wid = (int)(btWidth*density*1.0625);
                  hei = (int)(btHeight*density);
            	  layoutParams.setMargins(0,0,0,-80);
              }else if(density==3&&heigh==1920){
            	  layoutParams.setMargins(0,0,0,-40);
              }
              layoutParams.height = hei;
            	  layoutParams.width = wid;
              
              animationIV.setLayoutParams(layoutParams);
              animationIV.getViewTreeObserver()  
              .removeGlobalOnLayoutListener(this);  
            }  
       }); 
		// The cast requires the ImageView's drawable to be an AnimationDrawable; refresh starts
		// and stops this object.
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		tipTv = (TextView) findViewById(R.id.ha_jump);
		helpTv = findViewById(R.id.ha_help);
		Log.e("JULY", "------------INIT------------");
		mBtmNaviBarLayout = (RadioGroup) findViewById(R.id.july_btm_navi_bar_layout);
		//初始化按钮
		mQhbRbtn = (RadioButton) findViewById(R.id.july_qhb_tv);
		// Checked before the listener is attached at the next-but-two line, so this initial
		// selection does not reach onCheckedChanged.
		mQhbRbtn.setChecked(true);
		mWxmoneyRbtn = (RadioButton) findViewById(R.id.july_wx_makemoney_tv);
		mQphonebtn = (RadioButton) findViewById(R.id.july_rob_phone_tv);
		mBtmNaviBarLayout.setOnCheckedChangeListener(this);
		mQhbRbtn.setOnClickListener(this);
		
		View mQhbStatusView = findViewById(R.id.home_act_offon);
		
		// Sizes the status panel to 3.5 times the value Tools.getDpValue returns for 16, e.g. 32
		// gives 32 * 3 + 16 = 112.
		int mTxtHeight = Tools.getDpValue(mContext, 16);
		RELATIVE_PARAMS.height = mTxtHeight * 3 + mTxtHeight / 2;
		mQhbStatusView.setLayoutParams(RELATIVE_PARAMS);
	}
	

	@Override
	public void initData() {
		helpTv.setOnClickListener(this);
		tipTv.setOnClickListener(this);
		findViewById(R.id.home_act_share_btn).setOnClickListener(this);
//		大功能按钮的点击事件
		initViewOper();
		//检测手机的安全状态
		checkSafetySatus();
		mWxmoneyRbtn.setOnClickListener(this);
		mQphonebtn.setOnClickListener(this);
		// The "coming soon" dialog appears only when the launching intent carries the extra
		// "gomyapp" with that exact value; a missing extra skips the whole block.
		String str = getIntent().getStringExtra("gomyapp");
		if(str!=null){
		if(str.equals("gomyapp")){
			View view = getLayoutInflater().inflate(R.layout.goiphone_dialog, null);
			MyDialog builder = new MyDialog(this, view, width, R.style.setdialog);
			view.findViewById(R.id.goiphone_dialog_gogo_bt).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMyDialog();
				}
			});
			builder.show();
		}
		System.out.println(this.toString());
		}
	}

	private void checkSafetySatus() {
			// Posts on the main thread's looper so the check runs one second after initData, and
			// the popup opens only when Tools.isSafe returns false.
			new Handler(){
				public void handleMessage(Message msg) {
					if(!Tools.isSafe(mContext)){
					 safetyCheckLogical();
					}
				};
			}.sendEmptyMessageDelayed(0, 1000);
	}

	/** 大功能按钮的点击事件 **/
	public void initViewOper() {
		// Adds the span that opens accessibility settings only while the service is off; refresh
		// later replaces it with a type-1 span when the service is on and paused.
		if (!QHBservice.isAccessibilitySettingsOn(mContext)) {
			new TextSpanWrapper(mContext, qhbStatusTv, 0) {
				@Override
				public void onClick(View widget) {
					openservice();
				}
			};
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is sent first; refresh then syncs animation, spans, dialog and notifications
		// with the current service and pause state on every return to the screen.
		sendBadgeNumber();
		refresh();
	}

	@Override
	public void onPause() {
		if (qhbStatusTv != null && qhbStatusTv.isRunning()) {
			qhbStatusTv.pauseAnim();
		}
		super.onPause();
	}

	/** onResume 时刷新 **/
	protected void refresh() {
		// Service on and not paused: run both animations. Service on and paused: stop the frame
		// animation, post pause notification 1 and add a click span that flips the pause flag.
		// Service off: stop the animation, post notification 0 and ask the user to enable the
		// service.
		if (QHBservice.isAccessibilitySettingsOn(mContext)) {
			setNotifications();
			Log.e("J", "--"+!isSuspend());
			if (!isSuspend()) {
					qhbStatusTv.performAnim();
					animationDrawable.start();
			} else {
				animationDrawable.stop();

				setNotificationTopause(1);

				new TextSpanWrapper(mContext, qhbStatusTv,
						1) {
					@Override
					public void onClick(View widget) {
						// Flips the stored flag first, so the isSuspend check below reads the new
						// value; when the service is running it cancels notification 1 and calls
						// refresh again to redraw from that value.
						setSuspend(!isSuspend());
						if (!QHBservice.isRunning()) {
							openservice();
						} else {
							if (isSuspend()) {
								if (menu != null) {
									menu.updatUi("开始抢红包");
								}

								animationDrawable.start();
							}
							setNotificationTopause(0);
							refresh();
						}
					}
				};
			}
			// Closes the enable-service dialog once the service is found to be on.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} else {
			animationDrawable.stop();
			System.out.println("1");
			setNotifications();
			showOpenAccessibilityServiceDialog();
		}
	}

	/**
	 * 设置暂停状态
	 */
	private void setSuspend(boolean suspend) {
		// commit writes synchronously, so isSuspend right after this call already sees the new
		// value.
		sp.edit().putBoolean("Suspend", suspend).commit();
	}

	/**
	 * 是否暂停
	 */
	private boolean isSuspend() {
		// With no stored value the service counts as not paused.
		return sp.getBoolean("Suspend", false);
	}

	/** 前往选择辅助功能的dialog **/
	private void showOpenAccessibilityServiceDialog() {
		// Builds a new dialog only when none exists or the previous one is hidden, so repeated
		// refresh calls do not stack dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			final MyDialog selectDialog;
			View view = getLayoutInflater().inflate(
					R.layout.dialog_tips_layout, null);
			view.findViewById(R.id.openservice).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openservice();
							// mDialog refers to this same dialog by the time the button can be
							// clicked, because it is assigned right after show.
							mDialog.dismiss();
						}
					});
			selectDialog = new MyDialog(this, view, width, R.style.setdialog);
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			mDialog = selectDialog;
		}
	}

	/** 进入设置列表 **/
	private void openservice() {
		try {
			// Any exception thrown here, including from the popup check, is caught and only
			// printed.
			Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
			startActivity(intent);
			if (mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 进入设置通知栏 **/
	private void openNotificationServiceSettings() {
		try {
			Intent intent = new Intent(
					"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			startActivity(intent);
			if (mPopWindow != null && mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向Launcher发送当前应用的未读消息等信息 
	 */
	private void sendBadgeNumber() {

		// Clamped to 0..99 before sending, e.g. "35" stays 35 while "150" would become "99"; an
		// empty string becomes "0".
		String number = "35";

		if (TextUtils.isEmpty(number)) {
			number = "0";
		} else {
			number = String.valueOf(Math.max(0,
					Math.min(Integer.valueOf(number), 99)));
		}
		// Picks the broadcast format by Build.MANUFACTURER, two by case-insensitive equality and
		// one by substring; any other manufacturer gets no badge.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			sendToXiaoMi(number);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			sendToSamsumg(number);
		} else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
			sendToSony(number);
		}

	}

	/** 向小米的MIUI发送未读消息数 */
	private void sendToXiaoMi(String number) {
		// Tries to attach the count to a notification through reflection on a vendor class; if any
		// step throws, it falls back to a broadcast instead.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = null;
		boolean isMiUIV6 = true;

		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle("您有" + number + "未读消息");
			builder.setTicker("您有" + number + "未读消息");
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.common_icon_lamp_light_red);
			builder.setDefaults(Notification.DEFAULT_LIGHTS);
			notification = builder.build();
			// Class.forName, getDeclaredField or getField throw when the vendor class or fields
			// are absent, which sends control to the catch block.
			Class miuiNotificationClass = Class
					.forName("android.app.MiuiNotification");
			Object miuiNotification = miuiNotificationClass.newInstance();
			Field field = miuiNotification.getClass().getDeclaredField(
					"messageCount");
			field.setAccessible(true);
			field.set(miuiNotification, number);// 设置信息数
			field = notification.getClass().getField("extraNotification");
			field.setAccessible(true);
			field.set(notification, miuiNotification);
			Toast.makeText(this, "Xiaomi=>isSendOk=>1", Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			// miui 6之前的版本
			isMiUIV6 = false;
			// Fallback path: marks the reflection route as failed and sends the count as a
			// broadcast naming this package and the launcher activity.
			Intent intent = new Intent(
					"android.intent.action.APPLICATION_MESSAGE_UPDATE");
			intent
					.putExtra(
							"android.intent.extra.update_application_component_name",
							getPackageName() + "/" + lancherActivityClassName);
			intent.putExtra(
					"android.intent.extra.update_application_message_text",
					number);
			sendBroadcast(intent);
		} finally {
			// The notification is posted with id 101010 only when it was built and every
			// reflection step succeeded; on the fallback path nothing is posted.
			if (notification != null && isMiUIV6) {
				// miui6以上版本需要使用通知发送
				nm.notify(101010, notification);
			}
		}

	}

	/**
	 * 向索尼手机发送未读消息数
	 */
	private void sendToSony(String number) {
		boolean isShow = true;
		// A count of "0" sends SHOW_MESSAGE false so the launcher hides the badge instead of
		// showing zero.
		if ("0".equals(number)) {
			isShow = false;
		}
		Intent intent = new Intent();
		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
				isShow);// 是否显示
		intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
				lancherActivityClassName);//启动页
		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.MESSAGE", number);//数字
		intent
				.putExtra(
						"com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
						getPackageName());//包名
		sendBroadcast(intent);
		Toast.makeText(this, "Sony,isSendOk", Toast.LENGTH_LONG).show();
	}

	/**
	 * 向三星手机发送未读消息数
	 */
	private void sendToSamsumg(String number) {
		Intent intent = new Intent(
				"android.intent.action.BADGE_COUNT_UPDATE");
		// parseInt cannot fail here because sendBadgeNumber always passes a clamped decimal
		// string.
		intent.putExtra("badge_count", Integer.parseInt(number));// 数字
		intent.putExtra("badge_count_package_name", getPackageName());//包名
		intent.putExtra("badge_count_class_name",
				lancherActivityClassName);
		sendBroadcast(intent);
		Toast.makeText(this, "Samsumg,isSendOk", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Holds extras for Tools.activityJump; only the make-money branch fills it, with type 1.
		HashMap<String, Object> keys = new HashMap<String, Object>();
		switch (view.getId()) {
		case R.id.home_act_share_btn:
			new ShareHelper(mContext).show();
			break;
		// This button sits inside the check popup and is wired to this listener in
		// safetyCheckLogical; the popup is closed before opening settings.
		case R.id.youhua_bt:
			if(mCheckWindow!=null&&mCheckWindow.isShowing()){
				mCheckWindow.dismiss();
			}
			Tools.activityJump(mContext, SettingsActivity.class, false);
			break;
		case R.id.action_right_tv:
			qhbSettingLogical(view);
			break;
		case R.id.ha_jump:
			Tools.activityJump(mContext, SettingsActivity.class, false);
			break;
		case R.id.ha_help:
			Tools.activityJump(mContext,HelpAct.class,false);
			break;
		case R.id.july_qhb_tv:
			// Flips the radio button's checked state; a change in a RadioGroup also reaches
			// onCheckedChanged.
			mQhbRbtn.setChecked(!mQhbRbtn.isChecked());
			break;
		case R.id.july_wx_makemoney_tv:
			mWxmoneyRbtn.setChecked(!mWxmoneyRbtn.isChecked());
			keys.put("type", 1);
			Tools.activityJump(mContext, WebViewActivity.class, false, keys);
			break;
		case R.id.july_rob_phone_tv:
			mQphonebtn.setChecked(!mQphonebtn.isChecked());
			showMyDialog();
			break;
		default:
			break;
		}
	}
	private PopupWindow mCheckWindow;
	// Shows the "checking" panel with a spinning wheel, then after five seconds a handler brings
	// the result panel and close icon to the front and sets the HTML result text.
	private void safetyCheckLogical() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View inflate = inflater.inflate(R.layout.popwindows_360, null);
		final View jiance = inflate.findViewById(R.id.jiance);
		jiance.setVisibility(View.VISIBLE);
		final View youhua =inflate.findViewById(R.id.youhua);
		final TextView mSafetyTipTv = (TextView) inflate.findViewById(R.id.july_safety_tip_tv);
		final ProgressWheel mProgressWheel = (ProgressWheel) inflate.findViewById(R.id.progressBarTwo);
		mProgressWheel.setText("检测中...");
		mProgressWheel.startSpinning();
		final View closeIv = inflate.findViewById(R.id.july_check_close_iv);
		new Handler(){
			public void handleMessage(Message msg) {
				youhua.bringToFront();
				youhua.setVisibility(View.VISIBLE);
				closeIv.bringToFront();
				jiance.setVisibility(View.INVISIBLE);
				String source = "<font color=\"#FFFFFF\">当前抢红包配置等级 :</font><big><font color=\"#DBD835\">低</font></big>";
				mSafetyTipTv.setText(Html.fromHtml(source));
			};
		}.sendEmptyMessageDelayed(0, 5 * 1000);

		// Focusable so the popup takes key and touch focus while shown; the close icon and the
		// settings button both dismiss it.
		mCheckWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mCheckWindow.setFocusable(true);
		closeIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCheckWindow.dismiss();
			}
		});
		inflate.findViewById(R.id.youhua_bt).setOnClickListener(this);
		mCheckWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});
		mCheckWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Showing a popup from a finishing activity would fail to attach its window, so it is
		// shown only while the activity is alive.
		if(!isFinishing()){
		mCheckWindow
				.showAtLocation(helpTv,
						Gravity.BOTTOM, 0, 0);
		}
	}

	// Builds a new popup on every call but reuses one MenuAdapter, so labels set through updatUi
	// and updatSoundUi carry over between openings.
	private void qhbSettingLogical(View v) {
		final View popView = LayoutInflater.from(mContext).inflate(
				R.layout.more_set_popwindow, null);
		ListView list = (ListView) popView.findViewById(R.id.sb);
		list.setDivider(new ColorDrawable(Color.parseColor("#E7272B")));
		list.setDividerHeight(1);
		if (menu == null) {
			menu = new MenuAdapter(mContext);
		}
		list.setAdapter(menu);
		int dipValue = Tools.getDpValue(mContext, 150);
		mPopWindow = new PopupWindow(popView, dipValue, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setTouchable(true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.update();
		int location[] = new int[2];  
        v.getLocationOnScreen(location);//获取在屏幕上的绝对坐标  
        Log.e("JULY", "location-"+location[0]);
        Log.e("JULY", "location-"+location[1]);
        int measuredHeight = v.getMeasuredHeight();
        Log.e("JULY", "measuredHeight-"+measuredHeight);
		// Anchored 22px from the right edge, just under the button: a button at screen y 50 with
		// measured height 96 gives y = 50 - 12 + 96 = 134.
		mPopWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 22, location[1]-12+measuredHeight);// 设置pop窗口位置
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mPopWindow.isShowing()) {
					mPopWindow.dismiss();
				}
				switch (position) {
				case 0:
					startActivity(new Intent(mContext,
							WechatSettingsActivity.class));
					break;

				case 1:
					openNotificationServiceSettings();
					break;

				case 2:
					// Same toggle as the refresh span: the stored flag flips first, then the
					// service state decides between opening settings and updating label,
					// notification 1 and animation.
					setSuspend(!isSuspend());
					if (!QHBservice.isRunning()) {
						openservice();
					} else {
						if (isSuspend()) {
							menu.updatUi("开始抢红包");
							setNotificationTopause(1);
							animationDrawable.start();
						} else { 
							animationDrawable.stop();
							setNotificationTopause(0);
							menu.updatUi("暂停抢红包");
						}
						refresh();
					}
					break;
				case 3:
					// The boolean "Sound" is toggled and the same state is also stored as the int
					// "on_off_Sound", 1 for on and 0 for off.
					setSound(!isSound());
					if (isSound()) {
						menu.updatSoundUi("开启提示音");
						sp.edit().putInt("on_off_Sound", 1).commit();
					} else {
						menu.updatSoundUi("关闭提示音");
						sp.edit().putInt("on_off_Sound", 0).commit();
					}
					break;

				case 4:
					Tools.activityJump(mContext, AboutActivity.class, false);
					break;

				default:
					break;
				}

			}
		});
		// Before the user picks a row, the labels and notification 1 are synced with the current
		// state: running and not paused shows "pause" and cancels the notification, anything else
		// shows "start" and posts it.
		if (QHBservice.isRunning() && !isSuspend()) {
			menu.updatUi("暂停抢红包");
			setNotificationTopause(0);
		} else {
			menu.updatUi("开始抢红包");
			setNotificationTopause(1);
		}

		if (isSound()) {
			menu.updatSoundUi("开启声音");
		} else {
			menu.updatSoundUi("关闭声音");
		}
	}

	/**
	 * 设置声音
	 */
	private void setSound(boolean suspend) {
		sp.edit().putBoolean("Sound", suspend).commit();

	}

	/**
	 * 是否声音
	 */
	private boolean isSound() {
		return sp.getBoolean("Sound", false);
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only a change to the make-money or phone button opens the web page, with type 2 or 3;
		// selecting the red-packet button does nothing here.
		HashMap<String, Object> keys = new HashMap<String, Object>();
		switch (checkedId) {
		case R.id.july_wx_makemoney_tv:
			keys.put("type", 2);
			Tools.activityJump(mContext, WebViewActivity.class, false,keys);
			break;
			
		case R.id.july_rob_phone_tv:
			keys.put("type", 3);
			Tools.activityJump(mContext, WebViewActivity.class, false,keys);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is consumed and opens the exit dialog;
		// held repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	// Shows the exit dialog: the jump button just closes it, while the abandon button closes it
	// and then calls KillselfHelper.killself.
	private void back() {
		final TipHelper tipHelp = new TipHelper(mContext);
		tipHelp.show();
		tipHelp.jump(new View.OnClickListener() {
			public void onClick(View v) {
				tipHelp.dismiss();
			}
		}).abandon(new View.OnClickListener() {
			public void onClick(View v) {
				tipHelp.dismiss();
				KillselfHelper.getInstance().killself();
			}
		});

	}

	/** 发送 未开启抢红包 通知 **/
	private void setNotifications() {
		// The tap target is the system accessibility settings screen; notification 0 is posted
		// while the service is off and cancelled once it is on.
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
				0, new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
		Notification notification;
		Notification.Builder builder = new Notification.Builder(
				getApplicationContext());
		builder.setSmallIcon(R.drawable.july_icon);
		builder.setContentTitle("亲!不能抢红包啦");
		builder.setContentText("点击这里，去开启抢红包服务");
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pi);
		notification = builder.getNotification();
		// Assignment replaces every other flag with FLAG_NO_CLEAR, so the user cannot swipe the
		// notification away.
		notification.flags = Notification.FLAG_NO_CLEAR;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (!QHBservice.isAccessibilitySettingsOn(getApplicationContext())) {
			notificationManager.notify(0, notification);
			System.out.println("1.1");
		} else {
			notificationManager.cancel(0);
			System.out.println("1.2");
		}
	}

	/** 发送 设置暂停状态 通知 **/
	private void setNotificationTopause(int index) {
		// index 1 posts pause notification id 1, which opens this activity; index 0 cancels it,
		// and any other value does nothing.
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
				0, new Intent(getApplicationContext(), HomeActivity.class), 0);
		Notification notification;
		Notification.Builder builder = new Notification.Builder(
				getApplicationContext());
		builder.setSmallIcon(R.drawable.july_icon);
		builder.setContentTitle("亲!抢红包暂停了");
		builder.setContentText("点我进入，开始抢红包吧");
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pi);
		notification = builder.getNotification();
		notification.flags = Notification.FLAG_NO_CLEAR;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (index == 1) {

			notificationManager.notify(1, notification);

		} else if (index == 0) {

			notificationManager.cancel(1);
		}
	}

	private void showMyDialog() {
		// Shows a "coming soon" notice with a single button that only closes the dialog.
		AlertDialog.Builder mybuilder = new AlertDialog.Builder(this);
		mybuilder.setTitle("近期将上线，敬请期待");
		mybuilder.setNegativeButton("确定", null);
		mybuilder.show();
	}

}
