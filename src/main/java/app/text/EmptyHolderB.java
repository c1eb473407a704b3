/*
 * An empty class that holds no state and has only a no-argument constructor.
 */
package app.text;

// 空类
public class EmptyHolderB
{
	public EmptyHolderB(){}
}
