/*
 * Builds a task creation request from a subject, end time, reminder settings, invitee and copy
 * list, all sent as form fields.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class TaskCreateRun extends QuickRunObjectBase {

    public TaskCreateRun(final String subject, final String scheduledEnd,
            final String ReminderChannel, final String reminderTime, final String invtee,
            final String cclist) {
        // Keys are sent exactly as written, so ReminderTime is capitalised though its parameter is
        // not; only a form map is given, with no reply type.
        super(LURLInterface.GET_URL_MEETING_CREATE_TASK(), new HashMap<String, Object>() {
            private static final long serialVersionUID = 1L;
            {
                this.put("subject", subject);
                this.put("scheduledEnd", scheduledEnd);
                this.put("ReminderChannel", ReminderChannel);
                this.put("ReminderTime", reminderTime);
                this.put("invtee", invtee);
                this.put("cclist", cclist);
            }
        });
    }
}
