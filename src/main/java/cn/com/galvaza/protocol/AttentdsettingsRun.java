/*
 * Pairs an attendance URL from LURLInterface with AttentdsettingsResultBean, whose nested beans
 * model the response: allowed locations, Wi-Fi networks, global settings, per-user shift settings
 * and a list of daily attendance items. AttentdSettingsData searches the location and Wi-Fi lists
 * for the first entry that matches the device's position or network. UserSettingsItem turns
 * "HH:mm" strings into minutes since midnight with time2L and compares them with the current clock
 * minute to find lateness, early leave and the next punch slot. The helper methods marked
 * serialize=false are left out when fastjson writes these beans to JSON.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;
import com.norlevel.utils.ParamsCheckUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class AttentdsettingsRun extends QuickRunObjectBase {
    public AttentdsettingsRun() {
        // The response type is fixed here as AttentdsettingsResultBean, so the payload comes back
        // under its data field.
        super(LURLInterface.GET_attend_empdaily(), null, AttentdsettingsResultBean.class);
    }
    public static class AttentdsettingsResultBean extends HttpResultBeanBase {

        /**
         * Starts as an empty object, so getData does not return null unless setData(null) is
         * called.
         */
        private AttentdSettingsData data = new AttentdSettingsData();

        public AttentdSettingsData getData() {
            return data;
        }

        public void setData(AttentdSettingsData data) {
            this.data = data;
        }
    }

    public static class AttentdSettingsData {

        /**
         * Each list starts as an empty Stack, so the search loops below run zero times instead of
         * throwing when no list has been set.
         */
        private List<LocationsItem> locations = new Stack<LocationsItem>();
        private List<WifisItem> wifis = new Stack<WifisItem>();
        private GlobalSettingsItem globalSettings = new GlobalSettingsItem();
        private UserSettingsItem userSettings = new UserSettingsItem();
        private List<GetDailyRun.DailyItem> attendData = new Stack<GetDailyRun.DailyItem>();

        public List<GetDailyRun.DailyItem> getAttendData() {
            return attendData;
        }
        public void setAttendData(List<GetDailyRun.DailyItem> attendData) {
            this.attendData = attendData;
        }
        public List<LocationsItem> getLocations() {
            return locations;
        }

        public void setLocations(List<LocationsItem> locations) {
            this.locations = locations;
        }

        public List<WifisItem> getWifis() {
            return wifis;
        }

        public void setWifis(List<WifisItem> wifis) {
            this.wifis = wifis;
        }

        public GlobalSettingsItem getGlobalSettings() {
            return globalSettings;
        }

        public void setGlobalSettings(GlobalSettingsItem globalSettings) {
            this.globalSettings = globalSettings;
        }

        public UserSettingsItem getUserSettings() {
            return userSettings;
        }

        public void setUserSettings(UserSettingsItem userSettings) {
            this.userSettings = userSettings;
        }

        /**
         * Returns the first Wi-Fi entry whose name and address both match, ignoring case, or null
         * when none does. A null name or address throws NullPointerException inside isNetWork once
         * the list has an entry.
         */
        @JSONField(serialize = false)
        public WifisItem isWifiWork(String Name, String Address){
            for (WifisItem item : wifis){
                if (item.isNetWork(Name, Address)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Returns the first location, in list order, lying strictly closer than dis to the given
         * point, or null when none does. Entries with no latitude or longitude are skipped.
         */
        @JSONField(serialize = false)
        public LocationsItem isInDistanceRange(double lat, double lon, double dis){
            for (LocationsItem item : locations){
                if (item.isInDistanceRange(lat, lon, dis)) {
                    return item;
                }
            }
            return null;
        }
    }

    public static class LocationsItem {
        private String Name;
        private String Longitude;
        private String Latitude;
        private String AttendLocationId;
        private String CreatedOn;
        private String CreatedBy;
        private String ModifiedOn;
        private String ModifiedBy;
        public String getName() {
            return Name;
        }
        public void setName(String name) {
            Name = name;
        }
        public String getLongitude() {
            return Longitude;
        }
        public void setLongitude(String longitude) {
            Longitude = longitude;
        }
        public String getLatitude() {
            return Latitude;
        }
        public void setLatitude(String latitude) {
            Latitude = latitude;
        }
        public String getAttendLocationId() {
            return AttendLocationId;
        }
        public void setAttendLocationId(String attendLocationId) {
            AttendLocationId = attendLocationId;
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
         * Returns false when either stored coordinate is null or empty according to
         * ParamsCheckUtils. Otherwise both strings are parsed, and a non-numeric one throws
         * NumberFormatException. The comparison is strict: at a distance of exactly 200 with dis
         * 200 the result is false. LatLng takes latitude first, matching the order in both
         * constructors below.
         */
        @JSONField(serialize = false)
        public boolean isInDistanceRange(double lat, double lon, double dis){
            if (ParamsCheckUtils.isNull(getLatitude())) return false;
            if (ParamsCheckUtils.isNull(getLongitude())) return false;
            LatLng loc = new LatLng(lat, lon);
            LatLng place = new LatLng(Double.parseDouble(getLatitude()), Double.parseDouble(getLongitude()));
            double distance = DistanceUtil.getDistance(loc, place);
            return distance < dis;
        }
    }

    public static class WifisItem {

        private String Name;
        private String Address;
        private String AttendWifiId;
        private String CreatedOn;
        private String CreatedBy;
        private String ModifiedOn;
        private String ModifiedBy;
        public String getName() {
            return Name;
        }
        public void setName(String name) {
            Name = name;
        }
        public String getAddress() {
            return Address;
        }
        public void setAddress(String address) {
            Address = address;
        }
        public String getAttendWifiId() {
            return AttendWifiId;
        }
        public void setAttendWifiId(String attendWifiId) {
            AttendWifiId = attendWifiId;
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
         * Lowercases both sides without a locale and requires both the name and the address to
         * match. For example, "Office" with "AA:BB" matches a stored "OFFICE" with "aa:bb". A null
         * stored Name or Address throws NullPointerException.
         */
        @JSONField(serialize = false)
        public boolean isNetWork(String Name, String Address){
            return Name.toLowerCase().equals(this.Name.toLowerCase()) && Address.toLowerCase().equals(this.Address.toLowerCase());
        }
    }

    public static class GlobalSettingsItem {

        private double DistanceRange;
        private String FlexTime;
        private String LateTime;
        private String AbsenceTime;
        private String RemindCheckIn;
        private String RemindCheckOut;
        private String AdvancedCheckIn;
        private String LateCheckOut;
        private boolean RemindLeaveWorkCheck;
        private boolean NeedPhoto;
        private boolean FastCheckIn;
        private String DefaultOnDutyTime;
        public double getDistanceRange() {
            return DistanceRange;
        }
        public void setDistanceRange(double distanceRange) {
            DistanceRange = distanceRange;
        }
        public String getFlexTime() {
            return FlexTime;
        }
        public void setFlexTime(String flexTime) {
            FlexTime = flexTime;
        }
        public String getLateTime() {
            return LateTime;
        }
        public void setLateTime(String lateTime) {
            LateTime = lateTime;
        }
        public String getAbsenceTime() {
            return AbsenceTime;
        }
        public void setAbsenceTime(String absenceTime) {
            AbsenceTime = absenceTime;
        }
        public String getRemindCheckIn() {
            return RemindCheckIn;
        }
        public void setRemindCheckIn(String remindCheckIn) {
            RemindCheckIn = remindCheckIn;
        }
        public String getRemindCheckOut() {
            return RemindCheckOut;
        }
        public void setRemindCheckOut(String remindCheckOut) {
            RemindCheckOut = remindCheckOut;
        }
        public String getAdvancedCheckIn() {
            return AdvancedCheckIn;
        }
        public void setAdvancedCheckIn(String advancedCheckIn) {
            AdvancedCheckIn = advancedCheckIn;
        }
        public String getLateCheckOut() {
            return LateCheckOut;
        }
        public void setLateCheckOut(String lateCheckOut) {
            LateCheckOut = lateCheckOut;
        }
        public boolean getRemindLeaveWorkCheck() {
            return RemindLeaveWorkCheck;
        }
        public void setRemindLeaveWorkCheck(boolean remindLeaveWorkCheck) {
            RemindLeaveWorkCheck = remindLeaveWorkCheck;
        }
        public boolean getNeedPhoto() {
            return NeedPhoto;
        }
        public void setNeedPhoto(boolean needPhoto) {
            NeedPhoto = needPhoto;
        }
        public boolean getFastCheckIn() {
            return FastCheckIn;
        }
        public void setFastCheckIn(boolean fastCheckIn) {
            FastCheckIn = fastCheckIn;
        }
        public String getDefaultOnDutyTime() {
            return DefaultOnDutyTime;
        }
        public void setDefaultOnDutyTime(String defaultOnDutyTime) {
            DefaultOnDutyTime = defaultOnDutyTime;
        }
    }

    /**
     * Holds up to three start/end pairs as "HH:mm" strings. Slot indexes 0 to 5 run start1, end1,
     * start2, end2, start3, end3 in getOnTime, getCurrState and getIdex.
     */
    public static class UserSettingsItem {

        private String shiftMethodCode;
        private String shiftTypeCode;
        private int checkTimes;
        private String startTime1, endTime1;
        private String startTime2, endTime2;
        private String startTime3, endTime3;
        /**
         * These are added directly to minute counts from time2L, so they act as minutes.
         */
        private long lateTime;
        private long flexTime;
        private String holidayrest, description, absenceTime;

        /**
         * Maps a slot index to its stored time string, so 3 gives endTime2. Any index outside 0 to
         * 5 gives "". The default label comes first, but that does not change which case matches.
         */
        @JSONField(serialize = false)
        public String getOnTime(int todayCount){
            switch (todayCount){
                default: return "";
                case 0: return getStartTime1();
                case 1: return getEndTime1();
                case 2: return getStartTime2();
                case 3: return getEndTime2();
                case 4: return getStartTime3();
                case 5: return getEndTime3();
            }
        }
        // -1: late check-in, 1: early check-out, 0: otherwise
        @JSONField(serialize = false)
        public int getCurrState(int todayCount){
            // Start slots (even indexes) allow flex plus late minutes, while end slots (odd
            // indexes) allow only flex. For example, with startTime1 "09:00", flex 10 and late 5,
            // slot 0 returns -1 only after 09:15. An unset time makes isLater or isOut return
            // true, so that slot reports -1 or 1. Indexes outside 0 to 5 give 0.
            long lateLimit = getFlexTime()+getLateTime();
            if (todayCount == 0 && isLater(getStartTime1(), lateLimit)) return -1;
            if (todayCount == 1 && isOut(getEndTime1(), getFlexTime())) return 1;
            if (todayCount == 2 && isLater(getStartTime2(), lateLimit)) return -1;
            if (todayCount == 3 && isOut(getEndTime2(), getFlexTime())) return 1;
            if (todayCount == 4 && isLater(getStartTime3(), lateLimit)) return -1;
            if (todayCount == 5 && isOut(getEndTime3(), getFlexTime())) return 1;
            return 0;
        }
        /**
         * Finds the first slot whose boundary, shifted by flexTime, is still later than the
         * current minute of the day. Only the first min(6, count) slots are checked, and the
         * result is -1 when none is later or count is 0 or less.
         */
        public int getIdex(int count){
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            long currTime = h*60+m;
            long s1 = getStartTime12Int() + getFlexTime();
            long e1 = getEndTime12Int() + getFlexTime();
            long s2 = getStartTime22Int() + getFlexTime();
            long e2 = getEndTime22Int() + getFlexTime();
            long s3 = getStartTime32Int() + getFlexTime();
            long e3 = getEndTime32Int() + getFlexTime();
            long[] arr = new long[]{s1, e1, s2, e2, s3, e3};
            // The loop runs downward and overwrites index on every hit, so the lowest matching
            // slot wins. For example, with times 09:00, 12:00, 13:00 and 18:00, flex 0, count 4
            // and the time 12:30 (750), the boundaries are 540, 720, 780 and 1080. Slots 3 and 2
            // match, so the result is 2. Unset times count as 0 plus flex.
            int index = -1;
            for (int i = Math.min(arr.length, count) - 1; i >= 0; i--){
                if (currTime < arr[i]){
                    index = i;
                }
            }
            return index;
        }
        @JSONField(serialize = false)
        public static boolean isLater(String timeCheckIn, long flexTime){
            if (!ParamsCheckUtils.isNull(timeCheckIn)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String currTime = dateFormat.format(new Date());
                long sCurrTime = time2L(currTime);
                long sCheckin = time2L(timeCheckIn) + flexTime;
                return sCheckin >= sCurrTime ? false : true;
            }
            return true;
        }
        @JSONField(serialize = false)
        public static boolean isOut(String timeCheckOut, long flexTime){
            if (!ParamsCheckUtils.isNull(timeCheckOut)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String currTime = dateFormat.format(new Date());
                long sCurrTime = time2L(currTime);
                long sCheckout = time2L(timeCheckOut) + flexTime;
                return sCheckout <= sCurrTime ? false : true;
            }
            return true;
        }
        @JSONField(serialize = false)
        public static long time2L(String time){
            try {
                String[] parts = time.split(":");
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);
                return hours * 60 + minutes;
            }catch (Exception e){
                return 0;
            }
        }
        public String getShiftMethodCode() {
            return shiftMethodCode;
        }
        public void setShiftMethodCode(String shiftMethodCode) {
            this.shiftMethodCode = shiftMethodCode;
        }
        public String getShiftTypeCode() {
            return shiftTypeCode;
        }
        public void setShiftTypeCode(String shiftTypeCode) {
            this.shiftTypeCode = shiftTypeCode;
        }
        public int getCheckTimes() {
            return checkTimes;
        }
        public void setCheckTimes(int checkTimes) {
            this.checkTimes = checkTimes;
        }
        public String getStartTime1() {
            return startTime1;
        }
        public void setStartTime1(String startTime1) {
            this.startTime1 = startTime1;
        }
        public String getEndTime1() {
            return endTime1;
        }
        public void setEndTime1(String endTime1) {
            this.endTime1 = endTime1;
        }
        public String getStartTime2() {
            return startTime2;
        }
        public void setStartTime2(String startTime2) {
            this.startTime2 = startTime2;
        }
        public String getEndTime2() {
            return endTime2;
        }
        public void setEndTime2(String endTime2) {
            this.endTime2 = endTime2;
        }
        public String getStartTime3() {
            return startTime3;
        }
        public void setStartTime3(String startTime3) {
            this.startTime3 = startTime3;
        }
        public String getEndTime3() {
            return endTime3;
        }
        public void setEndTime3(String endTime3) {
            this.endTime3 = endTime3;
        }

        public String getDescription() {
            return description;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public String getHolidayrest() {
            return holidayrest;
        }
        public void setHolidayrest(String holidayrest) {
            this.holidayrest = holidayrest;
        }

        public long getFlexTime() {
            return flexTime;
        }

        public void setFlexTime(long flexTime) {
            this.flexTime = flexTime;
        }

        public long getLateTime() {
            return lateTime;
        }

        public void setLateTime(long lateTime) {
            this.lateTime = lateTime;
        }

        public String getAbsenceTime() {
            return absenceTime;
        }

        public void setAbsenceTime(String absenceTime) {
            this.absenceTime = absenceTime;
        }

        @JSONField(serialize = false)
        public int getCheckTimes2Int() {
            return "3".equals(getShiftMethodCode()) ? 30 : checkTimes * 2;
        }
        /**
         * This getter and the five below convert one stored time with time2L, so they give 0 when
         * the time is unset or malformed.
         */
        @JSONField(serialize = false)
        public long getStartTime12Int() {
            return time2L(startTime1);
        }
        @JSONField(serialize = false)
        public long getStartTime22Int() {
            return time2L(startTime2);
        }
        @JSONField(serialize = false)
        public long getStartTime32Int() {
            return time2L(startTime3);
        }
        @JSONField(serialize = false)
        public long getEndTime12Int() {
            return time2L(endTime1);
        }
        @JSONField(serialize = false)
        public long getEndTime22Int() {
            return time2L(endTime2);
        }
        @JSONField(serialize = false)
        public long getEndTime32Int() {
            return time2L(endTime3);
        }
    }


}
