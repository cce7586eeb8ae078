/*
 * Lets the user choose how a calendar entry repeats and returns the result to the calling activity
 * as a rule string. There are four modes: none, daily, weekly and monthly. The rows t1–t4 switch
 * the mode through setSelect, which also shows or hides the option rows b1–b3. Row b1 sets the
 * interval, b2 sets the weekday or month-day, and b3 sets the end time. Choices come back through
 * onActivityResult or the picker callback and are kept in fields. ActionOK reads those fields, so
 * the confirm button must come after the picks.
 */
package cn.com.galvaza.oaact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.entity.SelectItem;

import com.norlevel.actbase.MyActBase;
import com.norlevel.view.MyDateTimePick;
import com.norlevel.view.MyDateTimePick.OnDateTimePickListener;
import com.ta.utdid2.android.utils.StringUtils;

public class CreateCalendarRepeatAct extends MyActBase implements OnClickListener{

	private ImageView t1_arrow;
	private ImageView t2_arrow;
	private ImageView t3_arrow;
	private ImageView t4_arrow;
	/**
	 * Repeat mode: 0 none, 1 daily, 2 weekly, 3 monthly, as set by setSelect from rows t1–t4.
	 */
	private int currSelAction=0;
	private View b1;
	private View b2;
	private View b3;
	private TextView b1_txt;
	private TextView b2_txt;
	private TextView b3_txt;
	/**
	 * Request codes that onActivityResult uses to tell which picker answered: 16 for any interval
	 * list, 17 for the month-day list, 19 for the weekday multi-select.
	 */
	private static int ID_RepeatSelectPick1=16;
	private static int ID_RepeatSelectPick2=17;
	private static int ID_RepeatSelectPick3=18;
	private static int ID_RepeatSelectPick4=19;
	/**
	 * Interval count as a decimal string, "1" to "10", placed after the mode prefix in ActionOK.
	 */
	private String currb1TextSelect="";
	/**
	 * The weekly answer string or the zero-based month-day row; empty means nothing was picked.
	 */
	private String currb2SelText="";
	private int currOver=0;
	private String currOverDate="";
	private MyDateTimePick startDateTimePick;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The confirm button builds and returns the rule through ActionOK.
		addTextNav( new OnClickListener() {
					public void onClick(View v) {
						ActionOK();
					}}, "重复",
						"确定");
		addViewFillInRoot(R.layout.act_calendar_repeat);
		findViewById(R.id.t1).setOnClickListener(this);
		findViewById(R.id.t2).setOnClickListener(this);
		findViewById(R.id.t3).setOnClickListener(this);
		findViewById(R.id.t4).setOnClickListener(this);
		findViewById(R.id.b1).setOnClickListener(this);
		findViewById(R.id.b2).setOnClickListener(this);
		findViewById(R.id.b3).setOnClickListener(this);
		
		t1_arrow=(ImageView)findViewById(R.id.t1_arrow);
		t2_arrow=(ImageView)findViewById(R.id.t2_arrow);
		t3_arrow=(ImageView)findViewById(R.id.t3_arrow);
		t4_arrow=(ImageView)findViewById(R.id.t4_arrow);
		b1=findViewById(R.id.b1);
		b2=findViewById(R.id.b2);
		b3=findViewById(R.id.b3);
		b1_txt=(TextView)findViewById(R.id.b1_txt);
		b2_txt=(TextView)findViewById(R.id.b2_txt);
		b3_txt=(TextView)findViewById(R.id.b3_txt);
		// Starts in mode 0, with all option rows hidden.
		setSelect(0);
	}
	/**
	 * Each case resets the interval to "1" and its label. The weekday or month-day pick is
	 * cleared too: it belongs to the mode it was made in.
	 */
	private void setSelect(int selt) {
		currSelAction=selt;
		currb2SelText="";
		b2_txt.setText("");
		switch(selt){
		case 0:
			// Mode 0 keeps the old interval, but ActionOK writes only "0" for this mode, so the
			// leftover value is never sent.
			t1_arrow.setImageResource(R.drawable.right);
			t2_arrow.setImageDrawable(null);
			t3_arrow.setImageDrawable(null);
			t4_arrow.setImageDrawable(null);
			b1.setVisibility(View.GONE);
			b2.setVisibility(View.GONE);
			b3.setVisibility(View.GONE);
			break;
		case 1:
			t1_arrow.setImageDrawable(null);
			t2_arrow.setImageResource(R.drawable.right);
			t3_arrow.setImageDrawable(null);
			t4_arrow.setImageDrawable(null);
			b1.setVisibility(View.VISIBLE);
			b2.setVisibility(View.GONE);
			b3.setVisibility(View.VISIBLE);
			currb1TextSelect="1";
			currOver=0;
			b1_txt.setText("1天");
			break;
		case 2:
			t1_arrow.setImageDrawable(null);
			t2_arrow.setImageDrawable(null);
			t3_arrow.setImageResource(R.drawable.right);
			t4_arrow.setImageDrawable(null);
			b1.setVisibility(View.VISIBLE);
			b2.setVisibility(View.VISIBLE);
			b3.setVisibility(View.VISIBLE);
			currb1TextSelect="1";
			currOver=0;
			b1_txt.setText("1周");
			break;
		case 3:
			t1_arrow.setImageDrawable(null);
			t2_arrow.setImageDrawable(null);
			t3_arrow.setImageDrawable(null);
			t4_arrow.setImageResource(R.drawable.right);
			b1.setVisibility(View.VISIBLE);
			b2.setVisibility(View.VISIBLE);
			b3.setVisibility(View.VISIBLE);
			currb1TextSelect="1";
			currOver=0;
			b1_txt.setText("1月");
			break;
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.t1:
			setSelect(0);
			break;
		case R.id.t2:
			setSelect(1);
			break;
		case R.id.t3:
			setSelect(2);
			break;
		case R.id.t4:
			setSelect(3);
			break;
		case R.id.b1:
			onActiont1();
			break;
		case R.id.b2:
			onAction2();
			break;
		case R.id.b3:
			startDateTimePick();
			break;
		}
	}
	private void startDateTimePick() {
		// A new picker is built only when none is open, so repeated taps on b3 don't stack
		// dialogs.
		if(startDateTimePick==null || (!startDateTimePick.isShowing())){
			startDateTimePick=new MyDateTimePick(this, new OnDateTimePickListener(){
				public void onDateTimePick(int nResultYear,
						int nResultMonthOfYear, int nResultDayOfMonth,
						int nResultHourOfDay, int nResultMinute) {
					// The picker's month is zero-based, so 1 is added; month 0 and day 5 become
					// "-01-05". Unlike the end-date screen, no seconds are added.
					String stxt=String.format("%04d-%02d-%02d %02d:%02d", nResultYear,nResultMonthOfYear+1,nResultDayOfMonth,nResultHourOfDay,nResultMinute);
					b3_txt.setText(stxt);
				}});
			startDateTimePick.show();
		}
	}
	private void onAction2() {
		// Modes 0 and 1 hide b2, so a click here starts nothing in those modes.
		switch(currSelAction){
		case 2:{
			Intent f=new Intent(this, SelectMuAct.class);
			f.putExtra("TITLE","每周天数");
			// Each weekday gets its own bit (Sunday 1 up to Saturday 64), so several days can be
			// told apart in one value.
			f.putExtra("VALUE","1,2,4,8,16,32,64");
			f.putExtra("DATA","周日,周一,周二,周三,周四,周五,周六");
			f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(f, ID_RepeatSelectPick4);
		}break;
		case 3:{
			//每月同一天
			Intent f=new Intent(this, SelectAct.class);
			f.putExtra("TITLE","每月同一天");
			StringBuilder sbdata=new StringBuilder();
			// Builds "1,2,...,31". The list row index is one less than the day, and ActionOK adds
			// the 1 back.
			for(int i =1;i<=31;++i){
				if(i>1)sbdata.append(",");
				sbdata.append(String.valueOf(i));
			}
			f.putExtra("DATA",sbdata.toString());
			f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(f, ID_RepeatSelectPick2);
		}break;
		}
	}
	private void onActiont1() {
		// Mode 0 hides b1, so no interval list is opened for it.
		switch(currSelAction){
		case 1:{
			//每天间隔 
			Intent f=new Intent(this, SelectAct.class);
			f.putExtra("TITLE","间隔");
			f.putExtra("DATA","1天,2天,3天,4天,5天,6天,7天,8天,9天,10天");
			f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(f, ID_RepeatSelectPick1);
		}break;
		case 2:{
			//每周间隔
			Intent f=new Intent(this, SelectAct.class);
			f.putExtra("TITLE","间隔");
			f.putExtra("DATA","1周,2周,3周,4周,5周,6周,7周,8周,9周,10周");
			f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(f, ID_RepeatSelectPick1);
		}break;
		case 3:{
			//每月
			Intent f=new Intent(this, SelectAct.class);
			f.putExtra("TITLE","间隔");
			f.putExtra("DATA","1月,2月,3月,4月,5月,6月,7月,8月,9月,10月");
			f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(f, ID_RepeatSelectPick1);
		}break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// All three interval lists share ID_RepeatSelectPick1; row i means an interval of i+1.
		// ActionOK places it after the mode prefix. A cancelled pick leaves the earlier value.
		if(ID_RepeatSelectPick1==requestCode && resultCode==Activity.RESULT_OK){
			SelectItem item=(SelectItem)data.getExtras().getSerializable("SelectItem");
			b1_txt.setText(item.getText());
			currb1TextSelect=String.valueOf(item.getId()+1);
		}
		else if(ID_RepeatSelectPick2==requestCode && resultCode==Activity.RESULT_OK){
			SelectItem item=(SelectItem)data.getExtras().getSerializable("SelectItem");
			b2_txt.setText(item.getText());
			// Stores the zero-based row; for example, row 14 is day 15 once ActionOK adds 1.
			currb2SelText=String.valueOf(item.getId());
		}
		else if(ID_RepeatSelectPick4==requestCode && resultCode==Activity.RESULT_OK){
			String txt=data.getExtras().getString("SelectItem", "");
			// The weekday answer is kept as the string SelectMuAct returns, and ActionOK appends
			// it unchanged.
			currb2SelText=data.getExtras().getString("SelectIdx", "");
			b2_txt.setText(txt);
		}
	}
	// Builds the recurrence rule string and returns it to the caller
	private void ActionOK() {
		StringBuilder sbret=new StringBuilder();
		if(currSelAction==0){
			sbret.append("0");
		}else if(currSelAction==1){
			sbret=new StringBuilder();
			// setSelect(1) always sets the interval to "1", so this branch is reached only if the
			// field is empty; picking "3天" gives "ftd|d1|3".
			if(StringUtils.isEmpty(currb1TextSelect)){
				sbret.append("ftd|d0");
			}else{
				sbret.append("ftd|d1");
				sbret.append("|");
				sbret.append(String.valueOf(currb1TextSelect));
			}
		}
		else if(currSelAction==2){
			sbret=new StringBuilder();
			// A weekly rule every 2 weeks with no weekday picked is "ftw|2"; a weekday pick adds
			// "|" and the stored answer.
			sbret.append("ftw|");
			sbret.append(String.valueOf(currb1TextSelect));
			if(!StringUtils.isEmpty(currb2SelText))
			{
				sbret.append("|");
				sbret.append(String.valueOf(currb2SelText));
			}
		}
		else if(currSelAction==3){
			sbret=new StringBuilder();
			// Example for monthly, every 2 months: "ftm|m0|2|15" when the stored month-day id is
			// 14.
			sbret.append("ftm|m0|");
			sbret.append(String.valueOf(currb1TextSelect));
			if(!StringUtils.isEmpty(currb2SelText))
			{
				sbret.append("|");
				// The stored value comes from String.valueOf of a list id, so it parses as an
				// integer.
				int monthDay=Integer.parseInt(currb2SelText);
				monthDay+=1;
				sbret.append(String.valueOf(monthDay));
			}
		}
		
		Intent data=new Intent();
		// The end time is whatever b3 shows, and the mode number is also sent as a string under
		// SelectType.
		data.putExtra("RecurrenceEndDateTime", b3_txt.getText().toString());
		data.putExtra("SelectItem", sbret.toString());
		data.putExtra("SelectType", String.valueOf(currSelAction));
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
