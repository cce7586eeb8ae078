/*
 * Edits the global attendance settings. The settings are loaded once and shown in six text fields
 * and three check boxes. On save, the fields are copied back into the same loaded object, which is
 * then posted. Nothing is saved until the load has answered, because global stays null until then.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.galvaza.protocol.AttentdsettingsRun;
import cn.com.galvaza.protocol.AttentdsettingsRun.GlobalSettingsItem;
import cn.com.galvaza.protocol.HR_AttendsettingsRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * 更多设置 (admin): the global attendance rules, in minutes, and three switches.
 */
public class CheckInMoreSettingAct extends HttpMyActBase {
	/**
	 * Request ids that onHttpResult uses to tell the load answer from the save answer.
	 */
	private static final int ID_LOAD = 1, ID_SAVE = 2;
	/**
	 * The loaded settings object; save updates it in place and passes it to HR_AttendsettingsRun.
	 */
	private GlobalSettingsItem global;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (global != null) {
					// Each value is sent as the trimmed text in the field, with no range check on
					// this screen.
					global.setFlexTime(text(R.id.FlexTime));
					global.setLateTime(text(R.id.LateTime));
					global.setAbsenceTime(text(R.id.AbsenceTime));
					global.setRemindCheckIn(text(R.id.RemindCheckIn));
					global.setRemindCheckOut(text(R.id.RemindCheckOut));
					global.setAdvancedCheckIn(text(R.id.AdvancedCheckIn));
					global.setRemindLeaveWorkCheck(box(R.id.RemindLeaveWorkCheck).isChecked());
					global.setNeedPhoto(box(R.id.NeedPhoto).isChecked());
					global.setFastCheckIn(box(R.id.FastCheckIn).isChecked());
					quickHttpRequest(ID_SAVE, new HR_AttendsettingsRun(global));
				}
			}
		}, "更多设置", "保存");
		addViewFillInRoot(R.layout.act_checkin_more_setting);
		quickHttpRequest(ID_LOAD, new AttentdsettingsRun());
	}

	/**
	 * Trimmed text of the TextView with the given id.
	 */
	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	private CheckBox box(int id) {
		return (CheckBox) findViewById(id);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// One branch covers any failure and the save answer: the message is always shown, and the
		// screen closes only after a successful save.
		if (!obj.isOK() || id == ID_SAVE) {
			showToast(obj.getMsg());
			if (obj.isOK()) {
				finish();
			}
		} else {
			// A successful load fills every field from the global settings.
			global = ((AttentdsettingsRun.AttentdsettingsResultBean) obj).getData().getGlobalSettings();
			((TextView) findViewById(R.id.FlexTime)).setText(global.getFlexTime());
			((TextView) findViewById(R.id.LateTime)).setText(global.getLateTime());
			((TextView) findViewById(R.id.AbsenceTime)).setText(global.getAbsenceTime());
			((TextView) findViewById(R.id.RemindCheckIn)).setText(global.getRemindCheckIn());
			((TextView) findViewById(R.id.RemindCheckOut)).setText(global.getRemindCheckOut());
			((TextView) findViewById(R.id.AdvancedCheckIn)).setText(global.getAdvancedCheckIn());
			box(R.id.RemindLeaveWorkCheck).setChecked(global.getRemindLeaveWorkCheck());
			box(R.id.NeedPhoto).setChecked(global.getNeedPhoto());
			box(R.id.FastCheckIn).setChecked(global.getFastCheckIn());
		}
	}
}
