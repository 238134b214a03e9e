/*
 * The two states Gate.isActive tells apart; only ACTIVE counts as active.
 */
package jp.lanlanex.util;

public enum GateMode {
	ACTIVE,
	INACTIVE
}
