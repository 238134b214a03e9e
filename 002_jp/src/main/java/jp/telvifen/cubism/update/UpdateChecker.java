/*
 * Asks a remote endpoint about the running build, caches the reply in user preferences, shows any
 * message the reply carries, and decides whether the application may keep running.
 * startUpdateCheck runs checkForUpdate on a new thread and exits the JVM only when it returns
 * false. checkForUpdate returns false only when the reply's "state" key equals "expired", and
 * every failure path returns true.
 */
package jp.telvifen.cubism.update;

import java.io.FileNotFoundException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import i18n.Messages;
import jp.lanlanex.thread.UtThread;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.MapParser;
import jp.lanlanex.util.TraceLog;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.util.UrlReader;

public class UpdateChecker
{
	private static String language = null;
	
	/**
	 * Tries the language-specific key first and then the bare key, so for a Japanese default
	 * locale "message" looks up "message:ja" and then "message"; it returns null if neither
	 * exists. The language is read once and kept in the static field.
	 */
	private static String localize(HashMap<String, String> map, String message)
	{
		if (language == null)
			language = Locale.getDefault().getLanguage();

		String result = (String) map.get(message + ":" + language);
		if (result != null) return result;

		result = (String) map.get(message);
		return result;
	}

	public static void startUpdateCheck(final String appId, final long dateStamp)
	{
		new Thread()
		{
			public void run()
			{
				boolean shouldContinue = checkForUpdate(appId, dateStamp);
				if (!shouldContinue)
				{
					System.out.println("-- application is expired , exit --");
					System.exit(0);
				}
			}
		}.start();
	}

	public static boolean checkForUpdate(String appId, long dateStamp)
	{
		try
		{
			// For appId "app" and dateStamp 123 this gives "app_123", which is both the last URL
			// path segment and the preferences key.
			String uid = appId + "_" + dateStamp;
			
			final Preferences pref = Preferences.userRoot().node(
					"cybernoids/cubism/st");

			final String VERSION = "1"; 
			String urlStr = System.getProperty("cubism.update.url", "http://updates.example") + "/cubism/uc/uc" + VERSION + "/" + uid;
			
			{
				String result = null;

				TraceLog.start("check update @UpdateChecker");
				try
				{
					URL url = new URL(urlStr);
					result = UrlReader.readText(url, "UTF-8");
					
					if (pref != null)
					{
						// Each successful reply overwrites the stored copy for this uid.
						pref.put(uid, result);
					}
				}
				catch (FileNotFoundException e)
				{
					// A missing resource means there is nothing to report for this build, so the
					// stored copy is not consulted.
					return true;
				}
				catch (UnknownHostException e)
				{
					System.out.printf("unknown host exception \t\t\t\t\t@@UpdateChecker\n");
				}
				catch (Throwable e)
				{ 
					e.printStackTrace();
				}
				TraceLog.end("check update @UpdateChecker");
				
				// fall back to the last cached answer when the server could not be reached
				if (result == null && pref != null)
					result = pref.get(uid, null);

				// No reply and no stored copy means the application keeps running.
				if (result == null)
				{
					return true;
				}
				
				HashMap<String, String> map = MapParser.parse(result, true);
				
				if (Debug.isEnabled())
				{
					MapParser.dump(map);
				}

				String message          = localize(map, "message");
				String message_title    = localize(map, "message_title");
				String message_type_str = (String)map.get("message_type");

				if (message_title == null)
				{
					message_title = Messages.get("CUBI-0003");
				}
				
				// Stays -1 when "message_type" is absent or does not parse as an integer.
				int message_type = -1;
				
				if (message_type_str != null)
				{
					// JOptionPane message type: ERROR=0, INFORMATION=1, WARNING=2, QUESTION=3, PLAIN=-1
					try
					{
						message_type = Integer.parseInt(message_type_str);
					}
					catch(Exception e)
					{
						System.err.printf("parse int error : %s\t\t\t\t\t@@UpdateChecker\n",e.getLocalizedMessage());
					}
				}
				
				if (message != null)
				{
					// Turns the two-character sequence backslash-n in the reply into a real line
					// break.
					message        = message.replaceAll("\\\\n", "\n");
					final String msg = message;
					
					final String finalTitle = message_title;
					final int    finalType  = message_type;
					
					// The dialog is queued through UtThread.invokeLater with a delay of 0, and
					// this method continues without waiting for it.
					UtThread.invokeLater(0, new Runnable() {public void run()
					{
						JOptionPane.showMessageDialog(UtGui.getMainFrame(), msg, finalTitle, finalType);
					}});
				}
				
				if ("expired".equals((String)map.get("state")))
				{
					return false;
				}
				 
				return true;
			}
		}
		catch(Throwable e)
		{
			// ignore
			return true;
		}
	}
}
