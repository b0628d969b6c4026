/*
 * Static helpers that turn strings, numbers and dates into display text: a GBK byte-length check,
 * an email pattern test, pipe-field lookup, formatted date strings, age and elapsed-time phrases,
 * distance and user-count labels with Chinese units, full-width conversion and digit-to-numeral
 * mapping. The methods are independent except that getDateChinese(String) delegates to the int
 * overload and getCompareTime(Object) delegates to the Date overload. Each formatter is created
 * locally per call, so no state is shared between calls.
 */
package com.mobile.core.util;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StrUtil {

	
	/**
	 * A non-negative byte counts 1, and a negative byte counts 2 and also consumes the next byte,
	 * so "a中" counts 1 + 2 = 3. The result is true when that count is at most limitLength; a null
	 * string throws NullPointerException.
	 */
	public static boolean validateStrByLength(String strParameter, int limitLength){
		int length = 0;
		byte[] b = strParameter.getBytes(Charset.forName("GBK"));  //汉字两个字节
		for (int i = 0; i < b.length; i++) {
			if (b[i] >= 0) {
				length = length + 1;
			} else {
				length = length + 2;
				// Skips the second byte of the double-byte character so it is not counted again.
				i++;
			}
		}
		if(length <= limitLength){
			return true;
		}
		return false;
	}
	
	  public static boolean isEmail(String email) { 
		  String emailPattern ="^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+([.]([a-zA-Z0-9_-])+)+"; 
		  return email.matches(emailPattern);
	  }
	  
	  public static String getUserName(String renvivikData){
		  // split takes a regex, so the pipe is escaped; "id|name|x" yields "name".
		  String [] names = renvivikData.split("\\|"); //转义字符
		  if (names.length < 2) return null;
		  return names[1];
	  }
	  
	  public static String getDateStr(){
		  SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		  String strDate =  myFormatter.format(new java.util.Date());
		  return strDate;
	  }
	  
	  public static String getTimeStr(){
		  SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  String strDate =  myFormatter.format(new java.util.Date());
		  return strDate;
	  }
	  
	  /**
	   * The pattern "yyyy" reads the value as the first day of its year; (days + 1) / 365 is
	   * rounded by DecimalFormat("#"), so 9131 days gives 25.02 and then "25". A parse failure
	   * returns "".
	   */
	  public static String getDateTOAge(String ageDate){
		  String year = "";
	      SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy");
	      java.util.Date nowDdate = new java.util.Date();
	    
			java.util.Date mydate;
			try {
				mydate = myFormatter.parse(ageDate);				
				  long day = (nowDdate.getTime() - mydate.getTime()) / (60 * 60 * 24 * 1000) + 1;
				  year = new DecimalFormat("#").format(((float)day/365));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 
		  return year;
	  }
	  
	  public static String getDateTOAge(Date ageDate){
		
	      java.util.Date nowDdate = new java.util.Date();    
		  // Unlike the String overload, no day is added here; a null date throws
		  // NullPointerException.
		  long day = (nowDdate.getTime() - ageDate.getTime()) / (60 * 60 * 24 * 1000);
		  String year = new DecimalFormat("#").format(((float)day/365));
		  return year;
	  }
	  
	  public static String getDateChinese(int year, int month, int day) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar cal = Calendar.getInstance();	
			// month is the zero-based Calendar month, and lenient Calendar rolls month 12 into the
			// next year.
			cal.set(year, month,day);	
			String strDate =format.format(cal.getTime());  			    
			return strDate;
		}
	  
	  public static String getDateChinese(String date) {
		  String strDate="";
		  if(date.contains(".")){
			  // Dots are turned into dashes so that "y.m.d" and "y-m-d" are handled alike;
			  // non-numeric parts throw NumberFormatException, and other shapes return "".
			  date = date.replace(".", "-");
			  
		  }
		  if(date.contains("-")){
			  String [] sdate = date.split("-");
			  // Calendar 的月份从 0 开始
			  if(sdate.length == 3)
				  strDate = getDateChinese(Integer.parseInt(sdate[0]),Integer.parseInt(sdate[1]) - 1,Integer.parseInt(sdate[2]));
		  }
			    
			return strDate;
		}
	  
	  
   public static String  getDistance(String distance){
     String disStr = distance;
     DecimalFormat   df   =new DecimalFormat(".#");   
     // The fraction is dropped before comparing, so "1536.7" becomes 1536, which is over 999,
     // giving 1.536 and then "1.5公里"; "850" gives "850米".
     if(distance.contains(".")){
    	 disStr = distance.substring(0,distance.indexOf("."));
     }
     if(Integer.parseInt(disStr)>999){
    	 double db = Integer.parseInt(disStr);
    	 disStr =  df.format(db/1000)+"公里" ;
     }else{
    	 disStr = disStr + "米";
     }
	 return disStr;
   }
   
   /**
    * 获取使用人数的显示文字
    * @param useNbr
    * @return
    */
   public static String  getUseNbr(String useNbr){
	     String nbrStr = useNbr;
	     DecimalFormat   df   =new DecimalFormat(".#");   
	     if(useNbr.contains(".")){
	    	 nbrStr = useNbr.substring(0,useNbr.indexOf("."));
	     }
	     // The same scheme as getDistance with a 10000 threshold: "25000" gives 2.5 and then
	     // "2.5万人使用".
	     if(Integer.parseInt(nbrStr)>9999){
	    	 double db = Integer.parseInt(nbrStr);
	    	 nbrStr =  df.format(db/10000)+"万人使用" ;
	     }else{
	    	 nbrStr = nbrStr + "人使用";
	     }
		 return nbrStr;
	   }
   
	/**
	* 把数字和标点转换为全角字符，并去掉空格
	* @param str
	* @return
	*/
	public static String bqChange(String str){
		   // replaceAll treats each pattern as a regex, but these characters are literal there;
		   // only ASCII spaces are removed.
		   return str.replaceAll("0", "０").replaceAll("1", "１").replaceAll("2", "２")
				   		.replaceAll("3", "３").replaceAll("4", "４").replaceAll("5", "５")
				   		.replaceAll("6", "６").replaceAll("7", "７").replaceAll("8", "８")
				   		.replaceAll("9", "９").replaceAll(":", "：").replaceAll(",", "，")
				   		.replaceAll(";", "；").replaceAll(" ", "");
	}
   
	
	   public static String nbrChange(int nbr) {
			String str = "";

			// Values outside 0 to 9 return "".
			switch (nbr) {

			case 0:
				str = "零";
				break;
			case 1:
				str = "一";
				break;
			case 2:
				str = "二";
				break;
			case 3:
				str = "三";
				break;
			case 4:
				str = "四";
				break;
			case 5:
				str = "五";
				break;
			case 6:
				str = "六";
				break;
			case 7:
				str = "七";
				break;
			case 8:
				str = "八";
				break;
			case 9:
				str = "九";
				break;
			}
			return str;
		}
		
		/** 
		 * 计算距今剩余的天数
		 */
		public static int getSurplusDay(Date cdate) {
			int i = 0;
			try {
				 
	        	Date d1 = new Date();
	        	 
	        	// The day count is truncated toward zero. With less than one whole day left,
	        	// including past dates, the result is 1 if more than 1 ms remains and 0 otherwise;
	        	// a null date is caught and gives 0.
	        	Long days = (cdate.getTime() - d1.getTime()) / (60 * 60 * 24 * 1000);
	        	if(days<1){
	        		days = cdate.getTime() - d1.getTime();
	        		if(days>1)
	        			i =1;
	        	}else{
	        		i = days.intValue();
	        	}
	        	 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i;
		}
		
		
		public static String getCompareTime(Object cdate){
				
			// cdate's text must be epoch milliseconds, and it is compared against the current
			// time.
			return StrUtil.getCompareTime(new Date(), new Date(Long.parseLong(cdate.toString())));
		}
			
	    public static String getCompareTime(Date d1, Date d2) { 
	    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd"); 
	    	String retStr ="";
	        try { 
	        	 
	            // d1 is the reference time and d2 the earlier one. 150 minutes gives "2 小时前", 95
	            // days gives "3月前", and more than 365 days prints d2 as yyyy/MM/dd; a later d2
	            // falls into the minute branch through abs.
	            Long days = (d1.getTime() - d2.getTime()) / (60 * 60 * 24 * 1000);
	           
	            if(days < 1){
	            	Long min = Math.abs((d1.getTime() - d2.getTime()) / (60 * 1000));
		            if(min<60){
		            	retStr = min+" 分钟前";
		            }else{
		            	retStr = (min/60)+ " 小时前";
		            }
	            }else if(days < 30){
	            	retStr = days+"天前";
	            }else if(days <=365){
	            	retStr = days/30+"月前";
	            }else if(days >365){
	            	retStr = formatter.format(d2);
	            }
		            
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        } 
	        
	        return retStr; 
	    }
	    
	    /**计算关键字出现的次数
		 * @param sourceText (原字符串)
		 * @param searchText   (要查询的字符串)
		 * @return  出现的次数
		 */
		public static int countStr(String sourceText, String searchText) {
			int i = 0;
			if (sourceText != null && searchText != null)
				if (sourceText.length() >= 1 && searchText.length() >= 1) {
					// searchText is used as a regex. The leading space keeps split from returning
					// an empty array when the source is exactly the search text, so "b" with "b"
					// gives [" "] and a count of 1. Trailing empty parts are dropped, which is why
					// the endsWith case skips the -1.
					sourceText = " " + sourceText;
					if (sourceText.endsWith(searchText))
						i = sourceText.split(searchText).length;
					else
						i = sourceText.split(searchText).length - 1;
				}
			return i;
		}
		
		public static String formatDate(int date){
			String newDate = String.valueOf(date);
			// Pads single digits, so 7 gives "07".
			if(date<10){
				newDate = "0"+date;
			}
			return newDate;
		}
}
