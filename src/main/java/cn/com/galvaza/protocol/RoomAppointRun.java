/*
 * Fetches meeting room bookings between a start and end time and groups them by room for one day.
 * RoomAppointResultBean holds the returned RoomAppointItem list. getTodayList keeps the items
 * whose booked days cover a given time and buckets them by ResourceId, and getTodaySortList then
 * orders each bucket by exact start time. Each item parses its own ScheduledStart and ScheduledEnd
 * text with the pattern yyyy/M/d H:mm:ss and caches the midnight-truncated values on first use, so
 * the time passed in is compared against whole days, not hours.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 会议室预约列表
 * 
 */
public class RoomAppointRun extends QuickRunObjectBase
{
    public RoomAppointRun(String startTime, String endTime)
    {
        super(LURLInterface.GET_URL_ROOMAPPOINT_GETLIST(startTime, endTime), null, RoomAppointResultBean.class);
    }

    public static class RoomAppointResultBean extends HttpResultBeanBase
    {
        /**
         * Starts empty, so grouping a bean that was never given data yields an empty map.
         */
        private List<RoomAppointItem> listData = new Stack<RoomAppointItem>();

        public List<RoomAppointItem> getListData()
        {
            return listData;
        }

        public void setListData(List<RoomAppointItem> listData)
        {
            this.listData = listData;
        }

        /**
         * Builds a new map on each call, from ResourceId to the items whose day range covers time,
         * and items keep their listData order within a bucket. A null ResourceId is a valid
         * HashMap key, so such items share one bucket. If only ScheduledStart fails to parse, its
         * bound is 0 and the item matches every non-negative time up to its end day's midnight.
         */
        public HashMap<String, List<RoomAppointItem>> getTodayList(long time)
        {
            HashMap<String, List<RoomAppointItem>> byRoom = new HashMap<String, List<RoomAppointItem>>();
            for (RoomAppointItem it : listData)
            {
                if (it.isBetween(time))
                {
                    String key = it.getResourceId();
                    // A bucket is created on first sight of a room, so rooms with no matching
                    // booking never appear as keys.
                    if (!byRoom.containsKey(key))
                    {
                        byRoom.put(key, new Stack<RoomAppointItem>());
                    }
                    byRoom.get(key).add(it);
                }
            }
            return byRoom;
        }
        
        @JSONField(serialize = false)
        public HashMap<String, List<RoomAppointItem>> getTodaySortList(long time)
        {
            // Sorting works on the fresh lists from getTodayList, so listData keeps its order; the
            // lists hold the same item objects, not copies.
            HashMap<String, List<RoomAppointItem>> byRoom=getTodayList(time);
            Iterator<Map.Entry<String, List<RoomAppointItem>>>  iter = byRoom.entrySet().iterator(); 
            while (iter.hasNext())
            {
                Map.Entry<String, List<RoomAppointItem>> entry = iter.next(); 
                List<RoomAppointItem> bookings= entry.getValue(); 
                // Each bucket is sorted in place. An unparseable start becomes 0 and so sorts to
                // the front, and ties keep their order because Collections.sort is stable.
                Collections.sort(bookings, new Comparator<RoomAppointItem>()
                {
                    @Override
                    public int compare(RoomAppointItem arg0, RoomAppointItem arg1)
                    {
                        // by the full start time: getStartTime is cut to midnight
                        return Long.compare(RoomAppointItem.getExactTime(arg0.getScheduledStart()), RoomAppointItem.getExactTime(arg1.getScheduledStart()));
                    }
                });
            }
            return byRoom;
        }

    }

    /**
     * Plain holder of booking fields, plus two cached day bounds that are excluded from JSON
     * output and filled lazily from ScheduledStart and ScheduledEnd.
     */
    public static class RoomAppointItem {
        private String ResAppointmentId;
        private String ResourceId;
        private String ScheduledStart;
        private String ScheduledEnd;
        private String Subject;
        private String Description;
        private String StateCode;
        private String StatusCode;
        private String Approve1;
        private String OwningUser;
        private String CreatedBy;
        private String CreatedOn;
        private String ModifiedOn;
        private String ModifiedBy;
        private String OrganizationId;
        private String DeptId;
        private String HandleBy;
        public String getResAppointmentId()
        {
            return ResAppointmentId;
        }
        public void setResAppointmentId(String resAppointmentId)
        {
            ResAppointmentId = resAppointmentId;
        }
        public String getResourceId()
        {
            return ResourceId;
        }
        public void setResourceId(String resourceId)
        {
            ResourceId = resourceId;
        }
        public String getScheduledStart()
        {
            return ScheduledStart;
        }
        public void setScheduledStart(String scheduledStart)
        {
            ScheduledStart = scheduledStart;
        }
        public String getScheduledEnd()
        {
            return ScheduledEnd;
        }
        public void setScheduledEnd(String scheduledEnd)
        {
            ScheduledEnd = scheduledEnd;
        }
        public String getSubject()
        {
            return Subject;
        }
        public void setSubject(String subject)
        {
            Subject = subject;
        }
        public String getDescription()
        {
            return Description;
        }
        public void setDescription(String description)
        {
            Description = description;
        }
        public String getStateCode()
        {
            return StateCode;
        }
        public void setStateCode(String stateCode)
        {
            StateCode = stateCode;
        }
        public String getStatusCode()
        {
            return StatusCode;
        }
        public void setStatusCode(String statusCode)
        {
            StatusCode = statusCode;
        }
        public String getOwningUser()
        {
            return OwningUser;
        }
        public void setOwningUser(String owningUser)
        {
            OwningUser = owningUser;
        }
        public String getCreatedOn()
        {
            return CreatedOn;
        }
        public void setCreatedOn(String createdOn)
        {
            CreatedOn = createdOn;
        }
        public String getCreatedBy()
        {
            return CreatedBy;
        }
        public void setCreatedBy(String createdBy)
        {
            CreatedBy = createdBy;
        }
        public String getModifiedOn()
        {
            return ModifiedOn;
        }
        public void setModifiedOn(String modifiedOn)
        {
            ModifiedOn = modifiedOn;
        }
        public String getModifiedBy()
        {
            return ModifiedBy;
        }
        public void setModifiedBy(String modifiedBy)
        {
            ModifiedBy = modifiedBy;
        }
        public String getOrganizationId()
        {
            return OrganizationId;
        }
        public void setOrganizationId(String organizationId)
        {
            OrganizationId = organizationId;
        }
        public String getDeptId()
        {
            return DeptId;
        }
        public void setDeptId(String deptId)
        {
            DeptId = deptId;
        }
        public String getHandleBy()
        {
            return HandleBy;
        }
        public void setHandleBy(String handleBy)
        {
            HandleBy = handleBy;
        }
        public String getApprove1()
        {
            return Approve1;
        }
        public void setApprove1(String approve1)
        {
            Approve1 = approve1;
        }
        @JSONField(serialize = false)
        private long startTime=0;
        @JSONField(serialize = false)
        private long endTime=0;
        @JSONField(serialize = false)
        public boolean isBetween(long time)
        {
            if(startTime==0)
                startTime=getTime(ScheduledStart);
            if(endTime==0)
                endTime=getTime(ScheduledEnd);
            return time >=this.startTime && time<=this.endTime;
        }
        
        @JSONField(serialize = false)
        public long getStartTime()
        {
            if(startTime==0)
                startTime=getTime(ScheduledStart);
            return startTime;
        }
        
        /** 解析时间（不截断），失败为 0 */
        @JSONField(serialize = false)
        static long getExactTime(String date)
        {
            try
            {
                return new SimpleDateFormat("yyyy/M/d H:mm:ss").parse(date).getTime();
            }
            catch (Exception e)
            {
                return 0;
            }
        }

        /** 解析时间并截到当天零点 */
        @JSONField(serialize = false)
        private static long getTime(String date)
        {
             // Stays 0 when parsing fails, which the callers read as not yet computed.
             long l=0;
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d H:mm:ss");
                Date d = sdf.parse(date);
                Calendar ca = Calendar.getInstance();
                ca.setTime(d);
                // MILLISECOND is left as is because the pattern has no millisecond field, so a
                // parsed value already has 0 there.
                ca.set(Calendar.HOUR_OF_DAY, 0);
                ca.set(Calendar.MINUTE, 0);
                ca.set(Calendar.SECOND, 0);
                l = ca.getTime().getTime();
            }
            catch (ParseException e)
            {
               
            }
           return l;
        }
    }
    
}
