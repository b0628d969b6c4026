/*
 * Helpers over lists of maps and over map text: two overloads write one key and value into every
 * map of a list in place, and three parsers rebuild a flat HashMap from text such as "{k1=v1,
 * k2=v2}". The parsers share one procedure: strip braces, split on commas, split each entry on
 * "=", and keep the trimmed key and value, differing only in how the value is converted.
 */
package com.renvivik.framework.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayUtil {

    /**
     * Each map is changed in place and the same list is returned for chaining; an empty list comes
     * back untouched.
     */
    public static List<Map<String, Object>> setAllItem(
            List<Map<String, Object>> itemList, String name, String value) {
        for (Map<String, Object> item : itemList) {
            item.put(name, value);
        }
        return itemList;
    }

    public static List<Map<String, Object>> setAllItem(
            List<Map<String, Object>> itemList, String name, Boolean value) {
        for (Map<String, Object> item : itemList) {
            item.put(name, value);
        }
        return itemList;
    }

    /**
     * Braces are removed wherever they appear, not only at the ends; input with no "=" gives an
     * empty map. Example: "{a=true, b=False, c=x}" gives a=true, b=false, c=false, since
     * parseBoolean accepts "true" in any case and maps everything else to false.
     */
    public static HashMap<String, Boolean> hashMapStrBol(String str) {
        HashMap<String, Boolean> hmp = new HashMap<String, Boolean>();
        String tmp = str;
        tmp = tmp.replace("{", "").trim().replace("}", "").trim();
        if (tmp.contains("=")) {
            String[] hmplist = tmp.split(",");
            for (String s : hmplist) {
                String[] hmpstrlist = s.split("=");
                if (hmpstrlist[0] != null) {
                    String key = hmpstrlist[0].trim();
                    // "a=" splits to one element and is skipped, while "a= " keeps a blank value;
                    // for "a=b=c" only "b" is kept, and a repeated key overwrites the earlier one.
                    if ((hmpstrlist.length > 1) && (hmpstrlist[1] != null) && (!"".equals(hmpstrlist[1]))) {
                        boolean value = Boolean.parseBoolean(hmpstrlist[1].trim());
                        hmp.put(key, value);
                    }
                }
            }
        }
        return hmp;
    }

    public static HashMap<String, Integer> hashMapStrInt(String str) {
        HashMap<String, Integer> hmp = new HashMap<String, Integer>();
        String tmp = str;
        tmp = tmp.replace("{", "").trim().replace("}", "").trim();
        if (tmp.contains("=")) {
            String[] hmplist = tmp.split(",");
            for (String s : hmplist) {
                String[] hmpstrlist = s.split("=");
                if (hmpstrlist[0] != null) {
                    String key = hmpstrlist[0].trim();
                    if ((hmpstrlist.length > 1) && (hmpstrlist[1] != null) && (!"".equals(hmpstrlist[1]))) {
                        // A value that is not a decimal int, including a blank one from "a= ",
                        // throws NumberFormatException out of the method, so no map is returned.
                        int value = Integer.parseInt(hmpstrlist[1].trim());
                        hmp.put(key, value);
                    }
                }
            }
        }
        return hmp;
    }

    public static HashMap<String, String> hashMapStr(String str) {
        HashMap<String, String> hmp = new HashMap<String, String>();
        String tmp = str;
        tmp = tmp.replace("{", "").trim().replace("}", "").trim();
        if (tmp.contains("=")) {
            String[] hmplist = tmp.split(",");
            for (String s : hmplist) {
                String[] hmpstrlist = s.split("=");
                if (hmpstrlist[0] != null) {
                    String key = hmpstrlist[0].trim();
                    if ((hmpstrlist.length > 1) && (hmpstrlist[1] != null) && (!"".equals(hmpstrlist[1]))) {
                        String value = hmpstrlist[1].trim();
                        hmp.put(key, value);
                    }
                }
            }
        }
        return hmp;
    }
}
