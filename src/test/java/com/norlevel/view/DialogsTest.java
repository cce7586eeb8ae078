/*
 * Opens each custom dialog over a plain activity and drives it through its views. The date-time
 * picker and the date picker report their values on OK. The popup builds one button per label and
 * reports the index and item. The two exit confirms show their question and hand back their data,
 * and the check-in dialog shows its date. Every OK path is expected to dismiss the dialog.
 */
package com.norlevel.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.galvaza.oaact.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity act;
	/**
	 * What the last listener received; reset where a test must tell a silent path from a call.
	 */
	private int[] got;
	private Object gotItem;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void dateTimePickStartsAtNowAndOkGivesZeroBasedMonth() {
		MyDateTimePick d = new MyDateTimePick(act, new MyDateTimePick.OnDateTimePickListener() {
			@Override
			public void onDateTimePick(int y, int m, int day, int h, int min) {
				got = new int[] { y, m, day, h, min };
			}
		});
		d.show();
		Calendar now = Calendar.getInstance();
		DatePicker dp = (DatePicker) d.findViewById(R.id.new_act_date_picker);
		// The picker starts at today, with months zero-based as in Calendar.
		assertArrayEquals(new int[] { now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) },
				new int[] { dp.getYear(), dp.getMonth(), dp.getDayOfMonth() });
		dp.updateDate(2024, 0, 31);
		TimePicker tp = (TimePicker) d.findViewById(R.id.new_act_time_picker);
		tp.setHour(9);
		tp.setMinute(5);
		// OK hands over the date and time, January as 0, and closes the dialog.
		d.findViewById(R.id.item_popupwindows_ok).performClick();
		assertArrayEquals(new int[] { 2024, 0, 31, 9, 5 }, got);
		assertFalse(d.isShowing());
	}

	@Test
	public void datePickOkGivesTheDateAndMonthPickHidesTheDay() {
		// Month 4 is May in zero-based form; with the last argument false, the day spinner is
		// hidden, as asserted below.
		MyDatePick d = new MyDatePick(act, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int day) {
				got = new int[] { y, m, day };
			}
		}, 2023, 4, 15, false);
		d.show();
		// The spinners follow the locale (month, day, year under en-US); the day must be the one hidden.
		View day = d.findViewById(R.id.new_act_date_picker)
				.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		assertEquals(View.GONE, day.getVisibility());
		d.findViewById(R.id.item_popupwindows_ok).performClick();
		// Even with the day hidden, OK reports the initial day of the month.
		assertArrayEquals(new int[] { 2023, 4, 15 }, got);
		assertFalse(d.isShowing());
	}

	@Test
	public void popupHasOneButtonPerLabelAndATapReportsIndexAndItem() {
		PopupDialog d = new PopupDialog(act, "it", new String[] { "拍照", "相册" });
		d.setOnDialogItemListener(new PopupDialog.OnDialogItemListener() {
			@Override
			public void onDialogItem(int position, Object item) {
				got = new int[] { position };
				gotItem = item;
			}
		});
		d.show();
		ViewGroup li = (ViewGroup) d.findViewById(R.id.li_popup);
		assertEquals(3, li.getChildCount()); // two buttons and one divider
		// Index 2 because the divider sits at 1, between the two buttons.
		Button second = (Button) li.getChildAt(2);
		assertEquals("相册", second.getText().toString());
		second.performClick();
		// position is the label's index, and item is the object given to the constructor.
		assertArrayEquals(new int[] { 1 }, got);
		assertEquals("it", gotItem);
		assertFalse(d.isShowing());

		got = null;
		// The same dialog can be shown again; cancel dismisses it without calling the listener.
		d.show();
		d.findViewById(R.id.item_popupwindows_cancel).performClick();
		assertNull(got);
		assertFalse(d.isShowing());
	}

	@Test
	public void exitDialogsShowTheirQuestionAndOkHandsBackTheData() {
		// Both subclasses share ConfirmDialog's OK listener and layout ids; only the question text
		// differs.
		ConfirmDialog[] dialogs = { new ExitAccountDialog(act, "a"), new ExitDialog(act, "b") };
		String[] texts = { "您确定退出账号么?", "您确定注销登陆么?" };
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i].setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
				@Override
				public void onOKItem(Object data) {
					gotItem = data;
				}
			});
			dialogs[i].show();
			assertEquals(texts[i], ((TextView) dialogs[i].findViewById(R.id.text)).getText().toString());
			dialogs[i].findViewById(R.id.btnOK).performClick();
			assertEquals(i == 0 ? "a" : "b", gotItem);
			assertFalse(dialogs[i].isShowing());
		}
	}

	@Test
	public void checkInSuccessShowsTheDateAndDismissesBeforeTheListener() {
		// A one-element array, so the listener can refer to the dialog it is passed into.
		final CheckInSuccessDialog[] d = new CheckInSuccessDialog[1];
		d[0] = new CheckInSuccessDialog(act, "2024-05-06", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotItem = d[0].isShowing();
			}
		});
		d[0].show();
		assertEquals("2024-05-06", ((TextView) d[0].findViewById(R.id.date)).getText().toString());
		d[0].findViewById(R.id.btn).performClick();
		// FALSE shows that the dialog was already dismissed when the click listener ran.
		assertEquals(Boolean.FALSE, gotItem);
	}
}
