/*
 * Requests a paged list of attendance check records for a date range and models the reply. All
 * filters go into the URL built by LURLInterface, and the request has no body. Each
 * AttendDetailItem holds one record's values as strings, plus a detailUrl and a Local flag, and
 * offers a month-level view of its date.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;
import com.norlevel.utils.ParamsCheckUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * 个人考勤明细List
 *
 */

public class AttendDetailRun extends QuickRunObjectBase {

    /**
     * Delegates with attendType "1" and empty strings for checkType and userId.
     */
    public AttendDetailRun(int pageNumber, String startDate, String endDate) {
        this(pageNumber, startDate, endDate, "1", "", "");
    }


    public AttendDetailRun(int pageNumber, String startDate, String endDate, String attendType, String checkType, String userId) {
        super(LURLInterface.GET_attenddetail(pageNumber,
                startDate, endDate, attendType, checkType, userId), null,
                AttendDetailResultBean.class);
    }

    public static class AttendDetailResultBean extends HttpResultBeanBase {
        /**
         * Starts as an empty Stack, so callers see an empty list before a reply fills it.
         */
        private List<AttendDetailItem> listData = new Stack<AttendDetailItem>();

        public List<AttendDetailItem> getListData() {
            return listData;
        }

        public void setListData(List<AttendDetailItem> listData) {
            this.listData = listData;
        }
    }

    /**
     * Holds one check record. Every value stays as the string received and is parsed only in
     * getAttendDate2YM.
     */
    public static class AttendDetailItem {
        private String ContactName;
        private String AttendDate;
        private String CheckTime;
        private String CheckType;
        private String AttendType;
        private String IPAddr;
        private String BuildingName;
        private String Location;
        private String DeviceName;
        private String CreatedOn;
        private String CreatedBy;
        private String ModifiedOn;
        private String ModifiedBy;
        private String WifiName;
        private String WifiAddress;



        private String detailUrl;
        /**
         * Defaults to false; only setLocal changes it and only getLocal reads it.
         */
        private boolean Local = false;

        public String getWifiName() {
            return WifiName;
        }

        public void setWifiName(String wifiName) {
            WifiName = wifiName;
        }

        public String getWifiAddress() {
            return WifiAddress;
        }

        public void setWifiAddress(String wifiAddress) {
            WifiAddress = wifiAddress;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String contactName) {
            ContactName = contactName;
        }

        public String getAttendDate() {
            return AttendDate;
        }

        public void setAttendDate(String attendDate) {
            AttendDate = attendDate;
        }

        public String getCheckTime() {
            return CheckTime;
        }

        public void setCheckTime(String checkTime) {
            CheckTime = checkTime;
        }

        public String getCheckType() {
            return CheckType;
        }

        public void setCheckType(String checkType) {
            CheckType = checkType;
        }

        public String getAttendType() {
            return AttendType;
        }

        public void setAttendType(String attendType) {
            AttendType = attendType;
        }

        public String getBuildingName() {
            return BuildingName;
        }

        public void setBuildingName(String buildingName) {
            BuildingName = buildingName;
        }

        /**
         * Returns an empty string in place of a null-like Location, so callers can display it
         * directly. The other getters return their raw values.
         */
        public String getLocation() {
            return ParamsCheckUtils.isNull(Location) ? "" : Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getIPAddr() {
            return IPAddr;
        }

        public void setIPAddr(String iPAddr) {
            IPAddr = iPAddr;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String createdBy) {
            CreatedBy = createdBy;
        }

        public String getModifiedOn() {
            return ModifiedOn;
        }

        public void setModifiedOn(String modifiedOn) {
            ModifiedOn = modifiedOn;
        }

        public String getModifiedBy() {
            return ModifiedBy;
        }

        public void setModifiedBy(String modifiedBy) {
            ModifiedBy = modifiedBy;
        }

        /**
         * Parses AttendDate with the pattern yyyy/MM/dd HH:mm:ss and reformats it as yyyy年MM月, so
         * a full timestamp keeps only its year and month in that form.
         */
        @JSONField(serialize = false)
        public String getAttendDate2YM() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String s = null;
            try {
                Date d = sdf.parse(AttendDate);
                // A new formatter is built because the first one is bound to the input pattern.
                sdf = new SimpleDateFormat("yyyy年MM月");
                s = sdf.format(d);
            } catch (ParseException e)
            {
                // Falling back to the raw text means any value in another format is shown
                // unchanged instead of raising an error.
                s = AttendDate;
            }
            return s;
        }

        public boolean getLocal()
        {
            return Local;
        }

        public void setLocal(boolean local)
        {
            Local = local;
        }
    }
}
