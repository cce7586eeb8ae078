/*
 * Builds and submits a new task from a form: subject, end time from a date-time dialog, reminder
 * offset chosen on a separate selection screen, reminder channel from radio buttons, and two
 * person grids. Person picking hands data through the DataInstance singleton list: before
 * SelectPersonAct starts, the list is seeded with the grid's current members, and on return the
 * grid is rebuilt from that same list. The reminder offset is kept as a view tag and read back in
 * submit, which validates the form and sends a TaskCreateRun request. onHttpResult closes the
 * screen when the server reports success.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.galvaza.adapter.SelectPersonGridAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.entity.SelectItem;
import cn.com.galvaza.protocol.TaskCreateRun;
import cn.com.galvaza.protocol.UnitandaddressRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.MyDateTimePick;
import com.norlevel.view.MyGridView;

import java.util.List;

/** 新建任务*/
public class CreateTaskAct extends HttpMyActBase implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	
	/**
	 * Used only as the HTTP request id for submit, while the other codes are activity request
	 * codes.
	 */
	private static int ID_SUBMIT = 16;
	/**选择受邀人*/
	private static int ID_SEL_PERSON1 = 18;
	/**选择审批人*/
	private static int ID_SEL_PERSON2 = 19;
	/**提醒时间*/
	private static int ID_ReminderTimePick = 20;
	
	
	private EditText subject;
	private TextView endTxt,reminderTimeTxt;
	private RadioGroup radioGroup;
	private MyGridView todoUsersGrid,approverGrid;
	/**
	 * onItemClick tells the two grids apart by comparing parent.getAdapter() against these
	 * instances.
	 */
	private SelectPersonGridAdapter approverGridAdapter,todoUserGridAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The nav bar's right-hand text button runs the same submit path, with validation first.
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		}, "新建任务","提交");
		addViewFillInRoot(R.layout.act_create_task);
		subject = (EditText)findViewById(R.id.subject);
		todoUsersGrid = (MyGridView)findViewById(R.id.todoUsersGrid);
		approverGrid = (MyGridView)findViewById(R.id.approverGrid);
		endTxt=(TextView)findViewById(R.id.endTxt);
		reminderTimeTxt=(TextView)findViewById(R.id.reminderTimeTxt);
		radioGroup= (RadioGroup) findViewById(R.id.radioGroup);
		
		findViewById(R.id.ScheduledEnd).setOnClickListener(this);
		findViewById(R.id.reminderTime).setOnClickListener(this);
		
		todoUserGridAdapter = new SelectPersonGridAdapter();
		todoUsersGrid.setAdapter(todoUserGridAdapter);
		todoUsersGrid.setOnItemClickListener(this);
		
		approverGridAdapter = new SelectPersonGridAdapter();
		approverGrid.setAdapter(approverGridAdapter);
		approverGrid.setOnItemClickListener(this);
	}
	
	private void endDateTimePick(){
		// A new dialog is made only when none exists or the last one is no longer showing, so
		// repeated taps don't stack dialogs.
		if(endDateTimePick == null || !endDateTimePick.isShowing()){
			endDateTimePick = new MyDateTimePick(this, new MyDateTimePick.OnDateTimePickListener() {
				@Override
				public void onDateTimePick(int nResultYear, int nResultMonthOfYear,
						int nResultDayOfMonth, int nResultHourOfDay, int nResultMinute) {
					// The picker's month is zero-based, hence the +1; month index 2, day 5, 9:07
					// displays as ...-03-05 09:07:00.
					String s = String.format("%04d-%02d-%02d %02d:%02d:00", 
							nResultYear,nResultMonthOfYear+1,nResultDayOfMonth,
							nResultHourOfDay,nResultMinute);
					endTxt.setText(s);
					endTxt.setTag(String.format("%04d%02d%02d%02d%02d", 
							nResultYear,nResultMonthOfYear+1,nResultDayOfMonth,
							nResultHourOfDay,nResultMinute));
				}
			});
			endDateTimePick.show();
		}
	}
	
	private MyDateTimePick endDateTimePick;

	@Override
	protected void onHttpResult(final int id, final HttpResultBeanBase obj,
			final Object requestObj) {
		if(ID_SUBMIT == id){
			if(obj.isOK()){
				finish();
			}
			// The server message is shown on both success and failure, after finish() on success.
			showToast(obj.getMsg());
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only reacts when isImgShow is true for the tapped position; the shared list is cleared
		// and seeded so the picker opens with the grid's existing selection.
		if(parent.getAdapter() == todoUserGridAdapter && todoUserGridAdapter.isImgShow(position)){
			DataInstance.getInstance().getUnitandaddressItemList().clear();
			DataInstance.getInstance().addUnitandaddressItem(todoUserGridAdapter.getListRef());
			startSelectPersionAct(ID_SEL_PERSON1);
		}
		if(parent.getAdapter() == approverGridAdapter && approverGridAdapter.isImgShow(position)){
			DataInstance.getInstance().getUnitandaddressItemList().clear();
			DataInstance.getInstance().addUnitandaddressItem(approverGridAdapter.getListRef());
			startSelectPersionAct(ID_SEL_PERSON2);
		}
	}
	
	private void startSelectPersionAct(int code){
		Intent intent = new Intent(this, SelectPersonAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, code);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Person results are applied whatever the resultCode, so a cancelled picker reloads
		// whatever the shared list then holds.
		if(ID_SEL_PERSON1 == requestCode){
			List<UnitandaddressRun.UnitandaddressItem> ls = DataInstance.getInstance().getUnitandaddressItemList();
			todoUserGridAdapter.clear();
			todoUserGridAdapter.addToListBack(ls);
		}else if(ID_SEL_PERSON2 == requestCode){
			List<UnitandaddressRun.UnitandaddressItem> ls = DataInstance.getInstance().getUnitandaddressItemList();
			approverGridAdapter.clear();
			approverGridAdapter.addToListBack(ls);
		}else if(ID_ReminderTimePick == requestCode && resultCode == RESULT_OK){
			SelectItem it = (SelectItem) data.getExtras().getSerializable("SelectItem");
			reminderTimeTxt.setText(it.getText());
			// Maps the chosen index to minutes in the order of the DATA list; index 3 becomes 60.
			// An index outside 0 to 5 updates the text but leaves the previous tag.
			switch (it.getId()) {
			case 0:
				reminderTimeTxt.setTag(5);
				break;
			case 1:
				reminderTimeTxt.setTag(15);
				break;
			case 2:
				reminderTimeTxt.setTag(30);
				break;
			case 3:
				reminderTimeTxt.setTag(60);
				break;
			case 4:
				reminderTimeTxt.setTag(120);
				break;
			case 5:
				reminderTimeTxt.setTag(1440);
				break;
			}
		}
		else{
			// Any other request code falls through to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ScheduledEnd:
			endDateTimePick();
			break;
		case R.id.reminderTime:
			startReminderTimePick();
			break;

		default:
			break;
		}
		
	}
	
	private void startReminderTimePick(){
		Intent intent = new Intent(this, SelectAct.class);
		intent.putExtra("TITLE", "提醒时间");
		// The switch in onActivityResult maps each option's position in this comma list to its
		// minutes.
		intent.putExtra("DATA", "5分钟前,15分钟,30分钟,1小时前,2小时前,1天前");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, ID_ReminderTimePick);
	}
	
	/**
	 * Joins system user ids with commas and no trailing comma; ids 7 and 9 give "7,9", and an
	 * empty grid gives "".
	 */
	private String toMenberList(final SelectPersonGridAdapter adapterGrid){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapterGrid.getListRef().size(); i++) {
			if(i>0){
				sb.append(",");
			}
			sb.append(adapterGrid.getItem(i).getSystemUserId());
		}
		return sb.toString();
	}
	
	private void submit(){
		String reminderChannel="";
		String _end=endTxt.getText().toString().trim();
		String _subject=subject.getText().toString().trim();
		// the tag stays unset until a reminder time has been picked
		Object reminderTag=reminderTimeTxt.getTag();
		String _reminderTimeTxt=reminderTag == null ? "" : reminderTag.toString().trim();
		// When no radio button is checked, the channel is sent as "".
		if(R.id.check1 == radioGroup.getCheckedRadioButtonId()){
			reminderChannel="0";
		}else if(R.id.check2 == radioGroup.getCheckedRadioButtonId()){
			reminderChannel="1";
		}else if(R.id.check3 == radioGroup.getCheckedRadioButtonId()){
			reminderChannel="2";
		}
		// Checks run in order and only the first failure is shown; nothing is sent until all pass.
		// Approvers may be empty.
		if(ParamsCheckUtils.isNull(_subject)){
			showToast("会议主题不能为空");
		}
		else if(ParamsCheckUtils.isNull(_end)){
			showToast("结束时间不能为空");
		}
		else if(ParamsCheckUtils.isNull(_reminderTimeTxt)){
			showToast("提醒时间不能为空");
		}
		else if(todoUserGridAdapter.getListRef().size() <= 0){
			showToast("邀请人不能为空");
		}else{
			// Invitees and approvers go to TaskCreateRun as comma-joined id strings.
			String invtee=toMenberList(todoUserGridAdapter);
			String approver=toMenberList(approverGridAdapter);
			quickHttpRequest(ID_SUBMIT, new TaskCreateRun(_subject, _end,reminderChannel,_reminderTimeTxt,invtee,approver));
		}
	}
}
