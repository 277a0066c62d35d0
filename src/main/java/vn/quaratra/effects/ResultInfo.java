/*
 * A plain holder for a result's code, message, counts and money. Its debug text shows only the
 * message, code and money.
 */
package vn.quaratra.effects;

import vn.quaratra.screens.UiUtils;

public final class ResultInfo
{
	public byte code;
	public String message;
	public int count;

	public int index;
	public int position;
	public int money;

	@Override
	public final String toString()
	{
		return UiUtils.toDebugString(message, "result", "d_money", code, money);
	}
}
