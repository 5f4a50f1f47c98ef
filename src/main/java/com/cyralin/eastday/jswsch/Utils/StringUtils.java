/*
 * Static helpers that check and reshape strings: field checks for accounts, passwords, SMS codes
 * and nicknames, URL query handling, lenient number parsing and width-weighted truncation. The
 * check methods go through checkLength and report a StringCode. checkPassword and checkNickName
 * then turn its in-range BETWEEN result into RIGHT or ERROR after their own rules.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static List<String> testPhoneList = new ArrayList<String>();
    private static final String testPhone1 = "13000000000";
    static {
        testPhoneList.add(testPhone1);
    }

    /**
     * Result codes for the check methods. NULL means null or empty input, LONG and SHORT mean
     * outside the bounds, and BETWEEN comes straight from checkLength. RIGHT or ERROR come after a
     * method's own format rules.
     */
    public enum StringCode {
        NULL, ERROR, PHONE, LONG, SHORT, BETWEEN, RIGHT
    }

    /**
     * 检测String是否null 或者"" 字符
     *
     * @param value
     * @return
     */
    public static boolean isEmpty(String value) {
        // Trims before comparing, so empty input counts too when it is whitespace-only or the
        // literal text null in any case, such as " NULL ", along with a null reference.
        return null == value || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * 检测联系方式有效性：手机号和邮箱
     *
     * @param value
     * @return
     */
    public static boolean isContact(String value) {
        // Checks run in order. Any non-empty all-digit string is accepted at once whatever its
        // length, so "1" returns true; otherwise the email pattern and then the mobile pattern are
        // tried.
        boolean result = false;
        if (!TextUtils.isEmpty(value)) {
            if (TextUtils.isDigitsOnly(value)) {
                result = true;
            } else {
                String emailRegular = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
                Pattern pattern = Pattern.compile(emailRegular);
                Matcher m = pattern.matcher(value);
                if (m.matches()) {
                    result = true;
                } else {
                    String phoneRegular = "^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$";
                    Pattern p = Pattern.compile(phoneRegular);
                    if (p.matcher(value).matches()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断电话号码格式是否正确
     *
     * @param value
     * @return
     */
    public static boolean isPhone(String value) {
        // Eleven digits in total: a prefix of 13x, 15x, 18x, 145, 147, 170, 173, 176, 177 or 178
        // followed by eight more digits. So "13812345678" matches and "12812345678" does not. A
        // null value throws NullPointerException from the matcher.
        String phoneRegular = "^((1[358][0-9])|(14[57])|(17[03678]))\\d{8}$";
        Pattern pattern = Pattern.compile(phoneRegular);
        Matcher m = pattern.matcher(value);
        return m.matches();
    }

    /**
     * 检测值是否在有效区间
     *
     * @param min 最小合法值
     * @param max 最大合法值
     * @return
     */
    public static StringCode checkLength(String value, int min, int max) {
        // Length is tested against max before min and both bounds are inclusive. With bounds 6 and
        // 12, "abc" gives SHORT, 13 characters give LONG and 6 to 12 give BETWEEN. Null or ""
        // gives NULL before any length test.
        return TextUtils.isEmpty(value) ? StringCode.NULL :
                value.length() > max ? StringCode.LONG :
                        value.length() < min ? StringCode.SHORT :
                                StringCode.BETWEEN;
    }

    /**
     * 检测密码有效性
     *
     * @param value
     * @return
     */
    public static boolean check4Password(String value) {
        // Accepts 6 to 12 characters, each an ASCII letter, a digit or one of the listed symbols.
        // A space or any other character fails the whole match, and null input throws from the
        // matcher.
        String passwordRegular = "^([a-zA-Z0-9]|[.,?:!$&_%*+\\-=@#]){6,12}$";
        Pattern pattern = Pattern.compile(passwordRegular);
        Matcher m = pattern.matcher(value);
        return m.matches();
    }

    /**
     * 检测账号
     *
     * @param value
     * @return
     */
    public static StringCode checkAccount(String value) {
        // Only mobile numbers in isPhone's format are valid accounts; any other non-empty text is
        // ERROR.
        return TextUtils.isEmpty(value) ?
                StringCode.NULL :
                isPhone(value) ? StringCode.RIGHT :
                        StringCode.ERROR;
    }

    /**
     * 检测验证码
     *
     * @param value
     * @return
     */
    public static StringCode checkSmsCode(String value) {
        // Non-digit input is ERROR. Digit strings go through checkLength with both bounds 6, so
        // success is reported as BETWEEN rather than RIGHT; "12345" gives SHORT and "1234567"
        // gives LONG.
        return TextUtils.isEmpty(value) ? StringCode.NULL : (!TextUtils.isDigitsOnly(value)) ? StringCode.ERROR : checkLength(value, 6, 6);
    }

    /**
     * 检测密码格式
     *
     * @param value
     * @return
     */
    public static StringCode checkPassword(String value) {
        // The length check comes first, so NULL, SHORT and LONG pass straight through, and value
        // is known to be non-null inside the branch below.
        StringCode code = checkLength(value, 6, 12);
        if (code == StringCode.BETWEEN) {
            // A space anywhere turns an in-range password into ERROR. So does any character that
            // isChinese(char) flags, including full-width forms and general punctuation such as
            // curly quotes.
            if (value.contains(" "))
                code = StringCode.ERROR;
            else if (isChinese(value))
                code = StringCode.ERROR;
            else
                code = StringCode.RIGHT;
        }
        return code;
    }

    /**
     * 检测昵称
     *
     * @param value
     * @return
     */
    public static StringCode checkNickName(String value) {
        StringCode code;
        if (TextUtils.isEmpty(value)) {
            code = StringCode.NULL;
        } else if (TextUtils.isEmpty(value.trim())) {
            code = StringCode.ERROR;
        } else {
            // Length counts the untrimmed value, so leading and trailing spaces count toward the 2
            // to 11 limit.
            code = checkLength(value, 2, 11);
            if (StringCode.BETWEEN == code) {
                code = StringCode.RIGHT;
            }

        }
        return code;
    }

    /**
     * 判断是否是中文
     *
     * @param c char 要判断的char
     * @return boolean 是否是中文
     */
    private static boolean isChinese(char c) {
        // Tests by Unicode block rather than by character type. Besides CJK ideographs it returns
        // true for CJK punctuation, half-width and full-width forms, and general punctuation such
        // as an em dash.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 获取干净的url，把 ？号后的内容 删除
     *
     * @param url
     * @return
     */
    public static String getCleanUrl(String url) {
        // Null or empty input becomes ""; otherwise everything from the first ? on is dropped, so
        // "a/b?x=1" becomes "a/b".
        String cleanUrl = url;
        if (TextUtils.isEmpty(cleanUrl)) {
            cleanUrl = "";
        } else {
            if (cleanUrl.contains("?")) {
                cleanUrl = cleanUrl.substring(0, cleanUrl.indexOf("?"));
            }
        }
        return cleanUrl;
    }


    /**
     * 组装url和参数
     *
     * @param url
     * @param params
     * @return
     */
    public static String assembleUrlAndParams(String url, String params) {
        // The separator depends on the URL: "a" with "x=1" becomes "a?x=1", "a?y=2" becomes
        // "a?y=2&x=1", and "a?" becomes "a?x=1". An empty URL gives "" even when params are given,
        // and empty params leave the URL unchanged.
        String newUrl = url;
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = "";
        } else {
            if (!TextUtils.isEmpty(params)) {

                if (!newUrl.contains("?")) {
                    newUrl += "?" + params;
                } else {
                    if (!newUrl.endsWith("?")) {
                        newUrl += "&" + params;
                    } else {
                        newUrl += params;
                    }
                }
            }
        }

        return newUrl;
    }

    /**
     * 是否包含中文
     *
     * @return boolean 如果含有中文，则返回true，没有返回false
     */
    public static boolean isChinese(String strName) {
        // Returns on the first character flagged by isChinese(char), so the result means
        // "contains" rather than "consists of". Null input throws.
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any parse failure, including null or out-of-range input such as "12a" or "3000000000",
     * prints the stack trace and returns 0. So a real 0 and a failure give the same result.
     */
    public static int toInt(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like toInt over the long range: failures print a stack trace and return 0.
     */
    public static long toLong(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Boolean.parseBoolean does not throw. It returns true only for "true" in any case, so null,
     * "1" and "yes" all give false.
     */
    public static boolean toBool(String value) {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 将byte[]转换string
     *
     * @param date,charsetName
     * @return String
     */

    public static String byteToString(byte[] date, String charsetName) {
        // Null bytes give null. A null charset, or one the platform does not support, falls back
        // to the platform default charset instead of failing.
        String result = null;

        if (date == null) {
            result = null;
        } else if (charsetName == null) {
            // 如果未指定字符集码名，直接使用系统默认码表
            result = new String(date);
        } else {
            // 将字节数组转换为字符串时需要指定字符集码名
            try {
                result = new String(date, charsetName);
            } catch (UnsupportedEncodingException e) {
                result = new String(date);
            }
        }
        return result;
    }

    /**
     * 在字符串指定位置插入字符串
     *
     * @return String int插入位置
     */
    public static String insertString(String sourceStr, int position, String insertStr) {
        // Position is 1-based and the text goes before the character at that position. So
        // insertString("abcd", 3, "X") gives "abXcd", and position 1 prepends. Values below 1 or
        // above length + 1 throw StringIndexOutOfBoundsException.
        return sourceStr.substring(0, position - 1) + insertStr + sourceStr.substring(position - 1, sourceStr.length());
    }

    /**
     * 截取字符串的开头到指定字符串
     *
     * @param sourceStr
     * @param endString (String 目标字符串)
     * @return String
     */
    public static String subStringEndString(String sourceStr, String endString) {
        // Cuts at the first occurrence, so ("a-b-c", "-") gives "a". When endString is absent, the
        // source comes back unchanged.
        int position = sourceStr.indexOf(endString);
        if (position != -1) {
            return sourceStr.substring(0, position);
        } else {
            return sourceStr;
        }
    }

    /**
     * 连接多个字符串
     *
     * @param @param  strings 要连接的字符串
     * @return String 返回类型
     */
    public static String addString(String... strings) {
        // Null parts are skipped, so ("a", null, "b") gives "ab". If every part is null, or none
        // is passed, the result is null rather than "".
        String addStr = null;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] != null) {
                if (addStr == null) {
                    addStr = strings[i];
                } else {
                    addStr += strings[i];
                }
            }
        }
        return addStr;
    }

    public static boolean isLetter(int codePoint) { // 判断字符是否是字母
        return (('A' <= codePoint) && (codePoint <= 'Z'))
                || (('a' <= codePoint) && (codePoint <= 'z')); // 暂时不考虑其他语言的字符
    }

    public static boolean isLetter(char c) {
        return isLetter((int) c);
    }

    /**
     * The string resource must hold one format specifier for str, filled in with the default
     * locale.
     */
    public static String stringFormat(Context context, int StringId, String str) {
        return String.format(context.getString(StringId), str);
    }

    /**
     * 判断字符串中是否不含小写字母
     *
     * @param str
     * @return
     */
    public static boolean isAcronym(String str) {
        // Only lowercase letters fail, so digits, symbols and the empty string pass; "ABC1"
        // returns true.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isLowerCase(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Weights each UTF-16 unit: units whose UTF-8 form is 3 bytes, which covers CJK ideographs,
     * count 2 and the rest count 1. It returns the prefix that ends before the unit pushing the
     * total above 24. So 12 ideographs fit exactly and a 13th is cut off; text within the limit
     * comes back whole.
     */
    public static String getLimitSubstring(String inputStr) {
        String s;
        int resultLen = 0;
        for (int i = 0; i < inputStr.length(); i++) {
            s = inputStr.substring(i, i + 1);
            try {
                if (s.getBytes("utf-8").length == 3) {
                    resultLen = resultLen + 2;
                } else {
                    resultLen = resultLen + 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (resultLen > 24) {
                return inputStr.substring(0, i);
            }

        }
        return inputStr;

    }

    /**
     * Uses the same weighting as getLimitSubstring, so "a中" gives 1 + 2 = 3.
     */
    public static int getStringLength(String inputStr) {
        String s;
        int resultLen = 0;
        for (int i = 0; i < inputStr.length(); i++) {
            s = inputStr.substring(i, i + 1);
            try {
                if (s.getBytes("utf-8").length == 3) {
                    resultLen = resultLen + 2;
                } else {
                    resultLen = resultLen + 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return resultLen;
    }

    /**
     * Truncates only when longer than subLenght and then appends three dots, so ("abcdef", 3)
     * gives "abc...", six characters in all. Null and short strings come back unchanged.
     */
    public static String subAddApostrophe(String str, int subLenght) {
        if (str != null && str.length() > subLenght) {
            str = str.substring(0, subLenght);
            str = str + "...";
        }
        return str;
    }

    // 替换回车换行,"\\|\t|\r|\n"
    public static String replaceBlank(String str) {
        // Null input gives "". Each carriage return and each line feed becomes one space, so
        // "a\r\nb" becomes "a  b" with two spaces.
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        }
        return dest;
    }

    // 去掉首尾空白
    public static String replaceBlankByTrim(String str) {
        // Null becomes "" rather than null.
        String dest = "";
        if (str != null) {
            dest = str.trim();
        }
        return dest;
    }

    public static String dropLastSpecialChar(String text, String specialChar) {
        // 去掉末尾的指定字符
        if (!isEmpty(text) && text.endsWith(specialChar)) {
            text = text.substring(0, text.lastIndexOf(specialChar));
        }
        return text;
    }

    /**
     * 剪切出url中最后一个 / 与 .html 之间的数字
     *
     * @param newsUrl
     * @return
     */
    public static String cutNewUrlNum(String newsUrl) {
        // Takes the text between the last / and the first .html, so "news/a/12345.html" gives
        // "12345". Empty input returns "" directly. A missing .html makes substring throw, which
        // is caught and also leaves "".
        String cutUrl = "";
        if (isEmpty(newsUrl))
            return cutUrl;

        try {
            cutUrl = newsUrl.substring(newsUrl.lastIndexOf("/") + 1, newsUrl.indexOf(".html"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cutUrl;
    }
}
