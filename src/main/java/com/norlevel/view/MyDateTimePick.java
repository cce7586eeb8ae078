/*
 * Shows a dialog with a date picker and a 24-hour time picker. On OK it hands year, zero-based
 * month, day, hour and minute to an OnDateTimePickListener. The constructors store the start
 * values. onCreate resolves and applies them and keeps the nResult fields in step with both
 * pickers, and onClick reports those fields before dismissing.
 */
package com.norlevel.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.com.galvaza.oaact.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 弹出选择日期时间Dialog
 */
public class MyDateTimePick extends MyDialog implements View.OnClickListener {
	private DatePicker datePicker;
	private TimePicker timePicker;

	private int year, monthOfYear, dayOfMonth, HourOfDay, Minute;
	/** DataPicker 初始化的值和选中的值 在onDataChanged回调中保存到这个变量中 */
	private int nResultYear, nResultMonthOfYear, nResultDayOfMonth,
			nResultHourOfDay, nResultMinute;
	private OnDateTimePickListener callBack;

	public MyDateTimePick(Activity act,
			OnDateTimePickListener callBack) {

		// All -1 values make onCreate start from the current date and time.
		this(act, callBack, -1,-1,-1,-1,-1);
	}
	public MyDateTimePick(Activity act, OnDateTimePickListener callBack, int year,
			int monthOfYear, int dayOfMonth, int HourOfDay, int Minute) {
		super(act);
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
		this.HourOfDay = HourOfDay;
		this.Minute = Minute;
		this.callBack = callBack;
	}

	/**
	 * Receives the picked values. Month is zero-based, for example 0 for January, and hourOfDay
	 * runs from 0 to 23.
	 */
	public interface OnDateTimePickListener {
		public void onDateTimePick(int year, int month, int day, int hourOfDay, int minute);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydatepicktime_dialog_popupwindows);
		datePicker = (DatePicker) findViewById(R.id.new_act_date_picker);
		timePicker = (TimePicker) findViewById(R.id.new_act_time_picker);

		findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_ok).setOnClickListener(this);

		// If any of the five start values is negative, all five are replaced by the current time
		// in the default time zone, so a partly given start is discarded.
		if (year < 0 || monthOfYear < 0 || dayOfMonth < 0 || HourOfDay < 0
				|| Minute < 0) {
			final Calendar calendar = Calendar
					.getInstance(TimeZone.getDefault());
			year = calendar.get(Calendar.YEAR);
			monthOfYear = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			HourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			Minute = calendar.get(Calendar.MINUTE);
		}
		// Seeded so that pressing OK without any change reports the start values.
		nResultYear = year;
		nResultMonthOfYear = monthOfYear;
		nResultDayOfMonth = dayOfMonth;
		nResultHourOfDay = HourOfDay;
		nResultMinute = Minute;
		datePicker.init(year, monthOfYear, dayOfMonth,new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						nResultYear = year;
						nResultMonthOfYear = monthOfYear;
						nResultDayOfMonth = dayOfMonth;
					}
				});

		// Hour and minute are set before the listener is attached, so the listener does not see
		// this initial setting. The nResult fields already hold the same values.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(HourOfDay);
		timePicker.setCurrentMinute(Minute);

		// 设置小时
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						if (nResultHourOfDay != hourOfDay) {
							nResultHourOfDay = hourOfDay;
						}
						// 设置分钟
						if (nResultMinute != minute) {
							nResultMinute = minute;
						}


					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel and any other click only dismiss, and the callback is skipped when it is null.
		case R.id.item_popupwindows_ok:
			if (callBack != null) {
				callBack.onDateTimePick(nResultYear, nResultMonthOfYear, nResultDayOfMonth, nResultHourOfDay, nResultMinute);
			}
			break;
		default:
			break;
		}
		dismiss();
	}

}
