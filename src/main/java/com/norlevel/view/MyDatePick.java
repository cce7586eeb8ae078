/*
 * Shows a date picker dialog and reports the chosen date to a DatePickerDialog.OnDateSetListener
 * when OK is pressed. The constructor only stores the start date. onCreate resolves that date,
 * fills the picker and copies every change into the nResult fields, which onClick later sends.
 * Months are zero-based as in Calendar, and the day column can be hidden for month-only picking.
 */
package com.norlevel.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import cn.com.galvaza.oaact.R;

import java.util.Calendar;

/**
 * 弹出选择日期Dialog
 */
public class MyDatePick extends MyDialog implements View.OnClickListener {
	private DatePicker datePicker;
	private int year, monthOfYear, dayOfMonth;
	/** DataPicker 初始化的值和选中的值 在onDataChanged回调中保存到这个变量中 */
	private int nResultYear, nResultMonthOfYear, nResultDayOfMonth;
	private DatePickerDialog.OnDateSetListener callBack;
	private boolean bShowDay;

	public MyDatePick(Activity act, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		this(act, callBack, year, monthOfYear, dayOfMonth, true);
	}

	public MyDatePick(Activity act, DatePickerDialog.OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth, boolean bShowDay) {
		super(act);
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
		this.callBack = callBack;
		this.bShowDay = bShowDay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydatepick_dialog_popupwindows);
		datePicker = (DatePicker) findViewById(R.id.new_act_date_picker);

		findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_ok).setOnClickListener(this);

		// Any negative part, for example (2020, -1, 5), replaces all three values with today's
		// date, so passing -1 for each means "start at today".
		if (year < 0 || monthOfYear < 0 || dayOfMonth < 0) {
			final Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			monthOfYear = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Seeding the results here means that pressing OK without touching the picker still
		// reports the start date.
		nResultYear = year;
		nResultMonthOfYear = monthOfYear;
		nResultDayOfMonth = dayOfMonth;

		datePicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						nResultYear = year;
						nResultMonthOfYear = monthOfYear;
						nResultDayOfMonth = dayOfMonth;
					}
				});
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
		// This runs after the picker is inflated and initialised, because hideDay searches for the
		// day spinner inside it.
		if (!bShowDay) {
			hideDay();
		}
	}

	/**
	 * Hides the day spinner. The spinners' order follows the locale, so the day is found by its
	 * framework id rather than by position; nothing happens if it is missing.
	 */
	private void hideDay() {
		if (datePicker != null) {
			View v = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only OK reports a date. Cancel falls through to the default branch, and both paths
		// dismiss.
		case R.id.item_popupwindows_ok:
			if (callBack != null) {
				callBack.onDateSet(datePicker, nResultYear, nResultMonthOfYear,nResultDayOfMonth);
			}
			break;
		default:
			break;
		}
		dismiss();
	}

}
