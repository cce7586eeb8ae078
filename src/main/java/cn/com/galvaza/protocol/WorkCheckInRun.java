/*
 * Sends a work check-in built from a WorkCheckInRequest, which init usually seeds from a
 * BDLocation and setters then fill in. When the run is constructed, the request is copied into a
 * parameter map and a one-entry file map. Every request field starts as an empty string, so unset
 * fields go out as "" rather than null. Callers never set the check time: reading it stamps the
 * current local time. The reply is parsed as WorkCheckInResultBean.
 */
package cn.com.galvaza.protocol;

import com.baidu.location.BDLocation;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;

public class WorkCheckInRun extends QuickRunObjectBase {

	public WorkCheckInRun(WorkCheckInRequest request) {
		// The anonymous HashMap subclass fills itself in an instance initializer and needs its own
		// serialVersionUID because HashMap is Serializable. Keys go out exactly as spelled here,
		// case included.
		super(LURLInterface.GET_WORK_CHECKIN(),new HashMap<String, Object>(){
				private static final long serialVersionUID = 1L;
				{
				 put("id",request.getId());
				 put("checkType",request.getCheckType());
				 put("BuildingName",request.getBuildingName());
				 put("Location",request.getLocation());
				 // getCheckTime regenerates the timestamp, so this entry holds the moment the map
				 // is built, not any earlier value.
				 put("CheckTime",request.getCheckTime());
				 put("Descripiton",request.getDescripiton());
				 put("abnormal",request.getAbnormal());
				 put("WifiName",request.getWifiName());
				 put("WifiAddress",request.getWifiAddress());
				 put("OnTime",request.getOnTime());
				 put("Longitude",request.getLongitude());
				 put("Latitude",request.getLatitude());
				 put("AbnormalCode",request.getAbnormalCode());
		}}, new IdentityHashMap<String, Object>(){
			private static final long serialVersionUID = 1L;
			{
			 put("file",request.getFile());
		}}, WorkCheckInResultBean.class);
	}
	 public static class WorkCheckInRequest{
		 String id="";
		 String checkType="";
		 String BuildingName="";
		 String Location="";
		 String CheckTime=""; 
		 String Descripiton="";
		 String abnormal="";
		 String WifiName="";
		 String WifiAddress="";
		 String Longitude="";
		 String Latitude="";
		 String file="";
		 String OnTime="";
		 String AbnormalCode="";
		 
		 
		 
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}

		public String getAbnormalCode() {
			return AbnormalCode;
		}
		public void setAbnormalCode(String abnormalCode) {
			this.AbnormalCode = abnormalCode;
		}
		public String getOnTime() {
			return OnTime;
		}
		public void setOnTime(String onTime) {
			this.OnTime = onTime;
		}
		/**
		 * Private, so requests can only be created by init, which always sets both coordinates.
		 */
		private WorkCheckInRequest() {}
		 
		/**
		 * Coordinates are always copied with String.valueOf, so 120.5 becomes "120.5". Building
		 * name and address are copied only when ParamsCheckUtils.isNull returns false for them;
		 * otherwise they stay "".
		 */
		public static WorkCheckInRequest init(BDLocation loc){
			WorkCheckInRequest request =  new WorkCheckInRequest();
			if(!ParamsCheckUtils.isNull(loc.getBuildingName()))
				request.setBuildingName(loc.getBuildingName());
			if(!ParamsCheckUtils.isNull(loc.getAddrStr()))
				request.setLocation(loc.getAddrStr());
			request.setLongitude(String.valueOf(loc.getLongitude()));
			request.setLatitude(String.valueOf(loc.getLatitude()));
			return request;
		}
		/**
		 * Builds "yyyy-MM-dd HH:mm:ss" from the current Calendar and stores it in CheckTime as a
		 * side effect. Calendar.MONTH counts from zero, hence month+1: January reads 0 and is
		 * written "01", and hour 9 with minute 5 gives "09:05".
		 */
		private String initCheckTime(){
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int sec = calendar.get(Calendar.SECOND);
			CheckTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", year,month+1,day,hour,min,sec);
			return CheckTime;
		}
		public String getCheckType() {
			return checkType;
		}
		public void setCheckType(String checkType) {
			this.checkType = checkType;
		}
		public String getBuildingName() {
			return BuildingName;
		}
		/**
		 * Skips values that ParamsCheckUtils.isNull flags, so an absent name never overwrites a
		 * building name that is already set.
		 */
		public void setBuildingName(String buildingName) {
			if(!ParamsCheckUtils.isNull(buildingName))
				BuildingName = buildingName;
		}
		public String getLocation() {
			return Location;
		}
		public void setLocation(String location) {
			Location = location;
		}
		public String getCheckTime() {
			initCheckTime();
			return CheckTime;
		}
		public String getDescripiton() {
			return Descripiton;
		}
		public void setDescripiton(String descripiton) {
			Descripiton = descripiton;
		}
		public String getAbnormal() {
			return abnormal;
		}
		public void setAbnormal(String abnormal) {
			this.abnormal = abnormal;
		}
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
		public String getFile() {
			return file;
		}
		public void setFile(String file) {
			this.file = file;
		}
		
		 
	 }
		 
	static public class WorkCheckInResultBean extends HttpResultBeanBase{

	}
}
