/*
 * Turns a past timestamp in milliseconds into a short Chinese relative-time label. It picks the
 * largest unit whose rounded-up count exceeds one.
 */
package com.norlevel.utils;

public class StandardDateUtils {
    public static String getStandardDate(long Millis) {        
        StringBuffer sb = new StringBuffer();        
        long time = System.currentTimeMillis() - (Millis);        
        // time/1000L is integer division, so ceil changes nothing here and seconds are truncated.
        // The other units round up through float division.
        long second = (long) Math.ceil(time/1000L);//秒前        
        long minute = (long)Math.ceil(time/60L/1000.0f);// 分钟前        
        long hour = (long)Math.ceil(time/60L/60L/1000.0f);// 小时        
        long day = (long)Math.ceil(time/24L/60L/60L/1000.0f);//天前            
        // For example, 90 minutes ago gives minute 90, hour ceil(1.5)=2 and day 1, so the hour
        // branch yields 2小时 and then 前.
        if(day - 1 > 0) {        
            sb.append(day+"天");        
        } else if(hour - 1 > 0) {        
            if(hour >= 24) {        
                 sb.append("1天");        
            } else {        
                 sb.append(hour+"小时");        
            }        
        } else if(minute - 1 > 0) {        
            if(minute == 60) {        
                sb.append("1小时");        
            } else {        
                sb.append(minute+"分钟");        
            }        
        } else if(second - 1 > 0) {        
            if(second == 60) {        
                sb.append("1分钟");        
            } else {        
                sb.append(second+"秒");        
            }        
        } else {        
            sb.append("刚刚");        
        }        
        if(!sb.toString().equals("刚刚")) {        
            sb.append("前");        
        }        
        return sb.toString();        
    }
}
