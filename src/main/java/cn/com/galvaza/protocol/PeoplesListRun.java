/*
 * Fetches the data for the people picker, building the URL from a status and an id and naming
 * PeoplesListResultBean as the reply type. The bean holds a list of PeopLesItem records, each a
 * plain holder of six string fields filled through its setters. Nothing here filters, sorts or
 * validates them, so callers read the list as returned.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * 选人界面数据
 * 
 */
public class PeoplesListRun extends QuickRunObjectBase
{
    public PeoplesListRun(String status, String id)
    {
        // Both arguments go straight into the URL, and null is passed in place of a parameter map.
        super(LURLInterface.GET_URL_PEOPLES_GETLIST(status, id), null, PeoplesListResultBean.class);
    }

    public static class PeoplesListResultBean extends HttpResultBeanBase
    {
        /**
         * Initialised to an empty list, so a bean that is never given data still yields an empty
         * list, not null.
         */
        private List<PeopLesItem> listData = new Stack<PeopLesItem>();

        public List<PeopLesItem> getListData()
        {
            return listData;
        }

        public void setListData(List<PeopLesItem> listData)
        {
            this.listData = listData;
        }
    }

    /**
     * No field has a default, so any value that is never set stays null.
     */
    public static class PeopLesItem
    {
        private String activityId;
        private String meetingId;
        private String owningBusinessUnitName;
        private String owningUser;
        private String owningUserName;
        private String modifiedOn;
        public String getActivityId()
        {
            return activityId;
        }
        public void setActivityId(String activityId)
        {
            this.activityId = activityId;
        }
        public String getOwningBusinessUnitName()
        {
            return owningBusinessUnitName;
        }
        public void setOwningBusinessUnitName(String owningBusinessUnitName)
        {
            this.owningBusinessUnitName = owningBusinessUnitName;
        }
        public String getOwningUser()
        {
            return owningUser;
        }
        public void setOwningUser(String owningUser)
        {
            this.owningUser = owningUser;
        }
        public String getOwningUserName()
        {
            return owningUserName;
        }
        public void setOwningUserName(String owningUserName)
        {
            this.owningUserName = owningUserName;
        }
        public String getMeetingId()
        {
            return meetingId;
        }
        public void setMeetingId(String meetingId)
        {
            this.meetingId = meetingId;
        }
        public String getModifiedOn()
        {
            return modifiedOn;
        }
        public void setModifiedOn(String modifiedOn)
        {
            this.modifiedOn = modifiedOn;
        }
        
    }
}
