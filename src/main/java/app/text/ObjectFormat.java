package app.text;

// 万物转字符串
public class ObjectFormat
{
	// 将对象转成字符串
	public static String stringOf(Object object)
		{return String.valueOf(object);}
}
