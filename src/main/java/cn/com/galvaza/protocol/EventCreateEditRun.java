package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * Creates an event (empty id) or edits it; times are "yyyy-MM-dd HH:mm". The repeat fields are
 * what CreateCalendarRepeatAct returns: RecurrenceType the rule string, RecurrenceType2 the mode.
 */
public class EventCreateEditRun extends QuickRunObjectBase {
	public EventCreateEditRun(final String id, final String subject, final String scheduledstart,
			final String scheduledend, final boolean isalldayevent, final String location,
			final String description, final String ReminderTime, final String RecurrenceType,
			final String RecurrenceType2, final String RecurrenceEndDateTime) {
		// The fields travel in the request map, not the URL. Only sessionKey is in the URL.
		super(LURLInterface.GET_URL_EVENT_SAVE(), new HashMap<String, Object>() {
			// The anonymous HashMap subclass is Serializable like HashMap, so it carries its own
			// id.
			private static final long serialVersionUID = 1L;
			{
				put("id", id);
				put("subject", subject);
				put("scheduledstart", scheduledstart);
				put("scheduledend", scheduledend);
				// Sent as the text "true" or "false".
				put("isalldayevent", String.valueOf(isalldayevent));
				put("location", location);
				put("description", description);
				put("ReminderTime", ReminderTime);
				put("RecurrenceType", RecurrenceType);
				put("RecurrenceType2", RecurrenceType2);
				put("RecurrenceEndDateTime", RecurrenceEndDateTime);
			}
		}, HttpResultBeanBase.class);
	}
}
