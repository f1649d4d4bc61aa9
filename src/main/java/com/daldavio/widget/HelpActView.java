/*
 * A collapsible help screen with four sections, each opened or closed by tapping its header or its
 * arrow image. The constructors fill the help texts and inflate the layout, and onFinishInflate
 * then binds the child views and shows those texts. The open or closed state of each section is
 * kept in mSwitchs under keys 1 to 4, which are also the ids the arrow images are given. onClick
 * reads and flips that state and updates the arrow and the section's body to match.
 */
package com.daldavio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wy.qhb.R;

@SuppressLint("UseSparseArrays")
public class HelpActView extends LinearLayout implements View.OnClickListener{

	/**
	 * Open flag per section, keyed 1 to 4; false means the section's body is hidden.
	 */
	SparseArray<Boolean> mSwitchs = new SparseArray<Boolean>();
	
	private ImageView mStepOneImg,mStepTwoImg,mStepThreeImg,mStepFourImg;
	private TextView mWxTipOneTv,mWxTipTwoTv,mQqTipOneTv,mQqTipTwoTv,mHelpTv,mFreeTv;
	private String [] docs;  
	
	public HelpActView(Context context) {
		super(context);
		init(context);
	}
	
	public HelpActView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HelpActView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Runs from every constructor, so docs is filled before onFinishInflate and initView read it.
	 */
	public void init(Context context){
		this.setBackgroundColor(getResources().getColor(R.color.july_setting_bg));
		View.inflate(context, R.layout.help , this);
		this.setOrientation(VERTICAL);
		//init docs
		docs = new String[5];
		
		// HTML fragments that pair two font colors, one for plain text and one for highlighted
		// menu names. Indices 0 and 1 go to the first pair of tip views, 2 and 3 to the second
		// pair, and 4 to the main help view.
		docs[0] = "<font color=\"#4E4E4E\">1、打开微信，点击”</font><font color=\"#00AAF0\">设置--新消息提醒</font><font color=\"#4E4E4E\">“，开启”</font><font color=\"#00AAF0\">接收新消息提醒</font><font color=\"#4E4E4E\">“和”</font><font color=\"#00AAF0\">通知显示消息详情</font><font color=\"#4E4E4E\">“两个选项。</font>";
		docs[1] = "<font color=\"#4E4E4E\">2、在任意一个微信群，点击右上角，打开”</font><font color=\"#00AAF0\">聊天消息</font><font color=\"#4E4E4E\">“，关闭”</font><font color=\"#00AAF0\">消息免打扰</font><font color=\"#4E4E4E\">“选项，就可以快人一步抢红包了。</font>";
		docs[2] = "<font color=\"#4E4E4E\">1、点击” </font><font color=\"#00AAF0\">头像-设置-消息通知</font><font color=\"#4E4E4E\">”，点击开启“ </font><font color=\"#00AAF0\">通知显示消息内容</font><font color=\"#4E4E4E\">”选项。</font>";
		docs[3] = "<font color=\"#4E4E4E\">2、点击” </font><font color=\"#00AAF0\">群右上角多人头像-个人设置-群消息设置</font><font color=\"#4E4E4E\">“，群消息设置为“</font><font color=\"#00AAF0\">接收消息并提醒</font><font color=\"#4E4E4E\">”选项，就可以快人一步抢红包了。</font>";
 	    docs[4] = "<font color=\"#4E4E4E\">打开啪啪抢红包，点击页面上方“为正常抢红包...”，</font> \"<font color=\"#00AAF0\">进入辅助功能-啪啪抢红包，点击开启</font><font color=\"#4E4E4E\">，完成后回到啪啪抢红包，此时页面上方展示”正在玩命抢红包“，表示设置成功，就可以正常抢红包了。 </font>";
		
	}
	
	@Override
	protected void onFinishInflate() {
		initView();
		super.onFinishInflate();
	}
	
	private void initView() {
		mStepOneImg = (ImageView)findViewById(R.id.july_help_one_iv);
		mStepTwoImg = (ImageView)findViewById(R.id.july_help_two_iv);
		mStepThreeImg = (ImageView)findViewById(R.id.july_help_three_iv);
		mStepFourImg = (ImageView)findViewById(R.id.july_help_four_iv);
		mWxTipOneTv = (TextView)findViewById(R.id.july_wx_tip_one_doc);
		mWxTipTwoTv = (TextView)findViewById(R.id.july_wx_tip_two_doc);
		mQqTipOneTv = (TextView)findViewById(R.id.july_qq_tip_one_doc);
		mQqTipTwoTv = (TextView)findViewById(R.id.july_qq_tip_two_doc);
		mHelpTv = (TextView)findViewById(R.id.july_help_doc);
		mFreeTv = (TextView)findViewById(R.id.july_help_free_tip_doc);
		findViewById(R.id.july_help_one).setOnClickListener(this);
		findViewById(R.id.july_help_two).setOnClickListener(this);
		findViewById(R.id.july_help_three).setOnClickListener(this);
		findViewById(R.id.july_help_four).setOnClickListener(this);
		mStepOneImg.setOnClickListener(this);
		mStepTwoImg.setOnClickListener(this);
		mStepThreeImg.setOnClickListener(this);
		
		// The four arrow images take the ids 1 to 4 in place of their layout ids. That is why
		// onClick also matches the plain numbers 1 to 4, and why they line up with the mSwitchs
		// keys.
		mStepOneImg.setId(1);
		mStepTwoImg.setId(2);
		mStepThreeImg.setId(3);
		mStepFourImg.setId(4);
		
		// Every key must be present before the first click, because onClick unboxes
		// mSwitchs.get(n) straight into a boolean. All sections start out closed.
		mSwitchs.put(1, false);
		mSwitchs.put(2, false);
		mSwitchs.put(3, false);
		mSwitchs.put(4, false);
		
		// Html.fromHtml turns the font tags into colored spans inside each TextView.
		mWxTipOneTv.setText(Html.fromHtml(docs[0]));
		mWxTipTwoTv.setText(Html.fromHtml(docs[1]));
		mQqTipOneTv.setText(Html.fromHtml(docs[2]));
		mQqTipTwoTv.setText(Html.fromHtml(docs[3]));
		mHelpTv.setText(Html.fromHtml(docs[4]));
		mFreeTv.setText("本软件仅供娱乐消遣使用，完全模拟人工操作，抢红包速度取决于你手机的性能和网络，不涉及任何第三方软件接口，无病毒、不收集用户隐私信息，切勿使用本软件参与赌博活动。一切因使用“啪啪抢红包”造成的任何后果，啪啪抢红包概不负责，亦不承担任何法律责任！");
	}

	/**
	 * Each case group handles one section: it matches the header's id, the arrow's new numeric id
	 * or its layout id, then flips that section. For example, the first tap on july_help_two finds
	 * get(2) false, so it stores true, shows the shouqi arrow and makes july_help_two_layout
	 * VISIBLE. A second tap stores false, shows zhanshi and sets the layout to GONE.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case 1:
			case R.id.july_help_one:
			case R.id.july_help_one_iv:
				if(mSwitchs.get(1)){
					mSwitchs.put(1, false);
					mStepOneImg.setImageResource(R.drawable.zhanshi);
					findViewById(R.id.july_help_one_layout).setVisibility(View.GONE);
				}else{
					mSwitchs.put(1, true);
					mStepOneImg.setImageResource(R.drawable.shouqi);
					findViewById(R.id.july_help_one_layout).setVisibility(View.VISIBLE);
				}
				break;
			case 2:
			case R.id.july_help_two:
			case R.id.july_help_two_iv:
				if(mSwitchs.get(2)){
					mSwitchs.put(2, false);
					mStepTwoImg.setImageResource(R.drawable.zhanshi);
					findViewById(R.id.july_help_two_layout).setVisibility(View.GONE);
				}else{
					mStepTwoImg.setImageResource(R.drawable.shouqi);
					mSwitchs.put(2, true);
					findViewById(R.id.july_help_two_layout).setVisibility(View.VISIBLE);
				}
				break;
			case 3:
			case R.id.july_help_three:
			case R.id.july_help_three_iv:
				if(mSwitchs.get(3)){
					mStepThreeImg.setImageResource(R.drawable.zhanshi);
					mSwitchs.put(3, false);
					findViewById(R.id.july_help_three_layout).setVisibility(View.GONE);
				}else{
					mSwitchs.put(3, true);
					mStepThreeImg.setImageResource(R.drawable.shouqi);
					findViewById(R.id.july_help_three_layout).setVisibility(View.VISIBLE);
				}
				break;
			case 4:
			case R.id.july_help_four:
			case R.id.july_help_four_iv:
				if(mSwitchs.get(4)){
					mStepFourImg.setImageResource(R.drawable.zhanshi);
					mSwitchs.put(4, false);
					findViewById(R.id.july_help_four_layout).setVisibility(View.GONE);
				}else{
					mSwitchs.put(4, true);
					mStepFourImg.setImageResource(R.drawable.shouqi);
					findViewById(R.id.july_help_four_layout).setVisibility(View.VISIBLE);
				}
				break;
		}
		
	}



}
