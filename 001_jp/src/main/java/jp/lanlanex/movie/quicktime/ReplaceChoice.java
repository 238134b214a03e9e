/*
 * Five answers to a replace prompt; the ALL forms give one answer for every file alike.
 */
package jp.lanlanex.movie.quicktime;

/**
 * The answers to "replace this file?".
 */
public enum ReplaceChoice {
	REPLACE, REPLACE_ALL, SKIP, SKIP_ALL, CANCEL
}
