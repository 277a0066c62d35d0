package vn.quaratra.models;

/**
 * An app or a category of the more-games list. type "app" opens linkApp when installed, else
 * linkWeb; img is the icon address.
 */
public final class AppOrCategory {
	public String title;
	public String type;
	public String img;
	public String linkApp;
	public String linkWeb;
}
