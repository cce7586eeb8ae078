/*
 * Asks until when a repeat lasts: row t1 chooses one option (0), and row t2 chooses a date and
 * time (1) through a picker. On confirm, the chosen index and t2's text are returned to the
 * caller. The index starts at 0 without setSelect being called, so the arrows start as the layout
 * draws them.
 */
package cn.com.galvaza.oaact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevel.actbase.MyActBase;
import com.norlevel.view.MyDateTimePick;
import com.norlevel.view.MyDateTimePick.OnDateTimePickListener;

public class CreateCalendarRepeatDateSelAct extends MyActBase implements OnClickListener{
	private ImageView t1_arrow;
	private TextView t1_txt;
	private ImageView t2_arrow;
	private TextView t2_txt;
	private int currSel=0;
	private MyDateTimePick startDateTimePick;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav( new OnClickListener() {
					public void onClick(View v) {
						Intent data=new Intent();
						// Sends the index as an int. SelectDate holds t2's text even when option 0
						// is chosen.
						data.putExtra("SelectItem", currSel);
						data.putExtra("SelectDate", t2_txt.getText().toString());
						setResult(Activity.RESULT_OK, data);
						finish();
					}}, "重复直到",
						"确定");
		addViewFillInRoot(R.layout.create_calendar_repeat_date_sel);
		findViewById(R.id.t1).setOnClickListener(this);
		findViewById(R.id.t2).setOnClickListener(this);
		t1_arrow=(ImageView)findViewById(R.id.t1_arrow);
		t2_arrow=(ImageView)findViewById(R.id.t2_arrow);
		t1_txt=(TextView)findViewById(R.id.t1_txt);
		t2_txt=(TextView)findViewById(R.id.t2_txt);
	}
	private void setSelect(int selt) {
		currSel=selt;
		switch(selt){
		case 0:
			t1_arrow.setImageResource(R.drawable.right);
			t2_arrow.setImageDrawable(null);
			break;
		case 1:
			t1_arrow.setImageDrawable(null);
			t2_arrow.setImageResource(R.drawable.right);
			break;
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.t1:
			setSelect(0);
			break;
		// Only t1 and t2 have listeners, so any click that is not on t1 is a click on t2: it
		// selects the date option and opens the picker.
		default:
			setSelect(1);
			startDateTimePick();
			break;
		}
	}
	private void startDateTimePick() {
		// A new picker is built only when none is showing, so repeated taps don't open several
		// dialogs.
		if(startDateTimePick==null || (!startDateTimePick.isShowing())){
			startDateTimePick=new MyDateTimePick(this, new OnDateTimePickListener(){
				public void onDateTimePick(int nResultYear,
						int nResultMonthOfYear, int nResultDayOfMonth,
						int nResultHourOfDay, int nResultMinute) {
					// The zero-based month gets 1 added, and ":00" seconds are appended; for
					// example, 9 hours and 5 minutes gives "09:05:00".
					String stxt=String.format("%04d-%02d-%02d %02d:%02d:00", nResultYear,nResultMonthOfYear+1,nResultDayOfMonth,nResultHourOfDay,nResultMinute);
					t2_txt.setText(stxt);
				}});
			startDateTimePick.show();
		}
	}
}
