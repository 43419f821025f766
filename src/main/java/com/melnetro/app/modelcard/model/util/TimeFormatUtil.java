/*
 * Turns epoch timestamps into display text. The instance methods format seconds, or milliseconds
 * for the sss variant, with four patterns read from string resources once in the constructor, so a
 * Context with resources is needed up front. The static methods compare a timestamp with the
 * current clock to build Chinese relative labels, a live duration or a chat timer, or format
 * HH:mm. The relative methods share one day/hour/minute/second split and differ only in the input
 * unit and the output layout.
 */
package com.melnetro.app.modelcard.model.util;

import android.content.Context;
import android.text.TextUtils;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {
	private DateFormat mFormatYYYYMMDD;
	private DateFormat mFormatYYYYMMDDHHMM;
	private DateFormat mFormatYYYYMMDDHHMMSS;
	private DateFormat mFormatYYYYMMDDHHMMSSsss;
	
	public TimeFormatUtil(Context context){
		mFormatYYYYMMDD = new SimpleDateFormat(context.getResources().getString(R.string.date_format_yyyymmdd), Locale.CHINA);
		mFormatYYYYMMDDHHMM = new SimpleDateFormat(context.getResources().getString(R.string.date_format_yyyymmddhhmm), Locale.CHINA);
		mFormatYYYYMMDDHHMMSS = new SimpleDateFormat(context.getResources().getString(R.string.date_format_yyyymmddhhmmss), Locale.CHINA);
		mFormatYYYYMMDDHHMMSSsss = new SimpleDateFormat(
				context.getResources().getString(R.string.date_format_yyyymmddhhmmss_sss), 
				Locale.CHINA);
	}
	
	public String getDateYYMMDD(long time){
		// Input is seconds since the epoch. Multiplying by 1000 gives a long in milliseconds,
		// which DateFormat.format(Object) accepts as a Number; for example 1468572958 becomes
		// 1468572958000 ms.
		return mFormatYYYYMMDD.format(time*1000);
	}
	
	public String getDateYYMMDD(String time){
		// Empty or null input gives "-" without parsing. Other non-numeric text makes Long.valueOf
		// throw, and nothing here catches it.
		return TextUtils.isEmpty(time)?"-":mFormatYYYYMMDD.format(Long.valueOf(time) * 1000);
	}
	
	public String getDateYYMMDDHHMM(long time){
		return mFormatYYYYMMDDHHMM.format(time*1000);
	}
	
	public String getDateYYMMDDHHMMSS(long time){
		return mFormatYYYYMMDDHHMMSS.format(time*1000);
	}
	
	public String getDateYYMMDDHHMM(String time){
		return mFormatYYYYMMDDHHMM.format(Long.valueOf(time) * 1000);
	}
	public String getDateYYMMDDHHMMSS(String time){
		// Empty input is returned unchanged (null stays null, "" stays ""), unlike the date-only
		// overload, which returns "-".
		return TextUtils.isEmpty(time)?time:mFormatYYYYMMDDHHMMSS.format(Long.valueOf(time) * 1000);
	}
	
	public String getDateYYMMDDHHMMSSsss(long time){
		return mFormatYYYYMMDDHHMMSSsss.format(time);
	}
	
	/**
	 * 
	 * @param time秒数 1468572958
	 * 
	 * description: 该方法统计时间精确到秒
	 */
	public  static String getDurtionTime(String time){
		// Integer division of the elapsed milliseconds, minus the larger units already counted.
		// For 93784000 ms: day 1, hour 26-24=2, minute 1563-1440-120=3, second
		// 93784-86400-7200-180=4. Only "1天前" is printed, because the largest non-zero unit wins.
		StringBuffer sb = new StringBuffer();
		try {
			// The argument is in seconds, so it is scaled to milliseconds before being subtracted
			// from the clock. A timestamp later than now leaves every unit at zero or below and
			// ends in the seconds branch.
			long durtion = System.currentTimeMillis() - Long.valueOf(time)* 1000;
			
			// 换算成天 
			long day = durtion / (1000 * 60 * 60 *24);
			// 换算成小时
			long hour = durtion / (1000 * 60 * 60) - 24 * day;
			// 换算成分
			long minute = durtion / (1000 * 60) - day * 24 * 60 - hour * 60;
			// 换算成秒
			long second = durtion / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
			if(day > 0){
				// 几天前
				sb.append(day + "天前");
			}else{
				// 小时
				if(hour > 0){
					// 几小时前
					sb.append(hour + "小时前");
				}else{
					// 几分钟前
					if(minute > 0){
						sb.append(minute + "分钟前");
					}else{
						//时间比较短,忽略了 time参数 时间精度, 统一定义为秒
						sb.append(second + "秒前");
					}
				}
			}
			
		} catch (Exception e) {
			// A null or non-numeric time arrives here as NumberFormatException, and the
			// still-empty buffer is returned as "".
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * 
	 * @param time 毫秒数
	 * @param settings 未使用
	 */
	public  static String getDurtionTime(String time, boolean settings){
		StringBuffer sb = new StringBuffer();
		try {
			long durtion = System.currentTimeMillis() - Long.valueOf(time);
			
			// 换算成天 
			long day = durtion / (1000 * 60 * 60 *24);
			// 换算成小时
			long hour = durtion / (1000 * 60 * 60) - 24 * day;
			// 换算成分
			long minute = durtion / (1000 * 60) - day * 24 * 60 - hour * 60;
			// 换算成秒
			long second = durtion / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
			if(day > 0){
				// 几天前
				sb.append(day + "天前");
			}else{
				// 小时
				if(hour > 0){
					// 几小时前
					sb.append(hour + "小时前");
				}else{
					// 几分钟前
					if(minute > 0){
						sb.append(minute + "分钟前");
					}else{
						//时间比较短,忽略了 time参数 时间精度, 统一定义为秒
						sb.append(second + "秒前");
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * 
	 * @param time 毫秒数
	 * @return  距今时长，只取最大单位，如 20分钟
	 * 
	 * description: 该方法统计时间精确到秒
	 */
	public  static String getDurtionLiveTime(String time){
		StringBuffer sb = new StringBuffer();
		try {
			long durtion = System.currentTimeMillis() - Long.valueOf(time);
			
			// 换算成天 
			long day = durtion / (1000 * 60 * 60 *24);
			// 换算成小时
			long hour = durtion / (1000 * 60 * 60) - 24 * day;
			// 换算成分
			long minute = durtion / (1000 * 60) - day * 24 * 60 - hour * 60;
			// 换算成秒
			long second = durtion / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
			// Same largest-unit choice as getDurtionTime, without the 前 suffix: 1200000 ms elapsed
			// gives day 0, hour 0, minute 20, so "20分钟".
			if(day > 0){
				// 几天
				sb.append(day + "天");
			}else{
				// 小时
				if(hour > 0){
					// 几小时
					sb.append(hour + "小时");
				}else{
					// 几分钟
					if(minute > 0){
						sb.append(minute + "分钟");
					}else{
						//时间比较短,忽略了 time参数 时间精度, 统一定义为秒
						sb.append(second + "秒");
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * 
	 * @param time 毫秒数
	 * @return  距今时长，如 05: 32
	 * 
	 * description: 该方法统计时间精确到秒
	 */
	public  static String getDurtionChatTime(String time){
		StringBuffer sb = new StringBuffer();
		try {
			// Minutes and seconds are padded to two digits: 5 min 32 s gives "05: 32". Once hours
			// or days are non-zero, they are shown before minutes, so 2 h 5 min 3 s gives "2：05: 03".
			// Day and hour use a full-width colon.
			long durtion = System.currentTimeMillis() - Long.valueOf(time);
			
			// 换算成天 
			long day = durtion / (1000 * 60 * 60 *24);
			// 换算成小时
			long hour = durtion / (1000 * 60 * 60) - 24 * day;
			// 换算成分
			long minute = durtion / (1000 * 60) - day * 24 * 60 - hour * 60;
			// 换算成秒
			long second = durtion / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
			if(day > 0){
				// 天
				sb.append(day + "：");
			}
			// 小时
			if(day > 0 || hour > 0){
				sb.append(hour + "：");
			}
			// 分钟，不足两位补0
			if(minute > 0){
				if (minute<10) {
					sb.append(0).append(minute).append(": ");
				}else{
					sb.append(minute + ": ");
				}
			}else if(minute <= 0){
				// Zero, or a negative value from a future time, prints "00: ". For example, 45 s
				// elapsed gives "00: 45".
				sb.append("00").append(": ");
			}
			// 秒，不足两位补0
			if (second<10) {
				sb.append(0).append(second);
			}else{
				sb.append(second);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	//将秒级时间戳转化为 HH:mm 时间
	public static String getChatMessageData(String time){
		String listime ;
		if(StringUtils.isNonEmpty(time)){
			// Seconds are scaled to long milliseconds. The formatter is built on every call with
			// the device's default locale and time zone, not with Locale.CHINA like the instance
			// formatters.
			Date date = new Date(Long.parseLong(time) *  (long) 1000);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			listime = timeFormat.format(date);
		}else {
			listime = "";
		}
		return listime;
	}
}
