/*
 * Requests one page of the user's notifications and describes the reply. The constructor turns the
 * page number into the request URL. NotificationListResultBean holds the returned list, and each
 * NotifyMessages entry carries the read flag, category, related id, subject, content and time of
 * one notification. The beans are plain getter and setter holders with no logic of their own.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * 通知
 * 
 */
public class NotificationRun extends QuickRunObjectBase
{
    public NotificationRun(int pageNumber)
    {
        // The page number is sent as its decimal text, so page 3 becomes "3". Null is passed in
        // place of a parameter map, and the result bean class is handed to the base along with the
        // URL.
        super(LURLInterface.GET_notification_user(String.valueOf(pageNumber)), null, NotificationListResultBean.class);
    }

    public static class NotificationListResultBean extends HttpResultBeanBase
    {
        /**
         * Starts as an empty list, so getListData returns an empty list rather than null until
         * setListData replaces it.
         */
        private List<NotifyMessages> listData = new Stack<NotifyMessages>();

        public List<NotifyMessages> getListData()
        {
            return listData;
        }

        public void setListData(List<NotifyMessages> listData)
        {
            this.listData = listData;
        }
    }

    public static class NotifyMessages
    {
        /** 是否已读 */
        private boolean IsRead;
        /** 消息分类 */
        private String MessageTypeCode;
        /** 任务ID */
        private String ObjectId;
        /** 标题 */
        private String Subject;
        /** 内容 */
        private String MsgContent;
        /** 时间 */
        private String CreatedOn;

        public boolean getIsRead()
        {
            return IsRead;
        }

        public void setIsRead(boolean isRead)
        {
            IsRead = isRead;
        }

        public String getMessageTypeCode()
        {
            return MessageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode)
        {
            MessageTypeCode = messageTypeCode;
        }

        public String getObjectId()
        {
            return ObjectId;
        }

        public void setObjectId(String objectId)
        {
            ObjectId = objectId;
        }

        public String getSubject()
        {
            return Subject;
        }

        public void setSubject(String subject)
        {
            Subject = subject;
        }

        public String getMsgContent()
        {
            return MsgContent;
        }

        public void setMsgContent(String msgContent)
        {
            MsgContent = msgContent;
        }

        public String getCreatedOn()
        {
            return CreatedOn;
        }

        public void setCreatedOn(String createdOn)
        {
            CreatedOn = createdOn;
        }

    }
}
