/*
 * Saves global attendance settings by sending ten values read from a GlobalSettingsItem.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class HR_AttendsettingsRun extends QuickRunObjectBase {
	public HR_AttendsettingsRun(AttentdsettingsRun.GlobalSettingsItem globalSettingsItem) {
		// The map is an anonymous HashMap subclass filled in its initializer. The three flags
		// become the strings "true" or "false", DistanceRange goes through String.valueOf, and the
		// other values are put exactly as their getters return them.
		super(LURLInterface.GET_HR_ATTENDSETTINGS_SAVE(), new HashMap<String, Object>() {
			// 保存
			{
				put("FlexTime", globalSettingsItem.getFlexTime());
				put("LateTime", globalSettingsItem.getLateTime());
				put("AbsenceTime", globalSettingsItem.getAbsenceTime());
				put("RemindCheckIn", globalSettingsItem.getRemindCheckIn());
				put("RemindCheckOut", globalSettingsItem.getRemindCheckOut());
				put("AdvancedCheckIn", globalSettingsItem.getAdvancedCheckIn());
				put("RemindLeaveWorkCheck", globalSettingsItem.getRemindLeaveWorkCheck() ? "true" : "false");
				put("NeedPhoto", globalSettingsItem.getNeedPhoto() ? "true" : "false");
				put("FastCheckIn", globalSettingsItem.getFastCheckIn() ? "true" : "false");
				put("DistanceRange", String.valueOf(globalSettingsItem.getDistanceRange()));
			}
		}, AttendsettingsResultBean.class);
	}

	public static class AttendsettingsResultBean extends HttpResultBeanBase {

	}
}
