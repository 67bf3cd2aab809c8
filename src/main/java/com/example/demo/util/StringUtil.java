/*
 * Static helpers that check phone numbers, split comma- and semicolon-separated strings into
 * lists, and map numeric status codes to Chinese display labels.
 */
package com.example.demo.util;

import com.example.demo.entity.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 判断手机号码是否合法
     */
    public static boolean isPhoneNum(String str) {
        boolean result = false;
        //手机号第一位必须为1，匹配11位数字
        String regEx = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
        Pattern pattern = Pattern.compile(regEx);
        pattern.matcher(str);

        Matcher m = pattern.matcher(str);
        if(m.find()){
            result = true;
        }

        return result;
    }

    /**
     * 将逗号分隔的数字转化为List<Long>返回
     */
    public static List<Long> change2LongList(String s) {
        List<Long> list = new ArrayList<>();
        // Input "1,2,3" gives [1, 2, 3]; an empty or non-numeric item such as the middle one in
        // "1,,2" makes Long.valueOf throw NumberFormatException.
        String[] ss = s.split(",");
        for (int i = 0; i < ss.length; i++) {
            list.add(Long.valueOf(ss[i]));
        }
        return list;
    }
    
    public static List<String> change2stringList(String s) {
        // The TreeSet drops duplicates and sorts lexicographically, so "b,a,b" becomes [a, b] and
        // "9,10" becomes ["10", "9"].
        Set<String> set = new TreeSet<>();//自动排过序
        List<String> list = new ArrayList<>();
        String[] ss = s.split(",");
        for (int i = 0; i < ss.length; i++) {
            set.add(ss[i]);
        }
        for(Iterator<String> iterator = set.iterator();iterator.hasNext();){
            String temp = iterator.next();
            list.add(temp);
        }
        return list;
    }

    /**
     * 将分号和逗号分割的数字转化为position列表
     */
    public static List<Position> string2Positions(String s) {
        List<Position> list = new ArrayList<>();
        // Each semicolon-separated item must be "lng,lat". An item without a comma throws
        // ArrayIndexOutOfBoundsException at ss2[1], and any extra fields are ignored.
        String[] ss = s.split(";");
        for (String ss1 : ss) {
            Position p = new Position();
            String[] ss2 = ss1.split(",");
            p.setLng(ss2[0]);
            p.setLat(ss2[1]);
            list.add(p);
        }
        return list;
    }

    /**
     * 是否已经巡检：已巡检  未巡检
     */
    public static String inspectionJieduanNum2String(Long jieduan) {
        String result = null;

        // Comparing the Long with an int literal unboxes it, so a null argument throws
        // NullPointerException; only 3 and 4 count as inspected.
        if (jieduan == 3 || jieduan == 4) {
            result = "已巡检";
        } else {
            result = "未巡检";
        }
        return result;
    }

    /**
     * 微信维护（报修）阶段  status 对应的文字信息
     */
    public static String wxJieduan2statusString(Long jieduan) {
        String result = null;
        // Any code outside 0 to 3, including negative values, maps to the cancelled label.
        if (jieduan == 0) {
            result = "未受理";
        } else if (jieduan == 1) {
            result = "受理中";
        } else if (jieduan == 2) {
            result = "待确认";
        } else if (jieduan == 3) {
            result = "已完成";
        } else {
            result = "已取消";
        }
        return result;
    }

    /**
     * 客户端服务类型 对应的文字信息
     */
    public static String AndroidServicetype2statusString(Long Servicetype) {
        String result = null;
        // Any value other than 0 or 1 maps to the complaint-service label.
        if (Servicetype == 0) {
            result = "巡检服务";
        } else if (Servicetype == 1) {
            result = "维修服务";
        } else {
            result= "投诉服务";
        }
        return result;
    }

}
