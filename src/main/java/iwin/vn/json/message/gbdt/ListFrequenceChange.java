/*
 * Pairs a name with a libGDX Array of FrequenceChange entries.
 */
package iwin.vn.json.message.gbdt;

import com.badlogic.gdx.utils.Array;

public class ListFrequenceChange {
    public String name;
    public Array<FrequenceChange> listFrequencyChange;
}
