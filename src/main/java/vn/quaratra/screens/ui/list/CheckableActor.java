/*
 * Clipped group that stores a checked flag; setChecked only records the value, and subclasses read
 * the protected field directly.
 */
package vn.quaratra.screens.ui.list;

import vn.quaratra.screens.ui.ClippedGroup;

public class CheckableActor extends ClippedGroup
{
	protected boolean checked;
	
	public final void setChecked(boolean checked)
	{
		this.checked = checked;
	}
	
	public final boolean isChecked()
	{
		return this.checked;
	}
}
