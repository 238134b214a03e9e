package jp.telvifen.cubism;

/**
 * What the free mode limits in export, and the pages that lift the limits.
 */
public class ExportLimits {
	public static final String purchaseUrl = AppConfig.websiteUrl;
	public static final String guideUrl = AppConfig.helpUrl;
}
