/*
 * Builds and posts one Android notification. The constructor sets up a builder with the app icon
 * and a random id. createChannel registers a channel on Android 8.0 and up and binds the builder
 * to it, and the setters fill in icon, title and text. show builds from the builder's current
 * state, so the setters must run before it.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import app.ui.widget.BuildInfo;
import app.ui.widget.ContextHolder;

public class NotificationHelper extends ContextHolder
{
	
	public static final int FOREGROUND_ID=3;

	Context 环境;
	/**
	 * This field is static, so each new instance replaces the manager that all instances share.
	 */
	static NotificationManager 通知管理;
	NotificationChannel 通知渠道;
	Notification.Builder 通知组件;
	Notification 通知实例;
	private Service service;
	boolean 前台服务=false;
	int Id=0;


	public NotificationHelper(Context context)
	{
		super(context);
		// Math.random() lies in [0,1), so Id falls in 0..127; for example 0.5 gives 64.
		Id=(int) (Math.random() * 128);
		环境 = context;
		通知管理 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		通知组件 = new Notification.Builder(环境).setSmallIcon(环境.getApplicationInfo().icon);
	}

	// 设置通知的Id
	public NotificationHelper setID(int 编号)
	{
		Id=编号;
		return this;
	}

	// 仅适用于安卓8.0以上的机型
	public final void createChannel(String id,String 名字,int 等级,String 描述)
	{
		// Channels exist only from API 26, so on older versions this returns early and the builder
		// gets no channel id.
		if (BuildInfo.sdkVersion < Build.VERSION_CODES.O)
		{
			return;
		}
		通知渠道 = new NotificationChannel(id, 名字, 等级);
		if (描述 != null)
		{
			通知渠道.setDescription(描述);
		}
		通知管理.createNotificationChannel(通知渠道);
		通知组件.setChannelId(id);
	}

	// 设置图标
	public final void setIcon(int 图标)
	{
		通知组件.setSmallIcon(图标);
	}

	// 设置标题
	public final void setTitle(String 标题)
	{
		通知组件.setContentTitle(标题);
	}

	// 设置文本
	public final void setText(String 文本)
	{
		通知组件.setContentText(文本);
	}

	// 显示通知
	public final int show(boolean 可清除)
	{
		通知实例 = 通知组件.build();
		if (!可清除)
		{
			// This assignment replaces any flags set by build() with just these two, so the
			// notification can't be swiped or cleared.
			通知实例.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		}
		if (前台服务)
		{
			service.startForeground(Id, 通知实例);
		}
		else
		{
			通知管理.notify(Id, 通知实例);
		}
		// Posting again under the same Id replaces the earlier notification.
		return Id;
	}
}
