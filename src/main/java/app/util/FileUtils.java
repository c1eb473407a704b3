package app.util;

import java.io.File;

// 文件操作
public class FileUtils
{
	// 获取文件的路径
	public static String getPath(File file)
		{return file.getAbsolutePath();}
}
