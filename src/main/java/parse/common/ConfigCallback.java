/*
 * Receives the config, or an error, that ParseConfig.fetch produces.
 */
package parse.common;

public interface ConfigCallback {
	abstract void done(ParseConfig config, Exception e);
}
