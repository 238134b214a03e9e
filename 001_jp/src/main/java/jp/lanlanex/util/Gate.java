/*
 * The mode is set once when the class loads, from GraphicsEnvironment.isHeadless, and stays a
 * public, writable field afterwards.
 */
package jp.lanlanex.util;

import java.awt.GraphicsEnvironment;

/**
 * Guards the GUI helpers: they work only while the gate is active, which it is where the JVM has
 * a display.
 */
public class Gate {
	public static GateMode mode = GraphicsEnvironment.isHeadless() ? GateMode.INACTIVE : GateMode.ACTIVE;

	public static boolean isActive( GateMode m ) {
		return m == GateMode.ACTIVE;
	}
}
