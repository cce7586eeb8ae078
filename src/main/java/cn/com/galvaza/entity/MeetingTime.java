/*
 * Describes one half-hour time slot with an id, a time label, a status and a selection flag, plus
 * a check whether the slot's start is still ahead.
 */
package cn.com.galvaza.entity;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MeetingTime {
	private String id;
	private String time;
	private int status;
	private boolean sel=false;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isNormal(){
		return ((getStatus() == 1)||(getStatus()==4));
	}
	public boolean getSel(){
		return sel;
	}
	public void setSel(boolean sel){
		this.sel=sel;
	}
	public boolean isCanCheck(String yyyymmdd){
		try
		{
			long now=System.currentTimeMillis();
			Integer halfHour=Integer.parseInt(id);
			// id 为半小时序号：偶数为整点，奇数为半点
			String s = String.format("%s %02d:%02d",yyyymmdd, (halfHour/2),((halfHour%2)==1)?30:0);
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d = sdf.parse(s);
			// True when the slot starts now or later.
			return d.getTime() >= now;
		}
		catch (Exception e)
		{
			// A non-numeric id or an unparseable date makes the slot count as checkable.
			return true;
		}
	}
}
