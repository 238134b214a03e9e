/*
 * Holds the active model in a static field. Setting a new one moves the previous active model into
 * the backup slot, so only one earlier model is kept.
 */
package jp.lanlanex.model3Dp;

/**
 * The model being edited, and the one it replaced.
 */
public class ModelRegistry {
	static Model activeModel;
	static Model backupModel;

	public static Model getActiveModel(){
		return activeModel;
	}

	public static Model getBackupModel(){
		return backupModel;
	}

	public static void setActiveModel( Model aModel ){
		backupModel = activeModel;
		activeModel = aModel;
	}
}
