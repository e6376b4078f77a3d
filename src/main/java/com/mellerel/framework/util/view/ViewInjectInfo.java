/*
 * Pairs an injected value with the id of its parent view and gives it value equality, so instances
 * with equal value and parentId match each other as map keys or set members.
 */
package com.mellerel.framework.util.view;

/**
 * 注入属性
 */
public class ViewInjectInfo
{
	public Object value;
	public int parentId; // 父节点id

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		else if(obj instanceof ViewInjectInfo)
		{
			ViewInjectInfo info = (ViewInjectInfo) obj;
			// A null value equals only another null value, and parentId must match as well.
			return this.parentId == info.parentId && ((this.value == null) ? (info.value == null) : this.value.equals(info.value));
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// For example, a value hashing to 5 with parentId 2 gives 5*31+2 = 157, and a null value
		// gives just parentId.
		return (this.value == null ? 0 : this.value.hashCode()) * 31 + this.parentId;
	}
}
