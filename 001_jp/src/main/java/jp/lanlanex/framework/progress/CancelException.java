/*
 * Unchecked, so it can pass through code that does not declare it.
 */
package jp.lanlanex.framework.progress;

/**
 * A long task stopped because its user cancelled it.
 */
public class CancelException extends RuntimeException {
	public CancelException(){
	}
}
