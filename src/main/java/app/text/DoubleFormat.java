package app.text;

// 双精度转字符串
public class DoubleFormat
{
	// 将双精度转换为字符串
	public static String formatDouble(double value)
		{return String.valueOf(value);}
}
