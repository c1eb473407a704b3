package app.text;

// 长转字符串
public class LongFormat
{
	// 将长整型转换为字符串
	public static String formatLong(long value)
		{return String.valueOf(value);}
}
