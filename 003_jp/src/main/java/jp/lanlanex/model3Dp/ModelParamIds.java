/*
 * Declares shared ID.Param constants for a model's standard parameters, each built from a string
 * equal to its own field name. Interface fields are implicitly public, static and final, so each
 * constant is a single instance shared by all users.
 */
package jp.lanlanex.model3Dp;

import jp.lanlanex.framework.ID;

/**
 * The ids of the standard parameters of a model.
 */
public interface ModelParamIds {
	/**
	 * The X, Y and Z angle parameters.
	 */
	ID.Param PARAM_ANGLE_X = new ID.Param( "PARAM_ANGLE_X" );
	ID.Param PARAM_ANGLE_Y = new ID.Param( "PARAM_ANGLE_Y" );
	ID.Param PARAM_ANGLE_Z = new ID.Param( "PARAM_ANGLE_Z" );
	/**
	 * Eye parameters are declared in left/right pairs, left first, for open and smile.
	 */
	ID.Param PARAM_EYE_L_OPEN = new ID.Param( "PARAM_EYE_L_OPEN" );
	ID.Param PARAM_EYE_L_SMILE = new ID.Param( "PARAM_EYE_L_SMILE" );
	ID.Param PARAM_EYE_R_OPEN = new ID.Param( "PARAM_EYE_R_OPEN" );
	ID.Param PARAM_EYE_R_SMILE = new ID.Param( "PARAM_EYE_R_SMILE" );
	/**
	 * The eye ball parameters for X and Y.
	 */
	ID.Param PARAM_EYE_BALL_X = new ID.Param( "PARAM_EYE_BALL_X" );
	ID.Param PARAM_EYE_BALL_Y = new ID.Param( "PARAM_EYE_BALL_Y" );
	/**
	 * Brow parameters come in left/right pairs for Y, X, angle and form.
	 */
	ID.Param PARAM_BROW_L_Y = new ID.Param( "PARAM_BROW_L_Y" );
	ID.Param PARAM_BROW_R_Y = new ID.Param( "PARAM_BROW_R_Y" );
	ID.Param PARAM_BROW_L_X = new ID.Param( "PARAM_BROW_L_X" );
	ID.Param PARAM_BROW_R_X = new ID.Param( "PARAM_BROW_R_X" );
	ID.Param PARAM_BROW_L_ANGLE = new ID.Param( "PARAM_BROW_L_ANGLE" );
	ID.Param PARAM_BROW_R_ANGLE = new ID.Param( "PARAM_BROW_R_ANGLE" );
	ID.Param PARAM_BROW_L_FORM = new ID.Param( "PARAM_BROW_L_FORM" );
	ID.Param PARAM_BROW_R_FORM = new ID.Param( "PARAM_BROW_R_FORM" );
	/**
	 * The mouth parameters for form and opening, followed by the cheek parameter.
	 */
	ID.Param PARAM_MOUTH_FORM = new ID.Param( "PARAM_MOUTH_FORM" );
	ID.Param PARAM_MOUTH_OPEN_Y = new ID.Param( "PARAM_MOUTH_OPEN_Y" );
	ID.Param PARAM_CHEEK = new ID.Param( "PARAM_CHEEK" );
	/**
	 * Body angle parameters for the same three axes as the first group.
	 */
	ID.Param PARAM_BODY_ANGLE_X = new ID.Param( "PARAM_BODY_ANGLE_X" );
	ID.Param PARAM_BODY_ANGLE_Y = new ID.Param( "PARAM_BODY_ANGLE_Y" );
	ID.Param PARAM_BODY_ANGLE_Z = new ID.Param( "PARAM_BODY_ANGLE_Z" );
	/**
	 * Breath, followed by the front, side and back hair parameters.
	 */
	ID.Param PARAM_BREATH = new ID.Param( "PARAM_BREATH" );
	ID.Param PARAM_HAIR_FRONT = new ID.Param( "PARAM_HAIR_FRONT" );
	ID.Param PARAM_HAIR_SIDE = new ID.Param( "PARAM_HAIR_SIDE" );
	ID.Param PARAM_HAIR_BACK = new ID.Param( "PARAM_HAIR_BACK" );
	/**
	 * Colour parameters use a COLOR_ prefix instead of PARAM_, but they are the same ID.Param type
	 * as the rest.
	 */
	ID.Param COLOR_SKIN = new ID.Param( "COLOR_SKIN" );
	ID.Param COLOR_CHEEK = new ID.Param( "COLOR_CHEEK" );
	ID.Param COLOR_HAIR = new ID.Param( "COLOR_HAIR" );
	ID.Param COLOR_BROW = new ID.Param( "COLOR_BROW" );
	ID.Param COLOR_EYE = new ID.Param( "COLOR_EYE" );
	ID.Param COLOR_MOUTH = new ID.Param( "COLOR_MOUTH" );
	ID.Param COLOR_LINE = new ID.Param( "COLOR_LINE" );
}
