/*
 * Callback contract: an implementation receives an action name together with a count for it.
 */
package jp.lanlanex.util;

/**
 * Receives the user actions the program counts.
 */
public interface EventLogger {
	void log( String actionName , int count );
}
