/*
 * A base component that keeps the Context given at construction for subclasses.
 */
package app.ui.widget;

import android.content.Context;

// 环境，用来持有界面环境，大多数UI组件都持有环境以构建视图和系统交互
public class ContextHolder extends BaseComponent
{
	protected Context context;
	
	public ContextHolder(Context context)
	{
		super();
		this.context=context;
	}
}
