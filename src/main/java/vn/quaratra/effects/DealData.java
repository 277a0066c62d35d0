/*
 * Plain holder pairing a byte array with a count.
 */
package vn.quaratra.effects;

final public class DealData {
	public byte[] data;
	public int count;
}
