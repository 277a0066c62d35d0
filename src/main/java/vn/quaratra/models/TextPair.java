package vn.quaratra.models;

public final class TextPair {
	public String first;
	public String second;
}
