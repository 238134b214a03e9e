/*
 * Reports that a PSD file could not be read, carrying the underlying failure as its cause.
 */
package jp.lanlanex.design.psd;

/**
 * A PSD file that cannot be read.
 */
public class PsdException extends Exception {
	public PsdException( String aMessage, Throwable aCause ){
		super( aMessage, aCause );
	}
}
