/*
 * Keeps a shared list of code-to-label pairs and finds a label by numeric code, falling back to a
 * fixed localized string when no entry matches.
 */
package vn.quaratra.models;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.Strings;

public final class CodeLabel {
	public static String[] labels;
	public static Array<CodeLabel> entries;
	public int code;
	public String label;

	static {
		CodeLabel.entries = new Array<CodeLabel>();
	}

	public static String findLabel(final int n) {
		int i = CodeLabel.entries.size;
		String label;
		// Scans from the last entry backward, so with duplicate codes the entry added last wins.
		do {
			--i;
			if (i < 0) {
				label = Strings.get(217);
				return label;
			}
		} while (CodeLabel.entries.get(i).code != n);
		label = CodeLabel.entries.get(i).label;
		return label;
	}
}
