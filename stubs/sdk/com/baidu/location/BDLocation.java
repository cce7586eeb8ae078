// Stand-in for the Baidu Location SDK (not on a registry): com.baidu.location.BDLocation.
// A location fix is whatever the caller sets.
package com.baidu.location;

public class BDLocation {
	private String buildingName;
	private String addrStr;
	private double latitude;
	private double longitude;

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
