/*
 * Five account kinds as plain enum constants, with no fields or behaviour.
 */
package vn.quaratra.models;

public enum AccountType {
	iwin, facebook, google, guest, mobo;
}
