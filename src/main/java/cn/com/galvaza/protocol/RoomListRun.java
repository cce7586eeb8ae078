/*
 * Fetches the list of meeting rooms and lets callers look a room up by its ResourceOrgId.
 * RoomListResultBean keeps the returned RoomListItem list. getRoomListItemByKey scans that list
 * for a matching id, and getNameByKey builds on it to return just the room's name. RoomListItem is
 * a Serializable holder whose fields are all Strings, so the whole item can go through Java
 * serialization.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 会议室列表
 * 
 */
public class RoomListRun extends QuickRunObjectBase
{
    public RoomListRun()
    {
        // Takes no arguments: the URL is fixed and no parameter map is sent.
        super(LURLInterface.GET_URL_ROOM_GETLIST(), null, RoomListResultBean.class);
    }

    public static class RoomListResultBean extends HttpResultBeanBase
    {
        /**
         * Starts empty, so lookups on a bean with no data return null instead of failing.
         */
        private List<RoomListItem> listData = new Stack<RoomListItem>();

        public List<RoomListItem> getListData()
        {
            return listData;
        }

        public void setListData(List<RoomListItem> listData)
        {
            this.listData = listData;
        }

        /**
         * Returns null both when no room has that key and when the matching room has no name, so
         * the result alone cannot tell those cases apart.
         */
        public String getNameByKey(String key)
        {
            RoomListItem it = getRoomListItemByKey(key);
            return it != null ? it.getName() : null;
        }

        /**
         * Does a linear scan in list order and returns the first item whose ResourceOrgId equals
         * key, or null if none does. equals is called on the item's id, so a null key never
         * matches, and each item's ResourceOrgId must be non-null for the scan to pass it.
         */
        public RoomListItem getRoomListItemByKey(String key)
        {
            Iterator<RoomListItem> iterator = listData.iterator();
            RoomListItem item = null;
            while (iterator.hasNext())
            {
                item = iterator.next();
                // If several items share an id, the later ones are never reached.
                if (item.getResourceOrgId().equals(key))
                {
                    return item;
                }
            }
            return null;
        }
    }

    public static class RoomListItem implements Serializable
    {
        private String ResourceOrgId;
        private String Name;
        private String ResourceTypeCode;
        private String StatusCode;
        private String ApproveByIds;
        private String Description;
        private String OrganizationId;
        private String CreatedBy;
        private String ModifiedBy;
        private String CreatedOn;
        private String ModifiedOn;

        public String getResourceOrgId()
        {
            return ResourceOrgId;
        }

        public void setResourceOrgId(String resourceOrgId)
        {
            ResourceOrgId = resourceOrgId;
        }

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            Name = name;
        }

        public String getResourceTypeCode()
        {
            return ResourceTypeCode;
        }

        public void setResourceTypeCode(String resourceTypeCode)
        {
            ResourceTypeCode = resourceTypeCode;
        }

        public String getStatusCode()
        {
            return StatusCode;
        }

        public void setStatusCode(String statusCode)
        {
            StatusCode = statusCode;
        }

        public String getApproveByIds()
        {
            return ApproveByIds;
        }

        public void setApproveByIds(String approveByIds)
        {
            ApproveByIds = approveByIds;
        }

        public String getDescription()
        {
            return Description;
        }

        public void setDescription(String description)
        {
            Description = description;
        }

        public String getOrganizationId()
        {
            return OrganizationId;
        }

        public void setOrganizationId(String organizationId)
        {
            OrganizationId = organizationId;
        }

        public String getCreatedBy()
        {
            return CreatedBy;
        }

        public void setCreatedBy(String createdBy)
        {
            CreatedBy = createdBy;
        }

        public String getModifiedBy()
        {
            return ModifiedBy;
        }

        public void setModifiedBy(String modifiedBy)
        {
            ModifiedBy = modifiedBy;
        }

        public String getCreatedOn()
        {
            return CreatedOn;
        }

        public void setCreatedOn(String createdOn)
        {
            CreatedOn = createdOn;
        }

        public String getModifiedOn()
        {
            return ModifiedOn;
        }

        public void setModifiedOn(String modifiedOn)
        {
            ModifiedOn = modifiedOn;
        }

    }
}
