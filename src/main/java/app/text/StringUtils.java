/*
 * Static helpers to compare, truncate, split and parse text; only the comparison and emptiness
 * checks accept null.
 */
package app.text;

// 文字相关的处理
public class StringUtils
{
	// 判断两个文本是否相等，可处理null且null等于null
	public static boolean equalsSafe(String text1,String text2)
		{return text1==null?text2==null:text1.equals(text2);}
	
	// 判断两个文本是否不想等，可处理null且null等于null
	public static boolean notEqualsSafe(String text1,String text2)
		{return text1==null?text2!=null:!text1.equals(text2);}
	
	// 判断文本是否为空，可处理null
	public static boolean isNullOrEmpty(String text)
		{return text==null||text.isEmpty();}

	// 保留文本开头的指定长度
	public static String truncate(String value, int len)
	{
		// An empty value or a non-positive len gives ""; otherwise value must be non-null, since
		// length() is called on it.
		if ( "".equals(value) || len <= 0)
			return "";
		// For example ("hello", 3) gives "hel", and ("hi", 5) returns "hi" unchanged.
		return (len <= value.length()) ? value.substring(0, len) : value;
	}
	
	// 将文字通过特征值切割为数组
	public static String[] split(String text,String regex)
		{return text.split(regex);}
	
	// 特定进制的文字转换为数字
	public static int parseIntWithRadix(String text,int radix)
		{return Integer.parseInt(text, radix);}

	// 将文字转换为浮点数字
	public static double parseDouble(String 文字)
		{return Double.parseDouble(文字);}
}
