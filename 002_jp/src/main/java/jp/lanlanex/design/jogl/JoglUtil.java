/*
 * Gives the viewers one shared way to get the GL2 profile.
 */
package jp.lanlanex.design.jogl;

import javax.media.opengl.GLProfile;

class JoglUtil {

	/** The GL2 profile the viewers draw with. */
	static GLProfile getProfile() {
		return GLProfile.get( GLProfile.GL2 );
	}
}
