package jp.telvifen.cubism.net;

import i18n.Messages;

/**
 * インターネット関連のメッセージ管理
 */
public class NetMessages
{
    /** メッセージ */
    static final String[] messages = new String[]
            {
                Messages.get("CUBI-0583"),

                Messages.get("CUBI-0634"),
                Messages.get("CUBI-0635"),
                Messages.get("CUBI-0636"),
                Messages.get("CUBI-0637"),
                Messages.get("CUBI-0638"),
                Messages.get("CUBI-0639"),
                Messages.get("CUBI-0640"),
                Messages.get("CUBI-0641"),
                Messages.get("CUBI-0642"),
            };


    /**
     * @return messages
     */
    public static String[] getMessages(){ return messages; }


}
