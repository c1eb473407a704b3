package app.util;

import java.util.ArrayList;

// 集合操作
public class ListUtils
{
	// 将物品放入集合中
	public static void addItem(ArrayList<Object> list, Object item)
		{list.add(item);}

	// 更改集合中指定位置的物品
	public static void setItem(ArrayList<Object> list,int index, Object item)
		{list.set(index, item);}
	
	// 拿出集合中指定位置的物品
	public static Object getItem(ArrayList<Object> list, int index)
		{return list.get(index);}
	
	// 删除集合中指定位置的物品
	public static void removeItem(ArrayList<Object> list, int index)
		{list.remove(index);}
	
	// 获取集合物品的数量
	public static int itemCount(ArrayList<Object> list)
		{return list.size();}
}
