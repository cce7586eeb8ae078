/*
 * Creates or edits a meeting room booking by sending its fields as a parameter map, and reads back
 * the resulting booking as a RoomAppointItem.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 会议室预约创建编辑
 * 
 */
public class RoomRoderCreateEditRun extends QuickRunObjectBase
{
    public RoomRoderCreateEditRun(final String id, final String ResourceId, final String ScheduledStart,
            final String ScheduledEnd, final String subject, final String descripition, final String attachs,
            final String approver)
    {
        // The map is an anonymous HashMap subclass filled in its instance initializer, which is
        // why the constructor arguments are final. Null arguments are stored as null values.
        super(LURLInterface.GET_URL_ROOM_ORDER(), new HashMap<String, Object>()
        {
            private static final long serialVersionUID = 1L;
            {
                put("id", id);
                put("ResourceId", ResourceId);
                put("ScheduledStart", ScheduledStart);
                put("ScheduledEnd", ScheduledEnd);
                // The descripition argument is sent under the key description.
                put("description", descripition);
                put("subject", subject);
                put("attachs", attachs);
                put("approver", approver);
            }
        }, RoomRoderCreateEditResultBean.class);
    }

    public static class RoomRoderCreateEditResultBean extends HttpResultBeanBase
    {
        /**
         * Defaults to an empty booking, so getData is not null before data is set.
         */
        private RoomAppointRun.RoomAppointItem data = new RoomAppointRun.RoomAppointItem();

        public RoomAppointRun.RoomAppointItem getData()
        {
            return data;
        }

        public void setData(RoomAppointRun.RoomAppointItem data)
        {
            this.data = data;
        }

    }
}
